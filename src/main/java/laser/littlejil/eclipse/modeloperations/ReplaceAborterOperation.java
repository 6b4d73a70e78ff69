/*
 * Swaps one aborter of a step declaration for another, and can swap it back. Both descriptors are
 * supplied by the caller, so executeOp records nothing: it removes old and adds rep, and undoOp
 * removes rep and adds old. Both methods work through a mutable view of decl that they create
 * themselves.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class ReplaceAborterOperation extends LJModelOperation {

    private StepDeclaration decl;
    /**
     * The aborter the caller expects decl to hold now; it is not checked against decl's aborters.
     */
    private AggregateInstanceDescriptor old;
    /**
     * The aborter that takes old's place.
     */
    private AggregateInstanceDescriptor rep;


    public ReplaceAborterOperation(StepDeclaration decl, AggregateInstanceDescriptor old, AggregateInstanceDescriptor rep) {
        super("Replace Aborter");
        this.decl = decl;
        this.old = old;
        this.rep = rep;
    }


    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info) throws Exception {
        laser.lj.ast.structure.mutable.StepDeclaration mdecl = (laser.lj.ast.structure.mutable.StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        // Removal comes first so that, for example, aborters {old} become {} and then {rep}, not
        // both at once.
        mdecl.removeAborter(old);
        mdecl.addAborter(rep);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        laser.lj.ast.structure.mutable.StepDeclaration mdecl = (laser.lj.ast.structure.mutable.StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(decl);
        // The exact reverse of executeOp: rep goes out before old comes back.
        mdecl.removeAborter(rep);
        mdecl.addAborter(old);
    }

}
