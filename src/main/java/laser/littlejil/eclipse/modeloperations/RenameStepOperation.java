/*
 * Renames a step declaration and can undo the rename. executeOp takes a mutable view of decl,
 * records the current step name, then sets the new one. undoOp sets the recorded name again, so it
 * depends on a prior executeOp; until then oldName is null.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class RenameStepOperation extends LJModelOperation {

    StepDeclaration decl;
    String oldName;
    String newName;

    public RenameStepOperation(StepDeclaration decl, String newName) {
        super("Rename Step");
        this.decl = decl;
        this.newName = newName;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.StepDeclaration mutDecl = (laser.lj.ast.structure.mutable.StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        // The old name comes from the read-only decl and must be read before setStepName, or undo
        // would restore newName.
        oldName = decl.getStepName();
        mutDecl.setStepName(newName);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.StepDeclaration mutDecl = (laser.lj.ast.structure.mutable.StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        // A fresh mutable view is made from decl, since neither method keeps the wrapper in a
        // field.
        mutDecl.setStepName(oldName);
    }

}
