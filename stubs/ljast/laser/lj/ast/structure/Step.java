/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure;
public interface Step extends StructureNode {
    Connector getEnclosingConnector();
}
