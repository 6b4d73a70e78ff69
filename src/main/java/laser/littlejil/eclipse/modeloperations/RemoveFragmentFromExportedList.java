/*
 * Unexports a step declaration's name from the module that contains it. executeOp finds that
 * module through Utils.getModule, wraps it as mutable, keeps it in m and unexports the
 * declaration's step name. undoOp reuses m to export the name again, so it needs an execute to
 * have run first.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.Module;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class RemoveFragmentFromExportedList extends LJModelOperation {

	
	StepDeclaration decl;
	Module m;
	
	
	public RemoveFragmentFromExportedList(StepDeclaration declaration){
		super("Remove Fragment From Export List");
		this.decl  =declaration;
	}
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		
		m = (Module) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode( Utils.getModule(decl));
		m.unexportProcessFragment(decl.getStepName());
		
	}
	
	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		
		// The step name is read from the declaration again at undo time instead of being saved
		// during execute.
		m.exportProcessFragment(decl.getStepName());
		
	}

}
