package laser.littlejil.eclipse.extensions.artifactmodels;

import java.util.HashMap;

import laser.littlejil.eclipse.LittleJilProjectPlugin;
import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Grabs an instance of the project's artifact model
 *
 */
@SuppressWarnings("restriction")
public class ArtifactModelLoader {
	private static QualifiedName PROPERTY_NAME = new QualifiedName("laser.visualjil","artifactmodel");
	public static final String ARTIFACT_MODEL_EXT_POINT = "laser.visualjil.project.artifactmodels";
	/**
	 * One model per project, kept for the session. If no extension matches, null is cached and the
	 * lookup is never retried. If instantiation fails, nothing is cached, so the next call tries
	 * again.
	 */
	public static HashMap<IProject,IArtifactModel> openModels = new HashMap<IProject,IArtifactModel>();
	
	/**
	 * Gets the artifact model for the given Eclipse project.
	 * @param proj
	 * @return the artifact model instantiated for the project, or null if there was an error in instantiating the model
	 */
	public static IArtifactModel getProjectArtifactModel(IProject proj) {
		IArtifactModel projectModel = null;
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		if (!openModels.containsKey(proj)) {
			// Projects without the persistent property use the default model ID.
			String modelId = getModelIDForProject(proj);
			if (modelId == null) modelId = getDefaultModelID();
			IExtensionPoint point = reg.getExtensionPoint(ARTIFACT_MODEL_EXT_POINT);
			IExtension[] exts = point.getExtensions();
			for (IExtension ext : exts) {
				IConfigurationElement[] children = ext.getConfigurationElements();
				for (IConfigurationElement ele : children) {
					if (!ele.getName().equals("model")) continue;
					if (ele.getAttribute("modelId").equals(modelId)) {
						try {
							projectModel = (IArtifactModel)ele.createExecutableExtension("class");
							projectModel.setProjectContext(proj);
						} catch (CoreException e) {
							LittleJilProjectPlugin.getDefault().getLog().log(new Status(Status.ERROR,"visual-jil-eclipse",1,"Unable to instantiate extension class:"+ele.getAttribute("class"),e));
							return null;
						}
						// The first matching "model" element wins, and the outer break stops at
						// the first extension that supplied it.
						break;
					}
				}
				if (projectModel != null) break;
			}
			openModels.put(proj, projectModel);
			return projectModel;
		} else {
			projectModel = openModels.get(proj);
			return projectModel;
		}
	}
	
	/**
	 * Opens the dialog for editing an artifact for the workspace LJ project associated with a module.
	 * @param currentValue
	 * @param context
	 */
	public static Object openArtifactEditingDialog(Object currentValue, Module context) {
		IProject project = null;
		// If several projects hold the module, the last one wins. If none does, project stays
		// null.
		for (LittleJilProject proj : ModelManager.getManager().getWorkspaceLJProjects()) {
			if (proj.getModules().contains(context)) project = proj.getEProject();
		}
		return openArtifactEditingDialog(currentValue, project);
	}
	
	/**
	 * Opens the dialog for editing an artifact.
	 * @param currentValue The current value
	 * @param context The context
	 */
	public static Object openArtifactEditingDialog(Object currentValue, IProject context) {
		// Only checks that a model exists; editBean fetches the same cached model again.
		IArtifactModel projectModel = getProjectArtifactModel(context);
		if (projectModel == null) {
			MessageDialog.openError(null, "Error", "Unable to instantiate the artifact model for this project");
			return null;
		} else {
			// currentValue must be an AggregateInstanceDescriptor or null, or the cast throws
			// ClassCastException.
			return ArtifactEditorDialog.editBean(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), (AggregateInstanceDescriptor)currentValue, context);
		}
	}

	/**
	 * Gets the ID of the default artifact model
	 */
	public static String getDefaultModelID() {
		return "laser.littlejil.eclipse.extensions.artifactmodel.dummyartifactmodel";
	}
	
	/**
	 * Gets the ID of the artifact model specified by the given project, or null
	 * if the ID could not be found
	 * @param proj
	 */
	public static String getModelIDForProject(IProject proj) {
		// A read error counts as no ID, so the default model is used.
		try {
			return proj.getPersistentProperty(PROPERTY_NAME);
		} catch (CoreException e) {
			return null;
		}
	}
	
	/**
	 * Sets the ID of the artifact model for the given project
	 * @param proj
	 * @param value
	 */
	public static void setModelIDForProject(IProject proj, String value) {
		// Storing failures are ignored. A model already cached in openModels is not replaced, so a
		// new ID applies only to projects not yet loaded.
		try {
			proj.setPersistentProperty(PROPERTY_NAME, value);
		} catch (CoreException e) {}
	}

}
