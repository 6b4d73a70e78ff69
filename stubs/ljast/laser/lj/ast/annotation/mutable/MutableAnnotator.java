/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.annotation.mutable;
import java.io.Serializable;
import java.util.Map;
public interface MutableAnnotator {
    Map<String, Object> getAnnotations();
    void putAnnotation(String name, Serializable value);
    void removeAnnotation(String name);
}
