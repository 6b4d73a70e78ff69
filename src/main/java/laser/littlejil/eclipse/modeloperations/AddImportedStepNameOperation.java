/*
 * Imports a step name into a module as an undoable edit: execute and undo each wrap the stored
 * module as mutable, then import or unimport the same name.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Module;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class AddImportedStepNameOperation extends LJModelOperation {

	Module m;
	String stepName;
	
	public AddImportedStepNameOperation(String stepName, Module m) {
		super("Add Imported Step");
		this.m = m;
		this.stepName = stepName;
	}

	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		// A new mutable wrapper is made on each call rather than kept between execute and undo.
		laser.lj.ast.structure.mutable.Module mutMod = (laser.lj.ast.structure.mutable.Module)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(m);
		mutMod.importStepName(stepName);
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.structure.mutable.Module mutMod = (laser.lj.ast.structure.mutable.Module)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(m);
		mutMod.unimportStepName(stepName);
	}

}
