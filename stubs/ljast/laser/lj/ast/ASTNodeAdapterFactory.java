/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.spatial.Diagram;
public interface ASTNodeAdapterFactory {
    ASTNode wrapAsMutableStructureNode(ASTNode node) throws NoSuchAdapterForNodeException;
    ASTNode wrapAsStructureNode(ASTNode node) throws NoSuchAdapterForNodeException;
    ASTNode wrapAsSpatialNode(ASTNode node, Diagram diagram) throws NoSuchAdapterForNodeException;
    ASTNode wrapAsMutableSpatialNode(ASTNode node) throws NoSuchAdapterForNodeException;
    ASTNode wrapAsMutableSpatialNode(ASTNode node, Diagram diagram) throws NoSuchAdapterForNodeException;
    MutableAnnotator wrapAsMutableAnnotator(ASTNode node) throws NoSuchAdapterForNodeException;
}
