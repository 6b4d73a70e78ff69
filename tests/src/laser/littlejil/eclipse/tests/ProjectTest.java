/*
 * Drives the Little-JIL project layer through real workspace resources and checks the results
 * against the model. Each test builds its own projects through Fixtures and changes module files
 * with workspace calls: create, move, delete, build, rename and close. It then asserts what
 * LittleJilProject and ModelManager report: the modules held, the events sent, the dirty flag, and
 * the files written by saveProject. The New Module wizard is opened without blocking, so a test
 * can fill in and finish its shell directly, and written modules are read back through the
 * persistent store interface.
 */
package laser.littlejil.eclipse.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.modeloperations.CreateDiagramOperation;
import laser.littlejil.eclipse.modeloperations.RenameStepOperation;
import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.project.PropertyCollectionChangeEvent;
import laser.littlejil.eclipse.project.PropertyCollectionChangeEvent.Action;
import laser.littlejil.eclipse.wizards.NewModuleWizard;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.mutable.Module;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** The New Module wizard, workspace tracking, saving and module order. */
public class ProjectTest {

	@Test
	public void newModuleWizardStoresAModuleThatTheProjectLoads() throws Exception {
		IProject p = Fixtures.project("moduleWizard");
		WizardDialog dialog = moduleWizard(p);
		// The name field is found by its proposed default, so the lookup itself checks that the
		// wizard proposes Module1.ljx.
		Text name = Dialogs.find(dialog.getShell(), Text.class, t -> t.getText().equals("Module1.ljx"));
		assertNotNull("proposes Module1.ljx", name);
		// Button labels may carry an '&' mnemonic marker, which is removed before comparing with
		// 'Finish'.
		Button finish = Dialogs.find(dialog.getShell(), Button.class, b -> b.getText().replace("&", "").equals("Finish"));
		// A name without the .ljx ending must set the page error and disable Finish, and a valid
		// name must enable Finish again.
		name.setText("Module1.txt");
		assertEquals("The file must end with .ljx", dialog.getCurrentPage().getErrorMessage());
		assertFalse(finish.isEnabled());
		name.setText("First.ljx");
		assertTrue(finish.isEnabled());
		Dialogs.press(dialog.getShell(), "Finish");
		assertTrue(p.getFile("First.ljx").exists());
		// Exactly one module is expected: the file the wizard just created.
		assertEquals(1, Fixtures.lj(p).getModules().size());

		// a project kept outside the workspace folder holds its modules at its own location
		IProject away = ResourcesPlugin.getWorkspace().getRoot().getProject("moduleWizardAway");
		IProjectDescription d = ResourcesPlugin.getWorkspace().newProjectDescription(away.getName());
		// The location points at a fresh temp directory, so the project's files live outside the
		// workspace folder and its IFile locations resolve there.
		d.setLocation(new Path(Files.createTempDirectory("away").toString()));
		d.setNatureIds(new String[] { Fixtures.NATURE });
		away.create(d, null);
		away.open(null);
		dialog = moduleWizard(away);
		Dialogs.find(dialog.getShell(), Text.class, t -> t.getText().endsWith(".ljx")).setText("Away.ljx");
		Dialogs.press(dialog.getShell(), "Finish");
		// Checked through java.io.File at the custom location, which shows the wizard wrote under
		// the project's own location.
		assertTrue(new File(d.getLocation().toFile(), "Away.ljx").exists());
		// Adding a diagram, saving, and reading the file back shows that saveProject also writes
		// to the outside location; the cast to the spatial Module gives access to the diagrams.
		Fixtures.execute(new CreateDiagramOperation(Fixtures.lj(away).getModules().get(0)));
		Fixtures.lj(away).saveProject();
		assertEquals(1, ((Module) FactoryFactory.createPersistentStoreInterface().retrieve(away.getFile("Away.ljx").getLocationURI())).getDiagrams().size());
	}

	/**
	 * Opens the New Module wizard aimed at project p through the selection and returns at once
	 * because blocking is off, leaving the dialog open for the caller to fill in and finish.
	 */
	private static WizardDialog moduleWizard(IProject p) {
		NewModuleWizard wizard = new NewModuleWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(p));
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	@Test
	public void trackingFollowsModuleFilesThroughTheWorkspace() throws Exception {
		IProject p = Fixtures.project("tracking"), other = Fixtures.project("trackingOther");
		LittleJilProject lj = Fixtures.lj(p);
		List<Object> events = new ArrayList<Object>();
		// Records only the action of each MODULES collection event on this project, in order.
		lj.addPropertyChangeListener(LittleJilProject.MODULES, e -> events.add(((PropertyCollectionChangeEvent) e).getAction()));
		IFile f = Fixtures.moduleFile(p, "Tracked.ljx", Fixtures.module("Root"));
		laser.lj.ast.structure.Module m = lj.getModules().get(0);
		assertNotNull(Fixtures.step(m, "Root"));
		// Marked dirty so the later checks can show that the unsaved state survives each move.
		ModelManager.getModuleFileForModule(m).setDirty(true);

		IFolder folder = p.getFolder("sub");
		folder.create(true, true, null);
		// A move inside the same project must keep the same module object and its dirty flag, and
		// moduleForFile must find the module under the new path.
		f.move(folder.getFullPath().append("Tracked.ljx"), true, null);
		assertSame(m, lj.moduleForFile(folder.getFile("Tracked.ljx")));
		assertTrue(ModelManager.getModuleFileForModule(m).isDirty());

		// A move to another project hands the same module over: the first project empties, and the
		// second holds m, still dirty.
		folder.getFile("Tracked.ljx").move(other.getFullPath().append("Tracked.ljx"), true, null);
		assertTrue(lj.getModules().isEmpty());
		assertSame(m, Fixtures.lj(other).getModules().get(0));
		assertTrue(ModelManager.getModuleFileForModule(m).isDirty());

		// Deleting the file drops the module and its module file record, so getModuleFileForModule
		// returns null.
		other.getFile("Tracked.ljx").delete(true, null);
		assertTrue(Fixtures.lj(other).getModules().isEmpty());
		assertNull(ModelManager.getModuleFileForModule(m));
		// The delete happens in the other project, whose events this listener does not hear, so
		// the list holds only the first project's events in order.
		assertEquals(Arrays.asList(Action.ADD, Action.REMOVE, Action.ADD, Action.REMOVE), events);
	}

	@Test
	public void saveWritesTheModulesAndOnlyAReplacedFileIsReloaded() throws Exception {
		IProject p = Fixtures.project("saving");
		IFile f = Fixtures.moduleFile(p, "Saved.ljx", Fixtures.module("Root", "Child"));
		LittleJilProject lj = Fixtures.lj(p);
		laser.lj.ast.structure.Module m = lj.getModules().get(0);
		// A step rename and a new diagram give the save two kinds of change to write.
		Fixtures.execute(new RenameStepOperation(Fixtures.step(m, "Child"), "Renamed"));
		Fixtures.execute(new CreateDiagramOperation(m));
		lj.saveProject();
		// Saving must keep the loaded module object rather than reload it from the file it wrote.
		assertSame(m, lj.getModules().get(0));
		// Reading the file back shows what was written: the renamed child under Root and one
		// diagram.
		laser.lj.ast.structure.Module read = FactoryFactory.createPersistentStoreInterface().retrieve(f.getLocationURI());
		assertEquals("Renamed", ((StepDeclaration) Fixtures.step(read, "Root").getSubsteps().get(0).getTarget()).getStepName());
		assertEquals(1, ((Module) read).getDiagrams().size());

		// A module with a different root step is stored to a temp file only to get its bytes for
		// replacing the workspace file.
		File elsewhere = File.createTempFile("other", ".ljx");
		FactoryFactory.createPersistentStoreInterface().store(elsewhere.toURI(), Fixtures.module("Other"));
		byte[] content = Files.readAllBytes(elsewhere.toPath());
		// Delete and create run as one workspace operation, so listeners see a single change that
		// replaces the file's content. The project must then load a new module object from it.
		ResourcesPlugin.getWorkspace().run(monitor -> {
			f.delete(true, null);
			f.create(new ByteArrayInputStream(content), true, null);
		}, null);
		laser.lj.ast.structure.Module reloaded = lj.getModules().get(0);
		assertNotSame(m, reloaded);
		assertNotNull(Fixtures.step(reloaded, "Other"));
	}

	@Test
	public void moduleIndexOrdersTheModules() throws Exception {
		IProject p = Fixtures.project("ordering");
		Fixtures.moduleFile(p, "A.ljx", Fixtures.module("A"));
		Fixtures.moduleFile(p, "B.ljx", Fixtures.module("B"));
		LittleJilProject lj = Fixtures.lj(p);
		// Modules are expected in creation order, A then B, which the step lookup on a confirms.
		laser.lj.ast.structure.Module a = lj.getModules().get(0), b = lj.getModules().get(1);
		assertNotNull(Fixtures.step(a, "A"));
		// Moving a to index 1 of the two-element list puts it after b, so [A, B] becomes [B, A].
		lj.setModuleIndex(a, 1);
		assertEquals(Arrays.asList(b, a), lj.getModules());
	}

	@Test
	public void renameDropsTheCachedProjectAndCloseIsAnnounced() throws Exception {
		IProject p = Fixtures.project("renamed");
		Fixtures.moduleFile(p, "R.ljx", Fixtures.module("R"));
		LittleJilProject old = Fixtures.lj(p);
		IProjectDescription d = p.getDescription();
		d.setName("renamedNew");
		p.move(d, true, null);
		IProject moved = ResourcesPlugin.getWorkspace().getRoot().getProject("renamedNew");
		assertEquals(1, Fixtures.lj(moved).getModules().size());
		// Recreating a project under the old name must give a new LittleJilProject, not the one
		// cached before the rename.
		assertNotSame(old, Fixtures.lj(Fixtures.project("renamed")));

		List<String> events = new ArrayList<String>();
		PropertyChangeListener listener = e -> events.add(e.getPropertyName());
		ModelManager.getManager().addPropertyChangeListener(listener);
		moved.close(null);
		ModelManager.getManager().removePropertyChangeListener(listener);
		// Closing must send exactly one manager event, for OPEN_PROJECTS.
		assertEquals(Arrays.asList(ModelManager.OPEN_PROJECTS), events);
	}

	@Test
	public void derivedCopiesOfTheJavaBuilderArePassedOver() throws Exception {
		IProject p = Fixtures.project("built");
		IProjectDescription d = p.getDescription();
		// With the Java nature and the project root as a source entry, a build copies the module
		// files into bin, as the isDerived check confirms.
		d.setNatureIds(new String[] { Fixtures.NATURE, JavaCore.NATURE_ID });
		p.setDescription(d, null);
		JavaCore.create(p).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath()) }, null);
		IFile a = Fixtures.moduleFile(p, "A.ljx", Fixtures.module("A"));
		Fixtures.moduleFile(p, "B.ljx", Fixtures.module("B"));
		LittleJilProject lj = Fixtures.lj(p);
		// Everything logged during the builds, the delete, the rename and the project delete is
		// collected, and the list must stay empty.
		List<String> logged = Fixtures.logged(() -> {
			p.build(IncrementalProjectBuilder.FULL_BUILD, null);
			assertTrue(p.getFile("bin/A.ljx").isDerived());
			a.delete(true, null);
			p.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
			assertFalse(p.getFile("bin/A.ljx").exists());
			// Only B remains, so the derived copy in bin must not count as a module.
			assertEquals(1, lj.getModules().size());
			IProjectDescription renamed = p.getDescription();
			renamed.setName("builtNew");
			p.move(renamed, true, null);
			ResourcesPlugin.getWorkspace().getRoot().getProject("builtNew").delete(true, null);
		});
		assertEquals(Arrays.asList(), logged);
		assertNotSame(lj, Fixtures.lj(Fixtures.project("built")));
	}

	@Test
	public void anImportedProjectLoadsEachModuleOnce() throws Exception {
		IProject p = Fixtures.plainProject("imported");
		IProjectDescription d = p.getDescription();
		d.setNatureIds(new String[] { Fixtures.NATURE });
		p.setDescription(d, null);
		// the module files come from outside, as a checked-out copy would
		for (String name : new String[] { "A", "B" }) {
			// The files are written through the store at their locations rather than through
			// IFile.
			FactoryFactory.createPersistentStoreInterface().store(p.getFile(name + ".ljx").getLocationURI(), Fixtures.module(name));
		}
		IPath location = p.getLocation();
		// Removing the project while keeping its content, then loading its .project, lets the next
		// step re-import it with the modules already on disk.
		p.delete(IResource.NEVER_DELETE_PROJECT_CONTENT, null);
		IProjectDescription found = ResourcesPlugin.getWorkspace().loadProjectDescription(location.append(".project"));
		List<laser.lj.ast.structure.Module> during = new ArrayList<laser.lj.ast.structure.Module>();
		// Creation, opening and the first module query run inside one operation holding the
		// workspace root, so the modules are read before the resource change is delivered.
		ResourcesPlugin.getWorkspace().run(monitor -> {
			p.create(found, null);
			p.open(null);
			during.addAll(Fixtures.lj(p).getModules());
		}, p.getWorkspace().getRoot(), IResource.NONE, null);  // notified at its end
		LittleJilProject lj = Fixtures.lj(p);
		// The same two modules must be held after the change arrives, so the modules loaded during
		// the operation are not loaded a second time.
		assertEquals(2, during.size());
		assertEquals(during, lj.getModules());
		// Renaming a step in a module gathered during the operation, then saving, shows those
		// objects are the ones the project writes.
		Fixtures.execute(new RenameStepOperation(Fixtures.step(during.get(0), "A"), "Renamed"));
		lj.saveProject();
		laser.lj.ast.structure.Module read = FactoryFactory.createPersistentStoreInterface().retrieve(p.getFile("A.ljx").getLocationURI());
		assertNotNull(Fixtures.step(read, "Renamed"));
	}

	@Test
	public void aProjectWithoutTheNatureIsOfferedIt() throws Exception {
		IProject plain = Fixtures.plainProject("plain");
		// Each expect answers the next 'Project Nature Not Found' dialog. No leaves the project
		// unmanaged and returns null; Yes adds the nature and returns a project.
		Dialogs.expect("Project Nature Not Found", s -> Dialogs.press(s, "No"));
		assertNull(ModelManager.getManager().getLittleJilProject(plain));
		Dialogs.expect("Project Nature Not Found", s -> Dialogs.press(s, "Yes"));
		assertEquals("plain", ModelManager.getManager().getLittleJilProject(plain).getName());
		assertTrue(plain.hasNature(Fixtures.NATURE));
	}
}
