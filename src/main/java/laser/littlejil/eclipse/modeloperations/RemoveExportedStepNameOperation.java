/*
 * Removes a step name from a module's export list so the change can be undone. Both directions
 * wrap the module as a mutable structure node afresh. executeOp unexports the name and undoOp
 * exports it again. Because the name is stored at construction, undo needs no state saved during
 * execute.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Module;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class RemoveExportedStepNameOperation extends LJModelOperation {

	Module m;
	/**
	 * The same name is used to unexport and to export again.
	 */
	String stepName;
	
	public RemoveExportedStepNameOperation(String stepName, Module m){
		super("Remove Exported Step Name");
		this.m = m;
		this.stepName = stepName;
	}
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {

		laser.lj.ast.structure.mutable.Module mutMod = (laser.lj.ast.structure.mutable.Module) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(this.m);
		mutMod.unexportProcessFragment(this.stepName);
		
	}

	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		laser.lj.ast.structure.mutable.Module mutMod = (laser.lj.ast.structure.mutable.Module) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(this.m);
		mutMod.exportProcessFragment(this.stepName);
	}

}
