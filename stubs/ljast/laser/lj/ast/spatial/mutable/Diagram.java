/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.spatial.mutable;
import laser.lj.ast.spatial.Locatable;
public interface Diagram extends laser.lj.ast.spatial.Diagram {
    void addLocatable(Locatable locatable) throws laser.lj.ast.structure.mutable.MultipleParentException;
    void removeLocatable(Locatable locatable);
    void setDiagramName(String name);
}
