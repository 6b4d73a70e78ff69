/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.spatial;
import laser.lj.ast.ASTNode;
public interface Step extends Locatable, ASTNode {
}
