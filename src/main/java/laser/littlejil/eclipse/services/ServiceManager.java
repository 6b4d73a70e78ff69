package laser.littlejil.eclipse.services;

import java.util.HashMap;

import laser.littlejil.eclipse.LittleJilProjectPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class ServiceManager {
	/**
	 * Factories declared under this point are registered only by registerServices, which must run
	 * before services can be loaded.
	 */
	public final static String SERVICES_EXT_POINT = "laser.visualjil.project.services";
	
	/**
	 * Indexed service instance mappings; first key is model key, second is service ID
	 */
	protected HashMap<Object, HashMap<String, ServiceInstanceManager>> services = new HashMap<Object, HashMap<String, ServiceInstanceManager>>();
	/**
	 * Registered factories
	 */
	protected HashMap<String, IServiceFactory> factories = new HashMap<String, IServiceFactory>();
	
	private static ServiceManager instance;
	
	/**
	 * Lazily created, and not synchronized.
	 */
	public static ServiceManager getServiceManager() {
		if(instance == null)
			instance = new ServiceManager();
		return instance;
	}
	
	

	/**
	 * Get a named service
	 * @param modelKey The model the service belongs to
	 * @param serviceId The identifier of the desired service
	 * @return A reference to the service, or <code>null</code> if it cannot be found
	 */
	public synchronized ServiceInstanceManager getService(Object modelKey, String serviceId) {
		// Null is rejected because instances are indexed by model key.
		if(modelKey == null)
			throw new IllegalArgumentException("You may not get a service with no model key");
		
		ServiceInstanceManager mgr = null;
		// A mapped instance is returned without taking a reference. Reference counting is left to
		// the caller.
		if(services.containsKey(modelKey) && services.get(modelKey).containsKey(serviceId))
			mgr =  services.get(modelKey).get(serviceId);
		
		if(mgr == null) {
			// Only a non-null manager is cached, so an unknown id or a factory returning null is
			// retried on every call.
			mgr = loadService(modelKey, serviceId);
			if(mgr != null) {
				//OK we've got a new service. Keep a reference of it, any others in hand, and away we go
				if(!services.containsKey(modelKey))
					services.put(modelKey, new HashMap<String, ServiceInstanceManager>());
				services.get(modelKey).put(serviceId, mgr);
			}
		}
		
		return mgr;
	}

	/**
	 * @param modelKey
	 * @param serviceId
	 * @return The service, or <code>null</code> if it could not be created
	 */
	protected ServiceInstanceManager loadService(Object modelKey, String serviceId) {
		/*
		 * Load via the appropriate factory
		 */
		if(factories.containsKey(serviceId)) {
			IService service = factories.get(serviceId).createService(modelKey);
			if(service != null) {
				// The new manager starts with zero references.
				ServiceInstanceManager mgr = new ServiceInstanceManager(modelKey, serviceId, service);
				return mgr;
			}
		}
		
		return null;
	}
	
	private void registerService(String serviceId, IServiceFactory factory) {
		// A later registration under the same id replaces the earlier factory.
		factories.put(serviceId, factory);
	}
	
	public boolean isServiceRegistered(String serviceId) {
		return factories.containsKey(serviceId);
	}

	/**
	 * Called by the service instance when it needs to shutdown
	 * @param modelKey
	 * @param serviceId
	 */
	protected synchronized void unloadService(Object modelKey, String serviceId) {
		/*
		 * Only unload a service that is still mapped
		 */
		if(services.containsKey(modelKey) && services.get(modelKey).containsKey(serviceId)) {
			ServiceInstanceManager mgr = services.get(modelKey).get(serviceId);
			// Shuts down before removing the mapping. Both happen under this lock, so no caller
			// can obtain the instance in between.
			mgr.shutdown();
			
			/*
			 * Remove the mapping
			 */
			services.get(modelKey).remove(serviceId);
			// Drops the model's inner map once it is empty, so unused model keys do not
			// accumulate.
			if(services.get(modelKey).isEmpty())
				services.remove(modelKey);
		}
	}
	
	public synchronized void registerServices() {
		/*
		 * Collect the registry of known services
		 */
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint point = reg.getExtensionPoint(SERVICES_EXT_POINT);
		IExtension[] exts = point.getExtensions();
		
		for (IExtension ext : exts) {
			//Find all of the service factories
			IConfigurationElement[] elements = ext.getConfigurationElements();
			for (IConfigurationElement ele : elements) {
				if(ele.getName().equals("service")) {
					try {
						// Each "service" element registers its factory under its serviceId. A
						// factory that cannot be instantiated is logged and skipped.
						registerService(ele.getAttribute("serviceId"), (IServiceFactory) ele.createExecutableExtension("factory"));
					} catch (CoreException e) {
						//Unable to instantiate class; record it with its stacktrace in the error log
						LittleJilProjectPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, "visual-jil-eclipse", 1, "Unable to instantiate extension class:" + ele.getAttribute("factory"), e));
					}
				}
			}
		}
	}
}
