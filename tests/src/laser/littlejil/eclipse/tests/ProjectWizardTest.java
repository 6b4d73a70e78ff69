/*
 * Runs the New Little-JIL Project wizard page by page as a user would, then checks the project it
 * made. The dialog opens without blocking, so the test fills the name field, pages forward and
 * picks the first listed model on each later page; Finish stays disabled until both picks are
 * made. After Finish the test reads the project's natures, builders and raw classpath, the model
 * IDs stored for it, and the manager's list of workspace projects.
 */
package laser.littlejil.eclipse.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.extensions.resourcemodel.ResourceModelLoader;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.wizards.NewLittleJilProjectWizard;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** File > New > Project... > Little-JIL > Little-JIL Project, filled in and finished. */
public class ProjectWizardTest {

	@Test
	public void finishCreatesAConfiguredLittleJilProject() throws Exception {
		NewLittleJilProjectWizard wizard = new NewLittleJilProjectWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		Button finish = Dialogs.find(shell, Button.class, b -> b.getText().replace("&", "").equals("Finish"));
		// The only visible Text on the first page is taken as the project name field.
		Dialogs.find(shell, Text.class, t -> t.isVisible()).setText("wizardProject");
		Dialogs.press(shell, "Next >");
		// Finish stays off until a model is chosen on this page and on the next.
		assertFalse(finish.isEnabled());
		chooseFirstModel(shell);
		Dialogs.press(shell, "Next >");
		assertFalse(finish.isEnabled());
		chooseFirstModel(shell);
		assertTrue(finish.isEnabled());
		Dialogs.press(shell, "Finish");

		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("wizardProject");
		assertTrue(p.isOpen());
		assertArrayEquals(new String[] { Fixtures.NATURE, JavaCore.NATURE_ID }, p.getDescription().getNatureIds());
		ICommand[] builders = p.getDescription().getBuildSpec();
		assertEquals(1, builders.length);
		assertEquals(JavaCore.BUILDER_ID, builders[0].getBuilderName());
		IClasspathEntry[] classpath = JavaCore.create(p).getRawClasspath();
		// The expected classpath, in order, is the JRE container, the project root as a source
		// folder, and a jar ending in ljtypestubs.jar.
		assertEquals(3, classpath.length);
		assertEquals("org.eclipse.jdt.launching.JRE_CONTAINER", classpath[0].getPath().toString());
		assertEquals("/wizardProject", classpath[1].getPath().toString());
		assertTrue(classpath[2].getPath().toString().endsWith("/ljtypestubs.jar"));
		// The first row on each model page is expected to be the default model, which the wizard
		// records for the project.
		assertEquals(ArtifactModelLoader.getDefaultModelID(), ArtifactModelLoader.getModelIDForProject(p));
		assertEquals(ResourceModelLoader.getDefaultModelID(), ResourceModelLoader.getModelIDForProject(p));
		assertTrue(Arrays.asList(ModelManager.getManager().getWorkspaceLJProjects()).contains(Fixtures.lj(p)));
	}

	/** Picks the first row of the models listed on the page shown. */
	private static void chooseFirstModel(Shell shell) {
		Table table = Dialogs.find(shell, Table.class, t -> t.isVisible());
		table.setSelection(0);
		// Setting a selection in code sends no Selection event in SWT, so one is sent by hand for
		// the page to react to.
		table.notifyListeners(SWT.Selection, new Event());
	}
}
