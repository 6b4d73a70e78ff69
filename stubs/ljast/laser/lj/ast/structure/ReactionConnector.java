/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure;
import laser.lj.template.AggregateInstanceDescriptor;
public interface ReactionConnector extends Connector {
    AggregateInstanceDescriptor getMessage();
    String getParameterName();
}
