/*
 * Lets the Eclipse adapter mechanism turn an IProject into its LittleJilProject through
 * ModelManager; any other source or requested type yields null.
 */
package laser.littlejil.eclipse.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;

public class LittleJilProjectAdapter implements IAdapterFactory {

	public LittleJilProjectAdapter() {
	}

	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if( adapterType == LittleJilProject.class && adaptableObject instanceof IProject ) {
			return ModelManager.getManager().getLittleJilProject((IProject)adaptableObject);
		}
		return null;
	}

	public Class[] getAdapterList() {
		return new Class[] {LittleJilProject.class};
	}

}
