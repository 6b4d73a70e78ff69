/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure.mutable;
public interface StepReference extends laser.lj.ast.structure.StepReference {
    void setTargetStepName(String name);
}
