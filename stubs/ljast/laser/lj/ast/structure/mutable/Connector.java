/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure.mutable;
import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.Step;
public interface Connector extends laser.lj.ast.structure.Connector {
    void setTarget(Step target) throws MultipleParentException;
    void addBinding(Binding binding) throws MultipleParentException;
    void removeBinding(Binding binding);
}
