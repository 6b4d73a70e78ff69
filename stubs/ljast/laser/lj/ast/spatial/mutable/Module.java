/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.spatial.mutable;
public interface Module extends laser.lj.ast.spatial.Module {
    void removeDiagram(laser.lj.ast.spatial.Diagram diagram);
    void addDiagram(laser.lj.ast.spatial.Diagram diagram) throws laser.lj.ast.structure.mutable.MultipleParentException;
}
