/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure.mutable;
import laser.lj.template.AggregateInstanceDescriptor;
public interface SimpleRequisiteConnector extends RequisiteConnector {
    void setPredicateExpression(String expression);
    void setExceptionTemplate(AggregateInstanceDescriptor exceptionTemplate);
}
