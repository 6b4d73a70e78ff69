/*
 * Hangs a new reaction connector off a source step declaration and points it at a target step;
 * undo detaches it and redo reattaches it. The operation is refused for leaf steps. The connector
 * is created once in executeOp and kept in a field, so undoOp and redoOp reuse that object rather
 * than building a fresh one.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.ReactionConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * @operation CreateReactionConnectorOperation
 * 
 *            This class represents the operation for creating a reaction
 *            connector within the AST for the Little-JIL step source
 * 
 */
public class CreateReactionConnectorOperation extends LJModelOperation {

    StepDeclaration source;

    Step target;

    ReactionConnector connector;

    public CreateReactionConnectorOperation(StepDeclaration source, Step target) {
        super("Create Reaction Connector");
        this.source = source;
        this.target = target;
    }

    @Override
    public boolean canExecute() {
        // Leaf steps cannot take reactions here; any other kind is allowed as long as the
        // inherited check also passes.
        boolean enabled = source.getStepKind() != StepDeclaration.StepKind.LEAF;
        if (super.canExecute() && enabled)
            return true;
        return false;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        connector = FactoryFactory.createStructureFactory()
                .createNewReactionConnector();
        ASTNodeAdapterFactory facfac = FactoryFactory
                .createASTNodeAdapterFactory();
        laser.lj.ast.structure.mutable.StepDeclaration mutSource = (laser.lj.ast.structure.mutable.StepDeclaration) facfac
                .wrapAsMutableStructureNode(source);
        // The connector is attached to the source before its target is set; redoOp repeats this
        // order and undoOp reverses it.
        mutSource.addReaction(connector);
        connector.setTarget(target);
        
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        ASTNodeAdapterFactory facfac = FactoryFactory
                .createASTNodeAdapterFactory();
        laser.lj.ast.structure.mutable.StepDeclaration mutSource = (laser.lj.ast.structure.mutable.StepDeclaration) facfac
                .wrapAsMutableStructureNode(source);
        // Clearing the target before removal means an undone reaction keeps no link to the target
        // step while it sits detached.
        connector.setTarget(null);
        mutSource.removeReaction(connector);
    }

    @Override
    public void redoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        ASTNodeAdapterFactory facfac = FactoryFactory
                .createASTNodeAdapterFactory();
        laser.lj.ast.structure.mutable.StepDeclaration mutSource = (laser.lj.ast.structure.mutable.StepDeclaration) facfac
                .wrapAsMutableStructureNode(source);
        mutSource.addReaction(connector);
        connector.setTarget(target);
    }

}
