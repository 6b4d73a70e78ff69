/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure.mutable;
public class MultipleParentException extends Exception {
    private static final long serialVersionUID = 1L;
    public MultipleParentException(String message) { super(message); }
}
