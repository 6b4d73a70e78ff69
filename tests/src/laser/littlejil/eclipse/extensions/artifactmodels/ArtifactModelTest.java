/*
 * Tests the artifact and resource model loaders, the template editing dialog and the
 * ArtifactViewer property table against projects built by Fixtures. Dialog tests register a
 * handler with Dialogs.expect before the call that opens the dialog, because that call does not
 * return until the handler presses a button. The viewer test drives the table's cell modifier
 * directly instead of typing. For each property it calls canModify before reading column 2's cell
 * editor, because that editor is set to match the property's type, as the three kinds asserted
 * show.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import laser.littlejil.eclipse.extensions.resourcemodel.DumbResourceModel;
import laser.littlejil.eclipse.extensions.resourcemodel.ResourceModelLoader;
import laser.littlejil.eclipse.modeloperations.CreateInterfaceDeclarationOperation;
import laser.littlejil.eclipse.tests.Dialogs;
import laser.littlejil.eclipse.tests.Fixtures;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.template.SimpleInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The artifact and resource models of a project, and the artifact editor. */
public class ArtifactModelTest {
	/**
	 * Column property that the cell modifier takes to address the value column, which is column 2
	 * of the table.
	 */
	static final String VALUE = ArtifactProperty.PROP_VALUE;

	/**
	 * A project with no model ID gets the default artifact and resource models; an unknown ID
	 * gives null from both loaders, and the artifact dialog shows one Error dialog.
	 */
	@Test
	public void loadersGiveTheDefaultModelsOrTheStoredOnes() throws Exception {
		IProject p = Fixtures.project("models");
		assertTrue(ArtifactModelLoader.getProjectArtifactModel(p) instanceof DummyArtifactModel);
		assertTrue(ResourceModelLoader.getProjectResourceModel(p) instanceof DumbResourceModel);
		IProject q = Fixtures.project("unknownModels");
		ArtifactModelLoader.setModelIDForProject(q, "no.such.model");
		ResourceModelLoader.setModelIDForProject(q, "no.such.model");
		assertNull(ResourceModelLoader.getProjectResourceModel(q));
		// This first call clears the titles already seen, so the assertion below counts only the
		// dialogs opened by openArtifactEditingDialog.
		Dialogs.seen();
		assertNull(ArtifactModelLoader.openArtifactEditingDialog(null, q));
		assertEquals(Arrays.asList("Error"), Dialogs.seen());
	}

	/**
	 * Only RESOURCE and RESOURCE_COLLECTION templates are listed: the IN_PARAMETER "Integer" is
	 * left out, and the RESOURCE with a null template adds no name.
	 */
	@Test
	public void dumbResourceModelListsTheResourceTemplatesOfTheModules() throws Exception {
		IProject p = Fixtures.project("resources");
		laser.lj.ast.structure.mutable.Module m = Fixtures.module("Root", "A");
		Fixtures.execute(new CreateInterfaceDeclarationOperation(Fixtures.step(m, "A"), "printer", DeclarationKind.RESOURCE, new AggregateInstanceDescriptor("Printer")));
		Fixtures.execute(new CreateInterfaceDeclarationOperation(Fixtures.step(m, "Root"), "count", DeclarationKind.IN_PARAMETER, new AggregateInstanceDescriptor("Integer")));
		Fixtures.execute(new CreateInterfaceDeclarationOperation(Fixtures.step(m, "Root"), "pool", DeclarationKind.RESOURCE_COLLECTION, new AggregateInstanceDescriptor("Agent")));
		Fixtures.execute(new CreateInterfaceDeclarationOperation(Fixtures.step(m, "Root"), "any", DeclarationKind.RESOURCE, null));
		// The resource model reads modules from the project's files, so the module must be written
		// there before the model is asked.
		Fixtures.moduleFile(p, "Resources.ljx", m);
		// Agent comes before Printer both alphabetically and because Root's declarations precede
		// A's, so this test does not tell the two orders apart.
		assertEquals(Arrays.asList("Agent", "Printer"), ResourceModelLoader.getProjectResourceModel(p).getAvailableResourceNames());
	}

	@Test
	public void editorDialogEditsACopyOfTheTemplate() throws Exception {
		IProject p = Fixtures.project("editing");
		Fixtures.moduleFile(p, "Edited.ljx", Fixtures.module("Root"));
		Module context = Fixtures.lj(p).getModules().get(0);
		AggregateInstanceDescriptor original = new AggregateInstanceDescriptor("Document");
		original.setField("title", new SimpleInstanceDescriptor("Draft"));
		// Cancel gives null whatever template was passed in.
		Dialogs.expect("Edit Template...", s -> Dialogs.press(s, "Cancel"));
		assertNull(ArtifactModelLoader.openArtifactEditingDialog(original, context));
		// a new value with no type chosen gives no value on OK too
		Dialogs.expect("Edit Template...", s -> Dialogs.press(s, "OK"));
		assertNull(ArtifactModelLoader.openArtifactEditingDialog(null, p));
		Dialogs.expect("Edit Template...", s -> {
			// The type chooser opens while Browse... is being pressed, so its handler must be
			// registered first.
			Dialogs.expect("Choose a type", t -> {
				Dialogs.find(t, Text.class, text -> true).setText("Report");
				Dialogs.press(t, "OK");
			});
			Dialogs.press(s, "Browse...");
			Dialogs.press(s, "OK");
		});
		// Choosing "Report" changes only the returned descriptor; the original stays "Document",
		// so the dialog works on a copy.
		AggregateInstanceDescriptor edited = (AggregateInstanceDescriptor) ArtifactModelLoader.openArtifactEditingDialog(original, p);
		assertEquals("Report", edited.getObjectType());
		assertEquals("Document", original.getObjectType());
		Dialogs.expect("Edit Template...", s -> {
			Dialogs.expect("Choose a type", t -> Dialogs.press(t, "Cancel"));
			// The finally clause presses OK even if Browse... throws, so the outer dialog still
			// closes and the test cannot hang waiting on it.
			try {
				Dialogs.press(s, "Browse...");
			} finally {
				Dialogs.press(s, "OK");
			}
		});
		// Cancelling the chooser keeps both the type and the simple field of the original.
		AggregateInstanceDescriptor kept = (AggregateInstanceDescriptor) ArtifactModelLoader.openArtifactEditingDialog(original, p);
		assertEquals("Document", kept.getObjectType());
		assertEquals("Draft", ((SimpleInstanceDescriptor) kept.getField("title")).getValue());

		// clone copies simple fields too, so setting "Final" on the copy leaves the original at
		// "Draft".
		AggregateInstanceDescriptor copy = original.clone();
		((SimpleInstanceDescriptor) copy.getField("title")).setValue("Final");
		assertEquals("Draft", ((SimpleInstanceDescriptor) original.getField("title")).getValue());
		// The expression editor needs its control created on a shell before its text can be set
		// and read back.
		IExpressionEditor expressions = ArtifactModelLoader.getProjectArtifactModel(p).createExpressionEditor();
		Shell shell = new Shell();
		expressions.createControl(shell);
		expressions.setExpression("pages > 10");
		assertEquals("pages > 10", expressions.getExpression());
		shell.dispose();
	}

	@Test
	public void viewerEditsEachPropertyByItsType() throws Exception {
		IProject p = Fixtures.project("viewer");
		ArtifactTypeModel model = new ArtifactTypeModel(new AggregateInstanceDescriptor("Document"), "Document");
		for (String[] property : new String[][] { { "title", "java.lang.String" }, { "pages", "java.lang.Integer" },
				{ "final", "java.lang.Boolean" }, { "author", "Person" } }) {
			model.getProperties().add(new ArtifactProperty(property[0], property[1], model, false));
		}
		Shell shell = new Shell();
		shell.setLayout(new FillLayout());
		ArtifactViewer viewer = new ArtifactViewer(shell, p);
		shell.setSize(700, 300);
		// Fixtures.logged must return an empty list, so showing all four property types logs no
		// error; the loop runs pending events until none remain, so the table is drawn before it
		// is checked.
		assertEquals(Arrays.asList(), Fixtures.logged(() -> {
			viewer.setInput(model);
			shell.open();
			while (shell.getDisplay().readAndDispatch()) {
			}
		}));
		Table table = (Table) viewer.getControl();
		assertEquals(4, table.getItemCount());
		// An unset property shows its type's simple name in parentheses, for example "(Integer)"
		// for java.lang.Integer.
		assertEquals("(Integer)", table.getItem(1).getText(2));
		ICellModifier modifier = viewer.viewer.getCellModifier();
		ArtifactProperty title = model.getProperties().get(0), pages = model.getProperties().get(1), isFinal = model.getProperties().get(2),
				author = model.getProperties().get(3);

		assertTrue(modifier.canModify(title, VALUE) && viewer.viewer.getCellEditors()[2] instanceof TextCellEditor);
		modifier.modify(table.getItem(0), VALUE, "Report");
		assertEquals("Report", title.getValue());
		// one icon for a value that is set, another for one that is not
		assertNotNull(table.getItem(1).getImage(1));
		assertNotSame(table.getItem(1).getImage(1), table.getItem(0).getImage(1));
		assertTrue(modifier.canModify(pages, VALUE) && viewer.viewer.getCellEditors()[2] instanceof TextCellEditor);
		// "12" is stored as the Integer 12; the next value, "12a", does not parse and is dropped,
		// so 12 remains.
		modifier.modify(table.getItem(1), VALUE, "12");
		modifier.modify(table.getItem(1), VALUE, "12a");
		assertEquals(12, pages.getValue());
		assertTrue(modifier.canModify(isFinal, VALUE) && viewer.viewer.getCellEditors()[2] instanceof ComboBoxCellEditor);
		// For a Boolean, combo index 0 stands for false, and getValue maps false back to index 0.
		modifier.modify(table.getItem(2), VALUE, 0);
		assertEquals(Boolean.FALSE, isFinal.getValue());
		assertEquals(0, modifier.getValue(isFinal, VALUE));

		// an unset nested property opens the editor on a new descriptor of its type
		assertTrue(modifier.canModify(author, VALUE));
		// A property of a non-library type such as Person gets a dialog cell editor; the value
		// handed to it opens the Edit Template dialog, and OK returns a descriptor of that type.
		ArtifactModifier.SubBeanDialogCellEditor nested = (ArtifactModifier.SubBeanDialogCellEditor) viewer.viewer.getCellEditors()[2];
		nested.setValue(modifier.getValue(author, VALUE));
		Dialogs.expect("Edit Template...", s -> Dialogs.press(s, "OK"));
		Object person = nested.openDialogBox(table);
		assertEquals("Person", ((AggregateInstanceDescriptor) person).getObjectType());
		// modify stores the very descriptor the dialog returned, not a copy.
		modifier.modify(table.getItem(3), VALUE, person);
		assertSame(person, author.getValue());

		// a click in the Default column resets the value
		Rectangle defaultCell = table.getItem(0).getBounds(1);
		// The click lands one pixel inside the Default cell of row 0 so it falls within the cell's
		// bounds; button 1 is the left button.
		Event click = new Event();
		click.x = defaultCell.x + 1;
		click.y = defaultCell.y + 1;
		click.button = 1;
		table.notifyListeners(SWT.MouseDown, click);
		assertNull(title.getValue());
		shell.dispose();
	}
}
