/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.template;
import java.io.Serializable;
public class SimpleInstanceDescriptor implements InstanceDescriptor {
    private static final long serialVersionUID = 1L;
    private Serializable value;
    public SimpleInstanceDescriptor(Serializable value) { this.value = value; }
    public Serializable getValue() { return value; }
    public void setValue(Serializable value) { this.value = value; }
}
