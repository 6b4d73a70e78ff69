/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast;
public class NoSuchAdapterForNodeException extends Exception {
    private static final long serialVersionUID = 1L;
    public NoSuchAdapterForNodeException(String message) { super(message); }
}
