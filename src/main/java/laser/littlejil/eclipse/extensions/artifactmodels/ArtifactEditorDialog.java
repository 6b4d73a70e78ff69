/*
 * Modal dialog for editing an artifact instance descriptor. editBean builds a type model from a
 * clone of the given descriptor through the project's artifact model, then opens the dialog and
 * blocks. When the dialog closes, it returns the descriptor of whatever model bean holds at that
 * point. The dialog shows the type name in read-only text next to a Browse button, with an
 * ArtifactViewer of the model's properties below. Choosing a type with Browse replaces bean with a
 * fresh model for that type, and closing the dialog deactivates the viewer.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ArtifactEditorDialog extends Dialog {
	/**
	 * The model being edited. It stays null until editBean is given a descriptor or the user picks
	 * a type with Browse.
	 */
	ArtifactTypeModel bean;
	private Text classTxt;
	IProject proj; 
	private ArtifactViewer viewer;
	String superclass = null; //The superclass string, if any.
	
	protected ArtifactEditorDialog(Shell parentShell, IProject jprj) {
		super(parentShell);
		proj = jprj;
	}
	
	/**
	 * Behaves like the four-argument form, with no superclass.
	 */
	public static AggregateInstanceDescriptor editBean(Shell parent, AggregateInstanceDescriptor bean, IProject thisProject) {
		return editBean(parent, bean, thisProject, null);
	}
	
	/**
	 * Returns null on Cancel, or on OK when no type was ever chosen, otherwise the descriptor of the
	 * model being edited. The model is built from a clone of bean, not from bean itself.
	 */
	public static AggregateInstanceDescriptor editBean(Shell parent, AggregateInstanceDescriptor bean, IProject thisProject, String superclass) {
		ArtifactEditorDialog diag = new ArtifactEditorDialog(parent, thisProject);
		diag.superclass = superclass;
		// The model is created before open, so createDialogArea can fill the text and the viewer
		// from it.
		if (bean != null) diag.bean = ArtifactModelLoader.getProjectArtifactModel(thisProject).createTypeModelForInstance(bean.clone());
		// Blocking makes open return only after the dialog closes, so the result can be read on
		// the next lines.
		diag.setBlockOnOpen(true);
		int ret = diag.open();
		if (ret == Window.CANCEL) return null;
		// After OK the returned descriptor may belong to a different type than the one passed in,
		// if Browse was used.
		return diag.bean == null ? null : diag.bean.getInstanceDescriptor();
	}
	
	/**
	 * Builds a new, empty model for type and points the viewer and text at it. Edits made on the
	 * previous model are no longer referenced by bean, so they are not returned.
	 */
	protected void setEditingType(String type) {
		bean = ArtifactModelLoader.getProjectArtifactModel(proj).createTypeModelForType(type);
		viewer.setInput(bean);
		classTxt.setText(type);
	}

	protected void configureShell(Shell newShell) {
		newShell.setSize(350,300);
		// Centers the dialog on the display. For example, on a 1920x1080 display the window is
		// placed at (785, 390).
		newShell.setLocation((newShell.getDisplay().getBounds().width - 350)/2,(newShell.getDisplay().getBounds().height - 300)/2);
		newShell.setText("Edit Template...");
		super.configureShell(newShell);
	}

	protected Control createDialogArea(Composite parent) {
		parent = (Composite)super.createDialogArea(parent);
		parent.setLayout(new FillLayout());
		Composite composite = new Composite(parent,SWT.NONE);
		classTxt = new Text(composite,SWT.BORDER|SWT.READ_ONLY);
		classTxt.setEditable(false);
		classTxt.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false));
		// Two columns: the type text and the Browse button share the first row, and the viewer
		// spans both columns below them (see horizontalSpan).
		composite.setLayout(new GridLayout(2,false));
		Button btn = new Button(composite,SWT.PUSH);
		btn.setText("Browse...");
		btn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String newType = ArtifactModelLoader.getProjectArtifactModel(proj).openArtifactTypeDialog(getShell(),null);
				// Cancel answers null and leaves the dialog as it was.
				if (newType != null)
					setEditingType(newType);
			}
		});
		
		viewer = new ArtifactViewer(composite,proj);
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true);
		gd.horizontalSpan = 2;
		viewer.getControl().setLayoutData(gd);
		
		// Shows the model that editBean set before opening, if there is one.
		if (bean != null) {
			classTxt.setText(bean.getTypeName());
			viewer.setInput(bean);
		}
		
		viewer.refresh();
		return parent;
	}
	
	public boolean close() {
		// The viewer is deactivated before the superclass closes the dialog.
		viewer.deactivate();
		return super.close();
	}
}
