/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure;
import laser.lj.template.AggregateInstanceDescriptor;
public interface InterfaceDeclaration extends StructureNode {
    enum DeclarationKind { IN_PARAMETER, OUT_PARAMETER, IN_OUT_PARAMETER, LOCAL, RESOURCE, RESOURCE_COLLECTION, RESOURCE_COLLECTION_ITERATOR }
    String getName();
    DeclarationKind getDeclarationKind();
    AggregateInstanceDescriptor getTemplate();
    StepDeclaration getParentNode();
}
