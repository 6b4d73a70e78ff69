/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure.mutable;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.SubstepConnector;
import laser.lj.template.AggregateInstanceDescriptor;
public interface StepDeclaration extends laser.lj.ast.structure.StepDeclaration {
    void setStepName(String name);
    void setStepKind(StepKind kind);
    void addSubstep(SubstepConnector conn) throws MultipleParentException;
    void addSubstep(int index, SubstepConnector conn) throws MultipleParentException;
    void removeSubstep(SubstepConnector conn);
    void addReaction(ReactionConnector conn) throws MultipleParentException;
    void addReaction(int index, ReactionConnector conn) throws MultipleParentException;
    void removeReaction(ReactionConnector conn);
    void addHandler(HandlerConnector conn) throws MultipleParentException;
    void addHandler(int index, HandlerConnector conn) throws MultipleParentException;
    void removeHandler(HandlerConnector conn);
    void setPrerequisite(RequisiteConnector conn) throws MultipleParentException;
    void setPostrequisite(RequisiteConnector conn) throws MultipleParentException;
    void addDeclaration(InterfaceDeclaration decl) throws MultipleParentException;
    void removeDeclaration(InterfaceDeclaration decl);
    void addAborter(AggregateInstanceDescriptor aborter);
    void removeAborter(AggregateInstanceDescriptor aborter);
}
