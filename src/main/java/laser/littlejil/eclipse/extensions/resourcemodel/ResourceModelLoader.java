/*
 * Finds and caches the resource model for each project. The first request for a project reads the
 * model id stored as a persistent project property and falls back to the default id if none is
 * stored. It then instantiates the matching class registered on the resource model extension
 * point. Later requests return the cached object. setModelIDForProject only records the id, so it
 * affects only projects not yet in the cache.
 */
package laser.littlejil.eclipse.extensions.resourcemodel;

import java.util.HashMap;

import laser.littlejil.eclipse.LittleJilProjectPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;

public class ResourceModelLoader {

	private static QualifiedName PROPERTY_NAME = new QualifiedName("laser.visualjil", "resourcemodel");
	public static final String RESOURCE_MODEL_EXT_POINT = "laser.visualjil.project.resourcemodels";
	
	/**
	 * Keyed by project and shared by all callers; a null value means no registered model matched,
	 * and it is cached too.
	 */
	private static HashMap<IProject, IResourceModel> openModels = new HashMap<IProject, IResourceModel>();
	
	public static IResourceModel getProjectResourceModel(IProject proj) {
		IResourceModel projectModel = null;
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		if (!openModels.containsKey(proj)) {
			String modelId = getModelIDForProject(proj);
			if (modelId == null) {
				modelId = getDefaultModelID();
			}
			IExtensionPoint point = reg.getExtensionPoint(RESOURCE_MODEL_EXT_POINT);
			for (IExtension ext : point.getExtensions()) {
				for (IConfigurationElement ele : ext.getConfigurationElements()) {
					if (ele.getName().equals("model") &&
							ele.getAttribute("modelId").equals(modelId)) {
						try {
							// setProjectContext runs before the model is cached and returned, so
							// callers never get a model without its project data.
							projectModel = (IResourceModel)ele.createExecutableExtension("class");
							//need to do this before actually adding the resource model
							projectModel.setProjectContext(proj);
						} catch (CoreException e) {
							LittleJilProjectPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, "visual-jil-eclipse", 1, "Unable to instantiate extension class:" + ele.getAttribute("class"), e));
							// On failure the error is logged and nothing is cached, so the next
							// call tries again.
							return null;
						}
						// Stops the inner scan at the first match; the check below then ends the
						// outer loop.
						break;
					}
				}
				if (projectModel != null) {
					break;
				}
			}
			openModels.put(proj, projectModel);
			return projectModel;
		} else {
			projectModel = openModels.get(proj);
		}
		return projectModel;
	}
	
	public static String getDefaultModelID() {
		return "laser.littlejil.eclipse.extensions.resourcemodel.dumbmodel";
	}

	public static String getModelIDForProject(IProject proj) {
		try {
			// Null when the property is unset or cannot be read, which the caller treats as a
			// request for the default model.
			return proj.getPersistentProperty(PROPERTY_NAME);
		} catch (CoreException e) {
			return null;
		}
	}

	public static void setModelIDForProject(IProject proj, String value) {
		try {
			proj.setPersistentProperty(PROPERTY_NAME, value);
		} catch (CoreException e) {
		}
	}
}
