/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.spatial;
import laser.lj.ast.ASTNode;
import laser.lj.ast.structure.HandlerConnector;
public interface SimpleHandlerConnector extends Locatable, ASTNode {
    HandlerConnector getHandlerConnector();
}
