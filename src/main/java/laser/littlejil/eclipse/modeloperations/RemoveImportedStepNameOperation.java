/*
 * Removes an imported step name from a module so the change can be undone. Each call wraps the
 * module as a mutable structure node again. executeOp unimports the name and undoOp imports it
 * again.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Module;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class RemoveImportedStepNameOperation extends LJModelOperation {

	
	Module m;
	
	/**
	 * Fixed at construction and used in both directions, so undo needs nothing saved during
	 * execute.
	 */
	String stepName;
	
	
	public RemoveImportedStepNameOperation(String stepName, Module m){
		super("Remove Imported Step Name");
		this.m = m;
		this.stepName = stepName;
	}
	
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		
		laser.lj.ast.structure.mutable.Module mutMod = (laser.lj.ast.structure.mutable.Module) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(this.m);
		mutMod.unimportStepName(this.stepName);
		
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.structure.mutable.Module mutMod = (laser.lj.ast.structure.mutable.Module) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(this.m);
		mutMod.importStepName(stepName);
	}

}
