/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure;
import java.util.List;
public interface Module extends StructureNode {
    List<Step> getProcessFragments();
}
