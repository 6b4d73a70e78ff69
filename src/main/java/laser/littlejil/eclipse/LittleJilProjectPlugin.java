/*
 * Plugin activator for the project plugin. The constructor records each new instance in a static
 * field that getDefault and handleError read. On start it routes exceptions from change listeners
 * to handleError, registers the service providers, and touches the module service registry and the
 * model manager so they initialize. Only then does it call the superclass start. handleError
 * writes an error status to the plugin log and then shows an error dialog.
 */
package laser.littlejil.eclipse;

import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.project.ModuleServiceRegistry;
import laser.littlejil.eclipse.services.ServiceManager;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.ListenerExceptionHandler;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The project plugin class.
 */
@SuppressWarnings("unused")
public class LittleJilProjectPlugin extends AbstractUIPlugin {
	
	//The shared instance.
	private static LittleJilProjectPlugin plugin;
	
	/** The plugin ID. */
	public static final String PLUGIN_ID = "laser.visualjil.project";
	
	/**
	 * The constructor.
	 */
	public LittleJilProjectPlugin() {
		plugin = this;
	}
	
	/**
	 * Returns the shared instance.
	 */
	public static LittleJilProjectPlugin getDefault() {
		// Constructing an instance stores it in plugin, so the first call fills the field through
		// this branch and later calls return that same instance.
		if (plugin == null) {
			return new LittleJilProjectPlugin();
		} else {
			return plugin;
		}
	}
	
	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		ChangeManager.getChangeManager().setListenerExceptionHandler(new ListenerExceptionHandler() {
			@Override
			public void handleListenerException(Throwable exception) {
				// A Throwable raised in any change listener is passed here, where it is logged and
				// shown to the user in a dialog.
				handleError("There was an unhandled exception in an event handler", exception);
			}
		});
		
		//Register all the service providers.
		ServiceManager.getServiceManager().registerServices();
		
		//Lazy-initialize the module service registry.
		ModuleServiceRegistry.getModuleServiceRegistry();
		
		//Force initialization of ModelManager.
		ModelManager.getManager().getWorkspaceLJProjects();
		
		// The services, the registry and the model manager above are all set up before the
		// superclass start runs.
		super.start(context);
    }
    
    public void stop(BundleContext context) throws Exception {
    		super.stop(context);
    }
	
    public static void handleError(String message, Throwable e) {
    	plugin.getLog().log(new Status(Status.ERROR, LittleJilProjectPlugin.PLUGIN_ID, Status.OK, message, e));
    	// The dialog opens with no parent shell, and its text is the message followed on a new
    	// line by the exception's own message.
    	MessageDialog.openError(null, "An Error Has Occurred", message+"\n"+e.getMessage());
    }
}
