package laser.littlejil.eclipse.wizards;

import java.io.IOException;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

/**
 * Implements the wizard for creating a new Little-JIL module.
 * 
 *
 */
public class NewModuleWizard extends Wizard implements INewWizard {
	public final String DEFAULT_EXT=".ljx";
	/**
	 * Static, so the counter is shared by every wizard instance. It only advances after a store
	 * succeeds, giving default names Module1.ljx, Module2.ljx and so on.
	 */
	private static int filenoctr=1;
	IWorkbench workbench;
	IStructuredSelection selection;
	CreationPage page;
	
	public class CreationPage extends WizardNewFileCreationPage {

		public CreationPage(String pageName, IStructuredSelection selection) {
			super(pageName, selection);	
			setTitle("Create a new Little-JIL Module");
			setDescription("Create a new .ljx file");
		}
		
		@Override
		protected boolean validatePage() {
			// The .ljx check runs first, so its error message wins over the superclass's.
			if(!validateFilename()) return false;
			if(!super.validatePage()) return false;
			
			return true;
		}
		
		public void createControl(Composite parent) {
			super.createControl(parent);
			// Set after super.createControl, which builds the file name field.
			setFileName("Module"+filenoctr+DEFAULT_EXT);
		}
		
		private boolean validateFilename() {
			String fn = getFileName();
			if(fn == null ||  !fn.endsWith(DEFAULT_EXT)) {setErrorMessage("The file must end with .ljx"); return false;}
			else return true;
		}
	}
	
	
	public boolean performFinish() {
		Module m = FactoryFactory.createStructureFactory().createNewModule();
		try {

			// get a path to the current container + filename, under the project's own location
			IPath p = ResourcesPlugin.getWorkspace().getRoot().getFile(page.getContainerFullPath().append(page.getFileName())).getLocation();
			// store the new module at that location.
			FactoryFactory.createPersistentStoreInterface().store(p.toFile().toURI(),m);
            
			// refresh the resources
			ResourcesPlugin.getWorkspace().getRoot().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
			// increment number
			filenoctr++;
		} catch (IOException e) {
			e.printStackTrace();
			// The wizard stays open, so another name or folder can be tried.
			MessageDialog.openError(null, "Error", "Unable to store the module: " + e.getMessage());
			return false;
		} catch (CoreException e) {
			MessageDialog.openError(null, "Error", "Unable to refresh workspace");
		}
		// Returns true once the module is stored, so the wizard closes even when refreshing failed.
		return true;
	}

	@Override
	public void addPages() {
		super.addPages();
		 // Main page.
		addPage(page);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		 this.workbench = workbench;
		 this.selection = selection;
		 // The page is created here because addPages adds it, so init must run before addPages.
		 page = new CreationPage("File Name", selection);
	}
}
