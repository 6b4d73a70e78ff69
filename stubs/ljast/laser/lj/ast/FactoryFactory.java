/* Stand-in for the missing Little-JIL AST library (see README.md): only what this plug-in calls. */
package laser.lj.ast;
import laser.lj.ast.impl.Factories;
public final class FactoryFactory {
    private FactoryFactory() {}
    public static ASTNodeAdapterFactory createASTNodeAdapterFactory() { return Factories.INSTANCE; }
    public static StructureFactory createStructureFactory() { return Factories.INSTANCE; }
    public static SpatialFactory createSpatialFactory() { return Factories.INSTANCE; }
    public static PersistentStoreInterface createPersistentStoreInterface() { return Factories.INSTANCE; }
}
