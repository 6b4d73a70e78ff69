package laser.littlejil.eclipse.project;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.extensions.resourcemodel.ResourceModelLoader;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * This class provides a static method for instantiating a new
 * project with the Little-JIL and Java natures, configured with
 * the chosen artifact and resource models.
 */
public class ProjectFactory {
	private static final String RESOURCEMODELEXTENSIONPOINT = "laser.visualjil.project.resourcemodels"; //$NON-NLS-1$
	private static final String ARTIFACTMODELEXTENSIONPOINT = "laser.visualjil.project.artifactmodels"; //$NON-NLS-1$
	
	/**
	 * This creates and opens a new project and runs the project models.
	 * It runs in the provided container, and uses the new project handle and path provided.
	 * @param container	The container
	 * @param newProjectHandle	The new project handle
	 * @param newPath	The path to the project
	 * @param amId		The artifact model ID
	 * @param rmId		The resource model ID
	 * @return			<code>null</code> if anything went wrong
	 */
	public static IProject createProject(IWizardContainer container, final IProject newProjectHandle, final IPath newPath, final String amId, final String rmId) {
		// Builds the project description outside the workspace operation. Only the operation below
		// touches the workspace.
		IWorkspace w = ResourcesPlugin.getWorkspace();
		IProjectDescription des = w.newProjectDescription(newProjectHandle.getName());
		des.setLocation(newPath);
		String[] natures = des.getNatureIds();
		// Keeps any existing natures and appends two, e.g. 0 existing natures give an array of 2.
		String[] newNatures = new String[natures.length +2];
		System.arraycopy(natures, 0, newNatures, 0, natures.length);
		newNatures[natures.length] = "laser.visualjil.project.LittleJilNature";
		newNatures[natures.length+1] = JavaCore.NATURE_ID;
		des.setNatureIds(newNatures);
		ICommand builder = des.newCommand();
		builder.setBuilderName(JavaCore.BUILDER_ID);
		// Replaces the whole build spec, so the Java builder is the only builder.
		des.setBuildSpec(new ICommand[] {builder});
		
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			@Override
			protected void execute(IProgressMonitor monitor)
					throws CoreException, InvocationTargetException,
					InterruptedException {
				createProject(des, amId, rmId, newProjectHandle, monitor);
			}
		};

		try {
			// Runs forked and cancelable. Cancelling surfaces as InterruptedException and yields
			// null rather than an error dialog.
			container.run(true, true, op);
		} catch (InterruptedException e) {
			return null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			MessageDialog.openError(container.getShell(), "Error creating Project", e.getMessage());
			return null;
		}
		
		return newProjectHandle;
	}
	
	static void createProject(IProjectDescription description, String amId, String rmId, IProject projectHandle, IProgressMonitor monitor) throws CoreException {
		try {
			// 2000 units split evenly: 1000 for create, 1000 for open.
			monitor.beginTask("", 2000);
			projectHandle.create(description, new SubProgressMonitor(monitor, 1000));

			// Cancellation is only checked here, so a cancel after the project is created stops
			// before it is opened or configured.
			if (monitor.isCanceled())
				throw new OperationCanceledException();

			projectHandle.open(new SubProgressMonitor(monitor, 1000));

			//Now the Java Nature
			URL url = null;
			try {
				// The bundle entry is converted to a file URL because the library classpath entry
				// needs a file-system path.
				url = FileLocator.toFileURL(Platform.getBundle("laser.littlejil.standardtypesplugin").getEntry("/ljtypestubs.jar"));
				IClasspathEntry cpentries[] = {
						JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER")),
						JavaCore.newSourceEntry(new Path("/" + description.getName())),
						JavaCore.newLibraryEntry(new Path(url.getPath()), null, null, false)
				};

				IJavaProject jprj = JavaCore.create(projectHandle);
				try {
					// A classpath failure is reported on the UI thread. The models below still run on
					// the project.
					jprj.setRawClasspath(cpentries, null);
				} catch (JavaModelException e1) {
					e1.printStackTrace();
					Display.getDefault().syncExec(() -> MessageDialog.openError(null, "Error adding Java Nature", e1.getMessage()));
				}
			} catch (IOException e1) {
				// A failure to locate the jar leaves the opened project without the Java classpath
				// set. This runs forked, so the dialog opens on the UI thread.
				Display.getDefault().syncExec(() -> MessageDialog.openError(null, "Error adding Java Nature", e1.getMessage()));
			}
			
			//Record the chosen models and run their project constructors
			ArtifactModelLoader.setModelIDForProject(projectHandle, amId);
			// The model ids are recorded before the constructors run, so the constructors can look
			// them up from the project.
			ResourceModelLoader.setModelIDForProject(projectHandle, rmId);
			
			// The artifact model runs before the resource model.
			invokeModelRun(projectHandle, amId);
			invokeModelRun(projectHandle, rmId);
		} finally {
			monitor.done();
		}
	}
	
	/**
	 * Run the model populator matching the given ID, on the given project, using the extension point provided.
	 * @param project	The project
	 * @param id		The model ID
	 * @param extensionName	The extension point name
	 * @throws CoreException	If anything goes wrong
	 */
	private static void invokeModelRun(IProject project, String id, String extensionName) throws CoreException {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint point = reg.getExtensionPoint(extensionName);
		IExtension[] exts = point.getExtensions();
		for (IExtension ext : exts) {
			IConfigurationElement[] elements = ext.getConfigurationElements();
			for (IConfigurationElement ele : elements) {
				// Only "model" elements whose modelId matches and that declare a constructor are
				// run. Every match across all extensions runs, in registry order.
				if(ele.getName().equals("model")
						&& ele.getAttribute("modelId").equals(id)
						&& ele.getAttribute("constructor") != null) {
					((IProjectConstructor) ele.createExecutableExtension("constructor")).run(project);
				}
			}
		}
	}

	/**
	 * Run the project constructor matching the given ID, on the given project.
	 * This method checks the resource and artifact model providers.
	 * @param project	The project
	 * @param id		The model ID
	 */
	private static void invokeModelRun(IProject project, String id) {
		try {
			// The same id is searched in both extension points, resource first. A constructor
			// registered under either runs.
			invokeModelRun(project, id, RESOURCEMODELEXTENSIONPOINT);
			invokeModelRun(project, id, ARTIFACTMODELEXTENSIONPOINT);
		} catch (CoreException e) {
			// Errors are reported on the UI thread, not rethrown, so project creation still returns
			// the handle.
			Display.getDefault().syncExec(() -> MessageDialog.openError(null, "Error configuring project", e.getMessage()));
		}
	}

}
