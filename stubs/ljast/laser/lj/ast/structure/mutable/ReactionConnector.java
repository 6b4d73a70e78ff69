/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure.mutable;
import laser.lj.template.AggregateInstanceDescriptor;
public interface ReactionConnector extends laser.lj.ast.structure.ReactionConnector, Connector {
    void setMessage(AggregateInstanceDescriptor message);
    void setParameterName(String name);
}
