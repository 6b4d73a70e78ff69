/*
 * Checks the service layer on modules: how ServiceManager counts references to a bound service and
 * unloads it, and how it rejects a missing key or a wrong model. It also checks how a NameMonitor
 * keeps its step names and its duplicate-named steps in step with rename and create operations.
 * The reference test uses a module loaded through a project, so its services are already bound.
 * The monitor tests build a free module, create the monitor directly and dispose of it at the end.
 */
package laser.littlejil.eclipse.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.modeloperations.CreateStepDeclarationOperation;
import laser.littlejil.eclipse.modeloperations.RenameStepOperation;
import laser.littlejil.eclipse.project.ModuleServiceRegistry;
import laser.littlejil.eclipse.services.ServiceHandle;
import laser.littlejil.eclipse.services.ServiceInstanceManager;
import laser.littlejil.eclipse.services.ServiceManager;
import laser.littlejil.eclipse.util.NameMonitor;
import laser.littlejil.eclipse.util.NameMonitorFactory;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.AssertionFailedException;
import org.junit.Test;

/** Service reference counting and the NameMonitor service. */
public class ServicesTest {

	@Test
	public void theLastReferenceUnloadsTheService() throws Exception {
		IProject p = Fixtures.project("services");
		Fixtures.moduleFile(p, "Counted.ljx", Fixtures.module("Root"));
		Module m = Fixtures.lj(p).getModules().get(0);
		ServiceManager sm = ServiceManager.getServiceManager();
		ServiceInstanceManager bound = sm.getService(m, NameMonitor.SERVICE_ID);
		// A bound service is shared: asking again for the same module and ID returns the same
		// instance manager.
		assertSame(bound, sm.getService(m, NameMonitor.SERVICE_ID));
		ServiceHandle<NameMonitor> handle = NameMonitor.getNameMonitor(m);
		NameMonitor monitor = handle.getService();
		bound.deRef(); // the module services' reference; the handle still holds one
		// The second release drops the count to zero and unloads the service. The third has
		// nothing left to release and must fail an Eclipse Assert check.
		bound.deRef();
		try {
			bound.deRef();
			fail("a reference was released twice");
		} catch (AssertionFailedException expected) {
		}
		// Once the service is unloaded, asking again yields a new instance manager rather than the
		// old one.
		assertNotSame(bound, sm.getService(m, NameMonitor.SERVICE_ID));
		// unloaded, the old monitor no longer hears renames
		Fixtures.execute(new RenameStepOperation(Fixtures.step(m, "Root"), "Renamed"));
		// The old monitor's names stay as they were, and the handle now yields null.
		assertEquals(Arrays.asList("Root"), List.copyOf(monitor.getNames()));
		assertNull(handle.getService());
		// Binds the module's services again so the module leaves the test with them, as after
		// loading.
		ModuleServiceRegistry.getModuleServiceRegistry().bindServices(m);
	}

	@Test
	public void serviceNeedsAModelKey() {
		try {
			ServiceManager.getServiceManager().getService(null, NameMonitor.SERVICE_ID);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			new NameMonitorFactory().createService("not a module");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void monitorFollowsRenamesAndFindsDuplicates() throws Exception {
		Module m = Fixtures.module("A", "B", "C");
		NameMonitor monitor = new NameMonitor(m);
		StepDeclaration b = Fixtures.step(m, "B");
		// Renaming B to A leaves the names {A, C}, and both steps now named A count as duplicates.
		// Renaming back restores all three names and clears the duplicates.
		Fixtures.execute(new RenameStepOperation(b, "A"));
		assertEquals(Arrays.asList("A", "C"), List.copyOf(monitor.getNames()));
		assertEquals(2, monitor.getStepsWithDuplicateNames().size());
		assertTrue(monitor.getStepsWithDuplicateNames().contains(b));
		Fixtures.execute(new RenameStepOperation(b, "B"));
		assertEquals(Arrays.asList("A", "B", "C"), List.copyOf(monitor.getNames()));
		assertTrue(monitor.getStepsWithDuplicateNames().isEmpty());
		monitor.dispose();
	}

	@Test
	public void monitorTracksAStepCreatedAfterIt() throws Exception {
		laser.lj.ast.structure.mutable.Module m = Fixtures.module("A");
		NameMonitor monitor = new NameMonitor(m);
		CreateStepDeclarationOperation create = new CreateStepDeclarationOperation("New", StepDeclaration.StepKind.LEAF, m);
		Fixtures.execute(create);
		// Called once to clear what was seen so far, so the later check covers only the rename.
		Dialogs.seen();
		Fixtures.execute(new RenameStepOperation(create.getNewStep(), "A"));
		// No dialog may appear when the created step is renamed, and the monitor must track it:
		// the names collapse to {A} with two duplicates.
		assertEquals(Arrays.asList(), Dialogs.seen());
		assertEquals(Arrays.asList("A"), List.copyOf(monitor.getNames()));
		assertEquals(2, monitor.getStepsWithDuplicateNames().size());
		monitor.dispose();
	}
}
