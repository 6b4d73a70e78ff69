package laser.littlejil.eclipse.services;

import org.eclipse.core.runtime.Assert;

public class ServiceInstanceManager {
	/**
	 * The model key of this service
	 */
	private Object modelKey;
	/**
	 * The service key of this service
	 */
	private String serviceKey;
	/**
	 * The actual service instance
	 */
	private IService service;
	/**
	 * The current reference count on this service
	 */
	private int refCount = 0;
	

	
	/**
	 * The count starts at zero. Callers of ServiceManager.getService must ref() themselves.
	 */
	public ServiceInstanceManager(Object modelKey, String serviceKey, IService service) {
		this.modelKey = modelKey;
		this.serviceKey = serviceKey;
		this.service = service;
	}

	/**
	 * Release the dependency on this instance. If refcount == 0, shutdown the service
	 */
	public synchronized void deRef() {
		refCount--;
		// Reaching zero unloads and unmaps this instance. A later getService for the same keys
		// creates a fresh one. An instance already shut down is no longer mapped, so it leaves the
		// mapping, which may hold its successor, alone.
		Assert.isTrue(refCount >= 0, "Too many derefs");
		if(refCount == 0 && service != null) {
			// Need to shut down
			ServiceManager.getServiceManager().unloadService(modelKey, serviceKey);
		}
	}
	
	protected synchronized void shutdown() {
		if(service != null)
			service.unload();
		// Clearing the field makes a second shutdown a no-op.
		service = null;
	}
	
	public synchronized void ref() {
		refCount++;
	}

	protected IService getService() {
		return service;
	}
}
