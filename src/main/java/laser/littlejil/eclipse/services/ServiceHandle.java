package laser.littlejil.eclipse.services;

/**
 * This is a reference-counted handle to a service instance.
 * It must be kept around for the entire life of service usage.
 * Once all references to this object are lost, it should be available for garbage collection, and its reference on the underlying service is released.
 * If <i>all</i> references to a service go away, and then someone subsequently requests it again, a new service will be created.
 *
 * @param <T>	The type of service
 */
public class ServiceHandle<T extends IService> {
	ServiceInstanceManager instance;

	
	/**
	 * Each handle holds exactly one reference, taken here and released only when the handle is
	 * finalized.
	 */
	public ServiceHandle(ServiceInstanceManager instance) {
		this.instance = instance;
		getService();
		
		instance.ref();
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Runs at garbage collection, so the service may stay loaded until the collector reclaims
		// the handle.
		instance.deRef();

		super.finalize();
	}
	
	/**
	 * Get the actual service
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public T getService() {
		return (T) instance.getService();
	}
}
