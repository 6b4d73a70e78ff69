/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure;
import laser.lj.template.AggregateInstanceDescriptor;
public interface HandlerConnector extends Connector {
    enum ContinuationAction { CONTINUE, COMPLETE, RESTART, RETHROW }
    ContinuationAction getContinuationAction();
    AggregateInstanceDescriptor getException();
    String getParameterName();
}
