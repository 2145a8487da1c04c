package atg.remote.assetmanager.configuration;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * <p> A configuration element that defines the panes, view mappings and access rights for a
 * workflow task in the server configuration.
 **/
public class TaskConfiguration extends TaskConfigurationBase {
  //-------------------------------------
	// class version string
	//-------------------------------------
	public static final String CLASS_VERSION =
		"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/TaskConfiguration.java#2 $$Change: 651448 $";

	//-------------------------------------
	// Constants
  //-------------------------------------

  static final String MY_RESOURCE_NAME = "atg.remote.assetmanager.configuration.Resources";

	//-------------------------------------
	// static variables
	//-------------------------------------

	/** resource bundle **/
	protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

	//-------------------------------------
	// member variables
	//-------------------------------------

  /** The name of the WF_WORKFLOW_INSTANCE.name property. */
  protected String mWorkflowName;
  /** The name of the WF_ACTIVITY_INSTANCE.name property. */
  protected String mTaskName;
  /** The identifier of the WF_TOKEN.activity_id property. */
  protected String mActivityId;
  /** The identifier of an existing defined task configuration in a configPath. */
  protected String mInheritFrom;
  /** The resource bundle name. This can be metadata for an item type overridden at the task level.
   *  If not specified, it defaults to the value from PropertyNames.defaultResourceBundle. */
  protected String mResourceBundle;
  /** The path to the configuration for this view. The configuration would be an atg.remote.
   * assetmanager.configuration.DocumentForm object. */
  protected String mConfigurationPath;

	//-------------------------------------
	// properties
	//-------------------------------------

  /**
   * Returns the name of the WF_WORKFLOW_INSTANCE.name property.
   * @return the workflow name.
   */
  public String getWorkflowName () {
    return mWorkflowName;
  }

  /**
   * Sets the name of the WF_WORKFLOW_INSTANCE.name property.
   * @param pWorkflowName the workflow name.
   */
  public void setWorkflowName (String pWorkflowName) {
    mWorkflowName = pWorkflowName;
  }

  /**
   * Returns the name of the WF_ACTIVITY_INSTANCE.name property.
   * @return the workflow task's name.
   */
  public String getTaskName () {
    return mTaskName;
  }

  /**
   * Sets the name of the WF_ACTIVITY_INSTANCE.name property.
   * @param pTaskName the workflow task's name.
   */
  public void setTaskName (String pTaskName) {
    mTaskName = pTaskName;
  }

  /**
   * Returns the identifier of the WF_TOKEN.activity_id property.
   * @return the workflow task's activity id.
   */
  public String getActivityId () {
    return mActivityId;
  }

  /**
   * Sets the identifier of the WF_TOKEN.activity_id property.
   * @param pActivityId the workflow task's activity id.
   */
  public void setActivityId (String pActivityId) {
    mActivityId = pActivityId;
  }

  /**
   * Returns the identifier of an existing defined task configuration in a configPath.
   * @return the inherit from type.
   **/
  public String getInheritFrom () {
    return mInheritFrom;
  }

  /**
   * Sets the identifier of an existing defined task configuration in a configPath.
   * @param pInheritFrom the inherit from type.
   **/
  public void setInheritFrom (String pInheritFrom) {
    mInheritFrom = pInheritFrom;
  }

  /**
   * Returns the resource bundle name. This can be metadata for an item type overridden at the 
   * task level. If not specified, it defaults to the value from PropertyNames.defaultResourceBundle.
   * @return the resource bundle name.
   **/
  public String getResourceBundle () {
    return mResourceBundle;
  }

  /**
   * Sets the resource bundle name. This can be metadata for an item type overridden at the task 
   * level. If not specified, it defaults to the value from PropertyNames.defaultResourceBundle.
   * @param pResourceBundle the resource bundle name.
   **/
  public void setResourceBundle (String pResourceBundle) {
    mResourceBundle = pResourceBundle;
  }

  /**
   * Returns the path to the configuration for this document form. The configuration would be an 
   * atg.remote.assetmanager.configuration.DocumentForm object.
   * @return the path to the configuration for this document form.
   **/
  public String getConfigurationPath () {
    return mConfigurationPath;
  }

  /**
   * Sets the path to the configuration for this document form. The configuration would be an 
   * atg.remote.assetmanager.configuration.DocumentForm object.
   * @param pConfigurationPath the path to the configuration for this document form.
   **/
  public void setConfigurationPath (String pConfigurationPath) {
    mConfigurationPath = pConfigurationPath;
  }

  /**
   * Access rights are the names required to open the task. The list starts empty, and parsed
   * access-right values are appended to it.
   */
  protected List<String> mAccessRights = new ArrayList<> ();

  /**
   * Returns a list of the access right names required to access this task.
   * @return a list of the access right names.
   **/
  public List<String> getAccessRights () {
    return mAccessRights;
  }

  /**
   * Sets a list of the access right names required to access this task.
   * @param pAccessRights a list of the access right names.
   **/
  public void setAccessRights (List<String> pAccessRights) {
    mAccessRights = pAccessRights;
  }

  /**
   * Adds an access right required to access the task.
   * @param pAccessRight the access right.
   **/
  public void addAccessRight (String pAccessRight) {
    // The right is appended as given. Duplicates are kept, and the list must not have been set to
    // null.
    mAccessRights.add (pAccessRight);
  }
  
  /** The sub pane configurations. */
  protected Map<String, PaneConfiguration> mPanes = new HashMap<> ();

  /**
   * Returns a Map of panes for this task. This can be null for a task that has no sub configurations.
   * Map keys are pane ids, values are PaneConfiguration instances.
   * @return a set of configurations for sub panes.
   **/
  public Map<String, PaneConfiguration> getPanes () {
    return mPanes;
  }

  /**
   * Sets a Map of panes for this task. This can be null for a task that has no sub configurations.
   * Map keys are pane ids, values are PaneConfiguration instances.
   * @param pPanes a set of configurations for sub panes.
   **/
  public void setPanes (Map<String, PaneConfiguration> pPanes) {
    mPanes = pPanes;
  }

  /**
   * Returns the pane that has this id.
   * @param pPaneId the pane's id.
   * @return the pane's configuration.
   **/
  public PaneConfiguration getPane (String pPaneId) {
    // Returns null for an unknown id. The map must be non-null.
    return mPanes.get (pPaneId);
  }

  /** The sub pane order. */
  protected List<String> mPaneIds = new ArrayList<> ();
  /** The initial pane. */
  protected String mInitialPane;

  /**
   * Returns the list of sub pane ids. This can be null.
   * @return a list of pane ids.
   **/
  public List<String> getPaneIds () {
    return mPaneIds;
  }

  /**
   * Sets the list of sub pane ids. This can be null.
   * @param pPaneIds a list of pane ids.
   **/
  public void setPaneIds (List<String> pPaneIds) {
    mPaneIds = pPaneIds;
  }

  /**
   * Returns the initial pane that should be displayed by default. This may be null if there is
   * no pane defined.
   * @return the id of the initial pane
   **/
  public String getInitialPane () {
    return mInitialPane;
  }

  /**
   * Sets the initial pane that should be displayed by default. This may be null if there is
   * no pane defined.
   * @param pInitialPane the id of the initial pane
   **/
  public void setInitialPane (String pInitialPane) {
    mInitialPane = pInitialPane;
  }
  
	//-------------------------------------
	// Convenience property methods for bean-based access
	//-------------------------------------

  /**
   * Resolves the configurationPath as an object in Nucleus.
   * @return the resolved object from Nucleus.
   */
  public Object getConfiguration () {
    String configPath = getConfigurationPath ();

    // A null or empty path yields null without logging.
    if (!StringUtils.isEmpty (configPath)) {
      // The path is resolved against the current request's name context, so this expects to run
      // while a request is being served.
      Object config = ServletUtil.getCurrentRequest().resolveName (configPath);

      if (config != null)
        return config;
      
      if (getConfigurationParser ().isLoggingError ()) {
        // Unlike the pane message, MissingTaskConfiguration takes only two arguments: the task id
        // and the unresolved path.
        Object[] args = { getId (), configPath };
        getConfigurationParser ().logError (ResourceUtils.getMsgResource ("MissingTaskConfiguration", MY_RESOURCE_NAME, sResourceBundle, args));
      }
    }

    // Null means either no path was set or the lookup failed. Only the log distinguishes the two.
    return null;
  }

  /**
   * Returns null as panes are named with map keys.
   * @return null.
   */
  @Override
  public Map getChildren () {
    return null;
  }

  /**
   * Initializes the configuration.
   */
  @Override
  public void initialize (GenericService pService) throws ServiceException {
    // All problems are gathered first, so one pass logs every bad pane id before the single
    // exception.
    boolean error = false;
    // Both the map and the list are dereferenced below and must be non-null. The field defaults
    // are empty collections.
    Map<String, PaneConfiguration> panes = getPanes ();
    List<String> paneIds = getPaneIds ();
    String initialPaneId = getInitialPane ();
    
    // The initial pane must appear both as a map key and in the pane order. Being in only one of
    // them is an error.
    if (!StringUtils.isEmpty (initialPaneId)) {
      if (!panes.containsKey (initialPaneId) ||
          !paneIds.contains (initialPaneId)) {
        error = true;
        
        if (pService.isLoggingError ()) {
          Object[] args = { initialPaneId, getId () };
          pService.logError (ResourceUtils.getMsgResource ("NoSuchInitialPaneInTask", MY_RESOURCE_NAME, sResourceBundle, args)); 
        }
      }
    }

    // Each ordered id must be non-empty and present in the map. Panes that are in the map but not
    // in the order are not checked.
    Iterator<String> iter = paneIds.iterator ();
     
    while (iter.hasNext ()) {
      String paneId = iter.next ();
      
      if (StringUtils.isEmpty (paneId) ||
          !panes.containsKey (paneId)) {
        error = true;
        
        if (pService.isLoggingError ()) {
          Object[] args = { paneId, getId () };
          pService.logError (ResourceUtils.getMsgResource ("NoSuchPaneInTask", MY_RESOURCE_NAME, sResourceBundle, args));
        }
      }
    }

    // The exception is thrown whether or not error logging is on. The message does not name the
    // failing ids.
    if (error)
      throw new ServiceException (ResourceUtils.getMsgResource ("ConfigurationValidationError", MY_RESOURCE_NAME, sResourceBundle));
  }
} // TaskConfiguration
