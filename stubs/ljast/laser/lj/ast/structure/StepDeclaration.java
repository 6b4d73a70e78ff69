/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure;
import java.util.List;
public interface StepDeclaration extends Step {
    enum StepKind { SEQUENTIAL, PARALLEL, CHOICE, TRY, LEAF }
    String getStepName();
    StepKind getStepKind();
    List<SubstepConnector> getSubsteps();
    List<ReactionConnector> getReactions();
    List<HandlerConnector> getHandlers();
    RequisiteConnector getPrerequisite();
    RequisiteConnector getPostrequisite();
    List<InterfaceDeclaration> getDeclarations();
}
