/*
 * Changes the name a binding uses in the child, and can undo the change. executeOp records the
 * current name from the read-only binding, then sets the new one through a mutable view; undoOp
 * sets the recorded name again. undo therefore relies on executeOp having run on the same
 * instance.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Binding;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetBindingNameInChildOperation extends LJModelOperation {

    private Binding binding;
    private String newName;
    /**
     * Null until executeOp runs; holds the name in effect just before the last change.
     */
    private String oldName;

    public SetBindingNameInChildOperation(Binding binding,
            String newName) {
        super("Set Name in Child");
        this.newName = newName;
        this.binding = binding;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        // Read before the mutable view changes it, so undo gets the earlier name rather than
        // newName.
        oldName = binding.getNameInChild();
        laser.lj.ast.structure.mutable.Binding mutBinding = (laser.lj.ast.structure.mutable.Binding)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        mutBinding.setNameInChild(newName);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.Binding mutBinding = (laser.lj.ast.structure.mutable.Binding)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(binding);
        // Restores whatever executeOp saw, including null if the binding had no name in the child
        // then.
        mutBinding.setNameInChild(oldName);
    }

}
