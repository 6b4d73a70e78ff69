/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.mutable.MutableTaggedLocation;
import laser.lj.ast.spatial.mutable.PostIt;
import laser.lj.ast.spatial.mutable.SimpleHandlerConnector;
import laser.lj.ast.spatial.mutable.StepDeclaration;
import laser.lj.ast.spatial.mutable.StepReference;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StructureNode;
/** Name not fixed by callers: only reached as the result of FactoryFactory.createSpatialFactory(). */
public interface SpatialFactory {
    Diagram createNewDiagram(Module module) throws laser.lj.ast.structure.mutable.MultipleParentException;
    PostIt createNewPostIt();
    StepDeclaration createNewStepDeclaration(laser.lj.ast.structure.StepDeclaration decl);
    StepReference createNewStepReference(laser.lj.ast.structure.StepReference ref);
    SimpleHandlerConnector createNewSimpleHandlerConnector(HandlerConnector conn);
    MutableTaggedLocation createNewMutableTaggedLocation(StructureNode taggedNode, String tag);
}
