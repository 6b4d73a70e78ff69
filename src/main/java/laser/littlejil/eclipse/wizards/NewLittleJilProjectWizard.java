/*
 * Builds a Little-JIL project from a name and location page and two pages that choose a resource
 * model and an artifact model.
 */
package laser.littlejil.eclipse.wizards;

import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.extensions.resourcemodel.ResourceModelLoader;
import laser.littlejil.eclipse.project.ProjectFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * Implements the wizard for creating a new Little-JIL project.
 * Manages the wizard pages used.  It also contains the main
 * "perform finish" functionality.
 * 
 *
 */
public class NewLittleJilProjectWizard extends Wizard implements INewWizard {
	
	private WizardNewProjectCreationPage mainPage;
	private AssociatedPluginPage resource;
	private AssociatedPluginPage artifact;
	private IProject newProject;

	  /**
	   * Passes null as the location when the page's defaults are chosen; a null project returns
	   * false, which keeps the wizard open.
	   */
	  public boolean performFinish() {
		  newProject = ProjectFactory.createProject(getContainer(), 
				  mainPage.getProjectHandle(),
				  mainPage.useDefaults() ? null : mainPage.getLocationPath(), 
				  artifact.getSelection(), resource.getSelection());
		  if (newProject == null) return false;
		  return true;
	  }

	@Override
	public void addPages() {
		super.addPages();
		
		  // Main page.
		  mainPage = new WizardNewProjectCreationPage("newLittleJilProject");
		  mainPage.setTitle("Create a new Little-JIL Project");
		  mainPage.setDescription("This creates a new project for Little-JIL");            
		  addPage(mainPage);
		  
		  // Resource page.
		  resource = new AssociatedPluginPage(" resource model",ResourceModelLoader.RESOURCE_MODEL_EXT_POINT);
		  addPage(resource);
		  
		  // Artifact page.
		  artifact = new AssociatedPluginPage("n artifact model",ArtifactModelLoader.ARTIFACT_MODEL_EXT_POINT);
		  addPage(artifact);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		  // Turns on the progress monitor of the container that performFinish hands to
		  // ProjectFactory.
		  setNeedsProgressMonitor(true);
		  setWindowTitle("Create a Little-JIL Project");
	}

  

  
}
