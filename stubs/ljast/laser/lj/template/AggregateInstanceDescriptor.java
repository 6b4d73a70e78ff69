/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.template;
import java.util.LinkedHashMap;
import java.util.Map;
public class AggregateInstanceDescriptor implements InstanceDescriptor {
    private static final long serialVersionUID = 1L;
    private final String objectType;
    private LinkedHashMap<String, InstanceDescriptor> fields = new LinkedHashMap<String, InstanceDescriptor>();
    public AggregateInstanceDescriptor(String objectType) { this.objectType = objectType; }
    public String getObjectType() { return objectType; }
    public InstanceDescriptor getField(String name) { return fields.get(name); }
    public void setField(String name, InstanceDescriptor value) { fields.put(name, value); }
    /** A deep copy: editing the copy's fields, nested or simple, leaves this one alone. */
    @Override
    public AggregateInstanceDescriptor clone() {
        AggregateInstanceDescriptor copy = new AggregateInstanceDescriptor(objectType);
        for (Map.Entry<String, InstanceDescriptor> e : fields.entrySet()) {
            InstanceDescriptor v = e.getValue();
            if (v instanceof AggregateInstanceDescriptor) v = ((AggregateInstanceDescriptor) v).clone();
            else if (v instanceof SimpleInstanceDescriptor) v = new SimpleInstanceDescriptor(((SimpleInstanceDescriptor) v).getValue());
            copy.fields.put(e.getKey(), v);
        }
        return copy;
    }
    @Override
    public String toString() { return objectType; }
}
