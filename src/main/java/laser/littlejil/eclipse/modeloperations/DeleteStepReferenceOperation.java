/*
 * Deletes a step reference from its module as one undoable operation. executeOp first deletes the
 * connector that attaches the reference to a parent, then deletes its spatial step in each diagram
 * of the module that shows it, and finally removes the reference from the module's process
 * fragments. Each sub-operation it runs is stored in subops. undoOp adds the fragment back first
 * and then undoes the sub-operations in reverse order.
 */
package laser.littlejil.eclipse.modeloperations;

import java.util.ArrayList;
import java.util.ListIterator;

import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.structure.StepReference;
import laser.lj.ast.structure.mutable.Module;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class DeleteStepReferenceOperation extends LJModelOperation {

	StepReference ref;
	/**
	 * Mutable module that owns the reference. Only executeOp sets it, so undoOp needs an execute
	 * to have run first.
	 */
	Module m;
	/**
	 * Sub-operations, held in the order they ran.
	 */
	ArrayList<LJModelOperation> subops = new ArrayList<LJModelOperation>();
	
	public DeleteStepReferenceOperation(StepReference ref){
		super("Delete Reference");
		this.ref  = ref;
	}
	
	@Override
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		// A redo runs this again and records its sub-operations afresh.
		subops.clear();
		if(ref.getEnclosingConnector() != null){
			DeleteConnectorOperation op = new DeleteConnectorOperation(ref.getEnclosingConnector());
			op.executeOp(monitor, info);
			subops.add(op);
		}
		
		ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
		 // The module is looked up from the reference itself and wrapped as mutable, so the
		 // removal and its undo act on the same wrapper.
		 m = (Module) facfac.wrapAsMutableStructureNode( Utils.getModule(ref));
		 laser.lj.ast.spatial.Module spm = (laser.lj.ast.spatial.Module) facfac.wrapAsMutableSpatialNode(m);
		 for(Diagram d : spm.getDiagrams()){
			 try{
				 Step sp = (Step) facfac.wrapAsSpatialNode(ref, d);
				 DeleteSpatialStepOperation dop = new DeleteSpatialStepOperation(sp);
				 dop.executeOp(monitor, info);
				 subops.add(dop);
			 }
			 catch(NoSuchAdapterForNodeException e){
				 // The reference does not appear in this diagram.
			 }
		 }
		 m.removeProcessFragment(ref);
	}
	
	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		m.addProcessFragment(ref);
		// The iterator starts at the end, so the undo runs last to first. For example, [connector,
		// step in D1, step in D2] is undone as D2, D1, connector.
		ListIterator<LJModelOperation> itr = subops.listIterator(subops.size());
		while(itr.hasPrevious()){
			LJModelOperation op = itr.previous();
			op.undoOp(monitor, info);
		}
	}
}
