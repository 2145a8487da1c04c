package atg.remote.controlcenter.service;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.controlcenter.model.ApplicationState;
import atg.remote.controlcenter.service.beans.ApplicationElem;
import atg.remote.controlcenter.service.beans.ApplicationsElem;
import atg.security.SecurityConfiguration;
import atg.security.StandardAccessRights;
import atg.xml.XMLFile;
import atg.xml.XMLFileException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * Serves as a registry of all the application identifiers and properties. This
 * component processes all of the XML files on startup and creates a list of every
 * application defined in the configuration and maps their identifiers.<p>
 * 
 * You may get a list of all the application names from this component. 
 */
public class ApplicationConfigurationManager extends GenericService implements ApplicationConstants {
    
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/ApplicationConfigurationManager.java#2 $$Change: 651448 $";
    
    /**
     * Mapping of application identifier to loaded objects
     */
    private Map<String, Application> mApplications;
    
    /**
     * Mapping of application categories to the applications in them.
     * An application can only be in one category.
     */
    private Map<String, Set<Application>> mCategorizedApplications;
 
    /////////////////////////////////////////////////////
    // resourceFormatter
    /////////////////////////////////////////////////////  
    
    /**
     * Message formatter used for error messages, such as when loading applications.
     */
    protected MultiBundleFormatter mResourceFormatter;

    /**
     * Set the resourceFormatter property.
     *
     * @param pResourceFormatter
     */
    public void setResourceFormatter(MultiBundleFormatter pResourceFormatter) {
        // Used to format the error logs in updateApplications and addNewApplication, so it must be
        // set before an application can fail to load.
        mResourceFormatter = pResourceFormatter;
    }

    /**
     * Get the resourceFormatter property.
     *
     * @return A MultiBundleFormatter object
     */
    public MultiBundleFormatter getResourceFormatter() {
        return mResourceFormatter;
    }    
    
    /////////////////////////////////////////////////////
    // applicationFiles
    ///////////////////////////////////////////////////// 

    /**
     * The XML files that contain application information.
     */
    protected XMLFile[] mApplicationFiles;
    
    /**
     * Set the array of applicationFiles property.
     * 
     * @param pApplicationFiles Application files to set.
     */
    public void setApplicationFiles(XMLFile[] pApplicationFiles) {
        mApplicationFiles = pApplicationFiles;
    }
    
    /**
     * Get the array of applicationFiles property.
     * @return Application files currently set.
     */
    public XMLFile[] getApplicationFiles() {
        return mApplicationFiles;
    }
    
    /**
     * Security configuration to be applied to all the application objects.
     */
    private SecurityConfiguration mSecurityConfiguration = null;

    /**
     * get securityConfiguration property.
     * @return securityConfiguration property.
     */
    public SecurityConfiguration getSecurityConfiguration() {
        return mSecurityConfiguration;
    }

    /**
     * set the securityConfiguration property.
     * @param pSecurityConfiguration a security configuration as a property of this object.
     */
    public void setSecurityConfiguration(SecurityConfiguration pSecurityConfiguration) {
        // With null, applications are built without a security context or ACL, and their acl
        // settings are ignored.
        mSecurityConfiguration = pSecurityConfiguration;
    }  

    //----------------------------------------------------------
    // Constructor, Initialization and Shutdown
    //----------------------------------------------------------

    /**
     * The constructor.
     */
    public ApplicationConfigurationManager() {
    }

    /**
     * Standard ATG service start method.
     */
    @Override
    public void doStartService() throws ServiceException {
        // we default the access rights map if it isn't there
        if (getSecurityConfiguration() != null && getSecurityConfiguration().getAccessRightsMap() == null) {
            // The default map holds only READ, keyed by its name. This runs before
            // initializeApplications because each Application parses its ACL against this
            // configuration.
            Map accessRights = new HashMap();
            accessRights.put(StandardAccessRights.READ.getName(), StandardAccessRights.READ);
            getSecurityConfiguration().setAccessRightsMap(accessRights);
        }
        
        // Runs at every start and replaces any previously loaded registry.
        initializeApplications();
    }    
    
    /**
     * Resets the registry and loads the applications from all configured files.
     * Files that fail to load are logged and skipped.
     * @throws ServiceException if there was an issue initializing the applications.
     */
    protected void initializeApplications()
        throws ServiceException
    {
        // Both maps are replaced before the empty check, so even with no files, lookups find empty
        // maps rather than null.
        mApplications = new HashMap<String,Application>();
        mCategorizedApplications = new HashMap<String,Set<Application>>();
        XMLFile[] files = getApplicationFiles();
        
        if (files == null || files.length == 0)
            return;

        // load the list of core applications 
        for (int i=0; i<files.length; i++) {
            // Errors are handled per file: an XML, I/O or SAX error is logged and the remaining
            // files are still read. Other exceptions are not caught here and propagate out of
            // doStartService.
            InputStream in = null;
            try {
                in = files[i].getAsStream();
                // The shared SINGLETON parses every file, and the result is cast to
                // ApplicationsElem.
                ApplicationsElem appsElem = (ApplicationsElem) ApplicationConfigurationTagProcessor.SINGLETON.parse(in);
                // Files are applied in array order, so an application ID defined again in a later
                // file replaces the earlier definition.
                updateApplications(appsElem);
            } catch (XMLFileException xe) {
                if (isLoggingError()) {
                    logError("Error parsing file :" + files[i].getXMLFileName());
                    logError(xe);
                }
            } catch (IOException ie) {
                if (isLoggingError()) {
                    logError("Error parsing file :" + files[i].getXMLFileName());
                    logError(ie);
                }
            } catch (SAXException se) {
                if (isLoggingError()) {
                    logError("Error parsing file :" + files[i].getXMLFileName());
                    logError(se);
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ce) {
                        if (isLoggingError())
                            logError(ce);
                    }
                }
            }
        }
    }
    
    /**
     * Once we parse the XML file and load in the root-level objects, we populate
     * the initial object states based on the XML data.
     */
    protected void updateApplications(ApplicationsElem pAppsElem) {
        ApplicationElem appElem[] = pAppsElem.getApplications();
        // A file with no application elements adds nothing.
        if (appElem == null || appElem.length == 0)
            return;

        for (int i=0; i<appElem.length; i++) {
            // This conversion runs outside the try, so an exception from it is not logged per
            // application and stops the loop.
            ApplicationState appState = ApplicationUtils.convertToApplicationState(appElem[i], this);

            // Construct the application object and put it in the cache	  		
            try {
            	
                // A null or empty category is filed under DEFAULT_APP_CATEGORY.
                Application app = new Application(appState, appElem[i].getInitializer(), 
                                                      appElem[i].getSortPriority(), appElem[i].getAcl(), 
                                                      StringUtils.isEmpty(appElem[i].getCategory())?DEFAULT_APP_CATEGORY:appElem[i].getCategory(), 
                                                      appElem[i].getDisplay(),
                                                      appElem[i].getConfiguration(), 
                                                      getSecurityConfiguration());

                // A repeated ID overwrites the previous Application in the ID map.
                mApplications.put(appState.getApplicationId(), app);
                
                // we also store it in the categories list.
                // first we retrieve the list of items for this
                // category
                String category = app.getCategory();
                Set<Application> categorizedApps = mCategorizedApplications.get(category);
                if (categorizedApps == null) {
                    categorizedApps = new HashSet<Application>();
                    mCategorizedApplications.put(category, categorizedApps);
                }

                // remove the existing application (if it's already there since we want to
                // avoid duplicates...)
                removeApplication(categorizedApps, appState.getApplicationId());
                
                // now we add the new application 
                categorizedApps.add(app);
            } catch (Exception e) {
                // A failure building or registering one application is logged, and the remaining
                // entries still load.
                if (isLoggingError()) {
                    logError(mResourceFormatter.format("appConfig.error.applicationProcessingError", appState.getApplicationId()));
                    logError(e);
                }            
            }
        }
    }

    /**
     * Removes the application registered under the given ID from a category's set, if it is there.
     */
    private static void removeApplication(Set<Application> pApplications, String pApplicationId) {
        for (Application catApp : pApplications) {
            // The match is made by ID, since the earlier entry is a different Application
            // object. The break right after remove is required; iterating on after
            // removing would throw ConcurrentModificationException.
            if (pApplicationId.equals(catApp.getApplicationState().getApplicationId())) {
                pApplications.remove(catApp);
                break;
            }
        }
    }
    

    //----------------------------------------------------------
    // Public lookup and registration methods
    //----------------------------------------------------------

    /**
     * Registers a new application built from a clone of the given model state
     * and the settings of the given model application.
     */
    public void addNewApplication(ApplicationState pModelApplicationState, Application pModelApplication){
      	// The ID is read before the try so it can be logged on failure. A null model state
      	// therefore throws here, outside the try.
      	String appId = pModelApplicationState.getApplicationId();
    	try {
    	    
            // first clone the state and set the model object's properties accordingly
            ApplicationState newAppState = (ApplicationState)pModelApplicationState.clone();
                        
            // The ACL is carried over in string form and parsed again in the Application
            // constructor. If the model has no security context, no ACL string is passed.
            String acl = null;
            if (pModelApplication.getSecurityContext() != null && pModelApplication.getAccessControlList() != null)
                acl = pModelApplication.getAccessControlList().toString();
            
            String category = DEFAULT_APP_CATEGORY;
            if (!StringUtils.isEmpty(pModelApplication.getCategory()))
                category= pModelApplication.getCategory();
            
            // The state is a clone, so the new application's property map and child list are
            // separate from the model's. The child states are still shared.
            Application app = new Application(   newAppState, 
					                                 pModelApplication.getInitializer(), 
							                         pModelApplication.getSortPriority(),
							                         acl, 
							                         category, 
							                         pModelApplication.isDisplay(),
							                         pModelApplication.getConfigurationPath(),
							                         getSecurityConfiguration());
			
			// The clone keeps the model's ID, so any application already registered under that ID
			// is replaced in the ID map.
			mApplications.put(newAppState.getApplicationId(), app);
			
	        // we also store it in the categories list.
	        // first we retrieve the list of items for this
	        // category
			Set<Application> categorizedApps = mCategorizedApplications.get(category);
	        if (categorizedApps == null) {
	            categorizedApps = new HashSet<Application>();
	            mCategorizedApplications.put(category, categorizedApps);
	        }

	        // remove the existing application (if it's already there since we want to
	        // avoid duplicates...)
	        removeApplication(categorizedApps, newAppState.getApplicationId());

	        
	        // now we add the new application 
	        categorizedApps.add(app);			
        } catch (Exception e) {
            // Failures are only logged; the method returns normally either way.
            if (isLoggingError()) {
                logError(mResourceFormatter.format("appConfig.error.applicationProcessingError", appId));
                logError(e);
            }            
        }		
    }

    /**
     * Returns the applications in the same category as the given application,
     * or the default category when no application ID is given.
     */
    public Collection<Application> getApplications(String pApplicationId)    	 
    {    	
    	// A null ID means the default category. The returned set is the registry's own, not a
    	// copy, and is null if nothing is filed there.
    	if (pApplicationId == null) {
    	    return mCategorizedApplications.get(DEFAULT_APP_CATEGORY);
    	}
    	
    	Application app = getApplication(pApplicationId);
    	
    	if (app != null) {
    	    String category = app.getCategory();
    	    return mCategorizedApplications.get(category);
    	}	    
    	// An unknown ID gives null, not an empty collection.
    	return null;
    }
    
    public Collection<Application> getApplicationsByCategory(String pCategoryName)
    {
    	Collection<Application> appsForCategory = null;
    	// Before the service has started, the map is null and this returns null.
    	if (mCategorizedApplications != null) {
    	    appsForCategory = mCategorizedApplications.get(pCategoryName);
        }
    	return appsForCategory;    	
    }
  
	
	/**
	 * Get the category of the application with the given ID.
	 */
	public String getApplicationCategory(String pApplicationId)
	{
		Application app = mApplications.get(pApplicationId);
		if (app != null)
			return app.getCategory();
		return null;

	}
	
    /**
	 * Retrieve an entire application definition, using the applicationId as the key.
	 * @return The application, or null if none is registered under the ID.
	 */
	public Application getApplication(String pApplicationId)
	{
		return mApplications.get(pApplicationId);

	}
}
