/*
 * Changes the mode of a channel binding, and can undo the change. executeOp records the binding's
 * current mode and then sets the new one through a mutable view; undoOp sets the recorded mode
 * again. Both steps use the same binding, re-wrapped on each call.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.ChannelBinding;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetChannelBindingModeOperation extends LJModelOperation {

    ChannelBinding binding;
    ChannelBinding.Mode newMode;
    /**
     * Starts null and is filled in by executeOp; undo run before any executeOp would pass null to
     * setMode.
     */
    ChannelBinding.Mode oldMode = null;

    public SetChannelBindingModeOperation(ChannelBinding binding,
            ChannelBinding.Mode newMode) {
        super("Set Channel Binding Mode");
        this.binding = binding;
        this.newMode = newMode;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.ChannelBinding mutBinding = (laser.lj.ast.structure.mutable.ChannelBinding)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        // Must be read before setMode, or the saved value would already be newMode.
        oldMode = binding.getMode();
        mutBinding.setMode(newMode);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.ChannelBinding mutBinding = (laser.lj.ast.structure.mutable.ChannelBinding)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        // Example: a binding in mode M1 set to M2 records oldMode = M1, and undo sets M1 again.
        mutBinding.setMode(oldMode);
    }

}
