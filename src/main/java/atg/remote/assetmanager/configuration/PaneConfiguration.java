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
 * <p> A configuration element that defines the layout and view component for a pane in the server 
 * configuration.
 *
 *<PRE>
 * This confugration element is used to configure several pane elements:
 *
 * &lt;pane id="default"&gt;
 *   &lt;view-component&gt;
 *     &lt;component-class&gt;atg.remote.components...&lt;component-class&gt;
 *     &lt;properties&gt;
 *       &lt;column-order&gt;id, displayName&lt;column-order&gt;
 *     &lt;/properties&gt;
 *   &lt;view-component&gt;
 * &lt;/pane&gt;
 *
 *     or
 *     
 * &lt;pane id="default"&gt;
 *   &lt;display-name&gt;Default&lt;/display-name&gt;
 *   &lt;initial-pane&gt;table&lt;/initial-pane&gt;
 *   &lt;panes&gt;
 *     &lt;pane id="table"&gt;
 *       &lt;view-component&gt;
 *         &lt;component-class&gt;atg.remote.components...&lt;component-class&gt;
 *         &lt;properties&gt;
 *           &lt;column-order&gt;id, displayName&lt;column-order&gt;
 *         &lt;/properties&gt;
 *       &lt;view-component&gt;
 *     &lt;/pane&gt;
 *   &lt;/panes&gt;
 * &lt;/pane&gt;
 *</PRE>
 **/
public class PaneConfiguration extends ConfigurationBase implements ConfigurationConstants {
  //-------------------------------------
	// class version string
	//-------------------------------------
	public static final String CLASS_VERSION =
		"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/PaneConfiguration.java#2 $$Change: 651448 $";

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

  /** The pane identifier. */
  protected String mId;
  /** The resource bundle name. */
  protected String mResourceBundle;
  /** The pane's display name reource. */
  protected String mDisplayNameResource;
  /** The pane's display name. */
  protected String mDisplayName;
    /** The path to the configuration for this pane. */
  protected String mConfigurationPath;
  /** The configuration for the view component associated with the pane. */
  protected ViewComponentConfiguration mViewComponent;
  /** The sub pane configurations. */
  protected Map<String, PaneConfiguration> mPanes = new HashMap<>();
  /** The sub pane order. */
  protected List<String> mPaneIds = new ArrayList<>();
  /** The initial pane. */
  protected String mInitialPane;
  /** The pane's toolbar configuration. */
  protected ToolbarConfiguration mToolbarConfiguration;
  /** The find pane configuration. */
  protected FindPaneConfiguration mFindPaneConfiguration;

	//-------------------------------------
	// properties
	//-------------------------------------

  /**
   * Returns the pane identifier. The default implementation sets this to be the name of the pane 
   * in which this panes configuration is declared.
   * @return the pane identifier.
   **/
  public String getId () {
    return mId;
  }

  /**
   * Sets the pane identifier. The default implementation sets this to be the name of the pane 
   * in which this panes configuration is declared.
   * @param pId the pane identifier.
   **/
  public void setId (String pId) {
    mId = pId;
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
   * Returns the name of a resource associated with the pane that the interface can use as a display 
   * name for the pane. The actual display name is determined from the resource bundle. Even 
   * if this name is set to null or an empty string, a displayName should be set to provide a name
   * for debug code etc.
   * @return the pane's display name resource name.
   **/
  public String getDisplayNameResource () {
    return mDisplayNameResource;
  }

  /**
   * Sets the name of a resource associated with the pane that the interface can use as a display 
   * name for the pane. The actual display name is determined from the resource bundle. Even 
   * if this name is set to null or an empty string, a displayName should be set to provide a name
   * for debug code etc.
   * @param pDisplayNameResource the pane's display name.
   **/
  public void setDisplayNameResource (String pDisplayNameResource) {
    mDisplayNameResource = pDisplayNameResource;
  }

  /**
   * Returns the literal pane display name. The name used in the UI is determined from the resource 
   * bundle.
   * @return the pane's display name.
   **/
  public String getDisplayName () {
    return mDisplayName;
  }

  /**
   * Sets the literal pane display name. The name used in the UI is determined from the resource 
   * bundle.
   * @param pDisplayName the pane's display name.
   **/
  public void setDisplayName (String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  /**
   * Returns the path to the configuration for this pane. The configuration would be an atg.remote.
   * assetmanager.configuration.Pane object.
   * @return the path to the configuration for this pane.
   **/
  public String getConfigurationPath () {
    return mConfigurationPath;
  }

  /**
   * Sets the path to the configuration for this pane. The configuration would be an atg.remote.
   * assetmanager.configuration.Pane object.
   * @param pConfigurationPath the path to the configuration for this pane
   **/
  public void setConfigurationPath (String pConfigurationPath) {
    mConfigurationPath = pConfigurationPath;
  }
  
  /**
   * Returns the configuration to use for the pane view component.
   * @return the pane's view component configuration.
   **/
  public ViewComponentConfiguration getViewComponent () {
    return mViewComponent;
  }

  /**
   * Sets the configuration to use for the pane view component.
   * @param pViewComponent the pane's view component configuration.
   **/
  public void setViewComponent (ViewComponentConfiguration pViewComponent) {
    mViewComponent = pViewComponent;
  }

  /**
   * Returns a Map of panes for this pane. This can be null for a pane that has no sub configurations.
   * Map keys are pane ids, values are PaneConfiguration instances.
   * @return a set of configurations for sub panes.
   **/
  public Map<String, PaneConfiguration> getPanes () {
    return mPanes;
  }

  /**
   * Sets a Map of panes for this pane. This can be null for a pane that has no sub configurations.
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
    return mPanes.get (pPaneId);
  }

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
  
  /**
   * Returns the pane's toolbar configuration.
   * @return the pane's toolbar configuration.
   **/
  public ToolbarConfiguration getToolbarConfiguration () {
    return mToolbarConfiguration;
  }

  /**
   * Sets the pane's toolbar configuration.
   * @param pToolbarConfiguration the pane's toolbar configuration.
   **/
  public void setToolbarConfiguration (ToolbarConfiguration pToolbarConfiguration) {
    mToolbarConfiguration = pToolbarConfiguration;
  }

  /**
   * Returns the find pane configuration.
   * @return the find pane configuration.
   **/
  public FindPaneConfiguration getFindPaneConfiguration () {
    return mFindPaneConfiguration;
  }

  /**
   * Sets the find pane configuration.
   * @param pFindPaneConfiguration the find pane configuration.
   **/
  public void setFindPaneConfiguration (FindPaneConfiguration pFindPaneConfiguration) {
    mFindPaneConfiguration = pFindPaneConfiguration;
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

    // A null or empty configuration path means the pane has no external configuration. The method
    // returns null without logging anything.
    if (!StringUtils.isEmpty (configPath)) {
      // The path is resolved against the current request, so components visible to that request
      // can be found. The code calls getCurrentRequest() directly, so it expects to run while a
      // request is being served.
      Object config = ServletUtil.getCurrentRequest().resolveName (configPath);

      if (config != null)
        return config;
      
      if (getConfigurationParser ().isLoggingError ()) {
        // The arguments fill the MissingConfiguration message in order: the kind ("pane"), this
        // pane's id, then the path that failed to resolve.
        Object[] args = { "pane", getId (), configPath };
        getConfigurationParser ().logError (ResourceUtils.getMsgResource ("MissingConfiguration", MY_RESOURCE_NAME, sResourceBundle, args));
      }
    }

    // Null is returned both when no path is set and when the path did not resolve. Only the error
    // log tells the two cases apart.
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
    // Errors are collected rather than thrown at once, so every bad id in the pane gets logged
    // before the single ServiceException.
    boolean error = false;
    // The map and the list are dereferenced without checks below, so they must be non-null here.
    // The field defaults are empty collections.
    Map<String, PaneConfiguration> panes = getPanes ();
    List<String> paneIds = getPaneIds ();
    String initialPaneId = getInitialPane ();
    
    // The initial pane must be both a key in the panes map and listed in the pane order. For
    // example, initial "table" with panes {table} but an empty pane-order still fails.
    if (!StringUtils.isEmpty (initialPaneId)) {
      if (!panes.containsKey (initialPaneId) ||
          !paneIds.contains (initialPaneId)) {
        error = true;
        
        if (pService.isLoggingError ()) {
          Object[] args = { initialPaneId, getId () };
          pService.logError (ResourceUtils.getMsgResource ("NoSuchInitialPaneInPane", MY_RESOURCE_NAME, sResourceBundle, args)); 
        }
      }
    }

    
    // Every id in the pane order must name an entry in the map, and a null or empty id is an
    // error. Map entries that are missing from the order are not checked.
    Iterator<String> iter = paneIds.iterator ();
     
    while (iter.hasNext ()) {
      String paneId = iter.next ();
      
      if (StringUtils.isEmpty (paneId) ||
          !panes.containsKey (paneId)) {
        error = true;
        
        if (pService.isLoggingError ()) {
          Object[] args = { paneId, getId () };
          pService.logError (ResourceUtils.getMsgResource ("NoSuchPaneInPane", MY_RESOURCE_NAME, sResourceBundle, args));
        }
      }
    }

    // The exception is thrown even when error logging is off. Its message is generic, so the
    // failing ids appear only in the log.
    if (error)
      throw new ServiceException (ResourceUtils.getMsgResource ("ConfigurationValidationError", MY_RESOURCE_NAME, sResourceBundle));
  }
} // PaneConfiguration
