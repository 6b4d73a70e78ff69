/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure.mutable;
import laser.lj.template.AggregateInstanceDescriptor;
public interface HandlerConnector extends laser.lj.ast.structure.HandlerConnector, Connector {
    void setContinuationAction(ContinuationAction action);
    void setException(AggregateInstanceDescriptor exception);
    void setParameterName(String name);
}
