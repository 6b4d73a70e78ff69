/*
 * Declares a factory that builds a service instance for a model key.
 */
package laser.littlejil.eclipse.services;

public interface IServiceFactory {
	IService createService(Object modelKey);
}
