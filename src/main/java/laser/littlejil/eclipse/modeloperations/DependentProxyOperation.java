package laser.littlejil.eclipse.modeloperations;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A Proxy Operation that may change its underlying operation based
 * on the state of the model at the time it is executed.  Because of this, it does not
 * use its superclass's undo and redo methods, because it should never need to redo or undo directly,
 * rather it should redo and undo the underlying operation.
 */
public abstract class DependentProxyOperation extends LJModelOperation {

	/**
	 * Stays null until the first execute; undo and redo assume executeOp has already run.
	 */
	LJModelOperation op =null;
	
	/**
	 * Generate a new DependentProxyOperation.
	 */
	public DependentProxyOperation(){
		super("Proxy Operation");
	}	
	
	/**
	 * Create a concrete operation for this proxy.  
	 */
	public abstract LJModelOperation createConcreteOp();
	
	@Override
	/**
	 * Executes the delegate operation that this proxy created.
	 * @param monitor The Eclipse Progress Monitor
	 * @param info The Eclipse Adaptable class.
	 */
	public void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		// Only have to create it once, not on redo.
		if (op == null) {
			// The concrete operation is chosen from the model state at first execution and reused
			// afterwards, so later redos replay the same operation even if the model has changed.
			op = createConcreteOp();
		}
		op.executeOp(monitor, info);
	}
	
	/**
	 * Redoes the delegate operation.
	 * @param monitor The Eclipse Progress Monitor
	 * @param info The Eclipse Adaptable class.
	 */
	@Override
	public void redoOp(IProgressMonitor monitor, IAdaptable info)
		throws Exception{
		// Forwards straight to the delegate, bypassing the default redo that would call executeOp
		// again.
		op.redoOp(monitor, info);
	}
	
	/**
	 * Undoes the delegate operation.
	 * @param monitor The Eclipse Progress Monitor
	 * @param info The Eclipse Adaptable class.
	 */
	@Override
	public void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		op.undoOp(monitor, info);
	}	
}
