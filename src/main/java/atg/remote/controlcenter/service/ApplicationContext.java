package atg.remote.controlcenter.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

/**
 * This class provides a simple way to access common things for the application (e.g. applicationID, configuration) the 
 * current request is being invoked within.
 * 
 * The ApplicationContext should be resolved on the current Dynamo request by calling {@link atg.servlet.ServletUtil.getCurrentRequest()}
 * and then {@link DynamoHttpServletRequest.resolveName} passing in {ApplicationContext.APPLICATION_CONTEXT_PATH}.
 */
public class ApplicationContext extends GenericService {
	//-------------------------------------
	// member variables
	//-------------------------------------
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/ApplicationContext.java#2 $$Change: 651448 $";
	
	/**
	 * Nucleus path that getCurrentContext resolves on the current request. Renaming or moving the
	 * component means changing this value too.
	 */
	public static String APPLICATION_CONTEXT_PATH = "/atg/remote/controlcenter/service/ApplicationContext";
	ApplicationConfigurationManager mApplicationConfiguration; 
	protected String mApplicationId;
	
	//-------------------------------------
	// property: ApplicationConfigurationManager
	//-------------------------------------
	public void setApplicationConfigurationManager(ApplicationConfigurationManager pApplicationConfiguration) {
		mApplicationConfiguration = pApplicationConfiguration;
	}
	
	public ApplicationConfigurationManager getApplicationConfigurationManager() {
		return mApplicationConfiguration;
	}
	
	//-------------------------------------
	// property: ApplicationId
	//-------------------------------------
	public void setApplicationId(String pApplicationId) {
		mApplicationId = pApplicationId;
	}
	
	public String getApplicationId() {
		return mApplicationId;
	}

	//-------------------------------------
	// method: getCurrentContext
	//-------------------------------------
	/**
	 * Gets the ApplicationContext for the current request.
	 * @return The ApplicationContext resolved on the current request from {@link ServletUtil#getCurrentRequest}
	 */
	public static ApplicationContext getCurrentContext() {
		DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
		// Resolving through the request returns the instance for this request's scope, so each
		// request sees its own application ID. The cast assumes an ApplicationContext is
		// registered at that path.
		ApplicationContext ac = (ApplicationContext)request.resolveName(APPLICATION_CONTEXT_PATH);
		return ac;
	}
	
	//-------------------------------------
	// method: getCurrentApplicationId
	//-------------------------------------
	/**
	 * Gets the current request's applicationId.
	 * @return The current request's applicationId
	 */
	  public static String getCurrentApplicationId()
	  {
	    ApplicationContext ac = getCurrentContext();
	    String currentApplicationId = ac.getApplicationId();
	    return currentApplicationId;
	  }
	
	  /**
	   * Gets the current request's application's configuration for the application's ID.
	   * @return The current request's application's configuration for the application's ID.
	   */
	  public static Object getCurrentApplicationConfiguration()
	  {
	    ApplicationContext ac = getCurrentContext();
	    Object appConfiguration = ac.getApplicationConfiguration();
	    return appConfiguration;
	  }
	  
	  /**
	   * Gets the current request's application.
	   * @return The current request's application
	   */
	  public static Application getCurrentApplication()
	  {
	    ApplicationContext ac = getCurrentContext();
	    // This may return null when no application is configured for the current ID, so callers
	    // must check the result.
	    return ac.getApplicationConfigurationManager().getApplication(ac.getApplicationId());
	  }

	  /**
	   * Gets the Application configuration object for the Application ID of the current request.
	   * @return The Application configuration object for the Application ID of the current request.
	   */
	  public Object getApplicationConfiguration()
	  {
	    // Uses whatever ID onApplicationChange last stored. This is null until that has happened.
	    return getApplicationConfiguration(getApplicationId());
	  }
	  
	  protected Object getApplicationConfiguration(String pApplicationId)
	  {
	    // Returns null when no application has this ID or when the application names no
	    // configuration path. Both checks run before the request is used.
	    Application application = getApplicationConfigurationManager().getApplication(pApplicationId);
	    if (application == null) { return null;
	    }
	    String applicationConfigPath = application.getConfigurationPath();
	    if (StringUtils.isEmpty(applicationConfigPath)) { return null;
	    }
	    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
	    // The configuration path is a Nucleus name resolved in the current request's scope. The
	    // component found there is returned untyped.
	    Object applicationConfig = request.resolveName(applicationConfigPath);
	    return applicationConfig;
	  }
}
