/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.spatial.mutable;
public interface PostIt extends laser.lj.ast.spatial.PostIt, MutableLocatable {
    void setText(String text);
}
