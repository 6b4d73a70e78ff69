/*
 * Reads, once, the service IDs declared by "service" elements under the module-services extension
 * point, then adds or drops one reference per listed service for a given module through the
 * ServiceManager. The singleton is built on first access, so the extension registry is read only
 * then. Calls to bindServices and freeServices must pair up per module, since a count reaching
 * zero unloads that service.
 */
package laser.littlejil.eclipse.project;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.eclipse.services.ServiceManager;
import laser.lj.ast.structure.Module;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ModuleServiceRegistry {
	private static final String MODULE_SERVICES_EXT_POINT = "laser.visualjil.project.moduleservices";
	
	private static ModuleServiceRegistry registry;
	
	private ModuleServiceRegistry() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint point = reg.getExtensionPoint(MODULE_SERVICES_EXT_POINT);
		IExtension[] exts = point.getExtensions();
		for (IExtension ext : exts) {
			IConfigurationElement[] elements = ext.getConfigurationElements();
			for (IConfigurationElement ele : elements) {
				if(ele.getName().equals("service")) {
					ids.add(ele.getAttribute("serviceId"));
				}
			}
			
		}
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one registry.
	 */
	public static synchronized ModuleServiceRegistry getModuleServiceRegistry() {
		if(registry == null) {
			registry = new ModuleServiceRegistry();
		}
		
		return registry;
	}
	
	public void bindServices(Module module) {
		for(String id : ids) {
			ServiceManager.getServiceManager().getService(module, id).ref();
		}
	} 
	
	public void freeServices(Module module) {
		for(String id : ids) {
			ServiceManager.getServiceManager().getService(module, id).deRef();
		}
	}
	
	/**
	 * This initializer runs before the constructor body, so the list exists when filled. Duplicate
	 * IDs are kept, and each adds its own reference.
	 */
	private List<String> ids = new ArrayList<String>();
}
