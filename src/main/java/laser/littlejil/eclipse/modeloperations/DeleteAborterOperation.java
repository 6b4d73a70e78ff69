/*
 * Removes one aborter descriptor from a step declaration and adds it back on undo. Each of
 * executeOp and undoOp wraps the stored read-only declaration in its mutable adapter through the
 * factory, so the operation keeps only the declaration and the descriptor.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class DeleteAborterOperation extends LJModelOperation {
    private AggregateInstanceDescriptor aborter;
    private StepDeclaration decl;
    
    public DeleteAborterOperation(StepDeclaration decl, AggregateInstanceDescriptor aborter) {
        super("Delete Aborter");
        this.decl = decl;
        this.aborter = aborter;
    }
    
    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.StepDeclaration mdecl = (laser.lj.ast.structure.mutable.StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        
        // The same descriptor object stays in the field, so undoOp can add back the exact instance
        // that was removed.
        mdecl.removeAborter(aborter);

    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.StepDeclaration mdecl = (laser.lj.ast.structure.mutable.StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        
        mdecl.addAborter(aborter);

    }

}
