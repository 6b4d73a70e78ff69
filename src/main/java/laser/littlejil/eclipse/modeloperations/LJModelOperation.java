/*
 * Base class for undoable model edits on the Eclipse operation history. execute, redo and undo
 * each take the ModelManager write lock, call the subclass hook (executeOp, redoOp or undoOp) and
 * release the lock. Success maps to OK_STATUS, and any Exception maps to an ERROR status that
 * carries it. redoOp defaults to executeOp, so subclasses that save old state during execute save
 * it again on redo.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.littlejil.eclipse.LittleJilProjectPlugin;
import laser.littlejil.eclipse.project.ModelManager;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class LJModelOperation extends AbstractOperation {

	public LJModelOperation(String label) {
		super(label);
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		ModelManager.getLock().writeLock().lock();
		try {
			executeOp(monitor, info);
			// The lock is released on the success path here and again in the catch, so each
			// outcome that returns a status gives it back.
			ModelManager.getLock().writeLock().unlock();
			return Status.OK_STATUS;
		} catch (Exception e) {
			ModelManager.getLock().writeLock().unlock();
			// Only execute prints the stack trace. redo and undo just return the error status.
			e.printStackTrace();
			// The message is "Exception" joined directly to the exception's message. For example,
			// a message of "boom" gives "Exceptionboom".
			return new Status(Status.ERROR, LittleJilProjectPlugin.PLUGIN_ID,
					Status.OK, "Exception" + e.getMessage(), e);
		}
	}

	public abstract void executeOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception;

	public void redoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception {
		executeOp(monitor, info);
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		try {
			ModelManager.getLock().writeLock().lock();
			redoOp(monitor, info);
			ModelManager.getLock().writeLock().unlock();
			return Status.OK_STATUS;
		} catch (Exception e) {
			ModelManager.getLock().writeLock().unlock();
			return new Status(Status.ERROR, LittleJilProjectPlugin.PLUGIN_ID,
					Status.OK, "Exception" + e.getMessage(), e);
		}
	}

	public abstract void undoOp(IProgressMonitor monitor, IAdaptable info)
			throws Exception;

	public IStatus undo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {

		ModelManager.getLock().writeLock().lock();
		try {
			undoOp(monitor, info);
			ModelManager.getLock().writeLock().unlock();
			return Status.OK_STATUS;
		} catch (Exception e) {
			ModelManager.getLock().writeLock().unlock();
			return new Status(Status.ERROR, LittleJilProjectPlugin.PLUGIN_ID,
					Status.OK, "Exception" + e.getMessage(), e);
		}
	}

	/**
	 * The description is the label passed to the constructor.
	 */
	public String getDescription() {
		return getLabel();
	}
}
