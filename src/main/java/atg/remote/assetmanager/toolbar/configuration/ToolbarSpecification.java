package atg.remote.assetmanager.toolbar.configuration;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLogging;
import atg.remote.assetmanager.toolbar.beans.FilterOption;
import atg.remote.assetmanager.toolbar.beans.FilterOptions;
import atg.remote.assetmanager.toolbar.beans.OperationDefinition;
import atg.remote.assetmanager.toolbar.beans.OperationMenu;
import atg.remote.assetmanager.toolbar.beans.OperationMenuAdjustments;
import atg.remote.assetmanager.toolbar.beans.OperationMenuItem;
import atg.remote.assetmanager.toolbar.beans.OperationSubMenu;
import atg.remote.assetmanager.toolbar.beans.RemoveMenuItem;
import atg.remote.assetmanager.toolbar.beans.SortOption;
import atg.remote.assetmanager.toolbar.beans.SortOptions;
import atg.remote.assetmanager.toolbar.beans.TaxonomyOption;
import atg.remote.assetmanager.toolbar.beans.TaxonomyOptions;
import atg.remote.assetmanager.toolbar.beans.Toolbar;
import atg.remote.assetmanager.toolbar.beans.ToolbarElement;
import atg.remote.assetmanager.toolbar.model.OperationMenuState;
import atg.remote.assetmanager.toolbar.model.OperationState;
import atg.remote.assetmanager.toolbar.model.SortMenuFilterOptionsState;
import atg.remote.assetmanager.toolbar.model.SortMenuSortOptionsState;
import atg.remote.assetmanager.toolbar.model.SortMenuTaxonomyOptionsState;
import atg.remote.assetmanager.toolbar.model.ToolbarElementState;
import atg.remote.assetmanager.toolbar.service.AssetTypeDimensionTable;
import atg.remote.assetmanager.toolbar.service.MultiDimensionTable;
import atg.remote.assetmanager.toolbar.service.ToolbarException;
import atg.remote.assetmanager.toolbar.service.ToolbarUtils;
import atg.xml.XMLFile;
import atg.xml.XMLFileException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * <p>
 * This class represents the definitions of all the operation menus used in the asset management system. It also
 * provides some service functions for acquiring UI descriptions of items to be rendered based on different circumstances.
 * It holds the toolbar definition parsed from the XML configuration and tabulates the sort, filter, taxonomy and
 * operation menu options by their scope.
 * </p>
 */
public class ToolbarSpecification
{

  public static final String CLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/configuration/ToolbarSpecification.java#2 $$Change: 651448 $";

  // -------------------------------------
  // Property: Logger
  ApplicationLogging mLogger;

  //-----------------
  public void setLogger(ApplicationLogging pLogger)
  {
    mLogger = pLogger;
  }

  //-----------------
  public ApplicationLogging getLogger()
  {
    return (mLogger);
  }

  //-----------------
  // Toolbar Definitions from the XML descriptions
  Toolbar mToolbar;

  //-----------------
  public Toolbar getToolbar()
  {
    return mToolbar;
  }

  //-----------------
  /**
   * This string formatter handles all resource strings used by this component
   */
  MultiBundleFormatter mFormatter = null;

  //-----------------
  /**
   * A queryable data container that relates the various sort options to information from the configuration to display
   * them correctly within the toolbar context, and list of possible user choices.
   */
  MultiDimensionTable mSortOptionTable;

  //-----------------
  /**
   * A queryable data container that relates the various filter options to information from the configuration to display
   * them correctly within the toolbar context, and list of possible user choices.
   */
  MultiDimensionTable mFilterOptionTable;

  //-----------------
  /**
   * A queryable data container that relates the various taxonomy options to information from the configuration to display
   * them correctly within the toolbar context and list of possible user choices
   */
  MultiDimensionTable mTaxonomyOptionTable;

  //-----------------
  /**
   * A queryable data container that relates an operation to an operation menu within the toolbar context.
   */
  MultiDimensionTable mOperationMenusTable;

  //-----------------
  /**
   * A queryable data container that relates an operation menu to any asset-specific adjustments to the Menu
   */
  AssetTypeDimensionTable mOperationMenuAdjustmentsTable;

  //-----------------
  /**
   * A map of all operation menu and sub menu states indexed by their Id values,
   * built after their inheritances have been resolved.
   */
  Map<String, OperationMenuState> mOperationMenuStatesById;

  //-----------------
  /**
   * A map of the raw operation definitions contained in mToolbar by their Id values.
   */
  Map<String, OperationDefinition> mOperationDefintionsById;

  //-----------------
  /**
   * A map of processed sort menu option states keyed by the toolbar Id of the SortOptions object that created the state.
   */
  Map<String, SortMenuSortOptionsState> mSortOptionsStatesById;

  //-----------------
  /**
   * A map of processed filter menu option states keyed by the toolbar Id of the FilterOptions object that created the state.
   */
  Map<String, SortMenuFilterOptionsState> mFilterOptionsStatesById;

  //-----------------
  /**
   * A map of processed taxonomy menu option states keyed by the toolbar Id of the TaxonomyOptions object that created the state.
   */
  Map<String, SortMenuTaxonomyOptionsState> mTaxonomyOptionsStatesById;

  //-----------------
  /**
   * A map of OperationMenuAdjustment objects indexed by their Id.
   */
  Map<String, OperationMenuAdjustments> mOperationMenuAdjustmentsById;


  /**
   * Get the MultiBundleFormatter used for resolving message
   * keys within the toolbar definition.
   * 
   * @return MultiBundleFormatter - a configured bundle formatter
   */
  public MultiBundleFormatter getResourceFormatter()
  {
    // The formatter is resolved lazily from the Nucleus path named in the toolbar definition. init
    // must have run first, because getToolbar() is dereferenced here.
    if (mFormatter == null)
    {
      String formatterPath = getToolbar().getResourceFormatter();
      mFormatter = (MultiBundleFormatter) Nucleus.getGlobalNucleus().resolveName(formatterPath);
    }
    return (mFormatter);
  }

  //-----------------
  /**
   * Get the operation menus table
   * @return MultiDimensionTable - the operation menus table
   */
  public MultiDimensionTable getOperationMenusTable()
  {
    return mOperationMenusTable;
  }

  //-----------------
  /**
   * Get the sort option table
   * @return MultiDimensionTable - the sort option table
   */
  public MultiDimensionTable getSortOptionTable()
  {
    return mSortOptionTable;
  }

  //-----------------
  /**
   * Get the Filter Option Table
   * @return MultiDimensionTable - the filter option table
   */
  public MultiDimensionTable getFilterOptionTable()
  {
    return mFilterOptionTable;
  }

  //-----------------
  /**
   * Get the Taxonomy Option Table
   * @return MultiDimensionTable - the taxonomy option table
   */
  public MultiDimensionTable getTaxonomyOptionTable()
  {
    return mTaxonomyOptionTable;
  }

  //-----------------
  /**
   * Get the OperationMenuAdjustments Table
   * @return AssetTypeDimensionTable - the operation menu adjustments table
   */
  public AssetTypeDimensionTable getOperationMenuAdjustmentsTable()
  {
    return mOperationMenuAdjustmentsTable;
  }

  //-----------------
  /**
   * Get the OperationMenuStates Map
   * @return Map - A Map of the OperationMenuStates keyed by their Id
   */
  public Map<String, OperationMenuState> getOperationMenuStatesById()
  {
    return mOperationMenuStatesById;
  }

  //--------------------
  /**
   * Get the operation definitions
   * @return Map - The operations defined in the Toolbar object
   */
  public Map<String, OperationDefinition> getOperationDefintionsById()
  {
    return mOperationDefintionsById;
  }

  //-----------------
  /**
   * Get the sort option states
   * @return Map - A Map of the sort option states keyed by their Id
   */
  public Map<String, SortMenuSortOptionsState> getSortOptionsStatesById()
  {
    return mSortOptionsStatesById;
  }

  //-----------------
  /**
   * Get the filter option states
   * @return Map - A Map of the filter option states keyed by their Id
   */
  public Map<String, SortMenuFilterOptionsState> getFilterOptionsStatesById()
  {
    return mFilterOptionsStatesById;
  }

  //-----------------
  /**
   * Get the Taxonomy Option States
   * @return Map - A Map of the taxonomy option states keyed by their Id
   */
  public Map<String, SortMenuTaxonomyOptionsState> getTaxonomyOptionsStatesById()
  {
    return mTaxonomyOptionsStatesById;
  }

  //-----------------
  /**
   * Get the operation menu adjustments
   * @return Map - A Map of the operation menu adjustments, keyed by their Id
   */
  public Map<String, OperationMenuAdjustments> getOperationMenuAdjustmentsById()
  {
    return mOperationMenuAdjustmentsById;
  }


  //-----------------
  /**
   * Formats a string based on loaded resource bundles.
   * @param pResourceKey - the resource key value
   * @return String - resolved string, null if the key is blank.
   */
  public String formatString(String pResourceKey)
  {
    // A blank key returns null before the formatter is looked up, so no Nucleus resolution happens
    // for unlabeled items.
    if (StringUtils.isBlank(pResourceKey))
      return (null);
    return (getResourceFormatter().format(pResourceKey));
  }

  //----------------
  /**
   * Returns the given direct value if it is not blank, otherwise formats
   * the resource key based on loaded resource bundles.
   * @param pDirectValue - value to be used if it is not blank
   * @param pResourceKey - the resource key value
   * @return String - resolved string, null if neither value nor key are provided.
   */
  public String resolveValue(String pDirectValue,
      String pResourceKey)
  {
    // A non-blank direct value always wins over the resource key. When both are blank the result
    // is null, and the formatter is never resolved.
    if (!StringUtils.isBlank(pDirectValue))
      return (pDirectValue);
    return (formatString(pResourceKey));
  }

  //-----------------
  /**
   * Initializes the ToolbarSpecification component using the given input configuration file.
   * This parses the configuration files and builds a representation of the toolbar configuration.
   * 
   * @param pDefinitionFile - the XML configuration file
   * 
   * @exception ToolbarException - error during processing
   */
  public void init(XMLFile pDefinitionFile) throws ToolbarException
  {
    // Only the first successful parse is kept, and later calls return without reading
    // pDefinitionFile. mToolbar is assigned before post-processing, so if postProcessToolbar
    // throws, a later call does not retry it.
    if (getToolbar() == null)
    {
      mToolbar = parseDefinitionFiles(pDefinitionFile);
      postProcessToolbar();
    }
  }

  //-----------------
  void logError(Exception pException)
  {
    // A logger must be set before any error path runs, because getLogger() is used without a null
    // check.
    if (getLogger().isLoggingError())
      getLogger().logError(pException);
  }

  //-----------------
  /**
   * Parses the toolbar definition file
   * 
   * @param pDefinitionFile - used for generating the toolbar representation
   * 
   * @return The definition representation of the toolbar
   * 
   * @exception ToolbarException - error reading or parsing the file
   */
  Toolbar parseDefinitionFiles(XMLFile pDefinitionFile)
      throws ToolbarException
  {
    InputStream in = null;
    try
    {
      in = pDefinitionFile.getAsStream();
      // Parse, read and SAX failures are all logged and rethrown as ToolbarException with the
      // cause attached.
      return (Toolbar) ToolbarTagProcessor.SINGLETON.parse(in);
    }
    catch (IOException exc)
    {
      logError(exc);
      throw new ToolbarException("Can't parse definition file", exc);
    }
    catch (XMLFileException exc)
    {
      logError(exc);
      throw new ToolbarException("Can't parse definition file", exc);
    }
    catch (SAXException exc)
    {
      logError(exc);
      throw new ToolbarException("Can't parse definition file", exc);
    }
    finally
    {
      // A failure while closing is ignored, so it cannot replace the parse result or the exception
      // already being thrown.
      try
      {
        if (in != null)
          in.close();
      }
      catch (IOException exc)
      {
      }
    }
  }

  //==================
  /**
   * This method performs a batch of operations on the toolbar elements
   */
  private void postProcessToolbar() throws ToolbarException
  {
    // The four menu tables share one key order: pane first, then asset area.
    ArrayList<String> orderedKeys = new ArrayList<>();

    // Tabulate the filter options within the dual frame
    orderedKeys.add(ToolbarUtils.TOOLBAR_SCOPE_PANE);
    orderedKeys.add(ToolbarUtils.TOOLBAR_SCOPE_ASSET_AREA);
    mFilterOptionTable = new MultiDimensionTable();
    mFilterOptionTable.initializeTable(orderedKeys, 0);
    // Tabulation reads the raw elements before any inheritance is resolved. It uses only ids and
    // scopes, which the merge never changes.
    tabulateToolbarElements(mFilterOptionTable, mToolbar.getFilterOptions());

    // Tabulate the sort options within the dual frame
    mSortOptionTable = new MultiDimensionTable();
    mSortOptionTable.initializeTable(orderedKeys, 0);
    tabulateToolbarElements(mSortOptionTable, mToolbar.getSortOptions());

    // Tabulate the taxonomy options within the dual frame
    mTaxonomyOptionTable = new MultiDimensionTable();
    mTaxonomyOptionTable.initializeTable(orderedKeys, 0);
    tabulateToolbarElements(mTaxonomyOptionTable, mToolbar.getTaxonomyOptions());

    // Tabulate the operations menus within the dual frame
    mOperationMenusTable = new MultiDimensionTable();
    mOperationMenusTable.initializeTable(orderedKeys, 0);
    tabulateToolbarElements(mOperationMenusTable, mToolbar.getOperationMenus());

    // Tabulate the Asset Type Specific menu adjustments
    ArrayList<String> orderedKeys2 = new ArrayList<>();
    orderedKeys2.add(ToolbarUtils.TOOLBAR_SCOPE_ASSET_TYPE);
    mOperationMenuAdjustmentsTable = new AssetTypeDimensionTable();
    mOperationMenuAdjustmentsTable.initializeTable(orderedKeys2, 0);
    tabulateMenuAdjustments(mOperationMenuAdjustmentsTable, mToolbar.getOperationMenuAdjustments());

    // Various processing tasks
    processSortOptions();
    processFilterOptions();
    processTaxonomyOptions();
    processOperationDefintions();
    processOperationMenus();
    processOperationMenuAdjustments();
  }

  //------------------
  /**
   * Walks through all the existing toolbar menu elements from the specification files and registers them in the
   * master data repository (hash tables).
   * 
   * @param pToolbarElementMap - A map that correlates a context to a toolbar element
   * @param pElements the elements to be entered into a map:
   *          Filters, Sorts, Taxonomies or Operations
   * 
   * @exception ToolbarException - an error relating to the structure of the input data
   */
  void tabulateToolbarElements(MultiDimensionTable pToolbarElementMap,
      ToolbarElement[] pElements) throws ToolbarException
  {

    // Register each element under every scope it declares
    for (ToolbarElement te : pElements)
    {
      // One element may declare several scopes. It is registered once under each scope map
      // produced here.
      List<HashMap<String, String>> scopeMaps = ToolbarUtils.toolbarScopeToMap(te.getToolbarScopes());
      for (HashMap<String, String> scopeMap : scopeMaps)
      {
        pToolbarElementMap.addElement(scopeMap, te.getId());
      }
    }
  }

  //-----------------
  /**
   * Walks through all the existing operation menu adjustments from the specification files and registers them in an
   * efficient queryable data repository.
   * 
   * @param pTable - the MultiDimensionTable to fill
   * @param pAdjustments - the adjustments to enter
   * 
   * @exception ToolbarException - data structure problem, should not happen
   */
  void tabulateMenuAdjustments(MultiDimensionTable pTable,
      OperationMenuAdjustments[] pAdjustments) throws ToolbarException
  {
    for (OperationMenuAdjustments adj : pAdjustments)
    {
      HashMap<String, String> scopeMap = new HashMap<>();
      // Each adjustment is keyed by its asset type alone. Adjustments for the same asset type
      // share one scope entry.
      scopeMap.put(ToolbarUtils.TOOLBAR_SCOPE_ASSET_TYPE, adj.getAssetType());
      pTable.addElement(scopeMap, adj.getId());
    }
  }

  //------------------
  /**
   * Extracts all operation definitions from the Toolbar object and puts them
   * into a distinct map.
   */
  void processOperationDefintions()
  {
    mOperationDefintionsById = new HashMap<>();

    for (OperationDefinition opDef : mToolbar.getOperations())
    {
      // With duplicate operation ids, the later definition replaces the earlier one.
      mOperationDefintionsById.put(opDef.getId(), opDef);
    }
  }

  //-----------------
  /**
   * Resolves the inheritance of each element from the root of its inheritance chain.
   * @param pElements array of ToolbarElements to be merged.
   * @return Map of all the given ToolbarElements keyed by their Id.
   */

  public Map<String, ToolbarElement> resolveInheritances(ToolbarElement[] pElements)
  {
    // Keys come from the unchanged ids, but the values are the same bean objects held by mToolbar,
    // so the merge below rewrites the parsed toolbar itself. With duplicate ids, the later element
    // wins the map slot, but both still go through inherit.
    Map<String, ToolbarElement> result = new HashMap<>();

    // Get an initial list to work against
    for (ToolbarElement element : pElements)
    {
      result.put(element.getId(), element);
    }

    // Now resolve the inheritances
    for (ToolbarElement element : pElements)
    {
      ToolbarElement source = element;
      // Every inherit value in the chain must name an id in the same array, and the chain must end
      // at an element with a blank inherit. The walk goes to the root, so an element copies from
      // the top of its chain, never from its direct parent.
      while (!StringUtils.isBlank(source.getInherit()))
      {
        source = result.get(source.getInherit());
      }

      // An element with no parent reaches here with itself as the source, so its own
      // removeMenuItems still filter its own options. Elements are changed in place, so a root
      // that comes earlier in the array has already had its own removals applied before its
      // descendants copy from it.
      inherit(source, element);
    }

    return (result);
  }

  //-------------------
  /**
   *  Perform inheritance on ToolbarElements
   * @param pSource Parent ToolbarElement
   * @param pDest ToolbarElement
   */
  private void inherit(ToolbarElement pSource, ToolbarElement pDest)
  {
    if (pSource instanceof FilterOptions)
    {
      FilterOptions source = (FilterOptions) pSource;
      FilterOptions dest = (FilterOptions) pDest;

      // Header fields are always overwritten with the root's values, even when the root's value is
      // blank, so a descendant's own header is lost.
      dest.setHeader(source.getHeader());
      dest.setHeaderResource(source.getHeaderResource());
      // When the root has no option list, the dest keeps its own options, and its removeMenuItems
      // are not applied to them. The same holds for each branch below.
      if (source.getFilterOptions() != null)
      {
        List<FilterOption> destOpts = new ArrayList<>();
        for (FilterOption fo : source.getFilterOptions())
        {
          boolean keep = true;
          if (dest.getRemoveMenuItems() != null)
          {
            // Don't add it if it's got a match in removeMenuStates
            for (RemoveMenuItem rmi : dest.getRemoveMenuItems())
            {
              // Removal matches on the option id only. Every RemoveMenuItem must carry a non-null
              // menu item id, and the kept options stay in the root's order.
              if (rmi.getMenuItemId().equals(fo.getId()))
              {
                keep = false;
              }
            }
          }
          if (keep)
          {
            destOpts.add(fo);
          }
        }
        FilterOption[] arry = new FilterOption[destOpts.size()];
        dest.setFilterOptions(destOpts.toArray(arry));
      }
    }
    else if (pSource instanceof SortOptions)
    {
      SortOptions source = (SortOptions) pSource;
      SortOptions dest = (SortOptions) pDest;

      // Default sort option and direction always come from the root, as the headers do.
      dest.setDefaultSortDirection(source.getDefaultSortDirection());
      dest.setDefaultSortOption(source.getDefaultSortOption());
      dest.setHeader(source.getHeader());
      dest.setHeaderResource(source.getHeaderResource());
      if (source.getSortOptions() != null)
      {
        List<SortOption> destOpts = new ArrayList<>();
        for (SortOption opt : source.getSortOptions())
        {
          boolean keep = true;

          if (dest.getRemoveMenuItems() != null)
          {
            // Don't add it if it's got a match in removeMenuStates
            for (RemoveMenuItem rmi : dest.getRemoveMenuItems())
            {
              if (rmi.getMenuItemId().equals(opt.getId()))
              {
                keep = false;
              }
            }
          }
          if (keep)
          {
            destOpts.add(opt);
          }
        }
        SortOption[] arry = new SortOption[destOpts.size()];
        dest.setSortOptions(destOpts.toArray(arry));
      }

    }
    else if (pSource instanceof TaxonomyOptions)
    {
      TaxonomyOptions source = (TaxonomyOptions) pSource;
      TaxonomyOptions dest = (TaxonomyOptions) pDest;

      dest.setHeader(source.getHeader());
      dest.setHeaderResource(source.getHeaderResource());
      if (source.getTaxonomyOptions() != null)
      {
        List<TaxonomyOption> destOpts = new ArrayList<>();
        for (TaxonomyOption opt : source.getTaxonomyOptions())
        {
          boolean keep = true;
          if (dest.getRemoveMenuItems() != null)
          {
            // Don't add it if it's got a match in removeMenuStates
            for (RemoveMenuItem rmi : dest.getRemoveMenuItems())
            {
              if (rmi.getMenuItemId().equals(opt.getId()))
                keep = false;
            }
          }
          if (keep)
            destOpts.add(opt);
        }
        TaxonomyOption[] arry = new TaxonomyOption[destOpts.size()];
        dest.setTaxonomyOptions(destOpts.toArray(arry));
      }
    }
    else if (pSource instanceof OperationMenu)
    {
      OperationMenu source = (OperationMenu) pSource;
      OperationMenu dest = (OperationMenu) pDest;

      if (source.getOperationMenuItems() != null)
      {
        List<OperationMenuItem> destOpts = new ArrayList<>();
        for (OperationMenuItem opt : source.getOperationMenuItems())
        {
          boolean keep = true;
          if (dest.getRemoveMenuItems() != null)
          {
            // Don't add it if it's got a match in removeMenuStates
            for (RemoveMenuItem rmi : dest.getRemoveMenuItems())
            {
              if (rmi.getMenuItemId().equals(opt.getId()))
              {
                keep = false;
              }
            }
          }
          if (keep)
          {
            destOpts.add(opt);
          }
        }
        OperationMenuItem[] arry = new OperationMenuItem[destOpts.size()];
        dest.setOperationMenuItems(destOpts.toArray(arry));
      }

      // OperationSubMenu is tested inside the OperationMenu branch, so a submenu gets both the
      // item merge above and its label copied from the root.
      if (pSource instanceof OperationSubMenu)
      {
        OperationSubMenu subsource = (OperationSubMenu) pSource;
        OperationSubMenu subdest = (OperationSubMenu) pDest;
        subdest.setLabel(subsource.getLabel());
        subdest.setLabelResource(subsource.getLabelResource());
      }
    }
  }

  //------------------
  /**
   * In order to make particular UI component correspond with each element within the menu, this constructs the
   * representation of the menu and its associations to individual operations for each menu defined within the
   * configuration file. Also combines inheritances on Operation Menus.
   */
  private void processOperationMenus()
  {
    // Unlike the other state maps, this one is created only when absent, so a second run adds to
    // or overwrites the earlier entries.
    if (mOperationMenuStatesById == null)
      mOperationMenuStatesById = new HashMap<>();

    // Menus and submenus are resolved in separate calls, so an inherit id is looked up only among
    // elements of the same kind. In the combined map, a submenu with the same id as a menu
    // replaces it.
    Map<String, ToolbarElement> opMenus = resolveInheritances(mToolbar.getOperationMenus());
    opMenus.putAll(resolveInheritances(mToolbar.getOperationSubMenus()));

    for (ToolbarElement opMenu : opMenus.values())
    {
      OperationMenuState opMenuState = processOperationMenu((OperationMenu) opMenu);
      mOperationMenuStatesById.put(opMenu.getId(), opMenuState);
    }
  }

  //-----------------
  /**
   * Used for processing a single operation menu.
   * 
   * @param pSource The source operation menu state
   * 
   * @return A processed operation state
   */
  private OperationMenuState processOperationMenu(OperationMenu pSource)
  {
    OperationMenuState result = new OperationMenuState();
    ArrayList<OperationState> opStates = new ArrayList<>();
    for (OperationMenuItem menuItem : pSource.getOperationMenuItems())
    {
      OperationState opState = processOperationState(menuItem);
      opStates.add(opState);
    }
    result.setOperationStates(opStates);
    return (result);
  }

  //-----------------
  /**
   * Processes an individual OperationMenuItem into an operation state. Also
   * attempts to get the cached definition for the Operation Menu and its Operations
   * 
   * @param pMenuItem pMenuItem to be converted
   * 
   * @return operation state
   */
  private OperationState processOperationState(OperationMenuItem pMenuItem)
  {
    OperationState result = new OperationState();
    String itemId = pMenuItem.getId();

    // A divider carries only the divider flag. No id, label or event is set.
    if (pMenuItem.getDivider())
    {
      result.setDivider(true);
      return result;
    }

    // The submenu definition is searched in the raw submenu array. processOperationMenus has
    // already merged those beans in place, and each reference builds a fresh nested state rather
    // than reusing mOperationMenuStatesById. If no submenu id matches, the item falls through to
    // the operation lookup below.
    if (pMenuItem.getSubmenu())
    {
      // Look up the submenu definition by id and process it into a nested menu state.
      for (OperationSubMenu opMenu : mToolbar.getOperationSubMenus())
      {
        if (opMenu.getId().equals(itemId))
        {
          // The submenu label follows the same direct-value-then-resource rule as operation
          // labels.
          result.setLabel(resolveValue(opMenu.getLabel(), opMenu.getLabelResource()));
          result.setSubMenu(processOperationMenu(opMenu));
          return result;
        }
      }
    }

    // Otherwise resolve the item against the operation definitions.
    if (itemId == null)
    {
      return result;
    }

    Map<String, OperationDefinition> temp = getOperationDefintionsById();
    if (temp == null)
    {
      return result;
    }

    OperationDefinition opDef = temp.get(itemId);
    if (opDef == null)
    {
      return result;
    }

    result.setId(opDef.getId());
    result.setActiveForSelectedItemCount(opDef.getActiveForSelectedItemCount());
    result.setEventName(opDef.getEvent());
    result.setLabel(resolveValue(opDef.getLabel(), opDef.getLabelResource()));
    result.setShortCutResourceBundle(opDef.getShortCutResourceBundle());
    result.setShortCutResourceKey(opDef.getShortCutResourceKey());
    // Modifier parsing is delegated to ToolbarUtils, which sets the modifier flags on the state.
    ToolbarUtils.updateKeyboardShortcutModifiers(result, opDef.getShortCutModifiers());
    result.setSlowWarningThreshold(opDef.getSlowWarningThreshold());
    result.setSaveEditsFirst(opDef.getSaveEditsFirst());
    result.setSelectParent(opDef.getSelectParent());
    return result;
  }

  //---------------
  /**
   * Enters the operation menu adjustments into a map to be applied separately
   * @exception ToolbarException - should not happen
   */
  void processOperationMenuAdjustments() throws ToolbarException
  {
    // This is a simple association so we can just place in map here
    mOperationMenuAdjustmentsById = new HashMap<>();

    // Tabulate the menu adjustments
    for (OperationMenuAdjustments adj : mToolbar.getOperationMenuAdjustments())
    {
      // With duplicate adjustment ids, the later entry replaces the earlier one. The asset type
      // table above still holds both ids.
      mOperationMenuAdjustmentsById.put(adj.getId(), adj);
    }
  }

  //-----------------
  /**
   * Process the sort options from the configuration.
   */
  private void processSortOptions()
  {
    // Build a sort option state for each SortOptions element, keyed by its id
    mSortOptionsStatesById = new HashMap<>();

    Map<String, ToolbarElement> sortOptions = resolveInheritances(mToolbar.getSortOptions());

    for (ToolbarElement so : sortOptions.values())
    {
      mSortOptionsStatesById.put(so.getId(), createSortMenuSortOptionState((SortOptions) so));
    }

  }

  //-----------------
  /**
   * @param pSource - The source definition form
   * @return SortMenuSortOptionState - The derived sort option state
   */
  private SortMenuSortOptionsState createSortMenuSortOptionState(
      SortOptions pSource)
  {
    SortMenuSortOptionsState result = new SortMenuSortOptionsState();
    // getSortOptions() must be non-null here. The root's list is copied only when it exists, so a
    // chain without options reaches this loop with whatever the element had.
    ArrayList<ToolbarElementState> opStates = new ArrayList<>();
    for (SortOption sortOption : pSource.getSortOptions())
    {
      ToolbarElementState opState = sortOptionToToolbarElementState(sortOption);
      opStates.add(opState);
    }
    result.setSortOptionStates(opStates);

    // Find the index of the default sort option and fill out sort direction
    String currentSortOption = pSource.getDefaultSortOption();
    // The index falls back to 0 when no default is configured or no option id matches. For
    // example, options [name, date] with default "date" give index 1, and default "size" gives 0.
    int currentSortIndex = 0;
    if (currentSortOption != null)
    {
      for (int ii = 0; ii < result.getSortOptionStates().size(); ii++)
      {
        ToolbarElementState temp = result.getSortOptionStates().get(ii);
        if (temp != null)
        {
          if (currentSortOption.equals(temp.getId()))
          {
            currentSortIndex = ii;
            break;
          }
        }
      }
    }
    result.setCurrentSortDirection(pSource.getDefaultSortDirection());
    result.setCurrentSortIndex(currentSortIndex);

    // Process any other values
    result.setSortOptionsHeader(resolveValue(pSource.getHeader(), pSource.getHeaderResource()));

    return (result);
  }

  //-----------------
  /**
   * Used for translating a sort option into a state
   * 
   * @param pSortOption The source sort option
   * 
   * @return ToolbarElementState - An state for the sort option
   */
  private ToolbarElementState sortOptionToToolbarElementState(SortOption pSortOption)
  {
    ToolbarElementState result = new ToolbarElementState();

    result.setId(pSortOption.getId());
    result.setLabel(resolveValue(pSortOption.getLabel(), pSortOption.getLabelResource()));
    result.setData(pSortOption.getProperty());

    return (result);
  }

  //-----------------
  /**
   * Builds the filter menu option states from the configuration
   */
  private void processFilterOptions()
  {
    // Build a filter option state for each FilterOptions element, keyed by its id
    mFilterOptionsStatesById = new HashMap<>();

    Map<String, ToolbarElement> filterOptions = resolveInheritances(mToolbar.getFilterOptions());

    for (ToolbarElement fo : filterOptions.values())
    {
      mFilterOptionsStatesById.put(fo.getId(), createSortMenuFilterOptionsState((FilterOptions) fo));
    }
  }

  //-----------------
  /**
   * @param pSource - The source definition form
   * @return SortMenuFilterOptionState - The derived filter option state
   */
  private SortMenuFilterOptionsState createSortMenuFilterOptionsState(FilterOptions pSource)
  {
    SortMenuFilterOptionsState result = new SortMenuFilterOptionsState();

    // getFilterOptions() must be non-null, since Arrays.asList rejects a null array.
    List<FilterOption> sourceList = Arrays.asList(pSource.getFilterOptions());

    // For each filter option, we need to create an instance
    ArrayList<ToolbarElementState> opStates = new ArrayList<>();
    for (FilterOption filterOption : sourceList)
    {
      // The conversion returns a list, so the results are merged with addAll. Today each filter
      // yields exactly one state.
      List<ToolbarElementState> newOpStates = filterOptionToToolbarElementStates(filterOption);
      opStates.addAll(newOpStates);
    }
    result.setFilterOptionStates(opStates);

    // Process any other values
    result.setFilterOptionsHeader(resolveValue(pSource.getHeader(),
        pSource.getHeaderResource()));

    return (result);
  }

  //-----------------
  /**
   * Used for processing a list of filters
   * 
   * @param pFilterOption The filter to be converted to a state
   * 
   * @return list of ToolbarElementStates derived from the filter
   */
  private List<ToolbarElementState> filterOptionToToolbarElementStates(FilterOption pFilterOption)
  {
    List<ToolbarElementState> result = new ArrayList<>();
    ToolbarElementState tes = new ToolbarElementState();

    tes.setId(pFilterOption.getId());
    tes.setLabel(resolveValue(pFilterOption.getLabel(), pFilterOption.getLabelResource()));
    tes.setData(pFilterOption.getFilter());

    result.add(tes);
    return result;
  }

  //-----------------
  /**
   * Builds the taxonomy options from the configuration into a series of taxonomy option state objects
   * that correspond to each menu ID defined in the list of Taxonomy Options.
   */
  private void processTaxonomyOptions()
  {
    // Build a taxonomy option state for each TaxonomyOptions element, keyed by its id
    mTaxonomyOptionsStatesById = new HashMap<>();

    Map<String, ToolbarElement> taxonomyOptions = resolveInheritances(mToolbar.getTaxonomyOptions());

    for (ToolbarElement to : taxonomyOptions.values())
    {
      mTaxonomyOptionsStatesById.put(to.getId(), createSortMenuTaxonomyOptionsState((TaxonomyOptions) to));
    }
  }

  //-----------------
  /**
   * Translates an individual taxonomy option state
   * 
   * @param pSource - the source definition
   * @return SortMenuTaxonomyOptionState - The derived taxonomy option state
   */
  private SortMenuTaxonomyOptionsState createSortMenuTaxonomyOptionsState(TaxonomyOptions pSource)
  {
    SortMenuTaxonomyOptionsState result = new SortMenuTaxonomyOptionsState();

    // For each taxonony option, we need to create an instance
    ArrayList<ToolbarElementState> opStates = new ArrayList<>();
    for (TaxonomyOption taxonomyOption : pSource.getTaxonomyOptions())
    {
      ToolbarElementState opState = taxonomyOptionToToolbarElementStates(taxonomyOption);
      opStates.add(opState);
    }
    result.setTaxonomyOptionStates(opStates);

    // Process related variables
    result.setTaxonomySwitcherHeader(resolveValue(pSource.getHeader(),
        pSource.getHeaderResource()));

    return (result);
  }

  //-----------------
  /**
   * For a given taxonomy option definition, create the respective representation
   * for the task area menu
   * 
   * @param pTaxonomyOption - The taxonomy option state definition
   * @return ToolbarElementState - The taxonomy option state derived from the input taxonomy option
   */
  private ToolbarElementState taxonomyOptionToToolbarElementStates(
      TaxonomyOption pTaxonomyOption)
  {
    ToolbarElementState result = new ToolbarElementState();

    result.setId(pTaxonomyOption.getId());
    result.setLabel(resolveValue(pTaxonomyOption.getLabel(), pTaxonomyOption.getLabelResource()));
    // Data joins container and choice with a colon, so container "catalog" with choice "all" gives
    // "catalog:all". A null part is written as the text "null".
    String val = pTaxonomyOption.getTaxonomyContainer() + ":" + pTaxonomyOption.getTaxonomyChoice();
    result.setData(val);

    return (result);

  }

}  // end class ToolbarSpecification
