/*
 * Single registry tying the workspace to Little-JIL projects: it caches one LittleJilProject per
 * project name, holds shared tables of module names, ModuleFiles and save times, and listens to
 * workspace changes. Each change delta is walked first by LJResourceDeltaVisitor to sync modules,
 * then by a second visitor that drops cache entries of renamed projects. Model edits go through
 * ExecuteOperation, UndoOperation and RedoOperation, which tag the operation with a shared undo
 * context, show failures in a dialog and then run and clear queued post-operation callbacks.
 */
package laser.littlejil.eclipse.project;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import laser.littlejil.eclipse.LittleJilProjectPlugin;
import laser.lj.ast.structure.Module;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.UndoContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class ModelManager {

	public static final String OPEN_PROJECTS = "OpenProjects";

	/**
	 * Created on the first getManager call; the constructor registers the workspace listener.
	 */
	private static ModelManager manager = null;	
	
	private IWorkspace workspace = ResourcesPlugin.getWorkspace();
	/**
	 * Keyed by Eclipse project name; filled by getWorkspaceLJProjects and getLittleJilProject,
	 * emptied of renamed projects' old names.
	 */
	protected HashMap<String, LittleJilProject> projects = new HashMap<String, LittleJilProject>();
	PropertyChangeSupport propSupport = new PropertyChangeSupport(this);

	public static ModelManager getManager() {
		if( manager == null )
			manager = new ModelManager();
		return manager;
	}


	protected HashMap<Module, String> moduleNames = new HashMap<Module, String>();
	/**
	 * Keyed by a file URI string; LJResourceDeltaVisitor compares these times with the file's
	 * lastModified to decide whether a replaced file is reloaded.
	 */
	protected HashMap<String, Long> lastSave = new HashMap<String, Long>();


	private ModelManager() {
		workspace.addResourceChangeListener(new IResourceChangeListener() { 
			public void resourceChanged(IResourceChangeEvent event) {
				//try to identify resource movement and track it
				try {
					if( event.getDelta() != null ) {
						// Module syncing runs before rename handling, each as its own full walk of
						// the delta.
						event.getDelta().accept(new LJResourceDeltaVisitor());
						event.getDelta().accept(new IResourceDeltaVisitor() {
							public boolean visit(IResourceDelta delta) throws CoreException {
								IResource res = delta.getResource();
								if( res instanceof IProject) {
									if( delta.getKind() == IResourceDelta.ADDED ) {
										// A project ADDED with MOVED_FROM is a rename; the old
										// name is the last segment of the moved-from path.
										if((delta.getFlags() & IResourceDelta.MOVED_FROM) > 0 ) {
											getManager().notifyProjectRename(delta.getMovedFromPath().lastSegment(), res.getName(), (IProject) res);
										}
									}
								}
								return true;
							}								
						});
					}
				} catch (CoreException e) {
					LittleJilProjectPlugin.handleError("Unable to process resource changes", e);
				}
				if( event.getResource() instanceof IProject ) {
					// Only PRE_CLOSE and PRE_DELETE events carry a project resource, so listeners
					// hear OPEN_PROJECTS as a project is about to close or be deleted; both values
					// are null and the event still fires.
					propSupport.firePropertyChange(new PropertyChangeEvent(this, ModelManager.OPEN_PROJECTS, null,null));
				}
			}
		}	, IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);

	}

	/**
	 * Runs on the UI thread via syncExec; tryAgain records whether the nature was set, for the
	 * caller to read after syncExec returns.
	 */
	private class AddNatureRunnable implements Runnable {
		public AddNatureRunnable(IProject prj) {
			eprj = prj;
		}
		public boolean tryAgain = false;
		public IProject eprj = null;
		public void run() {
			if( MessageDialog.openQuestion(null, "Project Nature Not Found", 
					"A Little-JIL action is attempting to access a project ( " + eprj.getName() + 
					") without the Little-JIL nature. Add it?")) {
				try {
					IProjectDescription desc = eprj.getDescription();
					String[] natures = desc.getNatureIds();
					// The nature id goes after the existing ones, keeping their order.
					String newNatures[] = new String[natures.length + 1];
					System.arraycopy(natures, 0, newNatures, 0, natures.length);
					newNatures[natures.length] = "laser.visualjil.project.LittleJilNature";
					desc.setNatureIds(newNatures);
					eprj.setDescription(desc, null);
					tryAgain = true;
				} catch (CoreException e) {
					MessageDialog.openError(null, "Unable to assign nature", 
							"There was an error assigning the nature:" + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Only the stale entry is dropped; a later lookup under the new name builds and caches a
	 * LittleJilProject if none exists.
	 */
	protected void notifyProjectRename(String oldName, String newName, IProject eprj) {
		if( projects.containsKey(oldName) ) {
			projects.remove(oldName);
		}
		
	}

	public LittleJilProject getLittleJilProject(IProject eprj) {
		for(LittleJilProject p: getWorkspaceLJProjects()) {
			if( p.getEProject().getName().equals(eprj.getName() ) )
				return p;
		}	
		//Not an open Little-JIL project. If the tree isn't locked, offer to add the nature and look it up again
		if( !ResourcesPlugin.getWorkspace().isTreeLocked()) {
			AddNatureRunnable run = new AddNatureRunnable(eprj);
			// syncExec blocks until the dialog closes; after the nature is added the lookup starts
			// over, while a declined or failed attempt yields null.
			Display.getDefault().syncExec(run);
			if( run.tryAgain ) 
				return getLittleJilProject(eprj);
			else
				return null;
		} else {
			//Tree is locked, so use the cached project or create one without asking
			if( projects.containsKey(eprj.getName()) )
				return projects.get(eprj.getName());
			else {
				LittleJilProject project = new LittleJilProject(eprj);
				projects.put(eprj.getName(), project);
				return project;
			}
		}
	}
	
	public LittleJilProject[] getWorkspaceLJProjects() {
		ArrayList<LittleJilProject> ljprojects = new ArrayList<LittleJilProject>();
		IProject[] plist = getLJProjectList();
		for(int i = 0; i < plist.length; i++ ) {
			IProject project = plist[i];
			if( project.isOpen() ) {
				// Cached entries are reused so listeners on a LittleJilProject persist across
				// calls; a new one loads its modules in its constructor.
				if(projects.containsKey( project.getName() )) {
					ljprojects.add(projects.get(project.getName()));
				} else {
					LittleJilProject p = new LittleJilProject(project);
					ljprojects.add(p);
					projects.put(project.getName(), p);
				}
			}
		}
		return ljprojects.toArray(new LittleJilProject[0]);
	}

	private IProject[] getLJProjectList() {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		ArrayList<IProject> jllist = new ArrayList<IProject>();
		for (int i = 0; i < projects.length; i++) {
			IProject project = projects[i];
			if (project.isOpen()) {
				try {
					// A nature check that throws is printed and that project is skipped.
					if (project.hasNature("laser.visualjil.project.LittleJilNature")) { 
						jllist.add(project);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return jllist.toArray(new IProject[0]);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propSupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propSupport.removePropertyChangeListener(listener);
	}

	
	@Override
	public boolean equals(Object arg0) {
		return arg0 instanceof ModelManager;
	}

	public String getModuleName(Module m) {
		return moduleNames.get(m);
	}
	
	/**
	 * Fair mode: waiting threads get the lock roughly in arrival order.
	 */
	static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
	public static ReentrantReadWriteLock getLock() {
		return lock;
	}
	/**
	 * Every operation passed to the methods below is tagged with this context, so history can be
	 * filtered to model edits.
	 */
	static final UndoContext context = new UndoContext();

	public static IUndoContext getModelUndoContext() {
		return context;
	}
	
	/**
	 * A set, so a Runnable queued twice before an operation ends runs once; run order is
	 * unspecified.
	 */
	private static HashSet<Runnable> postOpCallbacks = new HashSet<Runnable>();
	private static void fireCallbacks() {
		for( Runnable callback: postOpCallbacks ) {
			callback.run();
		}
		// Cleared after each run, so a callback fires once, after the next operation only.
		postOpCallbacks.clear();
	}
	public static synchronized void addPostOpCallback( Runnable runnable ) {
		postOpCallbacks.add(runnable);
	}
	
	/**
	 * Static synchronized: one operation at a time across the class, sharing the class lock with
	 * addPostOpCallback.
	 */
	public synchronized static void ExecuteOperation(IUndoableOperation op) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IOperationHistory hist = workbench.getOperationSupport().getOperationHistory();
		op.addContext(context);
		try {
			IStatus status = hist.execute(op, null, null);
			// A non-OK status is logged and shown, preferring the exception's message over the
			// status message when one exists.
			if( !status.isOK())  {
				LittleJilProjectPlugin.getDefault().getLog().log(status);
				MessageDialog.openError(null, "Unable to complete operation", op.getLabel() + " caused an exception: " + (status.getException() != null ? status.getException().getMessage() : status.getMessage()));
			}
		} catch (ExecutionException e) {
			MessageDialog.openError(null, "Unable to complete operation", op.getLabel() + " caused an exception: " + e.getCause().getMessage());
		}	
		// Callbacks run whether the operation succeeded or failed.
		fireCallbacks();
	}
	/**
	 * Same flow as ExecuteOperation, through the history's undoOperation.
	 */
	public synchronized static void UndoOperation(IUndoableOperation op) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IOperationHistory hist = workbench.getOperationSupport().getOperationHistory();
		op.addContext(context);
		try {
			IStatus status = hist.undoOperation(op, null, null);
			if( !status.isOK())  {
				LittleJilProjectPlugin.getDefault().getLog().log(status);
				MessageDialog.openError(null, "Unable to undo operation", op.getLabel() + " caused an exception: " + (status.getException() != null ? status.getException().getMessage() : status.getMessage()));
			}
		} catch (ExecutionException e) {
			MessageDialog.openError(null, "Unable to undo operation", op.getLabel() + " caused an exception: " + e.getCause().getMessage());
		}	
		fireCallbacks();
	}
	/**
	 * Same flow as ExecuteOperation, through the history's redoOperation.
	 */
	public synchronized static void RedoOperation(IUndoableOperation op) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IOperationHistory hist = workbench.getOperationSupport().getOperationHistory();
		op.addContext(context);
		try {
			IStatus status = hist.redoOperation(op, null, null);
			if( !status.isOK())  {
				LittleJilProjectPlugin.getDefault().getLog().log(status);
				MessageDialog.openError(null, "Unable to redo operation", op.getLabel() + " caused an exception: " + (status.getException() != null ? status.getException().getMessage() : status.getMessage()));
			}
		} catch (ExecutionException e) {
			MessageDialog.openError(null, "Unable to redo operation", op.getLabel() + " caused an exception: " + e.getCause().getMessage());
		}	
		fireCallbacks();
	}

	protected void finalize() throws Throwable {
		System.out.println("Finalizing model manager");
		super.finalize();
		
		
	}

	/**
	 * Shared by all projects; LittleJilProject adds and removes entries as modules load and
	 * unload.
	 */
	protected static final Map<Module,ModuleFile> moduleFiles = new HashMap<Module, ModuleFile>();
	
	public synchronized static ModuleFile getModuleFileForModule(Module m) {
		// Null for a module not currently registered.
		if( moduleFiles.containsKey(m) )
			return moduleFiles.get(m);
		return null;
	}
}
