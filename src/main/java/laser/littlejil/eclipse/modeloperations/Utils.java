/*
 * Finds the Module containing a node by walking getParentNode upward; a Module argument is
 * returned as it is.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.ASTNode;
import laser.lj.ast.structure.Module;

public class Utils {

    public static Module getModule(ASTNode node) {
        while (!(node instanceof Module)) {
            node = node.getParentNode();   
        }
        return ((Module)node);
    }
    
}
