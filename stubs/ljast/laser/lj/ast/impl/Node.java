/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.impl;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laser.lj.ast.ASTNode;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.mutable.MultipleParentException;

/**
 * A node is its own mutable view and its own annotator. Every change is told to the listeners of
 * the module the node belongs to, once the change is made.
 */
public abstract class Node implements ASTNode, MutableAnnotator, Serializable {
    private static final long serialVersionUID = 1L;

    /** The event: source is the changed node, the property names what changed. */
    public static class Event extends PropertyChangeEvent implements ChangeEvent {
        private static final long serialVersionUID = 1L;
        Event(Object source, String property, Object oldValue, Object newValue) {
            super(source, property, oldValue, newValue);
        }
    }

    ASTNode parent;
    private final HashMap<String, Object> annotations = new HashMap<String, Object>();

    public ASTNode getParentNode() { return parent; }

    public Map<String, Object> getAnnotations() { return annotations; }

    public void putAnnotation(String name, Serializable value) {
        changed("annotation:" + name, annotations.put(name, value), value);
    }

    public void removeAnnotation(String name) {
        changed("annotation:" + name, annotations.remove(name), null);
    }

    protected void changed(String property) {
        changed(property, null, null);
    }

    /** Nodes that do not reach a module (not yet, or no longer, attached) tell no one. */
    protected void changed(String property, Object oldValue, Object newValue) {
        ASTNode n = this;
        while (n != null && !(n instanceof ModuleNode)) n = n.getParentNode();
        if (n != null) ChangeManager.getChangeManager().fire(n, new Event(this, property, oldValue, newValue));
    }

    /** Makes this node the parent of child; a child that has another parent is refused. */
    protected void adopt(Object child) throws MultipleParentException {
        if (child instanceof Node) {
            Node n = (Node) child;
            if (n.parent != null && n.parent != this) throw new MultipleParentException(n + " already has a parent");
            n.parent = this;
        }
    }

    protected void release(Object child) {
        if (child instanceof Node && ((Node) child).parent == this) ((Node) child).parent = null;
    }

    protected <T> void add(List<T> list, int index, T child, String property) throws MultipleParentException {
        adopt(child);
        list.add(index, child);
        changed(property, null, child);
    }

    protected void remove(List<?> list, Object child, String property) {
        if (list.remove(child)) {
            release(child);
            changed(property, child, null);
        }
    }

    /** Puts child in a single slot in place of old, and returns child. */
    protected <T> T replace(T old, T child, String property) throws MultipleParentException {
        adopt(child);
        if (old != child) release(old);
        changed(property, old, child);
        return child;
    }
}
