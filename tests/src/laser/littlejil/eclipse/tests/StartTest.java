/*
 * Checks what exists once the plug-in has started inside the test workbench. The NameMonitor
 * service must be registered and bound to a module loaded through a project, and the project
 * adapter must return the same LittleJilProject as Fixtures. A change listener that throws must be
 * reported through an error dialog without undoing the change, and both wizards must be in the New
 * wizard registry under their IDs.
 */
package laser.littlejil.eclipse.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.modeloperations.SetStepNameOperation;
import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.services.ServiceManager;
import laser.littlejil.eclipse.util.NameMonitor;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.junit.Test;

/** What the activator sets up, and what the plug-in contributes to the workbench. */
public class StartTest {

	@Test
	public void loadedModuleHasItsNameMonitorBound() throws Exception {
		assertTrue(ServiceManager.getServiceManager().isServiceRegistered(NameMonitor.SERVICE_ID));
		IProject p = Fixtures.project("start");
		Fixtures.moduleFile(p, "Start.ljx", Fixtures.module("Root", "Leaf"));
		LittleJilProject project = p.getAdapter(LittleJilProject.class);
		assertSame(Fixtures.lj(p), project);
		Module m = project.getModules().get(0);
		// The expected order, Leaf before Root, differs from the order the steps were passed in.
		assertEquals(Arrays.asList("Leaf", "Root"), List.copyOf(NameMonitor.getNameMonitor(m).getService().getNames()));
	}

	@Test
	public void listenerErrorsAreReportedInADialog() throws Exception {
		Module m = Fixtures.module("Root");
		ChangeListener failing = e -> {
			throw new IllegalStateException("listener failed");
		};
		ChangeManager.getChangeManager().addChangeListener(m, failing);
		// Clears the dialogs seen so far, so only those raised by the rename are checked.
		Dialogs.seen();
		Fixtures.execute(new SetStepNameOperation(Fixtures.step(m, "Root"), "Top"));
		ChangeManager.getChangeManager().removeChangeListener(m, failing);
		// Exactly one error dialog is expected, and the rename must still have taken effect.
		assertEquals(Arrays.asList("An Error Has Occurred"), Dialogs.seen());
		assertNotNull(Fixtures.step(m, "Top"));
	}

	@Test
	public void bothWizardsAreInTheNewWizardRegistry() {
		IWizardRegistry reg = PlatformUI.getWorkbench().getNewWizardRegistry();
		assertEquals("Little-JIL Project", reg.findWizard("laser.visualjil.project.NewLittleJilProjectWizard").getLabel());
		assertEquals("Little-JIL Module", reg.findWizard("laser.visualjil.project.NewModuleWizard").getLabel());
	}
}
