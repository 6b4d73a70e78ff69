package laser.littlejil.eclipse.services;

/**
 * One instance exists per model key and service id. ServiceManager creates and unloads it.
 */
public interface IService {
	/**
	 * This method is called when we are being destroyed, and should deregister from any events and do any other cleanup
	 */
	void unload();
}
