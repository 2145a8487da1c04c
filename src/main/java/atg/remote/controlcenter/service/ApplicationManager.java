package atg.remote.controlcenter.service;

import atg.remote.controlcenter.model.ApplicationState;

import java.util.List;
import java.util.Map;

/**
 * An ApplicationManager implementation provides ways to get the configured applications and initialize the configured client components for those applications.
 */
public interface ApplicationManager
{
	/**
	 * Callers treat a null from getInitialApplication as having no preference, so only the "id"
	 * request parameter selects an application. initializeApplication may write "id" into the
	 * given map, so that map must be mutable.
	 */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/ApplicationManager.java#2 $$Change: 651448 $";
	//-------------------------------------------------------------------------
	// method: getApplications
	//-------------------------------------------------------------------------
	  /**
	   * Gets the list of configured applications.
	   * @param pApplicationId The Application ID
	   * @param pRequestParameters Request parameters
	   * @return The list of configured applications.
	   * @throws ApplicationConfigurationException
	   */
	  public abstract List<ApplicationState> getApplications(String pApplicationId, Map pRequestParameters)
	    throws ApplicationConfigurationException;

	//-------------------------------------------------------------------------
	// method: initializeApplication
	//-------------------------------------------------------------------------
	  /**
	   * Initializes the application. Finds the application with the given application ID, gets the ApplicationState and calls {@link ApplicationInitializer#initializeApplication}
	   * and returns the value from that call.
	   * @param pApplicationId The Application ID
	   * @param pRequestParameters Request parameters
	   * @return The value from {@link ApplicationInitializer#initializeApplication} or null if the application does not exist or does not have an intializer.
	   */
	  public abstract Object initializeApplication(String pApplicationId, Map pRequestParameters);
	  
	//-------------------------------------
	// property: InitialApplicationId
	//-------------------------------------
	public abstract String getInitialApplication();
}
