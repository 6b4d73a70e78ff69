/*
 * Reports an item added to or removed from a collection property. The item travels as the new
 * value, the old value is always null, and the action tells which change happened.
 */
package laser.littlejil.eclipse.project;

import java.beans.PropertyChangeEvent;

public class PropertyCollectionChangeEvent extends PropertyChangeEvent {
	private static final long serialVersionUID = 1L;
	
	public static enum Action {ADD, REMOVE};
	
	private Action action;
	
	public PropertyCollectionChangeEvent(Object source, String propname, Action act, Object value) {
		super(source, propname, null, value);
		this.action = act;
	}

	/**
	 * Get the action that occurred on the collection
	 * @return
	 */
	public Action getAction() {return action;}
}
