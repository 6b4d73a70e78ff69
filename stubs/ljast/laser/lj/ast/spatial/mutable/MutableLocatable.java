/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.spatial.mutable;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
public interface MutableLocatable extends Locatable {
    void setLocation(Point location);
}
