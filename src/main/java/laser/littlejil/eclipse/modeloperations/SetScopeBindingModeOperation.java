/*
 * Switches a scope binding's mode as an undoable operation. executeOp reads the current mode from
 * the binding itself, then sets newMode through the factory's mutable wrapper. undoOp obtains a
 * fresh wrapper and sets the recorded mode. Because oldMode is assigned only in executeOp, undoOp
 * presupposes a prior execute.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.ScopeBinding;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetScopeBindingModeOperation extends LJModelOperation {

    private ScopeBinding binding;
    private ScopeBinding.Mode newMode;
    /**
     * Null until executeOp runs; after that it holds the mode the binding had just before the
     * change.
     */
    private ScopeBinding.Mode oldMode;
    
    public SetScopeBindingModeOperation(ScopeBinding binding, ScopeBinding.Mode newMode) {
        super("Set Scope Binding Mode");
        this.binding = binding;
        this.newMode = newMode;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Get old mode
        this.oldMode = binding.getMode();
        // Get mutable
        laser.lj.ast.structure.mutable.ScopeBinding mutBinding = (laser.lj.ast.structure.mutable.ScopeBinding) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        // Set new mode
        mutBinding.setMode(newMode);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Get mutable
        laser.lj.ast.structure.mutable.ScopeBinding mutBinding = (laser.lj.ast.structure.mutable.ScopeBinding) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        // Set old mode
        mutBinding.setMode(oldMode);
    }

}
