/*
 * Cell modifier for the artifact property table. Only the value column of a row that is not
 * read-only can be edited. canModify installs the editor for the row's type in column 2: text for
 * String and the numeric wrappers, a FALSE/TRUE combo for Boolean, and a dialog editor for any
 * other type, which opens a nested artifact editor. getValue turns the property into the form that
 * editor expects. modify converts the edited value back and stores it through
 * ArtifactProperty.setValue. canModify must run before getValue and modify so that column 2 holds
 * the right editor.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;

public class ArtifactModifier implements ICellModifier {
	IProject proj;
	TableViewer viewer;
	
	public class SubBeanDialogCellEditor extends DialogCellEditor {
		private String declaredType; 
		public SubBeanDialogCellEditor(Composite parent, String declaredType) {
			super(parent);
			this.declaredType = declaredType;
		}

		protected Object openDialogBox(Control cellEditorWindow) {
			// Cancel answers null and leaves the cell's value as it was. Otherwise the new
			// descriptor is stored in the editor and returned so the cell applies it.
			Object res = ArtifactModelLoader.openArtifactEditingDialog(getValue(), proj);
			if (res != null) {
				setValue(res);
				return res;
			}
			else return null;
		}		
	}

	
	public ArtifactModifier(TableViewer viewer, IProject prj) {
		proj = prj;
		this.viewer = viewer;
	}

	public boolean canModify(Object element, String property) {
		if (element instanceof ArtifactProperty) {
			ArtifactProperty prop = (ArtifactProperty) element;
			// Property names are never editable.
			if (property.equals(ArtifactProperty.PROP_NAME)) return false;
			else if (property.equals(ArtifactProperty.PROP_VALUE)) {
				if (prop.isReadOnly()) return false;
				else {
					CellEditor ed = null;
					String type = prop.getType();
					// Each of these types is edited as text, and modify parses the text back into
					// the matching wrapper type.
					if (type.equals("java.lang.String") || type.equals("java.lang.Integer") || type.equals("java.lang.Double") || type.equals("java.lang.Float") || type.equals("java.lang.Long") || type.equals("java.lang.Short")) {
						ed = new TextCellEditor(viewer.getTable());
					} else if (type.equals("java.lang.Boolean")) {
						// Index 0 is FALSE and index 1 is TRUE, matching the integers that
						// getValue and modify use.
						ed = new ComboBoxCellEditor(viewer.getTable(),new String[]{"FALSE","TRUE"});
					} else {
						ed = new SubBeanDialogCellEditor(viewer.getTable(), type);
					}
					// Column 2's editor is replaced on every check so that it fits the row's type,
					// and the one it replaces is disposed with its widget. The viewer must have at
					// least three cell editors.
					CellEditor[] eds = viewer.getCellEditors();
					//Column 2 holds the value editor
					if (eds[2] != null) eds[2].dispose();
					eds[2] = ed;
					return true;
				}
			} else return false;
		}
		else return false;
	}

	public Object getValue(Object element, String property) {
		if (element instanceof ArtifactProperty) {
			ArtifactProperty prop = (ArtifactProperty) element;
			if (property.equals(ArtifactProperty.PROP_NAME)) return prop.getName();
			else if (property.equals(ArtifactProperty.PROP_VALUE)) {
				String type = prop.getType();
				if (type.equals("java.lang.String") || type.equals("java.lang.Integer") || type.equals("java.lang.Double") || type.equals("java.lang.Float") ||
						type.equals("java.lang.Long") || type.equals("java.lang.Short")) {
					// An unset value shows as empty text.
					if (prop.getValue() == null) return "";
					else return prop.getValue().toString();
				} else if (type.equals("java.lang.Boolean")) {
					// A Boolean becomes a combo index. Any value that is not a Boolean, including
					// an unset one, opens at index 1, TRUE.
					if (prop.getValue() instanceof Boolean) return ((Boolean)prop.getValue()) ? 1 : 0;
					else return 1;
				} else {
					// An unset nested property opens on a new empty descriptor of its declared type.
					if (prop.getValue() == null) return ArtifactModelLoader.getProjectArtifactModel(proj).createTypeModelForType(type).getInstanceDescriptor();
					return prop.getValue();
				}
			}
			else return null;
		}
		else return null;		
	}

	public void modify(Object element, String property, Object value) {
		// Here the element is the table item, not the property; the ArtifactProperty is read from
		// the item's data.
		TableItem ti = (TableItem)element;
		ArtifactProperty prop = (ArtifactProperty)ti.getData();
		String tn = prop.getType();
		try {
			// A null string is stored as "".
			if (tn.equals("java.lang.String")) prop.setValue(value == null ? "" : value);
			else if (tn.equals("java.lang.Integer")) prop.setValue(new Integer((String)value));
			else if (tn.equals("java.lang.Double")) prop.setValue(new Double((String)value));
			else if (tn.equals("java.lang.Float")) prop.setValue(new Float((String)value));
			else if (tn.equals("java.lang.Long")) prop.setValue(new Long((String)value));
			else if (tn.equals("java.lang.Short")) prop.setValue(new Short((String)value));
			else if (tn.equals("java.lang.Boolean")) prop.setValue(new Boolean(!value.equals(Integer.valueOf(0))));
			else prop.setValue(value);
		} catch (NumberFormatException ex) {
			//Ignore input that isn't a valid number
		}
	}
}
