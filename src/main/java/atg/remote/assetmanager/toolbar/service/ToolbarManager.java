package atg.remote.assetmanager.toolbar.service;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.remote.assetmanager.toolbar.beans.ViewSwitcher;
import atg.remote.assetmanager.toolbar.configuration.ToolbarSpecification;
import atg.remote.assetmanager.toolbar.model.CreatableTypeState;
import atg.remote.assetmanager.toolbar.model.CreateMenuState;
import atg.remote.assetmanager.toolbar.model.FilterWidgetState;
import atg.remote.assetmanager.toolbar.model.OperationMenuState;
import atg.remote.assetmanager.toolbar.model.SortMenuFilterOptionsState;
import atg.remote.assetmanager.toolbar.model.SortMenuSortOptionsState;
import atg.remote.assetmanager.toolbar.model.SortMenuState;
import atg.remote.assetmanager.toolbar.model.SortMenuTaxonomyOptionsState;
import atg.remote.assetmanager.toolbar.model.ToolbarElementState;
import atg.remote.assetmanager.toolbar.model.ToolbarState;
import atg.remote.assetmanager.toolbar.model.ViewSwitcherState;
import atg.remote.assetmanager.toolbar.service.filters.FilterRegistry;
import atg.repository.RepositoryException;
import atg.servlet.ServletUtil;
import atg.xml.XMLFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acceses Toolbar definition file and assembles the ToolbatState
 * that will be transmitted to the AssetManager client.
 */
//-----------------------------------------------------------------
// STATIC VARIABLES
//-----------------------------------------------------------------

public class ToolbarManager extends GenericService {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/ToolbarManager.java#2 $$Change: 651448 $";
  
  public static String SORT_PROP_DISPLAYNAME = "__DISPLAYNAME__";
  public static String SORT_PROP_ID = "__REPOSITORYID__";
  public static String SORT_PROP_LISTORDER = "__LISTORDER__";
  
  public static String SORT_LABEL_RESOURCE_DISPLAYNAME = "toolbar.sort.label.displayname";
  public static String SORT_LABEL_RESOURCE_ID = "toolbar.sort.label.id";
  public static String SORT_LABEL_RESOURCE_LISTORDER = "toolbar.sort.label.listorder";

  //-----------------------------------------------------------------
  XMLFile mToolbarDefinitionFile;
  protected ToolbarSpecification mToolbarSpecification;
  FilterRegistry mFilterRegistry;

  //-----------------------------------------------------------------
  public XMLFile getToolbarDefinitionFile() {
    return mToolbarDefinitionFile;
  }

  /**
   * The bean property written here is named definitionFile, not toolbarDefinitionFile, so
   * configuration must use that name.
   */
  public void setDefinitionFile(XMLFile pToolbarDefinitionFile) {
    mToolbarDefinitionFile = pToolbarDefinitionFile;
  }

  public void setToolbarSpecification(ToolbarSpecification pToolbarConfiguration) {
    mToolbarSpecification = pToolbarConfiguration;
  }
  
  public ToolbarSpecification getToolbarSpecification() {
    return mToolbarSpecification;
  }

  /**
   * Resolved from the current request on the first call and then cached, so a value given through
   * setFilterRegistry skips the lookup.
   */
  public FilterRegistry getFilterRegistry() {
    if (mFilterRegistry == null) {
      mFilterRegistry = 
        (FilterRegistry) ServletUtil.getCurrentRequest().resolveName("/atg/remote/assetmanager/toolbar/FilterRegistry");
    }
    return mFilterRegistry;
  }

  public void setFilterRegistry(FilterRegistry pFilterRegistry) {
    mFilterRegistry = pFilterRegistry;
  }

  //-----------------------------------------------------------------
  @Override
  public void doStartService() throws ServiceException {
    try {
      // Built at startup from the definition file, which must therefore already be set; the
      // specification is assigned only after init succeeds.
      ToolbarSpecification tc = new ToolbarSpecification();
      tc.setLogger(this);
      tc.init(mToolbarDefinitionFile);
      this.setToolbarSpecification(tc);
    } catch (Exception e) {
      throw new ServiceException(e);
    }
  }

  /**
   * Derives the environment from the context first, then assembles from both.
   */
  public ToolbarState assembleToolbarState(ToolbarContingentContext pToolbarContingentContext) 
    throws ToolbarException {

    ToolbarEnvironment env = getToolbarEnvironment(pToolbarContingentContext);
    return assembleToolbarState(env, pToolbarContingentContext);
  }

  /**
   * Builds the toolbar: the operation and create menus appear only when editable, the sort menu is
   * always set, and the filter widget always exists.
   */
  public ToolbarState assembleToolbarState
    (ToolbarEnvironment pToolbarEnvironment,
     ToolbarContingentContext pToolbarContingentContext)
    throws ToolbarException { 

    ToolbarConfiguration toolbarConfiguration = pToolbarContingentContext.getToolbarConfiguration();
    ToolbarState ts = new ToolbarState();

    //
    // default: it's not editable
    //
    boolean readOnly = true;

    //
    // The launch type of the asset selector determines what is presented to the user.
    // In the left panel, the data is editable if the contingent context contains an
    // editable type, and the selection widget follows that editability.
    // For any other launch type, the multiSelect configuration decides whether
    // the selection widget is shown.
    
    AssetSelectorState selectorState = pToolbarContingentContext.getAssetSelectorState();
    String panelType = (selectorState == null || selectorState.getContext() == null) ? null
        : selectorState.getContext().getType();
    // Only the left panel can become editable; every other launch type stays read-only.
    if ("launchType_leftPanel".equals(panelType)) {
      if (ServiceUtils.isDataEditable(pToolbarContingentContext.getAllTypes())) {
        readOnly = false;
      }
    }
    
    if ("launchType_leftPanel".equals(panelType)) {
      // In the left panel the selection widget appears exactly when the data is editable.
      ts.setShowSelectionWidget(!readOnly);
    } else {
      ts.setShowSelectionWidget(selectorState != null && selectorState.getConfig().getMultiSelect());
    }
    
    // show operation menu if there is a possibility of data modification
    //
    Set<String> disallowCreatableTypes = null;
    Set<String> disallowActions = null;
    
    // Removal sets are consulted only when editable; a missing "create" or "operation" entry
    // leaves its set null, so nothing is removed.
    if (!readOnly && (toolbarConfiguration != null)) {
      Map<String, Set<String>> allRemoves = toolbarConfiguration.getRemoveActions();
      if (allRemoves != null) {
        disallowCreatableTypes = allRemoves.get("create");
        disallowActions = allRemoves.get("operation"); 
      }
    }

    if (!readOnly) {
      OperationMenuState opMenuState = 
        ToolbarUtils.getOperationMenu(pToolbarEnvironment, getToolbarSpecification(), disallowActions);
      ts.setOperationMenuState(opMenuState);
    }

    // show sort menu with sort options determined from the toolbar specification
    //
    SortMenuState sortMenuState = new SortMenuState();
    SortMenuSortOptionsState sortOptionsState = 
      ToolbarUtils.getSortMenuSortOptions(pToolbarEnvironment, getToolbarSpecification());

    // adjust with current sort
    //
    if (sortOptionsState != null) {
      // The direction is copied even when the current property matches no option.
      sortOptionsState.setCurrentSortDirection(pToolbarContingentContext.getCurrentSortDirection());
      String currentSortProp = pToolbarContingentContext.getCurrentSortProperty();
      if (currentSortProp != null) {
        // Picks the first option whose data equals the current property; no match leaves the index
        // as the options state set it.
        for (int ii = 0; ii < sortOptionsState.getSortOptionStates().size(); ii++) {
          ToolbarElementState tes = sortOptionsState.getSortOptionStates().get(ii);
          if (currentSortProp.equals(tes.getData())) {
            sortOptionsState.setCurrentSortIndex(ii);
            break;
          }
        }
      }
    }
    sortMenuState.setSortOptionsState(sortOptionsState);

    // filter options
    //
    SortMenuFilterOptionsState filterOptionsState = 
      ToolbarUtils.getSortMenuFilterOptions(pToolbarEnvironment, getToolbarSpecification());

    // adjust with current filter
    //
    if (filterOptionsState != null) {
      String currentFilter = pToolbarContingentContext.getCurrentFilterId();
      if (currentFilter != null) {
        // Filters are matched on id, whereas sort and taxonomy options are matched on data.
        for (int ii = 0; ii < filterOptionsState.getFilterOptionStates().size(); ii++) {
          ToolbarElementState tes = filterOptionsState.getFilterOptionStates().get(ii);
          if (currentFilter.equals(tes.getId())) {
            ArrayList<Integer> temp = new ArrayList<Integer>();
            temp.add(new Integer(ii));
            filterOptionsState.setCurrentFilterIndices(temp);
            break;   // only one current filter at this point
          }
        }
      } else {
        // A null filter id clears the selection, but an unmatched id leaves the indices as they
        // were.
        filterOptionsState.setCurrentFilterIndices(null);
      }
    }
    sortMenuState.setFilterOptionsState(filterOptionsState);

    // taxonomy
    //
    SortMenuTaxonomyOptionsState taxonomyOptionsState = 
      ToolbarUtils.getSortMenuTaxonomyOptions(pToolbarEnvironment, getToolbarSpecification());

    // adjust with current taxonomy
    //
    if (taxonomyOptionsState != null) {
      String currentTaxonomy = pToolbarContingentContext.getTaxonomy();
      if (currentTaxonomy != null) {
        for (int ii = 0; ii < taxonomyOptionsState.getTaxonomyOptionStates().size(); ii++) {
          ToolbarElementState tes = taxonomyOptionsState.getTaxonomyOptionStates().get(ii);
          // Only the first matching taxonomy option becomes current; no match leaves the index
          // unchanged.
          if (currentTaxonomy.equals(tes.getData())) {
            taxonomyOptionsState.setCurrentTaxonomyIndex(ii);
            break;   // only one current taxonomy at this point
          }
        }
      }
    }
    sortMenuState.setTaxonomyOptionsState(taxonomyOptionsState);

    ts.setSortMenuState(sortMenuState);

    // show create menu based on potential asset types
    //
    // the create menu is only shown when the data is editable
    if (!readOnly && (pToolbarEnvironment.getCreatableTypes() != null)) {
      CreateMenuState createMenuState = new CreateMenuState();
      // When creation is disallowed the menu is still attached, but with no creatable type states.
      if (pToolbarContingentContext.isCreateAllowed()) {
        List<CreatableTypeState> creatableTypes = pToolbarEnvironment.getCreatableTypes();

        // If any creatables have been removed from configuration, then strip them from list here.
        if (creatableTypes != null && disallowCreatableTypes != null) {
          try {
            // Creatables are keyed as repository name, colon, type name, e.g. repository R and
            // type t give "R:t"; a disallowed entry is removed only if it normalizes to that same
            // form.
            Set<String> normalizedDisallowedTypes = new HashSet<String>();
            for (String disallowedType : disallowCreatableTypes) {
              normalizedDisallowedTypes.add(ServiceUtils.normalizeTypeName(disallowedType));
            }
            List<CreatableTypeState> temp = new ArrayList<CreatableTypeState>();
            for (CreatableTypeState ct : creatableTypes) {
              if(!normalizedDisallowedTypes.contains(ct.getRepositoryName() + ":" + ct.getTypeName())) {
                temp.add(ct);
              }
            }
            // A filtered copy replaces the local reference; the environment's own list is left
            // untouched.
            creatableTypes = temp;
          } catch (RepositoryException e) {
            // A single normalization failure aborts the whole assembly.
            throw new ToolbarException(e);
          }
        }
        createMenuState.setCreatableTypeStates(creatableTypes);
      }
      ts.setCreateMenuState(createMenuState);
    }

    // show view switcher
    //
    String nextViewName = pToolbarContingentContext.getNextViewName();
    // Only the first switcher whose id equals the next view name is used; with no match, no view
    // switcher state is set.
    if (nextViewName != null) {
      Iterator<ViewSwitcher> vswitchers = 
	java.util.Arrays.asList(getToolbarSpecification().getToolbar().getViewSwitchers()).iterator(); 
      while (vswitchers.hasNext()) {
	ViewSwitcher vs = vswitchers.next();
	if (nextViewName.equals(vs.getId())) { 
	  ViewSwitcherState viewSwitcherState = new ViewSwitcherState();
	  String label = getToolbarSpecification().resolveValue(vs.getLabel(), vs.getLabelResource());
	  String style = vs.getStyle();
	  String shortcutResourceBundle = vs.getShortCutResourceBundle();
	  String shortcutResourceKey = vs.getShortCutResourceKey();
	  String shortcutModifiers = vs.getShortCutModifiers();
    
	  // set up the view switcher state properties to set on view switcher state object
	  viewSwitcherState.setLabel(label);
	  viewSwitcherState.setStyleName(style);
	  viewSwitcherState.setShortCutResourceBundle(shortcutResourceBundle);
	  viewSwitcherState.setShortCutResourceKey(shortcutResourceKey);
        
	  // Modifiers are applied only when configured, leaving the state's defaults otherwise.
	  if (shortcutModifiers != null) {
	    ToolbarUtils.updateKeyboardShortcutModifiers(viewSwitcherState, shortcutModifiers);
	  }
	  ts.setViewSwitcherState(viewSwitcherState);
	  break;
	}
      }
    }

    // show filter widget (filter as you type)
    // It is enabled when there is more than one asset type, or a single asset type
    // that is not a bin.
    FilterWidgetState fws = ts.getFilterWidgetState();
    // An existing widget state on the new ToolbarState is reused, so only missing state is created
    // here.
    if (fws == null) {
      fws = new FilterWidgetState();
      ts.setFilterWidgetState(fws);
    }
    boolean enabled = false;
    // Null or empty asset types, or exactly one "bin", leave the widget disabled.
    if (pToolbarEnvironment.getAssetTypes() != null) {
      // we can have more than one asset type if it's ALL or if it's a list.
      if (pToolbarEnvironment.getAssetTypes().size() > 1) {
        enabled = true;
      }
      // If there's just one asset type left, it might not be a bin type of selection (folder type)
      // and if so, we still need the filter.
      if (pToolbarEnvironment.getAssetTypes().size() == 1 &&
          !"bin".equals(pToolbarEnvironment.getAssetTypes().get(0))) {
        enabled = true;
      }
    }
    fws.setEnabled(enabled);

    // initial text of the filter as you type widget
    fws.setInitialFilterText(pToolbarContingentContext.getFilterAsYouTypeText());

    return ts;
  }

  /**
   * Return a ToolbarEnvironment object built from the given contingent context.
   *
   * @return The environment object to be used to compute the relevant ToolbarState object.
   */
  public ToolbarEnvironment getToolbarEnvironment (ToolbarContingentContext pToolbarContingentContext) {
    ToolbarEnvironment env = new ToolbarEnvironment();

    env.setAssetFamily(pToolbarContingentContext.getAssetFamilyId());

    List<String> actualAssetTypes = pToolbarContingentContext.getAssetTypes(false);    
    
    env.setAssetTypes(actualAssetTypes);
    
    // set the pane name if it's there
    String paneName = pToolbarContingentContext.getPaneName();
    if (paneName != null) {
      env.setPaneName(paneName);
    }

    // set the taxonomy if it's there 
    String taxonomy = pToolbarContingentContext.getTaxonomy();
    if (taxonomy != null) {
      env.setTaxonomy(taxonomy);
    }

    // set the special context if it's there
    String special = pToolbarContingentContext.getSpecialContext();
    if (special != null) {
      env.setSpecial(special);
    }

    env.setCreatableTypes(pToolbarContingentContext.getCreatableAssetTypes());

    return env;
  }

  /**
   * Read from the toolbar root of the specification built at startup.
   */
  public String getDefaultSortProperty() {
    return getToolbarSpecification().getToolbar().getDefaultSortProperty();
  }

  public String getFilterMatchingOperation() {
    return getToolbarSpecification().getToolbar().getFilterType();
  }

} // end of class
