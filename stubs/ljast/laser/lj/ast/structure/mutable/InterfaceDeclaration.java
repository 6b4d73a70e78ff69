/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure.mutable;
import laser.lj.template.AggregateInstanceDescriptor;
public interface InterfaceDeclaration extends laser.lj.ast.structure.InterfaceDeclaration {
    void setName(String name);
    void setDeclarationKind(DeclarationKind kind);
    void setTemplate(AggregateInstanceDescriptor template);
}
