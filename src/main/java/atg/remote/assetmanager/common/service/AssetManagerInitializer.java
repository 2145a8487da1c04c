package atg.remote.assetmanager.common.service;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.model.AssetManagerPaneState;
import atg.remote.assetmanager.common.model.AssetManagerState;
import atg.remote.assetmanager.common.model.AssetManagerViewState;
import atg.remote.assetmanager.configuration.AssetManagerConfiguration;
import atg.remote.assetmanager.configuration.AssetManagerConstants;
import atg.remote.assetmanager.configuration.ConfigurationManager;
import atg.remote.assetmanager.configuration.PaneConfiguration;
import atg.remote.assetmanager.configuration.TaskConfiguration;
import atg.remote.assetmanager.configuration.ViewComponentConfiguration;
import atg.remote.controlcenter.model.ApplicationState;
import atg.remote.controlcenter.service.ApplicationInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cartridge-specific implementation of the ApplicationInitializer class,
 * used to set up the AssetManager configuration.
 */
public class AssetManagerInitializer
  extends GenericService
  implements ApplicationInitializer, AssetManagerConstants
{
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/AssetManagerInitializer.java#2 $$Change: 651448 $";

	//-------------------------------------
	/**
	 * Property: AssetManagerConfiguration
	 */
	private AssetManagerConfiguration mAssetManagerConfiguration;
	
	//-------------------------------------
	/**
	 * Get the AssetManagerConfiguration property.
	 */
	public AssetManagerConfiguration getAssetManagerConfiguration() { return mAssetManagerConfiguration; }

	/**
	 * Set the AssetManagerConfiguration property.
	 */
	public void setAssetManagerConfiguration(AssetManagerConfiguration pAssetManagerConfiguration) { mAssetManagerConfiguration = pAssetManagerConfiguration; }

  /**
   * Called as part of an application registration operation.
   * This method will accept the common application information and will use this to create
   * a new state object, which will contain information about the panes, the available views,
   * etc.
   */
  public Object initializeApplication(ApplicationState pState, Map pRequestParameters) 
  {
        
    // Without an application state there are no ids to copy, so the error is logged and null is
    // returned instead of a state object.
    if (pState == null)
    {
      if (isLoggingError())
      {
        logError("ApplicationState object not set for AssetManager");
      }
      return null;
    }

    // Create an initial state for the asset manager, which will contain a set of properties
    // and a set of panes, each of which will contain a set of views.
    AssetManagerState amcs = createStateObject(pState);

    // Must run after createStateObject, because the pane and view states take their application
    // and parent ids from the new state.
    configureAssetManagerState(amcs);
        
    return amcs;
  }

  /**
   * Populates the state object with properties read from the task configuration
   */
  protected void configureAssetManagerState(AssetManagerState pAssetManagerState)
  {
    // Retrieve the main configuration
    ConfigurationManager cm = mAssetManagerConfiguration.getTaskConfigurationManager();
        
        // Both the asset manager configuration and its task configuration manager must be set, or
        // this method throws NullPointerException.
        TaskConfiguration tc = cm.getTaskConfiguration();
    
        // Set the map of properties for this asset manager.
        pAssetManagerState.setProperties(tc.getProperties());
        
        // Panes will be referenced by id.  At the moment there are only two panes: left and right.
        Map<String, AssetManagerPaneState> assetManagerPanes = new HashMap<String, AssetManagerPaneState>();

        // The map is attached before it is filled. Panes added to it below reach the state because
        // the state holds this same map object.
        pAssetManagerState.setPanes(assetManagerPanes);

        // Configure each of the panes for this configuration
        PaneConfiguration leftPaneConfig = tc.getPane("leftPane");
        // A missing pane configuration is skipped without logging, so the map can hold both panes,
        // one of them, or none.
        if (leftPaneConfig != null)
        {
            AssetManagerPaneState leftPaneState = 
                createAssetManagerPaneState(pAssetManagerState.getApplicationId(), 
					    					leftPaneConfig);

            // The pane's parent is the application itself, not another pane.
            leftPaneState.setParentId(pAssetManagerState.getApplicationId());

            // The pane is keyed by the fixed name it was looked up under, not by the id taken from
            // its configuration.
            assetManagerPanes.put("leftPane", leftPaneState); 
        }

        PaneConfiguration rightPaneConfig = tc.getPane("rightPane");
        if (rightPaneConfig != null)
        {
            AssetManagerPaneState rightPaneState = 
                createAssetManagerPaneState(pAssetManagerState.getApplicationId(), 
					    					 rightPaneConfig);

            rightPaneState.setParentId(pAssetManagerState.getApplicationId());
      
            assetManagerPanes.put("rightPane", rightPaneState); 
        }

        // Set whether or not to show the preview layer
        configurePreview(pAssetManagerState);
  }
  
  /**
   * Sets whether the preview layer is enabled in the AssetManagerState object.
   */
  protected void configurePreview(AssetManagerState pAssetManagerState)
  {
    // Preview is enabled only if the PreviewManagerService component can be resolved;
    // resolveName() returns null if it cannot.
    Object pms = resolveName("/atg/remote/assetmanager/editor/service/PreviewManagerService");
    // The preview flag follows only whether the component resolves. It is false whenever
    // resolveName returns null.
    pAssetManagerState.setPreviewEnabled(pms != null);
  }

  /**
   * Uses a PaneConfiguration object to create a new AssetManagerPaneState object
   */ 
  protected AssetManagerPaneState createAssetManagerPaneState (
                                    String pApplicationId,
                                    PaneConfiguration pPaneConfiguration)
  {
        AssetManagerPaneState amps = new AssetManagerPaneState();

        amps.setApplicationId(pApplicationId);

        // The id for the pane, taken from its configuration.
        amps.setId(pPaneConfiguration.getId());

        // No class name is used for the pane itself; the view components are defined
        // by the child views.
        amps.setClassName(null);
        
        // Use the configured display name, otherwise resolve it from the resource bundle.
        String displayName = null;

        // A configured display name takes priority. The resource lookup runs only when the display
        // name is null.
        if (pPaneConfiguration.getDisplayName() != null)
        {
            displayName = pPaneConfiguration.getDisplayName();
        }  
        else
        {
            displayName = getDisplayName(pPaneConfiguration.getDisplayNameResource(), pPaneConfiguration.getResourceBundle());
        }

        amps.setDisplayName(displayName);
        
        // Set all of the properties for this configuration.
        amps.setProperties(pPaneConfiguration.getProperties());

        amps.setInitialView(pPaneConfiguration.getInitialPane());

        // Nested panes contain the view components, so create a view state for each
        // associated pane configuration.
        List<AssetManagerViewState> viewStates = new ArrayList<AssetManagerViewState>();

        // The list must not be null. Its order sets the order of the views array.
        List<String> paneViewIds = pPaneConfiguration.getPaneIds();

        for (String paneViewId : paneViewIds)
        {
            PaneConfiguration viewConfig = pPaneConfiguration.getPane(paneViewId);
            // Unknown ids are logged and skipped, so the views array can be shorter than the id
            // list but never holds null entries.
            if (viewConfig != null)
            {
                AssetManagerViewState viewState = createAssetManagerViewState(viewConfig);

                viewState.setApplicationId(pApplicationId);
 
                // The parent of the view component is this pane.
                viewState.setParentId(amps.getId());
 
                // Store this view state
                viewStates.add(viewState);
            }
            else if (isLoggingWarning())
            {
                logWarning("There is no PaneConfiguration with ID " + paneViewId);
            }
        }
    
        // Store the view state within the pane state object
        amps.setViews(viewStates.toArray(new AssetManagerViewState[viewStates.size()]));
  
        return amps;
  }


  /**
   * Creates an AssetManagerViewState object for this view component
   */
  protected AssetManagerViewState createAssetManagerViewState(PaneConfiguration pViewConfiguration)
  {
        AssetManagerViewState amvs = new AssetManagerViewState();

        // The id is constructed from the PaneConfiguration id.
        amvs.setId(pViewConfiguration.getId());

        // The actual definition of the component will be in the viewComponent element
        // contained by this PaneConfiguration
        ViewComponentConfiguration viewConfig = pViewConfiguration.getViewComponent();
        // Without a viewComponent element the class name stays null.
        if (viewConfig != null)
        {
            amvs.setClassName(viewConfig.getValue());
        }

        String displayName = null;

        if (pViewConfiguration.getDisplayName() != null)
        {
            displayName = pViewConfiguration.getDisplayName();
        }  
        else
        {
            displayName = getDisplayName(pViewConfiguration.getDisplayNameResource(), pViewConfiguration.getResourceBundle());
        }

        amvs.setDisplayName(displayName);
 
        amvs.setProperties(pViewConfiguration.getProperties());

        return amvs;
  }

  /**
   * A method to extract a String from an associated resource bundle.  This method is
   * used to resolve all application-specific strings.
   */
  protected String getDisplayName(String pDisplayNameResource, String pResourceBundle)
  {
    String displayName = null;

    try
    {
	    // With no bundle, the resource key itself is used as the display name. With a bundle but
	    // no key, the result is null. Only when both are present is the bundle consulted.
	    if (pResourceBundle == null)
	    {
	    	displayName = pDisplayNameResource;
	    }
            else if (pDisplayNameResource == null)
	    {
                displayName = null;
	    }
	    else
	    {
	    	displayName = 
	      	ResourceUtils.getMsgResource(pDisplayNameResource, 
	                                   pResourceBundle, 
	                                   ResourceUtils.getBundle(pResourceBundle));
	    }
    }
    catch (Exception e)
    {
        // Any failure in loading the bundle or the key falls back to the raw key, so the method
        // returns a value instead of throwing.
        if (isLoggingWarning())
        {
          logWarning("Error retrieving resource key '" + pDisplayNameResource + 
                     "' from resource bundle '" + pResourceBundle);
        }

        // If we can't resolve the display name using the resource bundle and key supplied, then we will
        // assume that the supplied string is the actual display name.
        displayName = pDisplayNameResource;
    }
    return displayName;
  }


  /**
   * Creates a state object for the application, and initializes it with information from
   * the pState parameter.
   */
  protected AssetManagerState createStateObject(ApplicationState pState)
  {
        AssetManagerState amcs = new AssetManagerState();

        // Copies only the fields shared by all applications. Properties, panes and the preview
        // flag are filled in later by configureAssetManagerState.
        amcs.setApplicationClassName(pState.getApplicationClassName());  
        amcs.setApplicationId(pState.getApplicationId());
        amcs.setApplicationURL(pState.getApplicationURL());
        amcs.setDisplayName(pState.getDisplayName());
        amcs.setParentId(pState.getParentId());

    return amcs;
  }
}
