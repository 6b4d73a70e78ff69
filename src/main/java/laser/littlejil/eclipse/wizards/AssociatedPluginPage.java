/*
 * Wizard page that lists the models contributed to one extension point in a table and reports the
 * chosen model's id. createControl builds the table, fills it from the extension registry and
 * leaves the page incomplete until a row is selected. After a selection, getSelection returns that
 * row's modelId.
 */
package laser.littlejil.eclipse.wizards;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

class AssociatedPluginPage extends WizardPage {
	private String kind;
	private String extensionName;
		
	protected AssociatedPluginPage(String kind, String extensionName) {
		super("AssociatedPluginPage");
		// kind supplies the end of the article, so "n artifact model" gives "Specify an artifact
		// model for the project."
		setDescription(new StringBuilder("Specify a").append(kind).append(" for the project.").toString());
		this.kind = kind;
		this.extensionName = extensionName;
	}

	/**
	 * Returns the selected model ID.
	 */
	String getSelection() {
		// Reads the first selected row's data, so a row must be selected; the page is marked
		// complete only after a selection.
		return (String) table.getSelection()[0].getData();
	}
	
	private Table table;
	
	public void createControl(Composite parent) {
		Composite workArea = new Composite(parent, SWT.NONE);
		setControl(workArea);
		
		workArea.setLayout(new GridLayout());
		workArea.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL
				| GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_VERTICAL));

		Label modelsTitle = new Label(workArea, SWT.NONE);
		modelsTitle.setText(new StringBuilder("Choose a").append(kind).append(":").toString());
		
		Composite listComposite = new Composite(workArea, SWT.NONE);
		listComposite.setLayout(new GridLayout());
		
		listComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL
				| GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_VERTICAL));
		
		table = new Table(listComposite,  SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		table.setLayout(new TableLayout());
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(data);

		populateTable(table);
		
		// Any selection completes the page; a default selection, such as a double-click, does
		// nothing more.
		table.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(true);
				}});
		
		setPageComplete(false);
	}

	/**
	 * Each "model" configuration element of every extension becomes one row, showing its name
	 * attribute and keeping its modelId attribute as the row data; other elements are skipped.
	 */
	private void populateTable(Table table) {
		table.clearAll();
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint point = reg.getExtensionPoint(extensionName);
		IExtension exts[] = point.getExtensions();
		for(IExtension ext: exts) {
			for(IConfigurationElement ele: ext.getConfigurationElements()) {
				if(ele.getName().equals("model")) {
					TableItem item = new TableItem(table, SWT.NONE);
					item.setText(ele.getAttribute("name"));
					item.setData(ele.getAttribute("modelId"));
				}
			}
		}
	}
	
}
