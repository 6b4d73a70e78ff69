/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast.structure.mutable;
import laser.lj.ast.structure.Cardinality;
public interface SubstepConnector extends laser.lj.ast.structure.SubstepConnector, Connector {
    void setCardinality(Cardinality card);
}
