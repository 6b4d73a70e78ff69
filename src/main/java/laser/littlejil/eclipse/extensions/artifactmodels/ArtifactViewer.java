/*
 * Shows the properties of an ArtifactTypeModel as a three-column table (name, default, value) and
 * keeps the rows current by listening to the model. A JFace TableViewer does the work; this class
 * forwards the Viewer methods to it and adds the column layout, editing and listener wiring.
 * setInput moves the listener from the old model to the new one. deactivate removes the listener
 * from the current model without clearing the input. Values are edited through the cell modifier,
 * and a click in the middle column clears a property's value.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ArtifactViewer extends Viewer implements PropertyChangeListener {

	TableViewer viewer;
	private TableColumn nameCol;
	private TableColumn valueCol;
	private TableColumn nullCol;
	
	public ArtifactViewer(Composite parent, IProject proj) {
		viewer = new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION);
		nameCol = new TableColumn(viewer.getTable(), SWT.NONE);
		nameCol.setText("Name");
		nullCol = new TableColumn(viewer.getTable(), SWT.NONE);
		nullCol.setText("Default");
		valueCol = new TableColumn(viewer.getTable(), SWT.NONE);
		valueCol.setText("Value");
		viewer.getTable().setHeaderVisible(true);
		// Only the third column (Value) gets an editor; the null entries leave Name and Default
		// read-only.
		CellEditor[] editors = new CellEditor[3];
		editors[2] = new TextCellEditor();
		viewer.setCellEditors(editors);
		viewer.setContentProvider(new ArtifactContentProvider());
		viewer.setLabelProvider(new ArtifactLabelProvider());
		viewer.setCellModifier(new ArtifactModifier(viewer, proj));
		// These names line up by index with the columns and editors, so edits in the Value column
		// reach the cell modifier as PROP_VALUE.
		viewer.setColumnProperties(new String[] {ArtifactProperty.PROP_NAME, "NULL", ArtifactProperty.PROP_VALUE});
		viewer.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				TableItem itm = viewer.getTable().getItem(new Point(e.x, e.y));
				// Bounds index 1 is the Default column, so a click there resets the row's property
				// value to null; clicks in other columns or below the last row do nothing here.
				if (itm != null && itm.getBounds(1).contains(e.x, e.y)) {
					if(itm.getData() instanceof ArtifactProperty) {
						((ArtifactProperty) itm.getData()).setValue(null);
					}
				}
			}
		});
		viewer.getTable().addControlListener(new ControlListener() {
			@Override
			public void controlMoved(ControlEvent e) {
				// no-op
			}
			@Override
			public void controlResized(ControlEvent e) {
				int width = viewer.getTable().getClientArea().width;
				// The width is split 3:1:3 with integer division: a 700-pixel table gives 300, 100
				// and 300, while 500 gives 214, 71 and 214, leaving a pixel unused.
				nameCol.setWidth(width * 3/7);
				nullCol.setWidth(width / 7);
				valueCol.setWidth(width * 3/7);
			}
		});
	}
	
	@Override
	public Control getControl() {
		return viewer.getControl();
	}

	@Override
	public Object getInput() {
		return viewer.getInput();
	}

	@Override
	public ISelection getSelection() {
		return viewer.getSelection();
	}

	@Override
	public void refresh() {
		viewer.refresh();
	}

	@Override
	public void setInput(Object input) {
		// The input must be an ArtifactTypeModel or these casts fail; the old model is detached
		// before the swap so it stops driving updates of this table.
		if (viewer.getInput() != null) {
			((ArtifactTypeModel)viewer.getInput()).removePropertyChangeListener(this);
		}
		viewer.setInput(input);
		if (input != null) {
			((ArtifactTypeModel)input).addPropertyChangeListener(this);
		}
	}
	
	public void deactivate() {
		if (viewer.getInput() != null) {
			((ArtifactTypeModel)viewer.getInput()).removePropertyChangeListener(this);
		}
	}
	@Override
	public void setSelection(ISelection selection, boolean reveal) {
		viewer.setSelection(selection, reveal);
	}

	/*
	 * A property on the backing model is changing. Update the viewer
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the Value column of the element carried as the event's new value is refreshed, so
		// the event must hold the changed table element.
		viewer.update(evt.getNewValue(), new String[] {ArtifactProperty.PROP_VALUE});
	}
}
