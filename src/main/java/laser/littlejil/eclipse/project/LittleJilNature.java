package laser.littlejil.eclipse.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The Little-JIL project nature, laser.visualjil.project.LittleJilNature. It configures nothing:
 * ModelManager finds Little-JIL projects by the nature id alone.
 */
public class LittleJilNature implements IProjectNature {
	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
