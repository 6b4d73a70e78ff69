/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure;
import laser.lj.template.AggregateInstanceDescriptor;
public interface ConstantBinding extends Binding {
    AggregateInstanceDescriptor getTemplate();
}
