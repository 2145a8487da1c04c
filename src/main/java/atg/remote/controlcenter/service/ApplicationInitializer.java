package atg.remote.controlcenter.service;

import atg.remote.controlcenter.model.ApplicationState;

import java.util.Map;

/**
 * The ApplicationInitializer is used to do custom initialization for the application.
 * The object returned may be used to configure the custom components used by the client.
 */
public interface ApplicationInitializer
{
	/**
	 * Implementations receive the request parameter map after ApplicationManagerImpl has put the
	 * application ID under "id". That value replaces any "id" the client sent.
	 */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/ApplicationInitializer.java#2 $$Change: 651448 $";
	//------------------------------------------------------------------------
	// method: initializeApplication
	//------------------------------------------------------------------------
	  /**
	   * Initializes the application.
	   * @param pApplicationState The ApplicationState to initialize
	   * @param pRequestParameters The request parameters that includes the key of "id" for the Application ID
	   * @return The object used to configure the client UI.
	   */
	  public abstract Object initializeApplication(ApplicationState pApplicationState, Map pRequestParameters);
}
