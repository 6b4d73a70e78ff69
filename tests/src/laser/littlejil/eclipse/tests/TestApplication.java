/*
 * Equinox application entry that hosts the test run inside a live workbench. postStartup queues
 * the run on the UI thread, so the tests start only after the workbench is up and can open
 * dialogs. The run then closes the workbench, which makes createAndRunWorkbench return, and the
 * result comes back through a one-element array.
 */
package laser.littlejil.eclipse.tests;

import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelTest;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts a workbench, runs the tests in it once it is up, closes it and exits non-zero when a test
 * failed. Prints the closing line "N passed, N failed".
 */
public class TestApplication implements IApplication {
	/**
	 * These test classes are run in this order by one JUnitCore call.
	 */
	static final Class<?>[] TESTS = { StartTest.class, ServicesTest.class, ProjectTest.class,
			ProjectWizardTest.class, OperationsTest.class, ArtifactModelTest.class };

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		final Result[] result = new Result[1];
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return "org.eclipse.ui.resourcePerspective";
				}

				public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
					return new WorkbenchWindowAdvisor(configurer) { };
				}

				public void postStartup() {
					display.asyncExec(() -> {
						// Called with the display before any test runs, since the tests rely on
						// Dialogs to answer and record dialogs.
						Dialogs.answer(display);
						result[0] = new JUnitCore().run(TESTS);
						PlatformUI.getWorkbench().close();
					});
				}

				public void postShutdown() {
					try {
						// The workspace is saved on shutdown; a failure is printed and does not
						// change the exit code.
						ResourcesPlugin.getWorkspace().save(true, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} finally {
			display.dispose();
		}
		// No result means the test run never finished, which is reported as one failure with exit
		// code 1.
		if (result[0] == null) {
			System.out.println("0 passed, 1 failed");
			return Integer.valueOf(1);
		}
		for (Failure f : result[0].getFailures()) {
			System.out.println("FAILED " + f.getTestHeader() + ": " + f.getTrace());
		}
		// Passed is the run count minus the failures: 40 run with 3 failures prints '37 passed, 3
		// failed'.
		System.out.println(result[0].getRunCount() - result[0].getFailureCount() + " passed, " + result[0].getFailureCount() + " failed");
		return result[0].wasSuccessful() ? EXIT_OK : Integer.valueOf(1);
	}

	public void stop() {
	}
}
