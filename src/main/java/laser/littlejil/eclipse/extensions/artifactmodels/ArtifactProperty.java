/*
 * One named field of an artifact type model. It holds no value itself. Instead it reads and writes
 * that field in the parent model's aggregate descriptor, unwrapping simple descriptors to their
 * values. Writes to a read-only property are ignored, and every other write fires the parent's
 * PROPERTIES event.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import java.io.Serializable;

import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.template.InstanceDescriptor;
import laser.lj.template.SimpleInstanceDescriptor;

/**
 * A field of an artifact class
 *
 */
public class ArtifactProperty implements Serializable {
	private static final long serialVersionUID = -1935982859273885051L;
	/**
	 * These two keys identify the table columns that ArtifactModifier checks.
	 */
	public static final String PROP_NAME = "PROP_NAME";
	public static final String PROP_VALUE = "PROP_VALUE";
	private String name;
	private boolean isro;
	private ArtifactTypeModel parent;
	private String type;
	
	public ArtifactProperty(String name, String type, ArtifactTypeModel parent, boolean ro) {
		this.name = name;
		this.parent = parent;
		this.type = type;
		this.isro = ro;
	}
	
	public String getName() {
		return name;
	}
	
	public Object getValue() {
		// A simple field yields its wrapped value. Any other descriptor, including null, is
		// returned unchanged.
		InstanceDescriptor desc = parent.getInstanceDescriptor().getField(name);
		if (desc instanceof SimpleInstanceDescriptor) {
			return ((SimpleInstanceDescriptor)desc).getValue();
		} else return desc;
	}
	
	public void setValue(Object value) {
		if (!isReadOnly()) {
			if (value == null) parent.getInstanceDescriptor().setField(name, null);
			else if (value instanceof AggregateInstanceDescriptor) parent.getInstanceDescriptor().setField(this.name, (AggregateInstanceDescriptor)value);
			else {
				InstanceDescriptor desc = parent.getInstanceDescriptor().getField(name);
				// An existing simple descriptor is updated in place. Otherwise a new simple
				// descriptor replaces the field.
				if (desc != null && desc instanceof SimpleInstanceDescriptor) ((SimpleInstanceDescriptor)desc).setValue((Serializable)value);
				else parent.getInstanceDescriptor().setField(name, new SimpleInstanceDescriptor((Serializable)value));
			}
			// The old value is null, so PropertyChangeSupport delivers the event on every write.
			parent.firePropertyChange(ArtifactTypeModel.PROPERTIES, null, this);
		}
	}
	
	public boolean isReadOnly() {
		return isro;
	}
	
	public String getType() {
		return type;
	}
	
	protected void setType(String type) {
		this.type = type;
	}
	
	@Override
	public boolean equals(Object other) {
		// Two properties are equal when they have the same parent and name. Comparisons with other
		// objects fall back to Object.equals.
		if (other instanceof ArtifactProperty) return parent.equals(((ArtifactProperty)other).parent) && name.equals(((ArtifactProperty)other).name);
		else return super.equals(other);
	}
	
	protected void setParent(ArtifactTypeModel parent) {
		this.parent = parent;
	}
}
