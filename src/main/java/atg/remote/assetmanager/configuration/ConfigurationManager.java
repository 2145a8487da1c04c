package atg.remote.assetmanager.configuration;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.ServiceMap;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.webappregistry.WebAppRegistry;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;
import atg.userprofiling.PropertyManager;
import atg.xml.XMLFile;
import atg.xml.tools.DefaultErrorHandler;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToDOMParser;
import atg.xml.tools.XMLToolsFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This service parses the configuration file and provides access
 * to the activity and task configurations. An activity's tasks are retrieved
 * by adding a "aId" request parameter to the applicable URL.
 *
 * @see atg.servlet.DynamoHttpServletRequest
 */
public class ConfigurationManager extends GenericService
    implements ConfigurationConstants {

    public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ConfigurationManager.java#2 $$Change: 651448 $";
    
    //-----------------------------------
    // constants
    //-----------------------------------

    private static final String MY_RESOURCE_NAME = 
        "atg.remote.assetmanager.configuration.Resources";
    /**
     * Loaded once per class, using the licensed default locale rather than the locale of any
     * request.
     */
    private static ResourceBundle sResourceBundle = 
        ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());


    //----------------------------------------------------------------------------
    // property: ConfigurationParsers
    // a map of parser names to parser implementations. This is used to
    // determine which parser to user for a given operation task, etc.
    //----------------------------------------------------------------------------
    protected ServiceMap mConfigurationParsers;

    //-----------------------------------
    /**
     * setConfigurationParsers
     *
     *
     * @param pConfigurationParsers
     */
    public void setConfigurationParsers(ServiceMap pConfigurationParsers) {
        mConfigurationParsers = pConfigurationParsers;
    } //-- setConfigurationParsers.

    //-----------------------------------
    /**
     * getConfigurationParsers
     *
     *
     * @return
     */
    public ServiceMap getConfigurationParsers() {
        return mConfigurationParsers;
    } //-- getConfigurationParsers

    //----------------------------------------------------------------------------
    // property: ConfigurationFile
    // the XML file containing the activity and task configurations.
    //----------------------------------------------------------------------------
    protected XMLFile mConfigurationFile;

    /**
     * @param pConfigurationFile The mConfigurationFile to set.
     */
    public void setConfigurationFile(XMLFile pConfigurationFile) {
        mConfigurationFile = pConfigurationFile;
    }

    /**
     * @return Returns the mConfigurationFile.
     */
    public XMLFile getConfigurationFile() {
        return mConfigurationFile;
    }

    //----------------------------------------------------------------------------
    // ConfigurationFileParsed
    //----------------------------------------------------------------------------
    protected boolean mConfigurationFileParsed = false;
        
    //-----------------------------------
    // common variables
    //-----------------------------------
    protected static XMLToolsFactory sToolsFactory = 
        DefaultXMLToolsFactory.getInstance();

    protected Map mPropertyMap = new HashMap();

    //----------------------------------------------------------------------------
    /**
     * property: PropertyMap <br>
     * A map of property values.
     * @return Returns the propertyMap.
     */
    public Map getPropertyMap() {
        return mPropertyMap;
    }
    //---
    /**
     * @param pPropertyMap the propertyMap to set
     */
    public void setPropertyMap(Map pPropertyMap) {
        mPropertyMap = pPropertyMap;
    }
    //----------------------------------------------------------------------------
    // property: WebAppRegistry
    //----------------------------------------------------------------------------
    protected WebAppRegistry mWebAppRegistry;

    //-----------------------------------
    /**
     * setWebAppRegistry
     *
     *
     * @param pWebAppRegistry
     */
    public void setWebAppRegistry(WebAppRegistry pWebAppRegistry) {
        mWebAppRegistry = pWebAppRegistry;
    } //-- setWebAppRegistry.

    //-----------------------------------
    /**
     * getWebAppRegistry
     *
     *
     * @return
     */
    public WebAppRegistry getWebAppRegistry() {
        return mWebAppRegistry;
    } //-- getWebAppRegistry

    //----------------------------------------------------------------------------
    // property: DefaultWebAppName
    //----------------------------------------------------------------------------
    protected String mDefaultWebAppName;

    //-----------------------------------
    /**
     * setDefaultWebAppName
     *
     *
     * @param pDefaultWebAppName
     */
    public void setDefaultWebAppName(String pDefaultWebAppName) {
        mDefaultWebAppName = pDefaultWebAppName;
    } //-- setDefaultWebAppName.

    //-----------------------------------
    /**
     * getDefaultWebAppName
     *
     *
     * @return
     */
    public String getDefaultWebAppName() {
        return mDefaultWebAppName;
    } //-- getDefaultWebAppName

    //----------------------------------------------------------------------------
    // property: DefaultConfiguration
    //----------------------------------------------------------------------------
    protected TaskConfiguration mDefaultTaskConfiguration;

    //-----------------------------------
    /**
     * setDefaultConfiguration
     *
     *
     * @param pDefaultTaskConfiguration
     */
    public void setDefaultConfiguration
        (TaskConfiguration pDefaultTaskConfiguration) {
        mDefaultTaskConfiguration = pDefaultTaskConfiguration;
    } //-- setDefaultConfiguration.

    //-----------------------------------
    /**
     * getDefaultConfiguration
     *
     *
     * @return
     */
    public TaskConfiguration getDefaultConfiguration() {
        return mDefaultTaskConfiguration;
    } //-- getDefaultConfiguration

    /**
     * Has no setter; parseConfigurationFile is the only place it is assigned.
     */
    protected TaskConfiguration mDefaultActivityConfiguration;
	protected Map mActivityMap = new HashMap();
	/**
	 * @return Returns the mActivityMap.
	 */
	public Map getActivityMap() {
		return mActivityMap;
	}
	/**
	 * @param pActivityMap The mActivityMap to set.
	 */
	public void setActivityMap( Map pActivityMap ) {
		mActivityMap = pActivityMap;
	}
	protected Map mTaskByIdMap = new HashMap();
	/**
	 * @return Returns the mTaskByIdMap.
	 */
	public Map getTaskByIdMap() {
		return mTaskByIdMap;
	}
	/**
	 * @param pTaskByIdMap The mTaskByIdMap to set.
	 */
	public void setTaskByIdMap( Map pTaskByIdMap ) {
		mTaskByIdMap = pTaskByIdMap;
	}

    //----------------------------------------------------------------------------
    // property: TaskMap
    // a map of task keys to lists of task configurations. The map is sparse,
    // so a lookup that finds no exact match falls back to less specific keys.
    //----------------------------------------------------------------------------
    protected Map mTaskMap = new HashMap();

    //-----------------------------------
    /**
     * setTaskMap
     *
     *
     * @param pTaskMap
     */
    public void setTaskMap(Map pTaskMap) {
        mTaskMap = pTaskMap;
    } //-- setTaskMap.

    //-----------------------------------
    /**
     * getTaskMap
     *
     *
     * @return
     */
    public Map getTaskMap() {
        return mTaskMap;
    } //-- getTaskMap

	protected boolean mUseAccessRights = false;
	/**
	 * @return Returns the mUseAccessRights.
	 */
	public boolean isUseAccessRights() {
		return mUseAccessRights;
	}
	/**
	 * @param pUseAccessRights The mUseAccessRights to set.
	 */
	public void setUseAccessRights( boolean pUseAccessRights ) {
		mUseAccessRights = pUseAccessRights;
	}
	
	/**
	 * Nucleus path resolved against the current request to find the user's profile for
	 * access-rights checks.
	 */
	protected String mUserProfilePath = "/atg/userprofiling/Profile";
	/**
	 * @return Returns the mUserProfilePath.
	 */
	public String getUserProfilePath() {
		return mUserProfilePath;
	}
	/**
	 * @param pUserProfilePath The mUserProfilePath to set.
	 */
	public void setUserProfilePath( String pUserProfilePath ) {
		mUserProfilePath = pUserProfilePath;
	}
	
	
	protected PropertyManager mProfilePropertyManager;
	/**
	 * @return Returns the profilePropertyManager.
	 */
	public PropertyManager getProfilePropertyManager() {
		return mProfilePropertyManager;
	}
	/**
	 * @param pProfilePropertyManager The profilePropertyManager to set.
	 */
	public void setProfilePropertyManager( 
	    PropertyManager pProfilePropertyManager
	) {
		mProfilePropertyManager = pProfilePropertyManager;
	}
	
    //-----------------------------------
    /**
     * doStartService
     *
     *
     * @throws ServiceException
     */
    @Override
    public void doStartService() throws ServiceException {
        //-- parse the configuration file
            try {
                // A parse failure is logged and swallowed so the component still starts. The maps
                // and default configurations then hold whatever parseConfigurationFile left in
                // them, and the default activity configuration may still be null.
                parseConfigurationFile();
            } 
            catch (ServiceException se) {
                if (isLoggingError()) logError(se);
            }
    } //-- doStartService

    //-----------------------------------
    /**
     * getTaskKey
     *
     *
     * @param pWorkflowName
     * @param pTaskName
     * @param pActivityId
     * @return
     * @throws ServiceException
     */
    protected String getTaskKey
        (String pWorkflowName, String pTaskName, String pActivityId)
        throws ServiceException {
        // Throws ServiceException when no "task" parser is registered, so every lookup below fails
        // the same way.
        TaskParser taskParser = 
            (TaskParser) getConfigurationParser("task");

        return taskParser.getTaskKey(pWorkflowName, pTaskName, pActivityId);
    } //-- getTaskKey

    //-----------------------------------
    /**
     * getTaskConfiguration
     *
     *
     * @param pWorkflowName
     * @param pTaskName
     * @param pActivityId
     * @return
     * @throws ServiceException
     */
    protected Object getTaskConfiguration(String pWorkflowName, String pTaskName, String pActivityId)
        throws ServiceException {
        //-- local vars
        Object task = null;
        String taskId = null;
        Map taskMap = null;

        //-- get the task id
        taskId = getTaskKey(pWorkflowName, pTaskName, pActivityId);

        //-- attempt to lookup the task configuration based on the given keys
        taskMap = getTaskMap();
        // Looks up the exact workflow/task/activity key first; the nested fallbacks below run only
        // while every earlier lookup has found nothing. For workflow "W", task "T" and activity
        // "A", the keys tried in order are (W,T,A), (W,-,A), (W,T,-), (-,T,A), (-,-,A), (W,-,-),
        // (-,T,-): a key naming two parts is tried before one naming a single part. The
        // values in the task map are the lists built by parseNamedConfigurations, so a match is a
        // List of TaskConfiguration rather than a single configuration.
        task = taskMap.get(taskId);

        //-- if the operation wasn't found, then we need to search sparsely for a
        //-- viable match
        if (null == task) {

            //-- try workflow and activity, any task
            taskId = getTaskKey(pWorkflowName, null, pActivityId);

            task = taskMap.get(taskId);
            if (null == task) {

                //-- try workflow and task, any activity
                taskId = getTaskKey(pWorkflowName, pTaskName, null);

                task = taskMap.get(taskId);
                if (null == task) {

                    //-- try task and activity, any workflow
                    taskId = getTaskKey(null, pTaskName, pActivityId);

                    task = taskMap.get(taskId);
                    if (null == task) {
                        //-- try activity only
                        taskId = getTaskKey(null, null, pActivityId);

                        task = taskMap.get(taskId);
                        if (null == task) {
                            //-- try workflow only
                            taskId = getTaskKey(pWorkflowName, null, null);

                            task = taskMap.get(taskId);
                            //-- try task only
                            if (null == task) {
                                taskId = getTaskKey(null, pTaskName, null);

                                task = taskMap.get(taskId);
                            }
                        }
                    }
                }
            }
        }

        // Null when none of the seven keys is present in the task map.
        return task;
    } //-- getTaskConfiguration

    //-----------------------------------
    /**
     * Get the configuration parser by name
     *
     *
     * @param pType
     * @return
     * @throws ServiceException
     */
    public ConfigurationParser getConfigurationParser(String pType)
        throws ServiceException {
        ConfigurationParser parser =
            (ConfigurationParser) getConfigurationParsers().get(pType);

        // An unknown parser type is reported as an InvalidConfigurationType ServiceException
        // rather than returned as null, so callers can cast the result without a null check.
        if (null == parser) {
            Object[] args = {pType};
            throw new ServiceException
                (ResourceUtils.getMsgResource("InvalidConfigurationType", 
                                              MY_RESOURCE_NAME, 
                                              sResourceBundle, 
                                              args));
        }

        return parser;
    } //-- getConfigurationParser

    //----------------------------------------------------------------------------
    /**
     * <p> Parses the configuration file. Called by doStartService.
     * 
     * @exception ServiceException If the file cannot be parsed.
     */
    public void parseConfigurationFile() throws ServiceException {
        //-- local vars
        XMLFile configurationFile = getConfigurationFile();

        // With no configuration file set, nothing is parsed and the existing maps and defaults
        // stay as they are.
        if (null != configurationFile) {
            //-- parse the file
            XMLToDOMParser xmlParser = sToolsFactory.createXMLToDOMParser();
            Document doc = null;
            InputStream inputStream = null;
            try {
                inputStream = configurationFile.getAsStream();
                doc = 
                    xmlParser.parse(inputStream, 
                                    true, 
                                    new DefaultErrorHandler(this, true, true));
                Element documentElement = doc.getDocumentElement();
                // Fresh maps replace any set through the setters or built by an earlier parse, so
                // a re-parse never merges with old entries. They are assigned before parsing
                // finishes, so a failure part way leaves these new, partly filled maps in place.
                mActivityMap = new HashMap();
                mTaskByIdMap = new HashMap();
                mTaskMap = new HashMap();

                //-- parse default activity configuration
                ConfigurationParser activityParser =
                    getConfigurationParser("activity");
                TaskConfiguration defaultActivity =
                    (TaskConfiguration) activityParser.createConfiguration(null);
                // Published before the default-activity element is parsed; parseConfiguration
                // fills this same object in place.
                mDefaultActivityConfiguration = defaultActivity;

                Element defaultsElement =
                    activityParser.getElementByTagName
                        (documentElement, "default-activity");
                if (null != defaultsElement) {
                    if (isLoggingDebug())
                        logDebug("Parsing configuration for default activity");
                    
                    // The defaults must be complete before the named activities are parsed,
                    // because each named activity starts from a cloneConfiguration of them.
                    activityParser.parseConfiguration
                        (this, defaultsElement, null, defaultActivity);
                }
                
                //-- parse activity configurations
                parseNamedConfigurations
                    (activityParser, 
                     defaultActivity,
                     documentElement,
                     "activity",
                     mActivityMap,
                     mTaskByIdMap);
                
                //-- parse default task configuration
                ConfigurationParser taskParser =
                    getConfigurationParser("task");

                //define the default task configuration from the default activity 
                TaskConfiguration defaultTask = 
                		(TaskConfiguration)taskParser.cloneConfiguration
                    		(defaultActivity, null);
                // The default task starts from the default activity, so the default-task element
                // only overrides the values it sets itself.
                mDefaultTaskConfiguration = defaultTask;
                                                                    
                defaultsElement = 
                    taskParser.getElementByTagName
                        (documentElement, "default-task");
                if (null != defaultsElement) {
                    if (isLoggingDebug())
                        logDebug("Parsing configuration for default task");
                    
                    taskParser.parseConfiguration
                        (this, defaultsElement, null, defaultTask);
                }

                //-- parse task configurations
                parseNamedConfigurations
                    (taskParser,
                     defaultTask,
                     documentElement,
                     "task",
                     mTaskMap,
                     mTaskByIdMap);
            } 
            catch (Exception e) {
                if (isLoggingError())
                    logError(e);

                // Wrapped and rethrown after logging; the finally block still closes the stream. A
                // close failure is only logged.
                throw new ServiceException(e);
            } finally {
                try {
                    if (null != inputStream)
                        inputStream.close();
                } catch (IOException ioe) {
                    if (isLoggingError())
                        logError(ioe);
                }
            } //-- try/catch
        } //-- if configurationFile
    } //-- parseConfigurationFile

	public TaskConfiguration getTaskConfiguration() {
		DynamoHttpServletRequest request = 
		    ServletUtil.getCurrentRequest();
		// A request without an "aId" parameter gets the default activity configuration.
		String activityId = request.getQueryParameter( "aId" );
		
		return getActivityConfiguration(activityId);
	}
    
	protected TaskConfiguration getActivityConfiguration( String pActivityId ) {
		TaskConfiguration activityConfig = null;
		if (pActivityId == null) {
			if (isLoggingDebug())
				logDebug( "There was no activity ID specified for this task " + 
					"configuration retrieval request. Returning the default " + 
					"activity configuration." );
			
            activityConfig = mDefaultActivityConfiguration;
        } else {
        	// Entries for one activity id appear in document order, and the first one the user may
        	// access is used.
        	List<TaskConfiguration> activityConfigs = 
        		(List) mActivityMap.get(pActivityId);
        	if (activityConfigs != null) {
        		Set<String> currentUserAccessRights = 
        			getCurrentUserAccessRights();
				activityConfig = 
					getUserAccessibleTaskConfiguration( 
						activityConfigs, currentUserAccessRights );
        	}
            if (activityConfig != null) {
				if (isLoggingDebug())
	                logDebug
	                	( "Returning custom configuration for activity " + 
						  pActivityId );
            } else {
            	// Used both for unknown activity ids and when no entry for the id is accessible.
            	// The default itself is returned without any access check.
            	activityConfig = mDefaultActivityConfiguration;
            	if (isLoggingDebug())
            		logDebug( "Returning default configuration for activity "
            				  + pActivityId );
            }
        } //-- if activity id present
		
		return activityConfig;
	} //-- getActivityConfiguration
    
	protected TaskConfiguration getUserAccessibleTaskConfiguration(
		List<TaskConfiguration> pPotentialTaskConfigurations,
		Set<String> pUserAccessRights 
	) {
		// Null for a null or empty list, and also when no entry passes hasAccess. The caller
		// treats null as "use the default".
		if (pPotentialTaskConfigurations != null &&
			!pPotentialTaskConfigurations.isEmpty()
		) {
			for (TaskConfiguration potentialTask: 
				pPotentialTaskConfigurations) {
				if (hasAccess(potentialTask, pUserAccessRights))
					return potentialTask;
			}
			return null;
		} else {
			return null;
		}
	} //-- getUserAccessibleTaskConfiguration
	
	protected boolean hasAccess( 
		TaskConfiguration pPotentialTaskConfiguration, 
		Set<String> pUserAccessRights
	 ) {
		// With access rights switched off, every configuration is accessible.
		if (!isUseAccessRights())
			return true;
		
		// Checked before the configuration's own rights, so a user with no access rights is
		// refused even a configuration that lists none. Any user with at least one right is
		// granted such a configuration.
		if (pUserAccessRights == null || pUserAccessRights.isEmpty()) {
			return false;
		} else {
			List<String> taskAccessRights = 
				pPotentialTaskConfiguration.getAccessRights();
			if (taskAccessRights == null || taskAccessRights.isEmpty())
				return true;
			
			// One shared right name is enough to grant access.
			for (String userAccessRight: pUserAccessRights) {
				if (taskAccessRights.contains(userAccessRight))
					return true;
			}

			return false;
		}
	} //-- hasAccess
	
    protected Set<String> getCurrentUserAccessRights() {
    	// Always returns a non-null set. It is empty when the profile has no access-rights
    	// property or no rights.
    	Set<String> userAccessRightsStr = 
    		new HashSet<String>();
    	
    	try {
	        DynamoHttpServletRequest request =
	            ServletUtil.getCurrentRequest();
	        Profile profile =
	            (Profile) request.resolveName(getUserProfilePath());
	        Collection userAccessRights = null;
	        // A profile without the configured access-rights property is treated as having no
	        // rights. It is logged at debug level only, not as an error.
	        try {
		        userAccessRights =
		            (Collection) DynamicBeans.getPropertyValue
		            	(profile, getProfilePropertyManager().
		            						getAccessRightsPropertyName());
	        } catch (PropertyNotFoundException e) {
	        	if (isLoggingDebug())
	        		logDebug( "There is no property named \"" + 
	        			getProfilePropertyManager().
	        					getAccessRightsPropertyName() + 
	        			"\" for the user profile located at " + 
	        			getUserProfilePath() );
	        }
	        if (userAccessRights == null || userAccessRights.isEmpty()) {
	        	return userAccessRightsStr;
	        } else {
		        Iterator uItr = userAccessRights.iterator();
		        while (uItr.hasNext()) {
		        	// Each element must be a RepositoryItem. Its name property value is added as
		        	// is, and duplicate names collapse in the set.
		        	RepositoryItem accessRight =
		        		(RepositoryItem) uItr.next();
		        	String accessRightName = 
		        		(String) accessRight.getPropertyValue
		        			(getProfilePropertyManager().
		        						getAccessRightNamePropertyName());
		        	userAccessRightsStr.add( accessRightName );
		        }
		    }
        } catch (Exception e) {
        	// Any other failure, such as a class cast or a missing property manager, is logged.
        	// Names collected before the failure are still returned.
        	if (isLoggingError()) {
	        	logError( "An error occurred while retrieving the access rights " +
	        		"for the user profile located at " + getUserProfilePath() );
	        	logError( e );
	        }
        }
        
        return userAccessRightsStr;
	} //-- getCurrentUserAccessRights
	
	/**
     * Parse all of the configurations for the specified configuration type.
     * These represent either activity or task configurations.
     *
     * @param pParser
     *        The parser handling the configuration.
     * @param pDefaults
     *        The default configuration.
     * @param pParent
     *        The parent element containing the configurations.
     * @param pElementName
     *        The element name of the configurations.
     * @param pConfigByKeyMap
     *        The map of lists of configurations keyed on the configuration
     *        key.
     * @param pConfigByIdMap
     *        The map of configuration templates keyed on the inheritable
     *        configuration id.
     * @throws ServiceException
     *         If configurations for the parser cannot be determined.
     */
    protected void parseNamedConfigurations
        (ConfigurationParser pParser,
         Object pDefaults,
         Element pParent,
         String pElementName,
         Map pConfigByKeyMap,
         Map pConfigByIdMap)
        throws ServiceException {
        
        List nodes =
            pParser.getElementsByTagName(pParent, pElementName);

        // Each element is first given its template (inherit-from or the defaults), then parsed on
        // top of it. Its own attributes therefore override the inherited values.
        for (int index = 0; index < nodes.size(); index++) {
            //-- get the current element
            Element childElement = (Element) nodes.get(index);

            //-- create the current task configuration
            TaskConfiguration child = (TaskConfiguration)
                getTemplateConfiguration
                    (pParser, pDefaults, childElement, pConfigByIdMap);
            pParser.parseConfiguration(this, childElement, null, child);

            //-- if a key is specified, store the task by key
            String key = child.getKey();
            // Elements without a key cannot be found by key lookups, but they can still serve as
            // inherit-from templates if they have an id.
            if (null != key) {
            	List<TaskConfiguration> taskConfigs = (List) pConfigByKeyMap.get(key);
            	if ( taskConfigs == null ) {
	                //-- register the task
	            	taskConfigs = new ArrayList<TaskConfiguration>();
					pConfigByKeyMap.put(key, taskConfigs);
            	}
				// Several elements may share a key. They accumulate in document order, which sets
				// the order of the access-rights search.
				taskConfigs.add( child );
            }

            //-- if an id is specified, store the task by id
            String id = child.getId();
            // A later element with the same id replaces the earlier one for every inherit-from
            // that follows it.
            if (null != id) {
                //-- register the task
                pConfigByIdMap.put(id, child);
            } //-- if id
        } //-- for each task node
    } //-- parseNamedConfigurations

    //-----------------------------------
    /**
     * Get the configuration element to extend (inherit) from. If the element
     * contains an attribute labeled "inherit-from" then the defaults will be
     * the template specified by that attribute.
     *
     * @param pParser
     * @param pDefaults
     * @param pParent
     * @param pConfigByIdMap
     * @return
     * @throws ServiceException
     */
    protected TaskConfigurationBase getTemplateConfiguration
        (ConfigurationParser pParser, Object pDefaults, Element pParent, Map pConfigByIdMap)
        throws ServiceException {
        Object defaults = pDefaults;
        // An element without the attribute, or with a blank one, inherits from the supplied
        // defaults.
        String templateName = pParent.getAttribute("inherit-from");

        if (! StringUtils.isBlank(templateName)) {
            // Only ids already registered are found, i.e. elements earlier in the document or
            // activities when parsing tasks.
            defaults = pConfigByIdMap.get(templateName);

            // An unknown template id is logged as NoSuchInheritableTask and does not stop parsing.
            // The element falls back to the supplied defaults.
            if (null == defaults) {
                defaults = pDefaults;

                if (isLoggingError()) {
                    Object[] args = {templateName};
                    logError
                        (ResourceUtils.getMsgResource("NoSuchInheritableTask", 
                                                      MY_RESOURCE_NAME, 
                                                      sResourceBundle, 
                                                      args));
                }
            }
        } //-- if templateName

        // The caller parses into this returned object, not into the template or defaults object
        // passed in.
        return (TaskConfigurationBase)
            pParser.cloneConfiguration(defaults, null);
    } //-- getTemplateConfiguration

} //-- END class
