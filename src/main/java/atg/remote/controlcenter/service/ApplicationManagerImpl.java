package atg.remote.controlcenter.service;

import atg.nucleus.GenericService;
import atg.remote.controlcenter.model.ApplicationState;
import atg.security.StandardAccessRights;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * An ApplicationManager implementation that provides ways to get the configured applications and initialize the configured client components for those applications.
 */
public class ApplicationManagerImpl extends GenericService
	implements ApplicationManager
{
	//-------------------------------------
	// Constants
	//-------------------------------------
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/ApplicationManagerImpl.java#2 $$Change: 651448 $";

	//-------------------------------------
	// Member Variables
	//-------------------------------------
	private Map<String, List<ApplicationState>> mCategorizedAccessibleApplicationStates = new HashMap<String, List<ApplicationState>>();
    /**
     * Must be set before getApplications or initializeApplication runs, because both use it
     * without a null check.
     */
    ApplicationConfigurationManager mApplicationConfiguration;
    
    //-------------------------------------
    // property: ApplicationConfiguration
    //-------------------------------------
    public void setApplicationConfiguration(ApplicationConfigurationManager pApplicationConfiguration)
    {
      mApplicationConfiguration = pApplicationConfiguration;
    }

    public ApplicationConfigurationManager getApplicationConfiguration()
    {
      return mApplicationConfiguration;
    }
	
    //-------------------------------------
    // method: getApplications
    //-------------------------------------
    public List<ApplicationState> getApplications(String pApplicationId, Map pRequestParameters)
    throws ApplicationConfigurationException
    {
	List<ApplicationState> accessibleApplicationStates = null;
	String category;
	if(pApplicationId != null)
	{
		// A null category means the configuration does not know this ID. The list is then built
		// under a placeholder key below.
		category = mApplicationConfiguration.getApplicationCategory(pApplicationId);
		// A cached list for the category is returned as it is. This class only adds to the map and
		// never removes or clears entries.
		accessibleApplicationStates = mCategorizedAccessibleApplicationStates.get(category);
	}
	else
	{
		// With no ID, the cache is not read. The list is rebuilt on every call and stored under
		// this key.
		category = "__default_app__";
	}
	
	if(category == null)
	{
		if(isLoggingError())
			logError("There is no application configured with ID '" + pApplicationId + "'.");
		
		category = "__misconfigured_app__";
	}
	
	if(accessibleApplicationStates == null)
	{
		accessibleApplicationStates = new ArrayList<ApplicationState>();
			
		// Get all accessible Applications in this category
		List<Application> accessibleApplications = new java.util.ArrayList<Application>();
        Collection<Application> applications = mApplicationConfiguration.getApplications(pApplicationId);
        
		//get the applications with "ALL" category
		Collection<Application> allCategoryApps = mApplicationConfiguration.getApplicationsByCategory("ALL");
		
		//initialize the application collection if null
		if (applications == null) 
		{
			 // Keeps the "ALL"-category applications listed even when the configuration returns
			 // nothing for this ID.
			 applications = new HashSet<Application>();
		}
		//add apps in ALL category to application collection
		if (allCategoryApps != null) 
		{
			applications.addAll(allCategoryApps);
		}
		
        if(applications != null)
		{
			// check security to see if user has read access to the application
			for (Application bccApp : applications) 
			{
				try
				{
					// An application with no security context is readable by everyone, while one
					// with a context needs READ. In both cases the application must also be marked
					// for display.
					if(((bccApp.getSecurityContext() != null && bccApp.hasAccess(StandardAccessRights.READ)) ||
                	(bccApp.getSecurityContext() == null)) && bccApp.isDisplay())
					{
						accessibleApplications.add(bccApp);
					}
                }
				catch (atg.security.SecurityException se)
                {
                    // A security failure for one application only drops that application. The loop
                    // continues with the others.
                    if(isLoggingError())
                    {
                        logError(se);
                    }
                }
            }
        }
        
		// Sorting by the natural order of Application happens before conversion, so the state list
		// keeps that order.
		Collections.sort(accessibleApplications);
		
		// convert to list of ApplicationState
		if(accessibleApplications != null)
		{
			for (Application bccApp : accessibleApplications) 
			{
				accessibleApplicationStates.add(bccApp.getApplicationState());
			}
		}
		
		if( category == "__misconfigured_app__")
		{
			// The specified application does not exist, so just create and an empty placeholder for it for display in the applications list.
			
			ApplicationState misconfiguredApp = new ApplicationState();
			
			if( pApplicationId == null)
			{
				misconfiguredApp.setApplicationId("null");
			}
			else
			{
				misconfiguredApp.setApplicationId(pApplicationId);
			}
			
			misconfiguredApp.setDisplayName("");
			// Index 0 places the placeholder ahead of the sorted applications. Its empty display
			// name keeps its label blank.
			accessibleApplicationStates.add(0, misconfiguredApp);
		}
			
		mCategorizedAccessibleApplicationStates.put(category, accessibleApplicationStates);
	}
	
	return accessibleApplicationStates;
    }

    //-------------------------------------
    // method: initializeApplication
    //-------------------------------------
    public Object initializeApplication(String pApplicationId, Map pRequestParameters)
    {
	// get Application from configuration to get it's application state
        Application bccApp = mApplicationConfiguration.getApplication(pApplicationId);
        
        // An unknown ID is logged as an error and yields null rather than an exception, as the
        // interface documents.
        if (bccApp == null)  // if an app isn't found for the specified applicationId
        {
            if(isLoggingError())
            {
                logError("There is no BCC application with ID " + pApplicationId + " configured. Returning null.");
            }
            return null;
        }
        
        String appInitializerPath = bccApp.getInitializer();
	
        // Having no initializer configured is a normal case, so it is logged only at debug level.
        if(appInitializerPath == null)  // if an app initialize isn't specified
        {
            if(isLoggingDebug())
            {
                logDebug("There is no ApplicationInitializer configured for " + pApplicationId + ". Returning null.");
            }
            return null;
        }
        
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        // The initializer path is a Nucleus name resolved in this request's scope. A component of
        // any other type fails this cast.
        ApplicationInitializer appInitializer = (ApplicationInitializer)request.resolveName(appInitializerPath);
        
        if(appInitializer == null)  // if an app initialize isn't found
        {
            if(isLoggingDebug())
            {
                logDebug("There is no ApplicationInitializer configured at " + appInitializerPath + ". Returning null.");
            }
            return null;
        }
        
        //Add the ApplicationId to the request parameters
        pRequestParameters.put("id", pApplicationId);
        
        // The caller's map is modified: "id" is written into it, replacing any existing value,
        // before the initializer sees it.
        return appInitializer.initializeApplication(bccApp.getApplicationState(), pRequestParameters); 
    }
    
	//-------------------------------------
	// property: InitialApplicationId
	//-------------------------------------
	public String getInitialApplication()
	{
		// Always null, so ControlCenterService selects an application only from the "id" request
		// parameter.
		return null;
	}
}
