/*
 * Groups model operations into one edit: executeOp and redoOp run the added operations in the
 * order they were added, and undoOp undoes them from last to first so each is reversed while the
 * model is in the state it left.
 */
package laser.littlejil.eclipse.modeloperations;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class CompositeModelOperation extends LJModelOperation {

	protected List<LJModelOperation> opStack = new ArrayList<LJModelOperation>();

	public CompositeModelOperation(String desc) {
		super(desc);
	}
	
	/**
	 * Appends to the end, which fixes this operation's place in the execute and redo order and its
	 * reverse place in undo.
	 */
	public void addOp(LJModelOperation op) {
		opStack.add(op);
	}
	
	@Override
	public void executeOp(final IProgressMonitor monitor, final IAdaptable info)
			throws Exception {
		ListIterator<LJModelOperation> itr = opStack.listIterator();
		while(itr.hasNext()) {
			LJModelOperation op = itr.next();
			op.executeOp(monitor, info);
		}
	}

	@Override
	public void undoOp(final IProgressMonitor monitor, final IAdaptable info)
			throws Exception {
		// Starting the iterator at size places it after the last element, so previous() walks
		// backward from the last operation added.
		ListIterator<LJModelOperation> itr = opStack.listIterator(opStack.size());
		while(itr.hasPrevious()) {
			LJModelOperation op = itr.previous();
			op.undoOp(monitor, info);
		}
	}

	@Override
	public void redoOp(final IProgressMonitor monitor, final IAdaptable info)
			throws Exception {
		ListIterator<LJModelOperation> itr = opStack.listIterator();
		while(itr.hasNext()) {
			LJModelOperation op = itr.next();
			op.redoOp(monitor, info);
		}
	}
}
