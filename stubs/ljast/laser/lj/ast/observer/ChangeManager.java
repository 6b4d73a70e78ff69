/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.observer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import laser.lj.ast.ASTNode;
/** Listeners per module; the nodes call fire after each change. */
public class ChangeManager {
    private static final ChangeManager manager = new ChangeManager();
    private final HashMap<ASTNode, List<ChangeListener>> listeners = new HashMap<ASTNode, List<ChangeListener>>();
    private ListenerExceptionHandler handler;
    private ChangeManager() { }
    public static ChangeManager getChangeManager() { return manager; }
    public synchronized void addChangeListener(ASTNode root, ChangeListener listener) {
        listeners.computeIfAbsent(root, k -> new ArrayList<ChangeListener>()).add(listener);
    }
    public synchronized void removeChangeListener(ASTNode root, ChangeListener listener) {
        List<ChangeListener> list = listeners.get(root);
        if (list != null) list.remove(listener);
    }
    public void setListenerExceptionHandler(ListenerExceptionHandler handler) { this.handler = handler; }
    /** Delivers the event to the listeners of root; what a listener throws goes to the handler. */
    public void fire(ASTNode root, LJEvent event) {
        List<ChangeListener> list;
        synchronized (this) { list = new ArrayList<ChangeListener>(listeners.getOrDefault(root, new ArrayList<ChangeListener>())); }
        for (ChangeListener l : list) {
            try {
                l.changed(event);
            } catch (Throwable t) {
                if (handler == null) throw t;
                handler.handleListenerException(t);
            }
        }
    }
}
