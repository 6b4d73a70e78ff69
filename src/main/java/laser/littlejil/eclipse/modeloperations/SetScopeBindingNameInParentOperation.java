/*
 * Changes the name a scope binding uses in its parent, with undo. executeOp records the binding's
 * current name in its parent, reading it from the binding before wrapping, and then sets newName
 * on the mutable wrapper. undoOp sets the recorded name back on a newly obtained wrapper.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.ScopeBinding;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetScopeBindingNameInParentOperation extends LJModelOperation {

    private ScopeBinding binding;
    private String newName;
    /**
     * Holds the getNameInParent result from the latest executeOp, null included. Undo writes
     * exactly this value back.
     */
    private String oldName;

    public SetScopeBindingNameInParentOperation(ScopeBinding binding, String newName) {
        super("Set Name in Parent");
        this.newName = newName;
        this.binding = binding;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Get old name
        this.oldName = binding.getNameInParent();
        // Get mutable using adapter
        laser.lj.ast.structure.mutable.ScopeBinding mutBinding = (laser.lj.ast.structure.mutable.ScopeBinding) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        // Perform mutation
        mutBinding.setNameInParent(newName);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        // Get mutable using adapter
        laser.lj.ast.structure.mutable.ScopeBinding mutBinding = (laser.lj.ast.structure.mutable.ScopeBinding) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        // Reset to old name
        mutBinding.setNameInParent(oldName);
    }

}
