/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure.mutable;
import laser.lj.ast.structure.Step;
public interface Module extends laser.lj.ast.structure.Module {
    void addProcessFragment(Step step) throws MultipleParentException;
    void removeProcessFragment(Step step);
    void exportProcessFragment(String stepName);
    void unexportProcessFragment(String stepName);
    void importStepName(String stepName);
    void unimportStepName(String stepName);
}
