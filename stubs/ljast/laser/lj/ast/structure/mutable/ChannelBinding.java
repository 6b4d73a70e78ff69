/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure.mutable;
public interface ChannelBinding extends laser.lj.ast.structure.ChannelBinding, Binding {
    void setMode(Mode mode);
    void setChannelName(String channelName);
}
