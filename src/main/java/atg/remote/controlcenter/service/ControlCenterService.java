package atg.remote.controlcenter.service;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.flex.service.RemoteOperationException;
import atg.nucleus.GenericService;
import atg.remote.controlcenter.model.ApplicationState;
import atg.remote.controlcenter.model.ControlCenterState;
import atg.remote.controlcenter.model.SessionExpirationState;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userprofiling.ProfileTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * A service that initialize the Control Center by retrieving all the configured applications and views and any login information.
 */
public class ControlCenterService extends GenericService
  implements ApplicationConstants
{
	//-------------------------------------
	// member variables
	//-------------------------------------
public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/ControlCenterService.java#2 $$Change: 651448 $";
  protected MultiBundleFormatter mResourceFormatter;
  /**
   * Starts as an empty list, so createControlCenter returns an empty list when no module URLs are
   * configured.
   */
  private List<String> mModuleURLs = new ArrayList<String>();
  protected String mBccCommunityRoot;
  /**
   * Default about page, which configuration may override.
   */
  protected String mAboutURL = "/ControlCenter/about.jsp";
  protected String mDocumentationURL;
  protected ApplicationManager mApplicationManager;
  protected ProfileTools mProfileTools;
  protected boolean mEnableMemoryMonitor;
  
  //-------------------------------------
  // property: ModuleURLs
  //-------------------------------------
  public void setModuleURLs(List<String> pModuleURLs)
  {
	this.mModuleURLs = pModuleURLs;
  }

  public List<String> getModuleURLs()
  {
	return this.mModuleURLs;
  }
  
  //-------------------------------------
  // property: BccCommunityRoot
  //-------------------------------------
  public void setBccCommunityRoot(String pBccCommunityRoot)
  {
	this.mBccCommunityRoot = pBccCommunityRoot;
  }

  public String getBccCommunityRoot()
  {
	return this.mBccCommunityRoot;
  }
  
  //-------------------------------------
  // property: AboutURL
  //-------------------------------------
  public void setAboutURL(String pAboutURL)
  {
	this.mAboutURL = pAboutURL;
  }

  public String getAboutURL()
  {
	return this.mAboutURL;
  }
  
  //-------------------------------------
  // property: DocumentationURL
  //-------------------------------------
  public void setDocumentationURL(String pDocumentationURL)
  {
	this.mDocumentationURL = pDocumentationURL;
  }

  public String getDocumentationURL()
  {
	return this.mDocumentationURL;
  }
  
  //-------------------------------------
  // property: ResourceFormatter
  //-------------------------------------
  public void setResourceFormatter(MultiBundleFormatter pResourceFormatter)
  {
	this.mResourceFormatter = pResourceFormatter;
  }

  public MultiBundleFormatter getResourceFormatter()
  {
	return this.mResourceFormatter;
  }
  
  //-------------------------------------
  // property: ApplicationManager
  //-------------------------------------
  public void setApplicationManager(ApplicationManager pApplicationManager)
  {
	this.mApplicationManager = pApplicationManager;
  }

  public ApplicationManager getApplicationManager()
  {
	return this.mApplicationManager;
  }
  
  //-------------------------------------
  // property: ProfileTools
  //-------------------------------------  
  
  public void setProfileTools(ProfileTools pProfileTools)
  {
	this.mProfileTools = pProfileTools;
  }
  public ProfileTools getProfileTools()
  {
      return mProfileTools;
  }
  
  /**
   * @return the enableMemoryMonitor
   */
  public boolean isEnableMemoryMonitor() {
    return mEnableMemoryMonitor;
  }

  /**
   * @param pEnableMemoryMonitor the enableMemoryMonitor to set
   */
  public void setEnableMemoryMonitor(boolean pEnableMemoryMonitor) {
    this.mEnableMemoryMonitor = pEnableMemoryMonitor;
  }
  
  /**
   * In seconds, compared with the session's maximum inactive interval, which the servlet API also
   * gives in seconds. The default of 900 is 15 minutes.
   */
  protected int mWarningTimeout = 900;
  public int getWarningTimeout()
  {
    return mWarningTimeout;
  }
  public void setWarningTimeout(int pWarningTimeout)
  {
    mWarningTimeout = pWarningTimeout;
  }
  
  protected boolean mLiveScrolling = true;
  
  public boolean isLiveScrolling() {
	return mLiveScrolling;
  }
  
  public void setLiveScrolling(boolean pLiveScrolling) {
	this.mLiveScrolling = pLiveScrolling;
  }
  
  //-------------------------------------
  // method: createControlCenter
  //-------------------------------------
  /**
   * Create the Control Center.
   * @return A list of module URLs.
   * @throws RemoteOperationException 
   */
  public List<String> createControlCenter() throws RemoteOperationException
  {
    	try
    	{
    	    // getModuleURLs here only returns a field. The catch below matters when a subclass
    	    // overrides it.
    	    return getModuleURLs();
   	    }
    	catch(Exception e)
    	{
    	    if(isLoggingError())
    	    {
    	    	logError(e);
    	    }
    	    
    	    // The message includes the current time in the locale's date pattern.
    	    // mResourceFormatter must be set, or formatting throws before the
    	    // RemoteOperationException is created.
    	    String errorMsg = mResourceFormatter.format("bcc.error.createBCC", getCurrentDateTime(), ServletUtil.getCurrentRequest());
   	    	throw new RemoteOperationException(errorMsg);
   	    }
  }

  //-------------------------------------
  // method: initializeControlCenter
  //-------------------------------------
  /**
   * Initializes the Control Center.
   * If an application ID is passed in the request parameters as "id", it is used as the initial application ID,
   * otherwise the initial application of the {@link ApplicationManager} is used.
   * The accessible applications are then set on the state, and the one matching the application ID is selected.
   * @param pRequestParameters the current request parameters.
   * @return the initialized Control Center State of type {@link ControlCenterState}.
   * @throws RemoteOperationException.
   */
  public ControlCenterState initializeControlCenter(Map pRequestParameters) throws RemoteOperationException
  {
    	ControlCenterState state;
    	String applicationId;
	
    	// A null map is replaced with an empty one, so the "id" lookup and the manager calls
    	// always get a usable map.
    	if (pRequestParameters == null) {
    		pRequestParameters = new HashMap();
    	}
    	
    	state = new ControlCenterState();
    	
    	try {
    		if(isLoggingDebug())
    		{
    			logDebug("initializeControlCenter: request parameters:");
    			for (Iterator iter = pRequestParameters.entrySet().iterator(); iter.hasNext();) 
    			{
    				Map.Entry entry = (Map.Entry) iter.next();
    				logDebug("  " + entry.getKey().toString() + "=" + entry.getValue().toString());
    			}
    		}
		
    		//Get the target application ID from the request parameters
    		applicationId = (String)pRequestParameters.get("id");
    		// An ID from the request takes priority. getInitialApplication is only a fallback and
    		// may itself return null.
    		if (applicationId == null) 
    		{
    			applicationId = this.mApplicationManager.getInitialApplication();
    		}
		
 		 //Get non-application specific properties
 		 setNonApplicationProperties(pRequestParameters, state);

 		 // Getting applications from application manager
 		 // Control Center will return only accessible application
 		 List<ApplicationState> apps = getApplications(applicationId, pRequestParameters);
 		 state.setApplications(apps);
 		 if (apps != null){
 		 	for (ApplicationState as : apps) {
 		 		// When several states share the ID, the last match is selected, and with a null ID
 		 		// nothing is selected. For an unknown ID, the placeholder state from the manager
 		 		// carries that ID, so the placeholder becomes the selection.
 		 		if (as.getApplicationId().equals(applicationId)) {
 		 			state.setSelectedApplication(as);
 		 		}
 		 		
 		 	}
 		 }
		
 		 return state;
 	} 
 	catch (Exception e) {
 		if(isLoggingError()){
 			logError(e);
 		}
    		
 		String errorMsg = mResourceFormatter.format("bcc.error.initializeBCC", getCurrentDateTime(), ServletUtil.getCurrentRequest());
 		throw new RemoteOperationException(errorMsg); 	    
 	}
  }
  
  //-------------------------------------
  // method: initializeApplication
  //-------------------------------------
  /**
   * Initialize the application with the given applicationId.
   * This call is delegated to the {@link ApplicationManager#initializeApplication(String, Map)}.
   * @param pApplicationId the application's ID for the application to be initialized.
   * @param pRequestParameters
   * @return the value of {@link ApplicationManager#initializeApplication(String, Map)}
   */
  public Object initializeApplication(String pApplicationId, Map pRequestParameters)
  {	
 	// mApplicationManager must be configured, because this call is not guarded.
 	return this.mApplicationManager.initializeApplication(pApplicationId, pRequestParameters);
  }

  //-------------------------------------
  // method: onApplicationChange
  //-------------------------------------
  /**
   * An event callback that is called on an application view.
   * Sets the applicationId on the {@link ApplicationContext}.
   * @param pApplicationId
   */
  public void onApplicationChange(String pApplicationId)
  {
	// set the application id in application context for the current application
	ApplicationContext ac = ApplicationContext.getCurrentContext();
	// Stores the ID on the session-scoped ApplicationContext. Later calls to
	// getCurrentApplicationId and getCurrentApplicationConfiguration read it from there.
	ac.setApplicationId(pApplicationId);
  }
  
  /**
   * Build the SessionExpirationState object which will be send to the client to indicate session expiration.
   * @return SessionExpirationState
   */
  public SessionExpirationState initializeSessionTimer()
  {
    // getSession() creates a session if none exists. The interval is in seconds, and a negative
    // value means the session never times out.
    int sessionTimeout = ServletUtil.getCurrentRequest().getSession().getMaxInactiveInterval();
    
    // On WebSphere, report half of the session timeout interval to the client
    if (ServletUtil.isWebSphere())
    {
      // Integer division: 1801 seconds becomes 900, which equals the default warning timeout and
      // triggers the warning below.
      sessionTimeout = sessionTimeout / 2;
    }
    
    // If session timeout interval is less than warning timeout interval then log warning
    if((sessionTimeout <= getWarningTimeout()) && isLoggingWarning()) 
    {
      // Example: a 1800-second session with the default 900-second warning logs nothing. After
      // halving, the same session logs the warning, because 900 is not greater than 900.
      StringBuilder warning = new StringBuilder()
       .append("Session timeout interval(")
       .append(sessionTimeout)
       .append(") must be greater than warning timeout(")
       .append(getWarningTimeout())
       .append(") interval!");
      
      logWarning(warning.toString());
    }
    // The state is returned even when the warning was logged, so the client receives both values
    // as computed.
    return new SessionExpirationState(sessionTimeout, getWarningTimeout());
  }

  /**
   * Refresh or invalidate the session.
   * @param pInvalidate if <code>true</code> then invalidate the session.
   */
  public void updateSession(boolean pInvalidate)
  {
    if(pInvalidate)
    {
      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
      // getSession(false) avoids creating a session only to invalidate it. When there is no
      // session, or pInvalidate is false, nothing is done here.
      HttpSession session = request.getSession(false);
      if(session != null)
      {
    	  // The session's name context is invalidated first, while the session itself is still
    	  // valid.
    	  ServletUtil.invalidateSessionNameContext(request, session);
          ServletUtil.invalidateSession(request, session);
          
          if(ServletUtil.isWebLogic())
          {
            // On WebLogic, mark the session of this request as invalidated.
            request.setAttribute(DynamoHttpServletRequest.SESSION_INVALIDATED, true);
          }
      }
    }    
  }

  /**
   * Get applications
   * @param pApplicationId
   * @param pRequestParameters
   * @return a list of accessible {@link ApplicationState}.
   * @throws ApplicationConfigurationException 
   */
  protected List<ApplicationState> getApplications(String pApplicationId, Map pRequestParameters) throws ApplicationConfigurationException
  {
    return this.mApplicationManager.getApplications(pApplicationId, pRequestParameters);
  }
  
  //-------------------------------------
  // method: setNonApplicationProperties
  //-------------------------------------
  /**
   * Set non application specific properties on pControlCenterState. 
   * @param pRequestParameters 
   * @param pControlCenterState
   * @throws Exception
   */
  protected void setNonApplicationProperties(Map pRequestParameters, ControlCenterState pControlCenterState) throws Exception
  {
    // Get first name and last name of the user from profile.
    String firstName = "";
    String lastName = "";
    // For a null profile, both names stay empty and no user URI is set.
    RepositoryItem profile = ServletUtil.getCurrentUserProfile();
    if (profile != null) 
    {
      // The casts assume the profile stores its name properties as strings.
      firstName = (String)profile.getPropertyValue(mProfileTools.getPropertyManager().getFirstNamePropertyName());
      lastName = (String)profile.getPropertyValue(mProfileTools.getPropertyManager().getLastNamePropertyName());
      
      // If either name is missing, the login is shown as the first name and the last name is
      // blanked, so the client never shows half a name.
      if (StringUtils.isEmpty(firstName) || StringUtils.isEmpty(lastName))
      {
        firstName = (String) profile.getPropertyValue(mProfileTools.getPropertyManager().getLoginPropertyName());
        lastName = "";
      }
      pControlCenterState.setUserUri(AssetUtils.createAssetURI(profile));	    
      
    }
    pControlCenterState.setFirstName(firstName);
    pControlCenterState.setLastName(lastName);
    pControlCenterState.setBccCommunityRoot(this.getBccCommunityRoot());
    pControlCenterState.setAboutURL(this.getAboutURL());
    pControlCenterState.setDocumentationURL(this.getDocumentationURL());
    pControlCenterState.setEnableMemoryMonitor(this.isEnableMemoryMonitor());
    pControlCenterState.setLiveScrolling(isLiveScrolling());
  }
  
  /**
   * Get the current date and time using the format for the current locale.
   * @return a String representing the current date and time.
   */
  protected String getCurrentDateTime()
  {
    // The pattern comes from the resource bundle for the current request's locale. A new
    // SimpleDateFormat is created per call because that class is not thread-safe.
    String dateFormatStr = mResourceFormatter.format("bcc.dateFormat", ServletUtil.getCurrentRequest());
    SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
    
    return dateFormat.format(new Date(System.currentTimeMillis()));
  }
}
