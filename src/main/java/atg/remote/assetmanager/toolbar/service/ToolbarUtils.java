package atg.remote.assetmanager.toolbar.service;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.TypeDescriptor;
import atg.remote.assetmanager.toolbar.beans.DisableMenuItem;
import atg.remote.assetmanager.toolbar.beans.OperationMenuAdjustments;
import atg.remote.assetmanager.toolbar.beans.ToolbarScope;
import atg.remote.assetmanager.toolbar.configuration.ToolbarSpecification;
import atg.remote.assetmanager.toolbar.model.KeyboardShortcutState;
import atg.remote.assetmanager.toolbar.model.OperationMenuState;
import atg.remote.assetmanager.toolbar.model.OperationState;
import atg.remote.assetmanager.toolbar.model.SortMenuFilterOptionsState;
import atg.remote.assetmanager.toolbar.model.SortMenuSortOptionsState;
import atg.remote.assetmanager.toolbar.model.SortMenuTaxonomyOptionsState;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class contains utility methods for dealing with toolbar configurations.
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/ToolbarUtils.java#2 $$Change: 651448 $
 */
public class ToolbarUtils {
  //-------------------------------------
  // Class version string
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/ToolbarUtils.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Constants

  /**
   * key for the asset area of a scope map
   */
  public static String TOOLBAR_SCOPE_ASSET_AREA = "assetArea";

  /**
   * key for the pane id of a scope map
   */
  public static String TOOLBAR_SCOPE_PANE = "pane";

  /**
   * key for the asset type of a scope map
   */
  public static String TOOLBAR_SCOPE_ASSET_TYPE = "assetType";

  //-------------------------------------
  // Utility methods
  /**
   * This method looks through all possible instances of the environment which
   * match the given table. The first entry found for instance will return a
   * value.
   * @param pEnvironment The toolbar state environment.
   * @param pTable The table whose entries should be searched for a match.
   */
  public static String getToolbarElementMostSpecificToScope( ToolbarEnvironment pEnvironment, MultiDimensionTable pTable ) throws ToolbarException {
    // Returns the first non-null lookup, so the scope order decides which entry wins. Returns null
    // when nothing matches.
    List<Map<String,String>> scopes = environmentToScopeMaps( pEnvironment );
    for (Iterator<Map<String,String>> scopeit = scopes.iterator(); scopeit.hasNext(); ) {
      Map<String,String> scope = scopeit.next();
      String id = (String) pTable.lookup( scope );
      if( id != null ) {
        return id;
      }
    }
    return null;
  }

  //-------------------------------------
  /**
   * This method turns a ToolbarEnvironment into the list of scope maps which
   * describe it. In this case, we try the special area, the taxonomy and the
   * asset family, each together with the pane.
   * @param pEnvironment The environment to be converted to scope maps.
   * @return List of maps, describing the environment for the scope.
   */
  private static List<Map<String,String>> environmentToScopeMaps( ToolbarEnvironment pEnvironment ) {
    List<Map<String,String>> scopes = new ArrayList<Map<String,String>>();
    String pane = pEnvironment.getPaneName();
    // A missing pane becomes the "*" wildcard rather than being left out of the map.
    if( pane == null ) {
      pane = "*";
    }
    // Blank parts are skipped. An environment with no special area, taxonomy or asset family
    // yields an empty list, and no table lookup happens at all. The order of these three blocks
    // sets precedence.
    if( !StringUtils.isBlank( pEnvironment.getSpecial() ) ) {
      HashMap<String,String> map = new HashMap<String,String>();
      map.put( TOOLBAR_SCOPE_ASSET_AREA, pEnvironment.getSpecial() );
      map.put( TOOLBAR_SCOPE_PANE, pane );
      scopes.add( map );
    }
    if( !StringUtils.isBlank( pEnvironment.getTaxonomy() ) ) {
      HashMap<String,String> map = new HashMap<String,String>();
      map.put( TOOLBAR_SCOPE_ASSET_AREA, pEnvironment.getTaxonomy() );
      map.put( TOOLBAR_SCOPE_PANE, pane );
      scopes.add( map );
    }
    if( !StringUtils.isBlank( pEnvironment.getAssetFamily() ) ) {
      HashMap<String,String> map = new HashMap<String,String>();
      map.put( TOOLBAR_SCOPE_ASSET_AREA, pEnvironment.getAssetFamily() );
      map.put( TOOLBAR_SCOPE_PANE, pane );
      scopes.add( map );
    }
    return scopes;
  }

  //-------------------------------------
  /**
   * Get the operation menu adjustments for the pane.
   * @param pEnvironment The toolbar state environment.
   * @param pTable The table of operation menu adjustments ids since the
   *          individual adjustments are more specific.
   * @return A non-null list of distinct adjustment Ids.
   */
  public static List<String> getOpMenuAdjustments( ToolbarEnvironment pEnvironment, MultiDimensionTable pTable ) throws ToolbarException {
    List<Map<String,String>> scopes = environmentAssetTypesToScopeMaps( pEnvironment );
    List<String> toolbarElementIds = new ArrayList<String>();
    for (Iterator<Map<String,String>> scopeit = scopes.iterator(); scopeit.hasNext(); ) {
      Map<String,String> scope = scopeit.next();
      String id = (String) pTable.lookup( scope );
      // Duplicates are dropped and first-seen order is kept. Two types mapping to the same
      // adjustment id contribute it only once.
      if( id != null && !toolbarElementIds.contains( id ) ) {
        toolbarElementIds.add( id );
      }
    }
    return toolbarElementIds;
  }

  //-------------------------------------
  /**
   * This method turns a ToolbarEnvironment into the list of scope maps which
   * describe menu adjustments for it. In this case, we should try for asset
   * types. It is possible that the list of scope maps will include asset types
   * not in the set of complete, overall types for the pane or so given in the
   * environment. This is ok, because the configuration should just not have
   * operations that map to the unavailable type(s).
   * @param pEnvironment The environment to be converted to scope maps.
   * @return List of maps, describing the environment for the scope.
   */
  private static List<Map<String,String>> environmentAssetTypesToScopeMaps( ToolbarEnvironment pEnvironment ) {
    List<Map<String,String>> scopes = new ArrayList<Map<String,String>>();
    List<String> types = pEnvironment.getAssetTypes();
    if( types == null ) {
      types = new ArrayList<String>();
    }
    // With no asset types, a single "*" scope is used so that type-independent adjustments still
    // match. These maps carry only the asset type key, with no area or pane.
    if( types.isEmpty() ) {
      types = new ArrayList<String>();
      types.add( "*" );
    }
    for (Iterator<String> treeit = types.iterator(); treeit.hasNext(); ) {
      String type = treeit.next();
      HashMap<String,String> map = new HashMap<String,String>();
      map.put( TOOLBAR_SCOPE_ASSET_TYPE, type );
      scopes.add( map );
    }
    return scopes;
  }

  //-------------------------------------
  /**
   * Turn the toolbar scopes into a list of hashmap of the dimension key to the
   * string value.
   * @param pScopes The toolbar scopes.
   * @return List of scope maps
   */
  public static List<HashMap<String,String>> toolbarScopeToMap( ToolbarScope[] pScopes ) {
    List<HashMap<String,String>> results = new ArrayList<HashMap<String,String>>();
    // pScopes must not be null. One map is built per scope in array order, and a null area or pane
    // becomes "*".
    for (int ii = 0; ii < pScopes.length; ii++) {
      ToolbarScope scope = pScopes[ii];
      HashMap<String,String> result = new HashMap<String,String>();
      results.add( result );
      String assetArea = scope.getAssetArea();
      if( assetArea == null ) {
        assetArea = "*";
      }
      result.put( TOOLBAR_SCOPE_ASSET_AREA, assetArea );
      String pane = scope.getPaneId();
      if( pane == null ) {
        pane = "*";
      }
      result.put( TOOLBAR_SCOPE_PANE, pane );
    }
    return results;
  }

  //-------------------------------------
  /**
   * This method sets the shortcut modifiers that are part of the keyboard
   * shortcut value passed in.
   * @param pShortcutState The keyboard shortcut value to be updated.
   * @param pShortcutModifiers The comma separated value of the shortcut
   *          modifiers. Valid values are: CTRL, SHIFT and ALT.
   */
  public static void updateKeyboardShortcutModifiers( KeyboardShortcutState pShortcutState, String pShortcutModifiers ) {
    // A null or empty string leaves the state untouched. Tokens are compared exactly and
    // case-sensitively, and unknown tokens are ignored. Flags are only ever set, never cleared:
    // "CTRL,ALT" sets ctrl and alt and leaves shift as it was.
    if( !StringUtils.isEmpty( pShortcutModifiers ) ) {
      String[] shortCutModifiersArr = StringUtils.splitStringAtString( pShortcutModifiers, "," );
      for( int i = 0; i < shortCutModifiersArr.length; i++ ) {
        if( "CTRL".equals( shortCutModifiersArr[i] ) ) {
          pShortcutState.setCtrl( true );
        } else if( "SHIFT".equals( shortCutModifiersArr[i] ) ) {
          pShortcutState.setShift( true );
        } else if( "ALT".equals( shortCutModifiersArr[i] ) ) {
          pShortcutState.setAlt( true );
        }
      }
    }
  }

  //-------------------------------------
  /**
   * This method returns the effective many-item menu for the given environment.
   * It combines the base operations for the given area and type modifications
   * of it both by the type and by the user's permissions.
   * @param pEnvironment The toolbar state environment.
   * @param pToolbarConfig The toolbar configuration which gives all the data.
   * @param pDisallowedOperations The operation ids which the user is not
   *          allowed to invoke.
   * @return The resulting menu, picking the most specific one if not null.
   */
  public static OperationMenuState getOperationMenu( ToolbarEnvironment pEnvironment, ToolbarSpecification pToolbarConfig, Set<String> pDisallowedOperations ) throws ToolbarException {
    OperationMenuState result = null;
    // Scopes are tried in the order special area, taxonomy, asset family, and the first configured
    // match wins.
    String id = getToolbarElementMostSpecificToScope( pEnvironment, pToolbarConfig.getOperationMenusTable() );
    
    if( id != null && pToolbarConfig.getOperationMenuStatesById() != null ) {
      result = pToolbarConfig.getOperationMenuStatesById().get( id );
    }
    // With no base menu an empty state is returned. Neither the type adjustments nor the
    // disallowed operations are applied to it.
    if( result == null ) {
      // there is no base, so provide the state for per-type modifications
      return new OperationMenuState();
    }
    // There is a base, so start from a copy of it, with its own list of operations and a fresh
    // map of disabled operations, so the adjustments leave the configured menu as it is.
    OperationMenuState base = result;
    result = new OperationMenuState();
    result.setOperationStates( new ArrayList<OperationState>( base.getOperationStates() ) );
    result.setDisableOperationIdsByType( new HashMap<String,Collection<String>>() );
    
    // Adjustment ids come from every asset type, not only the most specific scope. Several
    // adjustments can therefore disable items on the same base menu.
    Collection<String> adjIds = getOpMenuAdjustments( pEnvironment, pToolbarConfig.getOperationMenuAdjustmentsTable() );
    for (Iterator<String> adjit = adjIds.iterator(); adjit.hasNext(); ) {
      String adjId = adjit.next();
      OperationMenuAdjustments oma = pToolbarConfig.getOperationMenuAdjustmentsById().get( adjId );
      disableMenuItems( oma, result );
    }
    removeDisallowedMenuItems( pDisallowedOperations, result );
    return result;
  }

  //-------------------------------------
  /**
   * Disable menu items as defined by the menu adjustments.
   * @param pAdjustments The adjustments to be used to disable menu items.
   * @param pState The base state to be modified.
   */
  private static void disableMenuItems( OperationMenuAdjustments pAdjustments, OperationMenuState pState ) throws ToolbarException {
    // An adjustment id with no configured entry arrives here as null and is skipped.
    if( pAdjustments == null ) {
      return;
    }

    try {
      String type = ServiceUtils.normalizeTypeName( pAdjustments.getAssetType() );
      DisableMenuItem[] disables = pAdjustments.getDisableMenuItems();
      if( disables != null ) {
        for (int ii = 0; ii < disables.length; ii++) {
          DisableMenuItem disable = disables[ii];
          String disableId = disable.getMenuItemId();
          // The map is keyed by menu item id. Each value collects the type names for which that
          // item is disabled, across all adjustments applied in this call.
          Collection<String> disForOp = pState.getDisableOperationIdsByType().get( disableId );
          if( disForOp == null ) {
            disForOp = new HashSet<String>();
            pState.getDisableOperationIdsByType().put( disableId, disForOp );
          }
          disForOp.add( type );
          // Also add this disable for any subtypes of the given type
          List<TypeDescriptor> subtypes = ServiceUtils.getSubTypeNamesForFullType( type, false );
          for (Iterator<TypeDescriptor> subtypeit = subtypes.iterator(); subtypeit.hasNext(); ) {
            TypeDescriptor subtype = subtypeit.next();
            String subtypename = subtype.getRepositoryName() + ":" + subtype.getItemType();
            if( !disForOp.contains( subtypename ) ) {
              disForOp.add( subtypename );
            }
          }
        }
      }
    } catch( RepositoryException re ) {
      // Repository failures while resolving the type or its subtypes reach callers as
      // ToolbarException.
      throw new ToolbarException( re );
    }
  }

  //-------------------------------------
  /**
   * This method removes any of the menu items which are explicitly disabled in
   * a permissions' data. Note: disabling them causes the items to not actually
   * get displayed.
   * @param pRemoves The ids of the menu items to be removed.
   * @param pState The state of the menu to be modified by having the removed
   *          items be actually removed.
   */
  private static void removeDisallowedMenuItems( Set<String> pRemoves, OperationMenuState pState ) {
    // A null set leaves the menu unchanged.
    if( pRemoves != null ) {
      for (Iterator<String> removeit = pRemoves.iterator(); removeit.hasNext(); ) {
        String remove = removeit.next();
        // The break right after removing is required. Going on with this iterator after removing
        // through the list itself would fail on a fail-fast list. Only the first operation with a
        // matching id is removed for each disallowed id. A divider has no id and never matches.
        for (Iterator<OperationState> opit = pState.getOperationStates().iterator(); opit.hasNext(); ) {
          OperationState opState = opit.next();
          if( remove.equals( opState.getId() ) ) {
            pState.getOperationStates().remove( opState );
            break;
          }
        }
      }
    }
  }

  //-------------------------------------
  /**
   * Get the sort menu configuration options from the toolbar configuration.
   * @param pEnvironment The toolbar environment for which the scopes are chosen.
   * @param pToolbarConfig The toolbar configuration which gives all the data.
   * @return The menu state for sort menu, picking the most specific one if not
   *         null.
   */
  public static SortMenuSortOptionsState getSortMenuSortOptions( ToolbarEnvironment pEnvironment, ToolbarSpecification pToolbarConfig ) throws ToolbarException {
    SortMenuSortOptionsState result = null;
    String id = getToolbarElementMostSpecificToScope( pEnvironment, pToolbarConfig.getSortOptionTable() );
    // Null when no scope matches or when the id has no entry in the states map.
    if( id != null ) {
      result = pToolbarConfig.getSortOptionsStatesById().get( id );
    }
    return result;
  }

  //-------------------------------------
  /**
   * Get the sort menu configuration options from the toolbar configuration.
   * @param pEnvironment The toolbar environment for which the scopes are chosen.
   * @param pToolbarConfig The toolbar configuration which gives all the data.
   * @return The menu state for sort menu, picking the most specific one if not
   *         null.
   */
  public static SortMenuFilterOptionsState getSortMenuFilterOptions( ToolbarEnvironment pEnvironment, ToolbarSpecification pToolbarConfig ) throws ToolbarException {
    SortMenuFilterOptionsState result = null;
    String id = getToolbarElementMostSpecificToScope( pEnvironment, pToolbarConfig.getFilterOptionTable() );
    // Null when no scope matches or when the id has no entry in the states map.
    if( id != null ) {
      result = pToolbarConfig.getFilterOptionsStatesById().get( id );
    }
    return result;
  }

  //-------------------------------------
  /**
   * Get the sort menu configuration options from the toolbar configuration.
   * @param pEnvironment The toolbar environment for which the scopes are chosen.
   * @param pToolbarConfig The toolbar configuration which gives all the data.
   * @return The menu state for sort menu, picking the most specific one if not
   *         null.
   */
  public static SortMenuTaxonomyOptionsState getSortMenuTaxonomyOptions( ToolbarEnvironment pEnvironment, ToolbarSpecification pToolbarConfig ) throws ToolbarException {
    SortMenuTaxonomyOptionsState result = null;
    String id = getToolbarElementMostSpecificToScope( pEnvironment, pToolbarConfig.getTaxonomyOptionTable() );
    // Null when no scope matches or when the id has no entry in the states map.
    if( id != null ) {
      result = pToolbarConfig.getTaxonomyOptionsStatesById().get( id );
    }
    return result;
  }

  //-------------------------------------
  /**
   * Get the sort property name, optionally using id or display name as the 
   * property name.
   * @param pPropIdentifier The property identifier (may be id, display name or 
   * an actual property name).
   * @param pItemDesc The item descriptor to search.
   * @return Property name as requested, if property actually exists
   */
  public static String getSortPropertyName( String pPropIdentifier, RepositoryItemDescriptor pItemDesc ) {
    // A null identifier returns null without touching pItemDesc.
    if( pPropIdentifier == null ) {
      return null;
    }
    // The checks run in a fixed order: the id alias, the display-name alias, a direct property,
    // then a dotted path. A real property whose name equals an alias is never returned as itself.
    if( pPropIdentifier.equals( ToolbarManager.SORT_PROP_ID ) ) {
      // get the repository ID as the sort property
      return ServiceUtils.getIdPropertyName( pItemDesc );
    }
    if( pPropIdentifier.equals( ToolbarManager.SORT_PROP_DISPLAYNAME ) ) {
      // get the display name as the sort property, which is not necessarily
      // the actual display name
      return ServiceUtils.getDisplayNamePropertyName( pItemDesc );
    }
    
    // After handling the two special cases, the assumption is its an actual
    // property on the item descriptor
    if( pItemDesc.hasProperty( pPropIdentifier ) ) {
      return pPropIdentifier;
    }
    
    // The assumption may be instead a correct path down a set of nest properties
    if( pPropIdentifier.indexOf( "." ) != -1 ) {
      String[] subPropertyString = StringUtils.splitStringAtString( pPropIdentifier, "." );
      RepositoryItemDescriptor subdesc = pItemDesc;
      for (int ii = 0; ii < subPropertyString.length; ii++) {
        String propName = subPropertyString[ii];
        // Each segment is resolved against the item type reached so far. In "parent.name",
        // "parent" must exist on pItemDesc, and "name" is then looked up on the item type that
        // "parent" references. An unknown segment gives null.
        RepositoryPropertyDescriptor dpd = (RepositoryPropertyDescriptor) subdesc.getPropertyDescriptor( propName );
        if( dpd == null ) {
          return null;
        }
        subdesc = dpd.getPropertyItemDescriptor();
        // The path is accepted when its last segment is not item-valued, and a plain property
        // before the last segment gives null. So "parent.name" returns "parent.name" when "name"
        // is a plain property. If every segment references items, the loop ends and null is
        // returned.
        if( subdesc == null ) {
          return ( ii == subPropertyString.length - 1 ) ? pPropIdentifier : null;
        }
      }
    }
    return null;
  }
}
