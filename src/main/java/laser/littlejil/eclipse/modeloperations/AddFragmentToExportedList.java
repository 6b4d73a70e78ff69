/*
 * Exports the name of a given step declaration from the module that holds it, with undo
 * unexporting the same name.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.Module;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class AddFragmentToExportedList extends LJModelOperation {
	StepDeclaration decl;
	/**
	 * Set only by executeOp, so undoOp relies on executeOp having run first; before that it is
	 * null.
	 */
	Module m;
	

	public AddFragmentToExportedList(StepDeclaration declaration) {
		super("Add Fragment To Export List");
		decl = declaration;
	}

	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {

		// The owning module is looked up from the declaration when executeOp runs, not at
		// construction.
		m = (Module) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(Utils.getModule(decl));
		m.exportProcessFragment(decl.getStepName());
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		m.unexportProcessFragment(decl.getStepName());
	}
}
