/*
 * Changes which channel a channel binding refers to by name, and can undo the change. executeOp
 * records the current channel name and sets the new one through a mutable view of the binding;
 * undoOp sets the recorded name again. The target is only a string and is passed through without
 * any lookup.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.ChannelBinding;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetChannelBindingTarget extends LJModelOperation {

    ChannelBinding binding;
    /**
     * Channel name in effect before the last executeOp; null until executeOp has run.
     */
    String oldTarget = null;
    String newTarget;

    public SetChannelBindingTarget(ChannelBinding binding, String newTarget) {
        super("Set Channel Binding Target");
        this.binding = binding;
        this.newTarget = newTarget;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.ChannelBinding mutBinding = (laser.lj.ast.structure.mutable.ChannelBinding)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        // Taken from the read-only binding before setChannelName so undo restores the old target.
        oldTarget = binding.getChannelName();
        mutBinding.setChannelName(newTarget);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.ChannelBinding mutBinding = (laser.lj.ast.structure.mutable.ChannelBinding)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        // Example: a binding naming channel a, retargeted to b, records oldTarget = a, and undo
        // sets a again.
        mutBinding.setChannelName(oldTarget);
    }

}
