/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast;
import java.io.IOException;
import java.net.URI;
import laser.lj.ast.structure.Module;
public interface PersistentStoreInterface {
    Module retrieve(URI uri) throws IOException;
    void store(URI uri, Module module) throws IOException;
    void release(Module module) throws IOException;
}
