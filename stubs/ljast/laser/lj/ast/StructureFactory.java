/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast;
import laser.lj.ast.structure.ChannelBinding;
import laser.lj.ast.structure.ConstantBinding;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.ScopeBinding;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.InterfaceDeclaration;
import laser.lj.ast.structure.mutable.ReactionConnector;
import laser.lj.ast.structure.mutable.RequisiteConnector;
import laser.lj.ast.structure.mutable.SimpleRequisiteConnector;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StepReference;
import laser.lj.ast.structure.mutable.SubstepConnector;
/** Name not fixed by callers: only reached as the result of FactoryFactory.createStructureFactory(). */
public interface StructureFactory {
    Module createNewModule();
    StepDeclaration createNewStepDeclaration();
    StepReference createNewStepReference();
    SubstepConnector createNewSubstepConnector();
    ReactionConnector createNewReactionConnector();
    HandlerConnector createNewHandlerConnector();
    RequisiteConnector createNewRequisiteConnector();
    SimpleRequisiteConnector createNewSimpleRequisiteConnector();
    InterfaceDeclaration createNewInterfaceDeclaration();
    ChannelBinding createNewChannelBinding();
    ConstantBinding createNewConstantBinding();
    ScopeBinding createNewScopeBinding();
}
