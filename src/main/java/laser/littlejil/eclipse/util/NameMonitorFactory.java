/*
 * Builds a NameMonitor for a Module model and rejects any other model with an
 * IllegalArgumentException.
 */
package laser.littlejil.eclipse.util;

import laser.littlejil.eclipse.services.IService;
import laser.littlejil.eclipse.services.IServiceFactory;
import laser.lj.ast.structure.Module;

public class NameMonitorFactory implements IServiceFactory {

	public IService createService(Object model) {
		if(model instanceof Module) {
			return new NameMonitor((Module)model);
		} else throw new IllegalArgumentException("Attempting to get the Name Service for a non module.");
	}

}
