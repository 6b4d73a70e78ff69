/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.spatial;
import java.util.List;
import laser.lj.ast.ASTNode;
public interface Module extends ASTNode {
    List<Diagram> getDiagrams();
}
