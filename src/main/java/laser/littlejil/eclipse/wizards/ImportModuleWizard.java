/*
 * Wizard whose finish step always returns false, which keeps the wizard open.
 */
package laser.littlejil.eclipse.wizards;

import org.eclipse.jface.wizard.Wizard;

public class ImportModuleWizard extends Wizard {

	@Override
	public boolean performFinish() {
		return false;
	}

}
