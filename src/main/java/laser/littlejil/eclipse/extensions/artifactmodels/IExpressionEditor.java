/*
 * Editor widget for an expression string, built inside a given parent, which can be enabled,
 * disabled and disposed.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.services.IDisposable;

public interface IExpressionEditor extends IDisposable {

	public void createControl(Composite parent);
	
	public void setEnabled(boolean enabled);
	
	public String getExpression();
	
	public void setExpression(String expression);
	
}
