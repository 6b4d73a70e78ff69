/*
 * Edits an expression in a single bordered multi-line text box that fills its parent.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SimpleExpressionEditor implements IExpressionEditor {

	Text expressionBox;
	public SimpleExpressionEditor() {
		
	}
	
	/**
	 * Must run before getExpression, setExpression or setEnabled, which all use the box it
	 * creates; it replaces the parent's layout with a one-column grid and keeps the box at least
	 * 100 pixels high.
	 */
	public void createControl(Composite parent) {
		expressionBox = new Text(parent, SWT.MULTI | SWT.BORDER);
		parent.setLayout(new GridLayout(1,false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumHeight = 100;
		expressionBox.setLayoutData(gd);
	}

	public void dispose() {
	}

	public String getExpression() {
		return expressionBox.getText();
	}

	public void setEnabled(boolean enabled) {
		expressionBox.setEnabled(enabled);
	}

	public void setExpression(String expression) {
		expressionBox.setText(expression);
	}

}
