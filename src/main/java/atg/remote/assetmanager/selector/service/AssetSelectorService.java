package atg.remote.assetmanager.selector.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.common.service.SessionInfo;
import atg.remote.assetmanager.configuration.AssetManagerConfiguration;
import atg.remote.assetmanager.configuration.ConfigurationManager;
import atg.remote.assetmanager.configuration.PaneConfiguration;
import atg.remote.assetmanager.configuration.TaskConfiguration;
import atg.remote.assetmanager.configuration.ViewComponentConfiguration;
import atg.remote.assetmanager.selector.model.AssetNavigatorState;
import atg.remote.assetmanager.selector.model.AssetSelectorConfiguration;
import atg.remote.assetmanager.selector.model.AssetSelectorContext;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.remote.controlcenter.service.ApplicationContext;
import atg.repository.RepositoryException;
import atg.web.util.AssetUtil;

import java.util.List;
import java.util.Map;

/**
 * Builds and updates asset selector state: resolves the dialog pane, loads its navigators and
 * works out which types can be selected and their display names.
 */
public class AssetSelectorService
  extends GenericService
{
  public static String CLASS_VERSION="$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/selector/service/AssetSelectorService.java#2 $$Change: 651448 $";
  
  private static final String ERROR_GENERIC_INIT =
    "assetSelector.error.init.generic";
    
  /**
   * Keyed by processor name; "default" is looked up when the selector configuration names no
   * processor.
   */
  private ServiceMap mTypeProcessorRegistry = new ServiceMap();
  
  public AssetSelectorService()
  {
  }
  
  public ServiceMap getTypeProcessorRegistry()
  {
    return mTypeProcessorRegistry;
  }
  
  public void setTypeProcessorRegistry(ServiceMap pTypeProcessorRegistry)
  {
    mTypeProcessorRegistry = pTypeProcessorRegistry;
  }
  
  /**
   * Get this applications task configuration.
   */
  private TaskConfiguration getTaskConfiguration()
  {
    AssetManagerConfiguration amc =
      (AssetManagerConfiguration)ApplicationContext.getCurrentApplicationConfiguration();
    if (amc == null)
    {
      return null;
    }
    ConfigurationManager cm = amc.getTaskConfigurationManager();
    if (cm == null)
    {
      return null;
    }
    return cm.getTaskConfiguration();
  }
  
  /**
   * Get the task config root for all selector dialogs, null if not found
   */
  private PaneConfiguration getDialogConfigRoot()
  {
    if (isLoggingDebug())
    {
      logDebug("Loading dialog configuration root");
    }
    
    TaskConfiguration tc = getTaskConfiguration();
    if (tc == null)
    {
      return null;
    }
    // Every selector dialog is a sub pane of this one pane, keyed by dialog id.
    return tc.getPane("assetSelectorDialogs");
  }
  
  /**
   * Get the task configuration for pDialog if it exists.
   * If pIsLeftPane is true, the leftPane configuration is returned instead.
   * Returns null if the configuration cannot be found.
   */
  private PaneConfiguration getCurrentDialogConfigRoot(
    String pDialog,
    boolean pIsLeftPane)
  {
    if (isLoggingDebug())
    {
      logDebug("Loading dialog configuration: " + pDialog + ", isLeftPane: " + pIsLeftPane);
    }
    
    PaneConfiguration result = null;
    
    if (pIsLeftPane)
    {
      // we don't display any dialogs for the left pane
      // so we must use the generic configuration for all asset navigators
      // stored in the leftPane task
      TaskConfiguration tc = getTaskConfiguration();
      if (tc == null)
      {
        return null;
      }
      result = tc.getPane("leftPane");
    }
    else
    {
      // use the specific dialog configuration for the current dialog
      PaneConfiguration root = getDialogConfigRoot();
      if (root != null)
      {
        result = root.getPane(pDialog);
      }
    }
    
    if (isLoggingDebug())
    {
      logDebug("Loaded dialog configuration " + result);
    }
    
    return result;
  }
  
  /**
   * Determine which dialog pane to use based on config.
   * If a explicit dialog config id is given in the selector
   * configuration, that will be used.
   * Otherwise, select the pane using the first type name
   * which is found in the dialog configuration,
   * using both concrete names like repoName:typeName and wildcards like repoName:*
   * If no dialog is found, use the default dialog pane, defaultAssetSelectorDialog
   * If pConfig is null or no dialog configuration root exists, return null.
   */
  private String findDialogPane(AssetSelectorConfiguration pConfig)
  {
    if (pConfig == null)
    {
      return null;
    }
    
    // An explicit dialog id is returned as given, before and without checking the dialog
    // configuration root.
    if (pConfig.getDialogConfigId() != null)
    {
      return pConfig.getDialogConfigId();
    }
    
    String [] types = pConfig.getAssetTypes();
    
    PaneConfiguration root = getDialogConfigRoot();
    if (root == null)
    {
      return null;
    }
    Map<String, PaneConfiguration> dialogs = root.getPanes();
    
    if (types != null)
    {
      for (String type : types)
      {
        try
        {
          // If normalization fails, the type is matched as written.
          type = ServiceUtils.normalizeTypeName(type);
        }
        catch (RepositoryException e)
        {
          // ignore error - type will be treated as already normalized
        }
        // Types are tried in order, and for each the exact name is tried before its repository
        // wildcard, so the first matching type decides the dialog.
        if (dialogs.get(type) != null)
        {
          return dialogs.get(type).getId();
        }
        
        // The name is expected to hold a colon; the text before the first one plus ":*" is the
        // wildcard, e.g. "repo:sku" gives "repo:*".
        int idx = type.indexOf(":");
        String repositoryWildcard = type.substring(0, idx) + ":*";
        if (dialogs.get(repositoryWildcard) != null)
        {
          return dialogs.get(repositoryWildcard).getId();
        }
      }
    }
    // Used when no types are configured or none of them match a dialog.
    return "defaultAssetSelectorDialog";
  }
  
  /**
   * Return true if the navigator can be possible for
   * pState.  False otherwise or if the navigator pane or its
   * AssetNavigatorStateFactory cannot be found.
   */
  private boolean isAssetNavigatorPossible(
    PaneConfiguration pPaneConfig,
    String pNavName,
    AssetSelectorState pState)
  {
    PaneConfiguration subPaneConfig = pPaneConfig.getPane(pNavName);
    if (subPaneConfig == null)
    {
      return false;
    }
    
    // The sub pane's configuration object must be an AssetNavigatorStateFactory, or this cast
    // throws.
    AssetNavigatorStateFactory ansf =
      (AssetNavigatorStateFactory)
      subPaneConfig.getConfiguration();
    if (ansf == null)
    {
      return false;
    }
    
    return ansf.isAssetNavigatorPossible(pState);
  }
  
  /**
   * Load the AssetNavigatorState for pNavName from the
   * AssetNavigatorStateFactory configured in pcDialog.
   * Return null if the navigator pane or the factory cannot be found,
   * or if the factory returns no state.
   */
  private AssetNavigatorState getAssetNavigatorState(
    PaneConfiguration pcDialog,
    String pNavName,
    AssetSelectorState pState)
  {
    PaneConfiguration pcAssetNav = pcDialog.getPane(pNavName);
    if (pcAssetNav == null)
    {
      return null;
    }
        
    AssetNavigatorStateFactory ansf =
      (AssetNavigatorStateFactory)
      pcAssetNav.getConfiguration();
    if (ansf == null)
    {
      return null;
    }
    if (isLoggingDebug())
    {
      logDebug("Nav state factory:" + ansf + ", class=" + ansf.getClass().getName());
    }
    
    AssetNavigatorState ans =
      ansf.getAssetNavigatorState(
        pState,
        pcAssetNav.getToolbarConfiguration());
        
    // The view component value is only a fallback; a component class chosen by the factory is
    // kept.
    if (ans != null && ans.getComponentClass() == null)
    {
      ViewComponentConfiguration vcc = pcAssetNav.getViewComponent();
      ans.setComponentClass(
        vcc == null ? null : vcc.getValue());
    }
    
    return ans;
  }
  
  /**
   * Load the AssetNavigatorState for each configured
   * AssetNavigator.  Each navigator is first checked with
   * {@link AssetNavigatorStateFactory#isAssetNavigatorPossible(AssetSelectorState)}
   * and then created via
   * {@link AssetNavigatorStateFactory#getAssetNavigatorState(AssetSelectorState, ToolbarConfiguration)}
   * On return, pState will contain only the navigators that could be loaded,
   * and the currently selected navigator name.  If no current navigator name can be determined,
   * the dialog's initial navigator is used, or the next one that could be loaded.
   * An init error is set on pState if the configuration is missing or no navigators can be loaded.
   */
  private void loadAssetNavigatorStates(AssetSelectorState pState, String pConfiguredNavName)
  {
    if (isLoggingDebug())
    {
      logDebug("Loading navigator states from selector state:" + pState);
    }
        
    // Left panel launches ignore the chosen dialog and always read the shared "leftPane"
    // configuration.
    boolean bLeftPane =
      "launchType_leftPanel".equals(pState.getContext().getType());
    
    String dialog = findDialogPane(pState.getConfig());
    if (isLoggingDebug())
    {
      logDebug("Dialog:" + dialog + ", configured asset nav:" + pConfiguredNavName);
    }
    
    PaneConfiguration pcDialog = getCurrentDialogConfigRoot(dialog, bLeftPane);
    if (pcDialog == null)
    {
      if (isLoggingError())
      {
        logError("Pane configuration not found, sending error ");
      }
      pState.setInitError(ERROR_GENERIC_INIT);
      return;
    }
    
    // The order of these pane ids is also the order used below when searching for a replacement
    // navigator.
    List<String> allNavs = pcDialog.getPaneIds();
    
    // first register every possible navigator with a null state
    for (String navName : allNavs)
    {
      if (isAssetNavigatorPossible(pcDialog, navName, pState))
      {
        Map<String, AssetNavigatorState> navigators = pState.getAssetNavigators();
        navigators.put(navName, null);
      }
    }
    
    if (pState.getAssetNavigators().isEmpty())
    {
      if (isLoggingError())
      {
        logError("No AssetNavigators can be created for the current context. Sending Error.");
      }
      pState.setInitError(ERROR_GENERIC_INIT);
      return;
    }
    
    // Second pass builds each state; a null state drops the entry, so afterwards the map only
    // holds navigators that loaded.
    for (String navName : allNavs)
    {
      if (!pState.getAssetNavigators().containsKey(navName))
      {
        continue;
      }
      AssetNavigatorState navState = 
        getAssetNavigatorState(pcDialog, navName, pState);
      
      if (navState != null)
      {
        // replace the previously added, null mapped navigator state
        // with the new created state
        // this will result in only valid navigators being in the map after this loop
        pState.getAssetNavigators().put(navName, navState);
      }
      else
      {
        pState.getAssetNavigators().remove(navName);
      }
    }
    
    // the current nav may not be valid if it is the initial nav and it cannot be loaded
    // in this case, get the next closest navigator
    // to the one configured as the initial navigator
    // or the first available one if none is configured
    String currentNavName =
      pConfiguredNavName != null ? 
        pConfiguredNavName :
        getCurrentNavigatorName(pState.getContext().getContextId());
    if (StringUtils.isBlank(currentNavName))
    {
      // nothing currently showing, get the initial navigator
      currentNavName = pcDialog.getInitialPane();
    }
    if (!allNavs.isEmpty()
      && !pState.getAssetNavigators().containsKey(currentNavName))
    {
      
      // Searches forward from the current navigator and wraps around, e.g. with navigators [a, b,
      // c] and b missing, c is tried, then a, stopping when b is reached again.
      int startingNavIndex = allNavs.indexOf(currentNavName);
      if (startingNavIndex == -1)
      {
        // starting from the first navigator, always stop when you reach it if it's not already loaded
        startingNavIndex = 0;
        currentNavName = allNavs.get(0);
      }
      
      int index = startingNavIndex;
  
      while (!pState.getAssetNavigators().containsKey(currentNavName))
      {
        index++;
        if (index >= allNavs.size())
        {
          index = 0;
        }
        
        if ((startingNavIndex != -1)
          && (startingNavIndex == index))
        {
          // we looped all the way around
          // this can only happen if no navigators load at all
          // which is checked below
          break;
        }
        
        currentNavName = allNavs.get(index);
        if (pState.getAssetNavigators().containsKey(currentNavName))
        {
          break;
        }
      }
    }
    if (isLoggingDebug())
    {
      logDebug("Current Asset Navigator:" + currentNavName);
    }
    // If nothing loaded, this is the last name tried, which is not in the map; the error below
    // covers that case.
    pState.setCurrentNavigatorName(currentNavName);
    
    // send an error if we could not initialize any navigators
    if (pState.getAssetNavigators() == null
      || pState.getAssetNavigators().size() == 0)
    {
      if (isLoggingError())
      {
        logError("All AssetNavigators failed to load. Sending Error.");
      }
      pState.setInitError(ERROR_GENERIC_INIT);
    }
  }
  
  /**
   * Create and initialize the navigator for this flip
   * from pState.  The flip navigator is the one named
   * by the state's configuration.
   */
  private AssetNavigatorState flipAssetNavigator(AssetSelectorState pState)
  {
    if (isLoggingDebug())
    {
      logDebug("Loading asset navigator state for flip");
    }
        
    boolean bLeftPane =
      "launchType_leftPanel".equals(pState.getContext().getType());
    
    String dialog = findDialogPane(pState.getConfig());
    if (isLoggingDebug())
    {
      logDebug("Dialog:" + dialog + ", configured asset nav:" + pState.getConfig().getNavigatorName());
    }
    
    // Uses the same dialog and left panel rules as the initial load, so a flip resolves the same
    // pane.
    PaneConfiguration pcDialog = getCurrentDialogConfigRoot(dialog, bLeftPane);
    if (pcDialog == null)
    {
      if (isLoggingError())
      {
        logError("Pane configuration not found for flip");
      }
      return null;
    }
        
    return
      getAssetNavigatorState(
        pcDialog,
        pState.getConfig().getNavigatorName(),
        pState);
  }
  
  /**
   * Get the selector name from pType,
   * Plural form if pPlural is true.
   * If an error occurs, log it and send the type name
   */
  private String getSelectableName(String pType, boolean pPlural)
  {
    // On a repository error the raw type name is returned, so a name is always produced.
    try
    {
      String result =
        pPlural ?
          AssetUtil.getPluralTypeDisplayNameForFullyQualifiedType(pType) :
          AssetUtil.getTypeDisplayNameForFullyQualifiedType(pType);
      return result;
    }
    catch (RepositoryException e)
    {
      if (isLoggingError())
      {
        logError(e);
      }
    }
    return pType;
  }
  
  /**
   * Get the selector name from pType,
   * Plural form if pPlural is true for each
   * element in pSelectableTypes.
   * If pSelectableTypes is null, null will be returned.
   */
  private String [] getSelectableNames(String [] pSelectableTypes, boolean pPlural)
  {
    if (pSelectableTypes == null)
    {
      return null;
    }
    
    // The result keeps the length and order of pSelectableTypes, so names line up with types by
    // index.
    String [] result = new String[pSelectableTypes.length];
    for (int i = 0; i < pSelectableTypes.length; i++)
    {
      result[i] = getSelectableName(pSelectableTypes[i], pPlural);
    }
    
    return result;
  }
  
  /**
   * Process selectable types using configured TypeProcessor,
   * if one exists, and set results onto pState.
   * Also set pState.root as allowed or not, based on the processor result
   * if the processor is an instance of ParentTypeProcessor.
   * If no processor exists, the given types in pConfig.getAssetTypes() are used.
   */
  private void processSelectableTypes(
    AssetSelectorConfiguration pConfig,
    AssetSelectorState pState)
  {
    String processorName = pConfig.getTypeProcessorName();
    if (processorName == null)
    {
      processorName = "default";
    }
    
    TypeProcessor processor =
      (TypeProcessor)
      mTypeProcessorRegistry.get(processorName);
      
    // Without a registered processor the configured asset types are used unchanged.
    if (processor != null)
    {
      pState.setSelectableTypes(
        processor.processSelectableTypes(pConfig.getAssetTypes()));
      
      // if we are dealing with parents or others that have a root,
      // adjust whether the root can be selected
      if (processor instanceof ParentTypeProcessor)
      {
        pState.getConfig().setAllowRootSelection(
          ((ParentTypeProcessor)processor).isRootSelectable(pConfig.getAssetTypes()));
      }
    }
    else
    {
      pState.setSelectableTypes(pConfig.getAssetTypes());
    }
    
  }
  
  /**
   * Initialize state for a new open of the selector.
   * Load states based on pContext & pConfig, set currentNavigatorName
   * and the selectable type names.
   * If an error occurs, send error in returned state.
   */
  public AssetSelectorState initializeAssetSelector(
    AssetSelectorConfiguration pConfig,
    AssetSelectorContext pContext)
  {
    if (isLoggingDebug())
    {
      logDebug("Asset selector init started, config=" + pConfig + ", context=" + pContext);
    }
    
    AssetSelectorState state = new AssetSelectorState(pConfig, pContext);
    // Types are processed before navigators load, so the navigator factories see a state with its
    // selectable types already set.
    processSelectableTypes(pConfig, state);
    
    loadAssetNavigatorStates(state, pConfig.getNavigatorName());
    // Multi select dialogs show the plural type names.
    state.setSelectableNames(getSelectableNames(state.getSelectableTypes(), pConfig.getMultiSelect()));
    
    if (isLoggingDebug())
    {
      logDebug("Asset selector init done, state=" + state + ", current nav=" + state.getCurrentNavigatorName());
    }
    
    return state;
  }
  
  /**
   * Flip state for the given selector state.
   * If navigator state is being flipped to, return that state.
   * Otherwise, return null.
   */
  public AssetNavigatorState flipAssetSelector(AssetSelectorState pState)
  {
    if (isLoggingDebug())
    {
      logDebug("Asset selector flip started, state=" + pState);
    }
    
    AssetNavigatorState result = null;
    AssetSelectorConfiguration config = pState.getConfig();
    
    // A flip processes types again on the existing state, as the configuration may have changed
    // since the selector opened.
    processSelectableTypes(config, pState);
    
    // Without a navigator name nothing is flipped and null is returned.
    if (config.getNavigatorName() != null)
    {
      result = flipAssetNavigator(pState);
    }
    
    if (isLoggingDebug())
    {
      logDebug("Asset selector flip done, state=" + pState + ", new nav=" + result);
    }
    
    return result;
  }
  
  /**
   * Stores pCurrentNavigatorName as the current navigator
   * for the asset selector identified by pContextId in the session.
   *
   * @param pContextId A unique identifier for this asset selector instance
   * @param pCurrentNavigatorName a unique identifier for this navigator instance
   */
  public void updateCurrentNavigatorName(String pContextId, String pCurrentNavigatorName)
  {
    
    // Stored per session and keyed by context id; loadAssetNavigatorStates reads it back when no
    // navigator name is configured.
    SessionInfo sessionInfo = ServiceUtils.getSessionInfo();
    sessionInfo.getCurrentApplicationInfo().addCurrentNavigatorName(pContextId, pCurrentNavigatorName);
  }
  
  /**
   * Returns the currently active navigator name
   *
   * @param pContextId A unique identifier for the asset selector instance
   * @return The current navigator name
   */
  
  public String getCurrentNavigatorName(String pContextId) {
    SessionInfo sessionInfo = ServiceUtils.getSessionInfo();
    // Null when nothing has been stored for pContextId.
    return sessionInfo.getCurrentApplicationInfo().getInfoPerCurrentNavigatorName().get(pContextId);
  }
}
