/*
 * State model for one artifact type. It holds the type name, the aggregate instance descriptor
 * whose fields ArtifactProperty rows read and write, and the list of those rows. The list is
 * returned as the live field, so callers fill and change it directly. Listener registration and
 * event firing go through a PropertyChangeSupport, which each such method re-creates if the field
 * is null before using it.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * The state model class for an artifact type. Changes are reported through property change events.
 *
 */
public class ArtifactTypeModel {
	private static final long serialVersionUID = -6534325958539545949L;
	public static final String PROPERTIES = "PROPERTIES";
	/**
	 * The field is transient. Every method that uses it first re-creates it when it is null.
	 */
	private transient PropertyChangeSupport evtmgr = new PropertyChangeSupport(this);
	private String typeName;
	private ArrayList<ArtifactProperty> props = new ArrayList<ArtifactProperty>();
	private AggregateInstanceDescriptor instance;
	
	public ArtifactTypeModel(AggregateInstanceDescriptor desc, String typeName) {
		this.instance = desc;
		this.typeName = typeName;
	}
	
	public AggregateInstanceDescriptor getInstanceDescriptor() {
		return instance;
	}
	
	public String getTypeName() {
		return typeName;
	}
	
	public List<ArtifactProperty> getProperties() {
		// Returns the model's own list rather than a copy, so changes made by callers change the
		// model.
		return props;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (evtmgr == null) evtmgr = new PropertyChangeSupport(this);
		evtmgr.addPropertyChangeListener(listener);
	}
	
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (evtmgr == null) evtmgr = new PropertyChangeSupport(this);
		evtmgr.addPropertyChangeListener(propertyName, listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (evtmgr == null) evtmgr = new PropertyChangeSupport(this);
		evtmgr.removePropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (evtmgr == null) evtmgr = new PropertyChangeSupport(this);
		evtmgr.removePropertyChangeListener(propertyName, listener);
	}
	
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (evtmgr == null) evtmgr = new PropertyChangeSupport(this);
		// PropertyChangeSupport skips the event only when the old and new values are both non-null
		// and equal.
		evtmgr.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	public String toString() {
		// Printing the model gives just its type name.
		return typeName;
	}
}
