package laser.littlejil.eclipse.extensions.resourcemodel;

import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * A per-project source of resource names that users pick from.
 */
public interface IResourceModel {
	
	/**
	 * ResourceModelLoader calls this once, right after creating the model and before caching it.
	 */
	public void setProjectContext(IProject project);
	
	public void addToProject(IProject project);
	
	public void removeFromProject(IProject project);
	
	public List<String> getAvailableResourceNames();
	
	/**
	 * Add a resource name. If it's not there already, the model
	 * can still accept it, even if it's not in the standard list provided. 
	 * @param name
	 */
	public void addResourceName(String name);
}
