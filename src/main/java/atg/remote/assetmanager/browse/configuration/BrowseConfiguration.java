package atg.remote.assetmanager.browse.configuration;

import atg.core.util.StringUtils;
import atg.multisite.SiteManager;
import atg.nucleus.logging.ApplicationLogging;
import atg.remote.assetmanager.browse.beans.BrowseElement;
import atg.remote.assetmanager.browse.beans.BrowseElementContainer;
import atg.remote.assetmanager.browse.beans.BrowseHierarchyTemplate;
import atg.remote.assetmanager.browse.beans.BrowseItem;
import atg.remote.assetmanager.browse.beans.Links;
import atg.remote.assetmanager.browse.beans.ListDefinition;
import atg.remote.assetmanager.browse.beans.NodeRenderer;
import atg.remote.assetmanager.browse.beans.View;
import atg.remote.assetmanager.browse.beans.ViewToggle;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.BrowseUtils;
import atg.remote.assetmanager.browse.service.PropertyValueRetriever;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.TypeDescriptor;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.xml.XMLFile;
import atg.xml.XMLFileException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * This class loads the XML definition file and parses it. It then processes
 * the template and flattens it out to make lookups easier later. Also contains
 * methods to get the Root element of a given Item.
 */
public class BrowseConfiguration {
  
  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/configuration/BrowseConfiguration.java#2 $$Change: 651448 $";
  
  ApplicationLogging mLogger;
  
  /**
   * This property holds a reference to an <code>ApplicationLogging</code>
   * instance, used to output logging messages.
   */
  public void setLogger(ApplicationLogging pLogger) {
    mLogger = pLogger;
  }
  
  public ApplicationLogging getLogger() {
    return mLogger;
  }
  
  BrowseHierarchyTemplate mBrowseHierarchyTemplate;
  
  public BrowseHierarchyTemplate getBrowseHierarchyTemplate() {
    return mBrowseHierarchyTemplate;
  }
  
  // Maps a node type to a map of renderer context to renderer class name.
  Map<String, Map<String, String>> mProcessedDefaultNodeRenderers = null;
  
  /**
   * Returns a map of default node renderer data
   */
  public Map<String, Map<String, String>> getProcessedDefaultNodeRenderers() {
    return mProcessedDefaultNodeRenderers;
  }
  
  // Class names of all renderers used within a child list of assets
  List<String> mAssetChildlistRenderers = null;
  
  // A map of [rendererClassName, [property names]]
  protected Map<String, List<String>> mVisiblePropertiesPerRenderer;
  
  /**
   * Returns the mAssetChildListRenderers
   */
  public List<String> getAssetChildlistRenderers() {
    return mAssetChildlistRenderers;
  }
  
  /**
   * Adds to the mAssetChildListRenders
   * 
   * @param pRendererName
   */
  public void addAssetChildlistRenderer(final String pRendererName) {
    // Keeps first-insertion order and ignores duplicates.
    if (mAssetChildlistRenderers == null) {
      mAssetChildlistRenderers = new ArrayList<String>();
    }
    if (mAssetChildlistRenderers.contains(pRendererName)) {
      return;
    }
    mAssetChildlistRenderers.add(pRendererName);
  }
  
  /**
   * Returns the id for the root browse item
   */
  public String getRootId() {
    // Return id of single root Browse Item in main Browse Templates document
    return getBrowseHierarchyTemplate().getRoot();
  }
  
  /**
   * Returns a handle to the root browse item
   */
  public BrowseItem getRootBrowseItem() {
    // Get root Browse Item id
    String rootId = getRootId();
    
    // Return Browse Item associated with root id
    return (BrowseItem) getBrowseElementForId(rootId);
  }
  
  /**
   * Given a type, returns its root item from the type root map. Types that
   * aren't placed anywhere in the browse hierarchy template have no root item.
   * 
   * @param pType
   *          Item type
   */
  public BrowseItem getRootBrowseItemForType(String pType) {
    // Returns null when the type has no root entry, since the element map never holds a null key.
    // A normalization failure is logged and also yields null.
    try {
      pType = ServiceUtils.normalizeTypeName(pType);
      String rootId = getTypeRootMap().get(pType);
      return (BrowseItem) getBrowseElementForId(rootId);
    } catch (RepositoryException e) {
      logError(e);
      return null;
    }
  }
  
  /**
   * Given an id, returns the appropriate BrowseElement. Id can be a type name
   * (for Browse Items or non-drillable lists) or a view name (for Views)
   * 
   * @param pId
   *          Type name or view name
   */
  public BrowseElement getBrowseElementForId(String pId) {
    return mBrowseElementMap.get(pId);
  }
  
  public ViewToggle getViewToggleForId(final String pId) {
    if (mViewToggleMap == null) {
      return null;
    }
    return (mViewToggleMap.get(pId));
  }
  
  public Map<String, List<String>> getVisiblePropertiesPerRenderer() {
    return mVisiblePropertiesPerRenderer;
  }
  
  public void setVisiblePropertiesPerRenderer(
      Map<String, List<String>> pVisiblePropertiesPerRenderer) {
    mVisiblePropertiesPerRenderer = pVisiblePropertiesPerRenderer;
  }
  
  // Allows ids to be mapped both to views (configuration) and
  // types
  Map<String, BrowseElement> mBrowseElementMap = null;
  
  /**
   * Get map of BrowseElement ids to BrowseElements
   */
  public Map<String, BrowseElement> getBrowseElementMap() {
    return mBrowseElementMap;
  }
  
  // Map of types to any possible parents of those types
  Map<String, HashSet<String>> mParentMap = null;
  
  /**
   * Returns the map of parents.
   */
  public Map<String, HashSet<String>> getParentMap() {
    return mParentMap;
  }
  
  // Set of types to their immediate children types
  Map<String, HashSet<String>> mChildMap = null;
  
  /**
   * Returns the map of children.
   */
  public Map<String, HashSet<String>> getChildMap() {
    return mChildMap;
  }
  
  // All list child types in the browse definition, along with their subtypes
  HashSet<String> mAllTypes = null;
  
  /**
   * Returns a handle to a set containing all the types in the browse definition
   * file.
   */
  public HashSet<String> getAllTypes() {
    return mAllTypes;
  }
  
  /**
   * Maps parent type to child type to the property linking them. It is created on first use.
   */
  Map<String, Map<String, ParentChildPropertyRelationship>> mParentChildPropertyNameMappings = null;
  
  public Map<String, Map<String, ParentChildPropertyRelationship>> getParentChildPropertyNameMappings() {
    if (mParentChildPropertyNameMappings == null) {
      mParentChildPropertyNameMappings = new HashMap<String, Map<String, ParentChildPropertyRelationship>>();
    }
    return mParentChildPropertyNameMappings;
  }
  
  // Maps views to their parent
  HashMap<String, String> mViewToggleParentMap = new HashMap<String, String>();
  
  public Map<String, String> getViewToggleParentMap() {
    return mViewToggleParentMap;
  }
  
  // Maps types to their root
  HashMap<String, String> mTypeRootMap = null;
  
  // Maps MultiSite types to their root
  HashMap<String, String> mMultiSiteTypeRootMap = null;
  
  /**
   * Returns a map of types to their roots
   */
  public Map<String, String> getTypeRootMap() {
    // The map is chosen on every call from the current multisite state. Both maps are null before
    // init.
    boolean multisiteEnabled = SiteManager.getSiteManager() != null
        && SiteManager.getSiteManager().isMultisiteEnabled();
    
    if (multisiteEnabled) {
      return mMultiSiteTypeRootMap;
    } else {
      return mTypeRootMap;
    }
  }
  
  // Maps each type to a set of its possible sub types
  HashMap<String, HashSet<String>> mSubTypeMap = null;
  
  /**
   * Returns a map of types to their sub types
   */
  public Map<String, HashSet<String>> getSubTypeMap() {
    return mSubTypeMap;
  }
  
  // Maps each type to a set of its possible super types
  HashMap<String, HashSet<String>> mSuperTypeMap = null;
  
  /**
   * Returns a map of types to their super types
   */
  public Map<String, HashSet<String>> getSuperTypeMap() {
    return mSuperTypeMap;
  }
  
  Map<String, ViewToggle> mViewToggleMap = null;
  
  /**
   * Runs only while no template is loaded, so later calls are ignored, even with a different file.
   * If parsing throws, the template stays null and a later call retries. If processing throws, the
   * template is already set and no retry happens. The template is assigned first because
   * processTemplate reads it through the getter.
   */
  public void init(XMLFile pDefinitionFile) throws BrowseException {
    if (getBrowseHierarchyTemplate() == null) {
      // Parse the definition file
      mBrowseHierarchyTemplate = parseDefinitionFiles(pDefinitionFile);
      
      // Now process the definition file
      processTemplate();
    }
  }
  
  // Keeps a record of what types can potentially be roots. This memoizes the result of the 
  // canTypeBeRoot call.
  Map<String, Boolean> mRootPotentialMap = null;
  
  /**
   * Tells whether a type can sit directly under a root browse item allowed in the current
   * multisite mode, either itself or through one of its supertypes. Blank or unnormalizable types
   * return false without caching. Answers are cached per type, not per mode.
   */
  public boolean canTypeBeRoot(String pType) {
    String normalizedTypeName = null;
    try {
      normalizedTypeName = ServiceUtils.normalizeTypeName(pType);
    } catch (RepositoryException e) {
      logError(e);
    }
    if (StringUtils.isBlank(normalizedTypeName)) {
      return false;
    }
    
    if (mRootPotentialMap == null) {
      mRootPotentialMap = new HashMap<String, Boolean>();
    }
    Boolean result = mRootPotentialMap.get(normalizedTypeName);
    if (result != null) {
      return result.booleanValue();
    }
    Collection<String> parentTypes = getParentMap()
        .get(normalizedTypeName);
    if (parentTypes != null) {
      for (String pt : parentTypes) {
        BrowseElement be = getBrowseElementForId(pt);
        if (be != null && be instanceof BrowseItem) {
          if (((BrowseItem) be).getIsRoot()) {
            BrowseItem bi = (BrowseItem)be;
            // A root marked "disabled" counts only outside multisite mode, and one marked
            // "enabled" only inside it. Other values count in both.
            if (BrowseUtils.isMultisiteEnabled() && 
                bi.getMultisite().equals("disabled")) {
              // Multisite mode, but this root is for normal mode only; skip it.
            } else if (!BrowseUtils.isMultisiteEnabled() && 
                bi.getMultisite().equals("enabled")) {
              // Normal mode, but this root is for multisite mode only; skip it.
            } else {
              mRootPotentialMap.put(normalizedTypeName, Boolean.TRUE);
              return true;
            }
          }
        }
      }
    }
    if (getSubTypeMap() != null) {
      // The super type map gives the supertypes of the type, so this checks roots listed over a
      // supertype.
      Collection<String> subtypes = getSuperTypeMap().get(normalizedTypeName);
      if (subtypes != null) {
        for (String subtype : subtypes) {
          Collection<String> subparents = getParentMap().get(subtype);
          if (subparents != null) {
            for (String pt : subparents) {
              BrowseElement be = getBrowseElementForId(pt);
              if (be != null && be instanceof BrowseItem) {
                if (((BrowseItem) be).getIsRoot()) {
                  BrowseItem bi = (BrowseItem)be;
                  if (BrowseUtils.isMultisiteEnabled() && 
                      bi.getMultisite().equals("disabled")) {
                    // Multisite mode, but this root is for normal mode only; skip it.
                  } else if (!BrowseUtils.isMultisiteEnabled() && 
                      bi.getMultisite().equals("enabled")) {
                    // Normal mode, but this root is for multisite mode only; skip it.
                  } else {
                    // The supertype is cached as root-capable as well.
                    mRootPotentialMap.put(subtype, Boolean.TRUE);
                    mRootPotentialMap.put(normalizedTypeName, Boolean.TRUE);
                    return true;
                  }
                }
              }
            }
          }
        }
      }
    }
    mRootPotentialMap.put(normalizedTypeName, Boolean.FALSE);
    return false;
  }
  
  // Maps types to all possible parent types - ie, the types of other assets
  // that can have that type of asset as a child. This memoizes the result of the
  // getPossibleParentTypes call.
  Map<String, HashSet<String>> mAllParentTypesMap = null;
  
  /**
   * Collects the non-browse-item parents of a type and of its supertypes, then adds the
   * non-browse-item subtypes of those parents. Example: type A with parents P (a browse item) and
   * Q, supertype S with parent R, and Q with subtype Q2 gives {Q, R, Q2}. The cached set itself is
   * returned, so a caller's changes show in later calls.
   */
  public Collection<String> getPossibleParentTypes(String pType) {
    String normalizedTypeName = null;
    try {
      normalizedTypeName = ServiceUtils.normalizeTypeName(pType);
    } catch (RepositoryException e) {
      logError(e);
    }
    if (StringUtils.isBlank(normalizedTypeName)) {
      return null;
    }
    
    if (mAllParentTypesMap == null) {
      mAllParentTypesMap = new HashMap<String, HashSet<String>>();
    }
    Collection<String> result = mAllParentTypesMap.get(normalizedTypeName);
    if (result != null) {
      return result;
    }
    HashSet<String> allParentTypes = new HashSet<String>();
    // Get the parents of this type.
    Collection<String> parentTypes = getParentMap().get(normalizedTypeName);
    if (parentTypes != null) {
      for (String pt : parentTypes) {
        BrowseElement be = getBrowseElementForId(pt);
        if (be == null || !(be instanceof BrowseItem)) {
          // The parent is not a browse item, so it can have this type as a child.
          allParentTypes.add(pt);
        }
      }
    }
    
    // The parents of this type's supertypes are possible parents as well.
    if (getSubTypeMap() != null) {
      // Despite the variable name, these are the supertypes of the type.
      Collection<String> subtypes = getSuperTypeMap().get(normalizedTypeName);
      if (subtypes != null) {
        for (String subtype : subtypes) {
          Collection<String> subparents = getParentMap().get(subtype);
          if (subparents != null) {
            for (String pt : subparents) {
              BrowseElement be = getBrowseElementForId(pt);
              if (be == null || !(be instanceof BrowseItem)) {
                // The parent is not a Browse Item,  so it can have the supertype as
                // a child.
                allParentTypes.add(pt);
              }
            }
          }
        }
      }
    }
    
    // The subtypes of the possible parents of this type are possible parents as well.
    HashSet<String> supertypes = new HashSet<String>();
    if (allParentTypes != null) {
      for (String parenttype : allParentTypes) { 
        if (getSuperTypeMap() != null) {
          Collection<String> temp = getSubTypeMap().get(parenttype);
          if (temp != null) {
            for (String pt : temp) {
              BrowseElement be = getBrowseElementForId(pt);
              if (be == null || !(be instanceof BrowseItem)) {
                // The subtype is not a Browse Item, so it can have this type as
                // a child.
                supertypes.add(pt);
              }
            }
          }
        }
      }
    }
    if (supertypes != null) {
      allParentTypes.addAll(supertypes);
    }
    mAllParentTypesMap.put(normalizedTypeName, allParentTypes);
    return allParentTypes;
  }
  
  // Maps types to all possible child types - ie, the types of other assets
  // that can be children of that asset type. This memoizes the result of the
  // getPossibleChildTypes method.
  Map<String, HashSet<String>> mAllChildTypesMap = null;
  
  /**
   * Collects the children of the type and of its supertypes, then adds all subtypes of those
   * children. Browse item children are not filtered out here. Example: type A with child C,
   * supertype S with child D, and D with subtype D2 gives {C, D, D2}. The cached set itself is
   * returned.
   */
  public Collection<String> getPossibleChildTypes(String pType) {
    String normalizedTypeName = null;
    try {
      normalizedTypeName = ServiceUtils.normalizeTypeName(pType);
    } catch (RepositoryException e) {
      logError(e);
    }
    if (StringUtils.isBlank(normalizedTypeName)) {
      return null;
    }

    if (mAllChildTypesMap == null) {
      mAllChildTypesMap = new HashMap<String, HashSet<String>>();
    }
    Collection<String> result = mAllChildTypesMap.get(normalizedTypeName);
    if (result != null) {
      return result;
    }
    HashSet<String> allChildTypes = new HashSet<String>();
    // Get the children of this type
    Collection<String> childTypes = getChildMap().get(normalizedTypeName);
    if (childTypes != null) {
      allChildTypes.addAll(childTypes);
    }
    
    // The children of this type's supertypes are possible children as well.
    if (getSuperTypeMap() != null) {
      Collection<String> supertypes = getSuperTypeMap().get(normalizedTypeName);
      if (supertypes != null) {
        for (String stype : supertypes) {
          Collection<String> superchildren = getChildMap().get(stype);
          if (superchildren != null) {
            allChildTypes.addAll(superchildren);
          }
        }
      }
    }
    
    // The subtypes of the possible child types are possible children as well.
    HashSet<String> subtypes = new HashSet<String>();
    if (allChildTypes != null) {
      for (String childtype : allChildTypes) {
        if (getSubTypeMap() != null) {
          Collection<String> temp = getSubTypeMap().get(childtype);
          if (temp != null) {
            subtypes.addAll(temp);
          }
        }
      }
    }
    if (subtypes != null) {
      allChildTypes.addAll(subtypes);
    }
    mAllChildTypesMap.put(normalizedTypeName, allChildTypes);
    return allChildTypes;
  }
  
  /**
   * Logs an exception at error level
   * 
   * @param pException
   */
  void logError(Exception pException) {
    if (getLogger().isLoggingError()) {
      getLogger().logError(pException);
    }
  }
  
  /**
   * Parses the Definition file - does not do any particular processing
   * after parsing is done.
   * 
   * @param pDefinitionFile
   * @return parsed definition file. Should always be a
   *         BrowseHierarchyTemplate.
   * @throws BrowseException
   *           if definition file cannot be read or parsed correctly
   */
  BrowseHierarchyTemplate parseDefinitionFiles(XMLFile pDefinitionFile)
      throws BrowseException {
    InputStream in = null;
    
    try {
      in = pDefinitionFile.getAsStream();
      return (BrowseHierarchyTemplate) BrowseHierarchyTagProcessor.SINGLETON.parse(in);
    } catch (IOException exc) {
      logError(exc);
      throw new BrowseException("Can't parse definition file", exc);
    } catch (XMLFileException exc) {
      logError(exc);
      throw new BrowseException("Can't parse definition file", exc);
    } catch (SAXException exc) {
      logError(exc);
      throw new BrowseException("Can't parse definition file", exc);
    } finally {
      // A failure to close is ignored, so it cannot replace the parsed result or the exception
      // already on its way out.
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException exc) {
      }
    }
  }
  
  /**
   * Processes the default node renderers and then flattens the browse
   * hierarchy into lookup maps.
   * 
   * @throws BrowseException 
   */
  void processTemplate() throws BrowseException {
    // Renderers are processed before flattening. Both fill the asset child-list renderer list,
    // with renderer entries added first.
    processDefaultNodeRenderers();
    flattenNodesAndLists();
  }
  
  /**
   * Registers all default relations among renderers, items of a certain type,
   * and renderer contexts, along with the visible properties of each renderer.
   */
  void processDefaultNodeRenderers() {
    // Both maps are rebuilt here, but the asset child-list renderer list is not reset, so it keeps
    // names added earlier and by flattenItem.
    mProcessedDefaultNodeRenderers = new HashMap<String, Map<String, String>>();
    setVisiblePropertiesPerRenderer(new HashMap<String, List<String>>());
    NodeRenderer[] nrs = getBrowseHierarchyTemplate().getNodeRenderers();
    for (NodeRenderer nr : nrs) {
      String nodeType = nr.getNodeType();
      String context = nr.getContext();
      String className = nr.getClassName();
      
      Map<String, String> innerMap = mProcessedDefaultNodeRenderers.get(nodeType);
      if (innerMap == null) {
        innerMap = new HashMap<String, String>();
        mProcessedDefaultNodeRenderers.put(nodeType, innerMap);
      }
      
      // A later renderer with the same node type and context replaces the earlier class name.
      innerMap.put(context, className);
      
      if (nodeType.equals("asset") && context.equals("childList")) {
        addAssetChildlistRenderer(className);
      }

      // Renderers without refresh properties default to the display name and repository id
      // placeholders. When several entries share a class name, the last entry's list wins. The
      // list from Arrays.asList has a fixed size.
      if (nr.getRefreshProperties() != null && nr.getRefreshProperties().length > 0) {
        getVisiblePropertiesPerRenderer().put(className, Arrays.asList(nr.getRefreshProperties()));
      } else {
        List<String> props = new ArrayList<String>();
        props.add("__DISPLAYNAME__");
        props.add("__REPOSITORYID__");
        getVisiblePropertiesPerRenderer().put(className, props);
      }
    }
  }
  
  /**
   * Flattens all browse items, links and the root item into the element map,
   * then removes views from the hierarchy maps and builds the root maps.
   * 
   * @throws BrowseException 
   */
  void flattenNodesAndLists() throws BrowseException {
    // Order matters here. getRootBrowseItem reads the root from this map, so browse items and
    // links must be flattened first. Flattening the root again adds no duplicate links because the
    // hierarchy maps hold sets. Views must be gone from the hierarchy maps before createRootMaps
    // walks parents.
    mBrowseElementMap = new HashMap<String, BrowseElement>();
    
    BrowseItem[] bis = getBrowseHierarchyTemplate().getBrowseItems();
    for (BrowseItem bi : bis) {
      flattenItem(mBrowseElementMap, bi);
    }

    Links[] linksArray = getBrowseHierarchyTemplate().getLinks();
    for (Links links : linksArray) {
      flattenItem(mBrowseElementMap, links);
    }
    
    // Add root item
    flattenItem(mBrowseElementMap, getRootBrowseItem());
    
    // Now we have all the item hierarchy maps. Convert it so the View objects no 
    // longer exist in the hierarchy. This will have to be done through iteration 
    // (so subviews inside views are handled properly)
    cleanHierarchyMaps();
    
    // Finally create maps that map a given type to a root item
    createRootMaps();
  }
  
  /**
   * Adds the element to the map and updates the hierarchy maps with
   * information about the children of the current node.
   * 
   * @param pMap
   *          The map to add elements to
   * @param pElement
   *          Current element
   * @throws BrowseException 
   */
  void flattenItem(Map<String, BrowseElement> pMap,
      BrowseElement pElement) throws BrowseException {
    // Children may be Browse Items, List Definitions or Views; each of them
    // is recorded in the hierarchy maps and processed recursively.
    if (!StringUtils.isBlank(pElement.getId())) {
      // Elements with a blank id are skipped together with their whole subtree. A later element
      // with the same id replaces the earlier one in the map.
      pMap.put(pElement.getId(), pElement);
      
      if (pElement instanceof BrowseElementContainer) {
        // Get parent name (used repeatedly later in method)
        String parentMapString = pElement.getId();
        
        // In case of hyperlink, use the type being browsed to as the parent instead
        if (pElement instanceof Links) {
          parentMapString = ((Links) pElement).getParentType();
        }
        
        BrowseElementContainer container = (BrowseElementContainer) pElement;
        
        // Add all child Items as children to the current node
        BrowseItem[] items = container.getChildItems();
        
        for (BrowseItem item : items) {
          String childMapString = item.getId();
          // A child given by reference is linked under its reference. It is still recursed into,
          // but flattenItem skips it unless it also has an id.
          if (childMapString == null) {
            childMapString = item.getReference();
          }
          if (childMapString != null) {
            addToHierarchyMaps(childMapString, parentMapString);
          }
          // Now recursively process the child item
          flattenItem(pMap, item);
        }
        
        // Process the List Definitions of the current element
        ListDefinition[] listDefs = container.getListDefinitions();

        for (ListDefinition ld : listDefs) {
          // Every list child type and its subtypes enter the type set even when drilldown is off,
          // so each gets a root map entry.
          addToAllTypes(ld.getChildType());
          
          // If this is an outer link (Links object), add property name to map to identify property quickly.
          // Do this regardless of whether the List Definition can be drilled down to; if it's within a Links
          // object, the property on the assets will need to be updated.
          if (pElement instanceof Links) {
            addToParentChildPropertyNameMapping(((Links) pElement).getParentType(), ld);
          }
          
          if (ld.getAllowDrilldown()) {
            // Add a rendered Asset as a child to the current node
            addToHierarchyMaps(ld.getChildType(), parentMapString);
          }
         
          // See if this List Definition has special node renderers. If so, add them to this
          // processor's set of all assetchildlist renderers.  
          if (ld.getNodeRenderers() != null && ld.getNodeRenderers().length > 0) {
            for (NodeRenderer nr : ld.getNodeRenderers()) {
              if (nr.getContext().equals("childList")) {
                addAssetChildlistRenderer(nr.getClassName());
              }
            }
          }
    
          flattenItem(pMap, ld);
        }
        
        // Add any views that the container may have
        if (container.getViewToggle() != null) {
          ViewToggle vt = container.getViewToggle();
          if (mViewToggleMap == null) {
            mViewToggleMap = new HashMap<String, ViewToggle>();
          }
          // Toggles are keyed by id, and a later toggle with the same id replaces the earlier one.
          mViewToggleMap.put(vt.getId(), vt);
          
          for (View view : vt.getViews()) {
            // Mark this view as a child of this container
            addToHierarchyMaps(view.getId(), parentMapString);
            // Views stay in the hierarchy maps only until cleanHierarchyMaps links their children
            // to the views' parents.
            flattenItem(pMap, view);
          }
        }
      }
    }
  }

  /**
   * @param pParentType
   * @param pListDefinition
   * @throws BrowseException 
   */
  protected void addToParentChildPropertyNameMapping(String pParentType,
      ListDefinition pListDefinition) throws BrowseException {
    // Takes the linking property from a property retriever list definition. Otherwise, when the
    // parent is the site configuration type in the site repository, it uses the child's context
    // membership property as a reverse link. With no property nothing is registered. It registers
    // parent to child, each parent subtype to child, and each parent subtype to each child
    // subtype.
    try {
      String propertyName = null;
      boolean reverseLink = false;
      if (BrowseUtils.isPropertyRetriever(pListDefinition)) {
        propertyName = PropertyValueRetriever.getPropertyName(pListDefinition);
        reverseLink = PropertyValueRetriever.getReverseLink(pListDefinition);
      } else {
        // Check for special case of context membership property.
        if (SiteManager.getSiteManager() != null) {
          String siteTypeName = ServiceUtils.normalizeTypeName(SiteManager
              .getSiteManager().getSiteConfigurationItemDescriptorName());
          String shortParentType = ServiceUtils.getTypeFromFullType(pParentType);
          if (siteTypeName.equals(shortParentType)) {
            RepositoryItemDescriptor parentdesc = ServiceUtils
                .getItemDescriptor(pParentType);
            String siteRepName = SiteManager.getSiteManager()
                .getSiteRepository().getRepositoryName();
            if (parentdesc != null) {
              String parentRepName = parentdesc.getRepository()
                  .getRepositoryName();
              if (siteRepName.equals(parentRepName)) {
                RepositoryItemDescriptor childDesc = ServiceUtils
                    .getItemDescriptor(pListDefinition.getChildType());
                RepositoryPropertyDescriptor propDesc = childDesc
                    .getContextMembershipProperty();
                if (propDesc != null) {
                  propertyName = propDesc.getName();
                  reverseLink = true;
                }
              }
            }
          }
        }
      }
      if (StringUtils.isBlank(propertyName)) {
        // No property, so no point in adding to the map.
        return;
      }
      String normalizedParentType = ServiceUtils
          .normalizeTypeName(pParentType);
      String normalizedChildType = ServiceUtils
          .normalizeTypeName(pListDefinition.getChildType());
      List<TypeDescriptor> psts = ServiceUtils.getSubTypeNamesForFullType(
          normalizedParentType, false);
      List<TypeDescriptor> csts = ServiceUtils.getSubTypeNamesForFullType(
          normalizedChildType, false);
      if (!StringUtils.isBlank(propertyName)) {
        // All subtypes are relevant.
        addPropertyNameForParentChildRelationship(normalizedParentType,
            normalizedChildType, propertyName, reverseLink);
        for (TypeDescriptor ptd : psts) {
          String parentSubtype = ptd.getRepositoryName() + ":"
              + ptd.getItemType();
          addPropertyNameForParentChildRelationship(parentSubtype, normalizedChildType, propertyName, reverseLink);
          for (TypeDescriptor ctd : csts) {
            String childSubtype = ctd.getRepositoryName() + ":"
                + ctd.getItemType();
            addPropertyNameForParentChildRelationship(parentSubtype, childSubtype,
                propertyName, reverseLink);
          }
        }
      } else if (getLogger().isLoggingWarning()) {
        getLogger().logWarning("PropertyName is not defined for " + normalizedParentType + " to " + normalizedChildType + " relationship.");
      }
    } catch (RepositoryException e) {
      // Repository errors become BrowseException, which stops template processing.
      throw new BrowseException(e);
    }
  }

  /**
   * Registers the property that links the given parent type to the given
   * child type in the parent child property name mappings. Fails if a
   * different property is already registered for the same pair.
   * 
   * @param pNormalizedParentType  normalized parent type name
   * @param pNormalizedChildType   normalized (and repository scoped) child type name
   * @param pPropertyName  name of the linking property
   * @param pReverseLink  whether the relationship is a reverse link
   * @throws BrowseException if another property is already registered for the pair
   */
  protected void addPropertyNameForParentChildRelationship(String pNormalizedParentType,
      String pNormalizedChildType, String pPropertyName,
      boolean pReverseLink) throws BrowseException {
    Map<String, Map<String, ParentChildPropertyRelationship>>  parentMap = getParentChildPropertyNameMappings();
    Map<String, ParentChildPropertyRelationship> childMap = parentMap.get(pNormalizedParentType);
    if (childMap == null) {
      childMap = new HashMap<String, ParentChildPropertyRelationship>(11);
      parentMap.put(pNormalizedParentType, childMap);
    }
    ParentChildPropertyRelationship rel = childMap.get(pNormalizedChildType);
    // Registering the same property again replaces the entry, so the latest reverse link flag
    // wins. A different property for the same pair throws. Example: with P to C mapped to property
    // a, adding a again is accepted, and adding b throws.
    if (rel != null && !rel.getPropertyName().equals(pPropertyName)) {
      throw new BrowseException("Parent Child Map already contains value for " + pNormalizedParentType + " to " + pNormalizedChildType + " relationship. PropertyName is " + rel.getPropertyName() + ". Property to set is " + pPropertyName + ".");
    }
    childMap.put(pNormalizedChildType, new ParentChildPropertyRelationship(pPropertyName, pReverseLink));
  }
  
  protected void addToAllTypes(String pTypeName) throws BrowseException {
    if (mAllTypes == null) {
      mAllTypes = new HashSet<String>();
    }
    try {
      String normalizedTypeName = ServiceUtils
          .normalizeTypeName(pTypeName);
      mAllTypes.add(normalizedTypeName);
      HashSet<String> subtypes = new HashSet<String>();
      List<TypeDescriptor> stds = ServiceUtils
          .getSubTypeNamesForFullType(normalizedTypeName, false);
      // Subtype names are built as repository name, colon, item type, and each is linked to its
      // supertype in the subtype maps. Null descriptors are skipped.
      for (Iterator<TypeDescriptor> subiter = stds.iterator(); subiter
          .hasNext();) {
        TypeDescriptor td = subiter.next();
        if (td != null) {
          String subtype = td.getRepositoryName() + ":" + td.getItemType();
          addToSubTypeMaps(subtype, normalizedTypeName);
          subtypes.add(subtype);
        }
      }
      mAllTypes.addAll(subtypes);
    } catch (RepositoryException e) {
      throw new BrowseException(e);
    }
  }


  /**
   * @param pKey
   * @param pValue
   * @param pMap
   */
  protected static void addToMapOfSets(String pKey, String pValue, Map<String, HashSet<String>> pMap) {
    // Null keys are ignored, but a null value is stored as a set member.
    if (pKey == null) {
      return;
    }
    HashSet<String> values = pMap.get(pKey);
    if (values == null) {
       values = new HashSet<String>();
    }
    values.add(pValue);
    pMap.put(pKey, values);  // Put in does an update, so no problem here.
  }
  
  /**
   * Just adds parents and children to the maps, ignoring everything else
   * @param pChildType
   * @param pParentType
   */
  protected void addToHierarchyMaps(String pChildType, String pParentType) {
    if (pChildType == null || pParentType == null) {
      return;
    }
    if (mParentMap == null) {
      mParentMap = new HashMap<String, HashSet<String>>();
    }
    if (mChildMap == null) {
      mChildMap = new HashMap<String, HashSet<String>>();
    }
    
    // Normalize type names
    try {
      // If normalization throws, the error is logged and the names as they stand are used. The
      // child may end up normalized while the parent is not.
      pChildType = ServiceUtils.normalizeTypeName(pChildType);
      pParentType = ServiceUtils.normalizeTypeName(pParentType);
    } catch (RepositoryException e) {
      logError(e);
    }
    
    addToMapOfSets(pChildType, pParentType, mParentMap);
    addToMapOfSets(pParentType, pChildType, mChildMap);
  }
  
  /**
   * Adds a subtype to the maps for the given supertype.
   * @param pSubType - fully qualified subtype.
   * @param pSuperType - fully qualified supertype
   */
  protected void addToSubTypeMaps(String pSubType, String pSuperType) {
    if (pSubType == null || pSuperType == null) {
      return;
    }
    if (mSuperTypeMap == null) {
      mSuperTypeMap = new HashMap<String, HashSet<String>>();
    }
    if (mSubTypeMap == null) {
      mSubTypeMap = new HashMap<String, HashSet<String>>();
    }
    addToMapOfSets(pSubType, pSuperType, mSuperTypeMap);
    addToMapOfSets(pSuperType, pSubType, mSubTypeMap);
  }
  
  /**
   * @param pType
   * @param pMap
   */
  protected static void removeFromMapOfSets(String pType, Map<String, HashSet<String>> pMap) {
    if (pType == null) {
      return;
    }
    // Removes the type as a key and from every value set. Sets left empty stay in the map.
    pMap.remove(pType);
    for (Iterator<HashSet<String>> valueIter = pMap.values().iterator(); valueIter.hasNext();) {
      Collection<String> values = (Collection<String>) valueIter.next();
      values.remove(pType);
    }
  }
  
  /**
   * Removes all mention of a type in the various hierarchy maps
   * @param pType
   */
  protected void removeFromHierarchyMaps(String pType) {
    if (pType == null) {
      return;
    }
    if (mParentMap != null) {
      removeFromMapOfSets(pType, mParentMap);
    }
    if (mChildMap != null) {
      removeFromMapOfSets(pType, mChildMap);
    }
  }
  
  /**
   * Replaces views in the hierarchy maps by linking the views' children
   * directly to the views' parents. Iterates until no views are left.
   */
  protected void cleanHierarchyMaps() {
    // Each pass removes at most one view, after the iteration ends. The loop stops once a full
    // pass finds no key that maps to a View.
    boolean togglesExist = true;
    while (togglesExist) {
      togglesExist = false;
      HashSet<String> keysToRemove = new HashSet<String>();
      for (Iterator<String> childKeyIter = mParentMap.keySet().iterator(); childKeyIter.hasNext();) {
        String childKey = childKeyIter.next();
        BrowseElement be = getBrowseElementForId(childKey);
        if (be instanceof View) {
          View view = (View) be;
          // Remove it later.
          keysToRemove.add(childKey);
          Collection<String> parentsOfView = mParentMap.get(childKey);
          HashSet<String> childrenOfView = new HashSet<String>();
          // Children are taken from the child map, as recorded by flattenItem: items by id or
          // reference, drilldown list child types and nested views.
          Collection<String> recordedChildren = mChildMap.get(childKey);
          if (recordedChildren != null) {
            childrenOfView.addAll(recordedChildren);
          }
          // A view reached from several parents links its children to each of them. The view
          // toggle parent map keeps only the parent put last, in set iteration order.
          for (String parent : parentsOfView) {
            for (String child : childrenOfView) {
              addToHierarchyMaps(child, parent);
            }
            getViewToggleParentMap().put(view.getId(), parent);
          }
          // Reprocess
          togglesExist = true;
          // Only one view is handled per pass. addToHierarchyMaps adds keys to mParentMap, so
          // going on with this iterator would throw ConcurrentModificationException; the break
          // restarts the scan with a fresh iterator.
          break;
        }
      }
      // Because we can't delete from a set we are iterating over.
      for (String keyToRemove : keysToRemove) {
        removeFromHierarchyMaps(keyToRemove);        
      }
    }
  }
  
  /**
   * This recursive method finds the root of a given item type, using the
   * item relationships held in the hierarchy maps of this class.
   * 
   * @param pChildKey - type to find root for
   * @param pPath - path to get to the type to find the root for, to prevent cycles.
   * @param pSiteSpecific - whether looking for the root for a site object or not.
   * @return the root type name, or null if none was found
   */
  protected String getRoot(String pChildKey, Collection<String> pPath, boolean pSiteSpecific) {
    if (pChildKey == null) {
      return null;
    }
    Collection<String> parentSet = mParentMap.get(pChildKey);
    if (parentSet == null) {
      return null;
    }
    
    String root = null;
    for (String parent : parentSet) {
      if (parent == null) {
        continue;
      }
      if (pPath != null && pPath.contains(parent)) {
        // Cycle encountered, try the next parent.
        continue;
      }
      // When looking for a non-site root, the site configuration type is not followed as a parent.
      // It is matched as site repository name, colon, descriptor name.
      if (pSiteSpecific || SiteManager.getSiteManager() == null) {
        // Sites are only skipped when not looking for a site-specific root.
      } else {
        String siteTypeName = SiteManager.getSiteManager()
            .getSiteConfigurationItemDescriptorName();
        String siteRepName = SiteManager.getSiteManager().getSiteRepository()
            .getRepositoryName();
        if (parent.equals(siteRepName + ":" + siteTypeName)) {
          // Do not include site in root calculation.
          continue;
        }
      }
      // If the element is itself a Browse Item and it is marked as isRoot, that is it.
      BrowseElement be = getBrowseElementForId(parent);
      if (be instanceof BrowseItem) {
        BrowseItem bi = (BrowseItem)be;
        if (bi.getIsRoot()) {
          // A root marked multisite "disabled" serves only the non-site map, and one marked
          // "enabled" only the site map. Any other value serves both.
          if (pSiteSpecific && !bi.getMultisite().equals("disabled")) {
            return parent;
          } else if (!pSiteSpecific && !bi.getMultisite().equals("enabled")) {
            return parent;
          }
        }
      }
      // Otherwise, if we've already computed the root of this parent, there is no need
      // to get the root again-- we can simply use this parent's root.
      if (pSiteSpecific && mMultiSiteTypeRootMap.containsKey(parent)) {
        return mMultiSiteTypeRootMap.get(parent);
      } else if (!pSiteSpecific && mTypeRootMap.containsKey(parent)) {
        return mTypeRootMap.get(parent);
      }
      
      if (pPath == null) {
        pPath = new HashSet<String>();
      }
      // The path is shared with the recursive calls and never trimmed. Types seen in a branch that
      // found no root stay excluded for the remaining parents.
      pPath.add(pChildKey);
      pPath.add(parent);
      
      // Try to get the root from the parents of this parent.
      root = getRoot(parent, pPath, pSiteSpecific);
      if (root != null) {
        return root;
      }
    }

    // We were unable to find a root parent.
    return root;
  }
  
  /**
   * For each type in the browse definition, looks up the root item
   */
  protected void createRootMaps() {
    // Both maps are created before either is filled because getRoot reads these fields directly to
    // reuse roots already found.
    mTypeRootMap = new HashMap<String, String>();
    mMultiSiteTypeRootMap = new HashMap<String, String>();
    
    createRootMap(mTypeRootMap, false);
    createRootMap(mMultiSiteTypeRootMap, true);
  }

  /**
   * Fills the given map with the root of every type that is not itself a
   * browse element.
   * 
   * @param pRootMap
   * @param pSiteSpecific
   */
  protected void createRootMap(Map<String, String> pRootMap,
      boolean pSiteSpecific) {
    for (Iterator<String> childKeyIter = mAllTypes.iterator(); childKeyIter.hasNext();) {
      String childKey = childKeyIter.next();
      if (pRootMap.containsKey(childKey)) {
        // No need to recalculate it.
        continue;
      }
      
      // Types that are also browse element ids get no entry, so getRootBrowseItemForType returns
      // null for them.
      BrowseElement be = getBrowseElementForId(childKey);
      if (be == null) {
        // Get its root, or else get the root of its first supertype that has one.
        String root = getRoot(childKey, null, pSiteSpecific);
        // Falls back to the supertypes in set iteration order, and the first with a root wins. A
        // subtype with no parent of its own gets the root of a supertype that is listed under one.
        if (root == null && mSuperTypeMap != null && mSuperTypeMap.containsKey(childKey)) {
          for (Iterator<String> supertypeIter = (mSuperTypeMap.get(childKey).iterator()); supertypeIter.hasNext();) {
            String supertype = supertypeIter.next();
            root = pRootMap.get(supertype);
            if (root == null) {
              root = getRoot(supertype, null, pSiteSpecific);
            }
            if (root != null) {
              break;
            }
          }
        }
        // A null root is stored too, so the type is not computed again and getRoot takes it as
        // settled.
        pRootMap.put(childKey, root);
      }
    }
  }
  
  /**
   * Holds the property linking a parent type to a child type, and whether that link is a reverse
   * link.
   */
  public static class ParentChildPropertyRelationship {
    
    /**
     * Create an instance of this class for a parent child type pair. It holds
     * the name of the property linking the parent and child, and whether the
     * relationship is a reverse link.
     * 
     * @param pPropertyName
     * @param pReverseLink
     */
    public ParentChildPropertyRelationship(String pPropertyName, boolean pReverseLink) {
      super();
      setPropertyName(pPropertyName);
      setReverseLink(pReverseLink);
    }
    
    private boolean mReverseLink = false;
    public boolean isReverseLink() {
      return mReverseLink;
    }
    /**
     * Set whether this relationship is a reverse link.
     * @param pReverseLink
     */
    public void setReverseLink(boolean pReverseLink) {
      mReverseLink = pReverseLink;
    }
    
    private String mPropertyName = null;
    public String getPropertyName() {
      return mPropertyName;
    }
    /**
     * Set the name of the property linking the parent and child.
     * @param pPropertyName
     */
    public void setPropertyName(String pPropertyName) {
      mPropertyName = pPropertyName;
    }
    
  }
  
}
