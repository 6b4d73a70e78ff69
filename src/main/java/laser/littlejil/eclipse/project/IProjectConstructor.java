/*
 * Single callback taking an Eclipse project to act on.
 */
package laser.littlejil.eclipse.project;

import org.eclipse.core.resources.IProject;

public interface IProjectConstructor {
	public void run(IProject project);
}
