/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure;
public interface ChannelBinding extends Binding {
    enum Mode { IN, OUT, IN_OUT }
    Mode getMode();
    String getChannelName();
}
