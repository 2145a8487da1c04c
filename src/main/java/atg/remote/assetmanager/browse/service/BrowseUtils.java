package atg.remote.assetmanager.browse.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.multisite.SiteManager;
import atg.remote.assetmanager.browse.beans.BrowseElementContainer;
import atg.remote.assetmanager.browse.beans.ListDefinition;
import atg.remote.assetmanager.browse.configuration.BrowseConfiguration;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.toolbar.service.ToolbarManager;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import atg.service.asset.AssetInfo;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.web.util.AssetUtil;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class provides useful utility methods used by the Browse module.
 */
public class BrowseUtils implements BrowseConstants
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/BrowseUtils.java#2 $$Change: 651448 $";
  private static String BROWSE_MANAGER_REGISTRY_PATH =
    "/atg/remote/assetmanager/browse/service/BrowseManagerRegistry";
  private static String BROWSE_SERVICE_PATH =
    "/atg/remote/assetmanager/browse/service/BrowseService";

  public static String PATH_SEPARATOR = "/";

  /**
   * Returns a list of fully-qualified asset types that are among the
   * immediate children of the given fully-qualified asset type.
   *
   * Null if the specified asset type is not a BCC asset or if there
   * are no Browse Modules that handle the specified type.
   */
  public static Collection<String> getPossibleChildTypes(String pType)
    throws RepositoryException
  {
    // The type is normalized before the lookup. A missing registry or browse manager returns null
    // rather than an empty collection.
    String normalizedType = ServiceUtils.normalizeTypeName(pType);

    BrowseManagerRegistry bmr = getBrowseManagerRegistry();

    if (bmr != null) {
      BrowseManager bman = bmr.getBrowseManagerForNormalizedType(normalizedType);
      if (bman != null) {
	BrowseConfiguration config = bman.getBrowseConfiguration();
	return config.getPossibleChildTypes(normalizedType);
      }
    }
    return null;
  }
  /**
   * utility method which gets the list of visible properties
   *
   * @param pContext the BrowseContext representing the folder whose child
   * properties we're trying to find
   * @param pListDef the ListDefinition describing the relationship between
   * this parent and its children
   */
  public static List<String> getVisisbleProperties
    (BrowseContext pContext, ListDefinition pListDef) {
    List<String> props = new ArrayList();
    if (pContext.getBrowseManager().getBrowseConfiguration().
	getVisiblePropertiesPerRenderer() != null) {
      String renderer = pContext.getBrowseManager().calculateNodeRenderer
	(pListDef, "asset", "childList");
      List<String> renderVisibleProps = (List)pContext.getBrowseManager().
	getBrowseConfiguration().getVisiblePropertiesPerRenderer().get(renderer);
      if (renderVisibleProps != null) {
	props.addAll(renderVisibleProps);
      }
    }
    // The list definition's additional properties, followed by the sort id and display name, are
    // used only when no renderer-specific list exists or when that list is empty.
    if (props.size() == 0) {
      if (pListDef.getAdditionalProperties() != null) {
	props.addAll(Arrays.asList(pListDef.getAdditionalProperties()));
      }
      props.add(ToolbarManager.SORT_PROP_ID);
      props.add(ToolbarManager.SORT_PROP_DISPLAYNAME);
    }
    return props;
  }

   /**
    * get the AssetWrapper for a node id
    *
    * @param pNodeId the String nodeId that represents the AssetWrapper
    * @returns the AssetWrapper is the resolver can resolve the URI or null
    * if either the pNodeId is null or blank, or the AssetResolver was unable to
    * resolve the asset
    */
  public static AssetWrapper getAsset(String pNodeId)
    throws AssetResolverException {
    AssetWrapper aw = null;
    if (!StringUtils.isBlank(pNodeId)) {
      // Only the text before "_IN_LIST_" is resolved, so a node id with list or context suffixes
      // resolves to the same asset as the bare URI. A null or blank id returns null without
      // calling the resolver.
      String[] parts = StringUtils.splitStringAtString(pNodeId,"_IN_LIST_");
      if (!StringUtils.isBlank(parts[0])) {
	aw = AssetUtils.getAssetResolver().resolveAsset(parts[0]);
      }
    }
    return aw;
  }

   /**
    * get the ListDefinition containing a node
    *
    * @param pNodeId the String node id that represents the ListDefinition
    * @param pBrowseConfig the BrowseConfiguration to use when looking for the
    * list definition
    * @returns the ListDefinition if it is found in this pBrowseConfig,or null
    * if there was no ListDefinition associated with the node id
    */
  public static ListDefinition getContainingListDefinition
    (String pNodeId, BrowseConfiguration pBrowseConfig) {
    ListDefinition listDef = null;
    String[] parts = StringUtils.splitStringAtString(pNodeId,"_IN_LIST_");
    if ((parts.length > 1) && !StringUtils.isBlank(parts[1])) {
      listDef = (ListDefinition)pBrowseConfig.
	getBrowseElementForId(getParentListFromElementId(pNodeId));
    }
    return listDef;
  }
   /**
    * get the parent AssetWrapper for the Context
    *
    * @param pBrowseContext the context containing the parent AssetWrapper
    * @returns the AssetWrapper is the resolver can resolve the URI or null
    * if either the pBrowseContext is null or blank, or the AssetResolver was unable to
    * resolve the asset
    */
  public static AssetWrapper getParentAsset(BrowseContext pBrowseContext)
    throws AssetResolverException {
    if (pBrowseContext == null) {
      return null;
    }
    String nodeid = pBrowseContext.getParentNodeId();
    return getAsset(nodeid);
  }

  /**
    * removes extra info from possibly extended element id
    * @param pElementId a String id for a node in a tree.
    */
  public static String trimElementId(String pElementId) {
    String result = pElementId;
    String[] parts = StringUtils.splitStringAtString(pElementId,"_IN_LIST_");
    /**
     * 1st member of split should be the trimmed node id
     */
    if (!StringUtils.isBlank(parts[0])) {
      // A bare URI without the marker is returned as it is.
      result = parts[0];
    }
    return result;
  }

  public static String getParentListFromElementId(String pElementId) {
    String[] parts = StringUtils.splitStringAtString(pElementId,"_IN_LIST_");
    // A bare URI or an empty list part yields null.
    if ((parts.length < 2) || (StringUtils.isBlank(parts[1]))) {
      return null;
    }
    String listid = parts[1];
    if (listid.contains("_CONTEXT_")) {
      // A context suffix is cut from the list id: "L_CONTEXT_P" becomes "L".
      return listid.substring(0,listid.indexOf("_CONTEXT_"));
    }
    return listid;
  }

  public static String getParentNodeIdFromElementId(String pElementId) {
    if (pElementId.contains("_CONTEXT_")) {
      // Everything after the first "_CONTEXT_" is returned, including any markers that the parent
      // node id itself carries.
      int startIndex = pElementId.indexOf("_CONTEXT_") + "_CONTEXT_".length();
      return pElementId.substring(startIndex);
    }
    return null;
  }

  /**
   * Returns a list of fully-qualified asset types that are among the
   * possible parents of the given fully-qualified asset types.
   *
   * @param pChildTypes an array of fully qualified child types
   *
   * @param pAssetsOnly a boolean. if true, then types without a ":"
   * separator are left out.
   */
  public static String[] getParentTypes(String[] pChildTypes, boolean pAssetsOnly)
  {
    Collection<String> parentTypes = getParentTypesForTypes(Arrays.asList(pChildTypes));
    if (pAssetsOnly == true) {
      Collection<String> navigationAssets = new ArrayList();
      Iterator<String> parentIter = parentTypes.iterator();
      while (parentIter.hasNext()) {
	String type = parentIter.next();
	// Types without ":" are gathered first and removed after the loop. Removing them from the set
	// during iteration would throw ConcurrentModificationException.
	if (type.indexOf(":") == -1) {
	  navigationAssets.add(type);
	}
      }
      parentTypes.removeAll(navigationAssets);
    }
    return parentTypes.toArray(new String[0]);
  }

  /** this returns true if all the passed in types can be root elements,
   * false if otherwise
   */
  public static boolean canTypesBeRoots(String[] pChildTypes) {
    // All types must be rootable, and the first one that is not ends the loop. An empty array
    // returns true.
    for (String childType : pChildTypes) {
      BrowseManagerRegistry breg = getBrowseManagerRegistry();
      BrowseManager bman =
        breg.getBrowseManagerForFullyQualifiedType(childType);

      boolean rootable =
        bman.getBrowseConfiguration().canTypeBeRoot(childType);

      if (!rootable) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns a list of fully-qualified asset types that are among the
   * possible parents of the given fully-qualified asset types.
   *
   * Empty if any of the specified types has no possible parent types.
   */
  public static Collection<String> getParentTypesForTypes(Collection<String> pChildTypes)
  {
    boolean firstIteration = true;
    Collection<String> parents = new HashSet();
    for (String childType : pChildTypes)
    {
      BrowseManagerRegistry breg = getBrowseManagerRegistry();
      BrowseManager bman = breg.getBrowseManagerForFullyQualifiedType(childType);
      BrowseConfiguration config = bman.getBrowseConfiguration();
      Collection<String> temp = config.getPossibleParentTypes(childType);

      // if there are no possible parent types for any given contents, then
      // we can return right away since this is an intersection.
      if (temp == null)
      {
        // Returning here skips the site removal below. No type can be a common parent once any
        // child has none.
        return new HashSet();
      }

      // The result is the intersection of the parent types of every child. The first child seeds
      // the set and the rest narrow it. For parents {X,Y} and {Y,Z} the result is {Y}. An empty
      // input yields an empty set.
      if (firstIteration)
      {
        parents.addAll(temp);
      }
      else
      {
        parents.retainAll(temp);
      }

      firstIteration = false;
    }

    // If multi-site is not enabled, sites are never listed as the parent
    // of anything.
    if (isMultisiteEnabled() == false) {
      if (SiteManager.getSiteManager()!=null) {
        String siteTypeName = SiteManager.getSiteManager()
          .getSiteConfigurationItemDescriptorName();
        String siteRepName = SiteManager
          .getSiteManager().getSiteRepository()
          .getRepositoryName();
        // The site type is built as "repositoryName:descriptorName" so it matches the key form of
        // the parent types in the set.
        String normalizedSiteType = siteRepName+":"+siteTypeName;
        parents.remove(normalizedSiteType);
      }
    }      

    return parents;
  }

  /**
   * Returns true if the specified elementId was created for uniquification,
   * and its purpose is to set the site context.
   *
   * Means: " does it contain _CONTEXT_"
   * @param pElementId the element id to be compared for the _CONTEXT_ stringf
   */
  public static boolean isContextSettingNode(String pElementId) {
    // This marker is present only when createNodeId used a list definition that sets site context
    // on drilldown.
    if (pElementId.contains("_CONTEXT_")) {
      return true;
    }
    return false;
  }

/**
 * Returns an asset ID that uniquely identifies the target asset
 * referenced by the specified node ID.
 */
 public static String getAssetIdForNodeId(String pNodeId)
    throws BrowseException
  {
    try {
      String assetURI = trimElementId(pNodeId);
      return AssetUtil.getItemId(assetURI);
    }
    catch (AssetResolverException e) {
      throw new BrowseException(e);
    }
  }

  /**
   * Creates a distinct node ID by combining an asset URI with
   * information about how it was added to the tree.
   *
   * XXX: clients must not attempt to compute the target asset from
   * a distinct (uniquified) node ID, as the mapping is one to many.
   */
  public static String createNodeId(String pAssetURI, ListDefinition pListDef,
				    BrowseContext pContext)
  {
    if (pListDef == null) {
      return pAssetURI;
    }
    // Node ids have the form assetURI + "_IN_LIST_" + listId, with "_CONTEXT_" + parentNodeId
    // appended when the list sets site context. For URI "U", list "L" and parent "P" this gives
    // "U_IN_LIST_L_CONTEXT_P". From that id, trimElementId returns "U", getParentListFromElementId
    // returns "L" and getParentNodeIdFromElementId returns "P". A null list definition leaves the
    // URI unchanged.
    String nid = pAssetURI + "_IN_LIST_" + pListDef.getId();
    if (pListDef.getSetSiteContextOnDrilldown()) {
      // The context argument is read only on this branch. Appending the parent node id keeps the
      // same asset distinct under different parents.
      nid += "_CONTEXT_" + pContext.getParentNodeId();
    }
    return nid;
  }

  public static BrowseManager getBrowseManagerForAssetURI(String pAssetURI)
  {
    return getBrowseManagerRegistry().getBrowseManagerForURI(pAssetURI);
  }

  public static BrowseManagerRegistry getBrowseManagerRegistry()
  {
    // The component is resolved through the current request on every call, and nothing is kept in
    // this class.
    return (BrowseManagerRegistry)
      ServletUtil.getCurrentRequest().resolveName(BROWSE_MANAGER_REGISTRY_PATH);
  }

  public static BrowseService getBrowseService()
  {
    return (BrowseService)
      ServletUtil.getCurrentRequest().resolveName(BROWSE_SERVICE_PATH);
  }
  /**
   * Checks whether the asset specified by the given URI has any pre-defined
   * child lists with which there are multi-required attributes and whose
   * counts are therefore greater than 0.
   */
  public static boolean hasNeedyChildren(String pAssetURI)
    throws BrowseException, RepositoryException
  {
    BrowseManager bman = getBrowseManagerForAssetURI(pAssetURI);
    if (bman == null) {
      return false;
    }
    BrowseElementContainer parent = bman.getBrowseElementContainer(pAssetURI);
    if (parent == null) {
      return false;
    }

    /*
     * For each property retriever whose list property is marked as required,
     * return true if the count of its children is greater than 0.
     */
    for (ListDefinition listDef : parent.getListDefinitions()) {
      // Lists that set site context on drilldown never count toward this check.
      if (listDef.getSetSiteContextOnDrilldown()) {
        continue;
      }
      if (isPropertyRetriever(listDef) == true) {
	if (PropertyValueRetriever.getReverseLink(listDef) == true) {
	  // if isReverseLink is true, then there is a property on the child
	  // which points to this parent. so, we find it.
	  String linkPropName = PropertyValueRetriever.getPropertyName(listDef);
	  String childType = listDef.getChildType();
	  RepositoryItemDescriptor itemDesc = ServiceUtils.getItemDescriptor(childType);
	  RepositoryPropertyDescriptor rpd =
	    (RepositoryPropertyDescriptor)itemDesc.getPropertyDescriptor(linkPropName);
	    // only count the children if the link prop on the child is required
  	  if (rpd.isRequired()) {
	    Retriever ret = bman.getRetrieverRegistry().getRetriever(listDef.getRetriever());
	    // The context exists only for counting. Its parent node id is the asset URI, so the
	    // retriever counts this asset's children.
	    BrowseContext fake = new BrowseContext(bman);
	    fake.setIsFake(true);
	    fake.setParentNodeId(pAssetURI);
	    if (ret.countItems(listDef, fake) > 0) {
	      return true;
	    }
	  }
	}
      }
    }
    return false;
  }
  public static boolean isPropertyRetriever(ListDefinition pListDef) {
    return pListDef.getRetriever().equals("property");
  }
  public static boolean isQueryRetriever(ListDefinition pListDef) {
    return pListDef.getRetriever().equals("query");
  }

  public static List<Object> getChildren(String pItemURI,
                                         String pBrowseContextId) {

    if (pItemURI == null) {
      // A null URI returns null. A BrowseException from the manager is logged, if error logging is
      // on, and also yields null.
      return null;
    }

    AssetInfo aw = AssetUtils.getAssetResolver().getAssetInfo(pItemURI);
    // The type key uses the "container:type" form that the registry lookup expects.
    String normalizedType = aw.getContainerName() + ":" +
                            aw.getType();
    BrowseManager bman = getBrowseManager(pBrowseContextId, normalizedType);

    try {
      return bman.getChildren(pItemURI);
    } catch (BrowseException e) {
      if (bman.isLoggingError())
        bman.logError(e);

        return null;
      }
  }

  public static List<RepositoryItem> getParents(RepositoryItem pItem, String pBrowseContextId) throws RepositoryException {

    if ((pItem == null) || (pItem.getItemDescriptor() == null)) {
      return new ArrayList<RepositoryItem>();
    }

    String type =
      ServiceUtils.getNormalizedType(pItem);
    
    BrowseManager bman = getBrowseManager(pBrowseContextId, type);

    return getParents(pItem, bman);
  }

  /**
   * Returns a list of parent objects for the specified repository item. If
   * there are no parents, an empty list is returned.
   *
   * @param pBrowseManager The BrowseManager that should be used to determine parentage
   */
  public static List<RepositoryItem> getParents(RepositoryItem pItem, BrowseManager pBrowseManager)
  throws RepositoryException
  {
    ArrayList<RepositoryItem> parents = new ArrayList();

    if (pItem == null || pItem.getItemDescriptor() == null) {
      return parents;
    }

    String type =
      ServiceUtils.getNormalizedType(pItem);
    BrowseManager bman = pBrowseManager;
    // A manager that is passed in takes precedence. The registry lookup by the item's normalized
    // type is used only when none is given.
    if (bman == null) {
      BrowseManagerRegistry breg = getBrowseManagerRegistry();
      bman = breg.getBrowseManagerForNormalizedType(type);
    }
    if (bman == null) {
      return parents;
    }

    Collection<String> parentTypes =
        bman.getBrowseConfiguration().getPossibleParentTypes(type);
    if (parentTypes == null) {
      return parents;
    }

    // Each possible parent type is checked against its child relationships. A parent type with no
    // relationship map is skipped.
    for (String parentType : parentTypes) {
      Map<String, BrowseConfiguration.ParentChildPropertyRelationship> childRelationships =
          bman.getBrowseConfiguration().getParentChildPropertyNameMappings().get(parentType);
      if (childRelationships == null) {
        continue;
      }

      // Parent types must have the form "repository:type". The repository part selects the view
      // for the query, and the type part names it.
      String parentRepositoryName = parentType.split(":")[0];
      String parentTypeName = parentType.split(":")[1];
      for (String childPropertyType : childRelationships.keySet()) {

        // Only the descriptor name after the colon is matched against the item.
        String childTypeName = childPropertyType.split(":")[1];

        if (ServiceUtils.isItemOfType(pItem, childTypeName)) {

          // With a reverse link, the property lives on the child and points at the parent.
          // Otherwise the property lives on the parent type, and the parent type is queried for
          // items that reference this child.
          if (childRelationships.get(childPropertyType).isReverseLink()) {

            //the property name is the property on this item that faces outbound to
            // the parent type
            // here, meaning that
            // 1) the property name is on the child in the childRelationship
            // 2) it points to a different type (the parent)
            // 3) the value of this property is either an item of parent type, or it is
            // a multi-valued entity of some sort that contains some values of parent type
            // 4) the child type may belong to more than one parent type
            String parentPropName =
                childRelationships.get(childPropertyType).getPropertyName();

            if (StringUtils.isBlank(parentPropName)) {
              continue;
            }

            Object parentObj = pItem.getPropertyValue(parentPropName);
            
            parentObj = ServiceUtils.convertStringIdPropertyValue(parentObj, pItem, parentPropName);

            if (parentObj instanceof RepositoryItem) {
              // we have the easy case
              RepositoryItem parentToAdd = (RepositoryItem)parentObj;
              if (parentToAdd != null) {
                // Duplicates are skipped, so each parent appears once, in the order it was first
                // found.
                if (!parents.contains(parentToAdd)) {
                  parents.add(parentToAdd);
                }
              }

            } else {
              // this is likely an array or some type of object list or map
              RepositoryItemDescriptor itemdesc = pItem.getItemDescriptor();
              DynamicPropertyDescriptor
                propDesc = itemdesc.getPropertyDescriptor(parentPropName);

              // Only a multi-valued property that holds a value is walked. For a Map, its values
              // are taken as the parent items, and null entries are ignored.
              if (propDesc != null && propDesc.isMultiValued() == true && parentObj != null) {

                Iterable<RepositoryItem> parentIter = null;
                if (parentObj instanceof Collection) {
                  parentIter = (Iterable)parentObj;
                } else if (parentObj.getClass().isArray()) {
                  parentIter = (Iterable)Arrays.asList((Object[])parentObj);
                } else if (parentObj instanceof Map) {
                  parentIter = ((Map)parentObj).values();
                }

                for (RepositoryItem parentToAdd : parentIter) {
                  if (parentToAdd != null) {
                    if (!parents.contains(parentToAdd)) {
                      parents.add(parentToAdd);
                    }
                  }
                }
              }
            }
          } else {
            // rightSideUp is true

            // the child is talking about a propert on some other type
            // which may be of the child type. So, we go and do a super
            // query.
            if (bman.isLoggingDebug()) {
              bman.logDebug("rightsideup....");
            }
            String childPropertyName = childRelationships.get(childPropertyType).getPropertyName();
            DynamicPropertyDescriptor dpd = null;

            try {
              dpd =
                ServiceUtils.getPropertyDescriptor(parentType, childPropertyName);
              } catch (IntrospectionException e) {
              if (bman.isLoggingError()) {
                bman.logError(e);
              }
            }

            if (bman.isLoggingDebug()) {
              bman.logDebug("dpd = " +
                  dpd + " class is " + dpd.getClass().getName());
            }

            RepositoryItemDescriptor testChildType = null;
            if (dpd instanceof RepositoryPropertyDescriptor) {
              // The query runs only when the property is queryable and its item type (component
              // type for multi-valued) matches the child. A multi-valued property uses "includes",
              // and a single-valued one uses equality.
              if (((RepositoryPropertyDescriptor)dpd).isQueryable()) {
                if (dpd.isMultiValued()) {
                  testChildType = ((RepositoryPropertyDescriptor)dpd)
                    .getComponentItemDescriptor();
                } else {
                  testChildType = ((RepositoryPropertyDescriptor)dpd)
                    .getPropertyItemDescriptor();
                }
                testChildType = ServiceUtils.getUnwrappedItemDescriptor(testChildType);

                if (ServiceUtils.isItemOfType(pItem, testChildType)) {

                  RepositoryView view = ServiceUtils.getRepositoryFromNameOrPath(parentRepositoryName)
                      .getView(parentTypeName);
                  QueryBuilder b = view.getQueryBuilder();
                  QueryExpression propexp = b.createPropertyQueryExpression(childPropertyName);
                  QueryExpression itemexp = b.createConstantQueryExpression(pItem);
                  Query parentQuery = null;
                  if (dpd.isMultiValued()) {
                    parentQuery = b.createIncludesQuery(propexp, itemexp);
                  } else {
                    parentQuery = b.createComparisonQuery(propexp, itemexp, QueryBuilder.EQUALS);
                  }

                  if (bman.isLoggingDebug()) {
                    bman.logDebug("parentQuery = " + parentQuery);
                  }
                  RepositoryItem[] results = view.executeQuery(parentQuery, 0, -1);

                  if (bman.isLoggingDebug()) {
                    bman.logDebug("results = " + results);
                  }

                  if (results != null) {
                    for (int jj = 0; jj < results.length; jj++) {
                      if (!parents.contains(results[jj])) {
                        parents.add(results[jj]);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Remove any sites from this list, if needs be.
    removeSitesThatAreNotDirectParents(parents);

    return parents;
  }

  /**
   * Loops over list of repository items looking for sites. Any site that
   * one of the items in the list is a member of is not a direct parent,
   * so it is removed.
   */
  private static void removeSitesThatAreNotDirectParents(List<RepositoryItem> pItems) throws RepositoryException {

    // In this case, we don't want to deal with the list at all.
    if (pItems == null) return;

    // No site manager, no sites to deal with
    if (SiteManager.getSiteManager() == null) return;

    String siteTypeName = SiteManager.getSiteManager().getSiteConfigurationItemDescriptorName();
    if (siteTypeName == null) return;

    // Collect the sites in the list
    List<RepositoryItem> sites = new ArrayList<RepositoryItem>();
    // Site detection compares only the item descriptor name, not the repository.
    for (RepositoryItem item : pItems) {
      if ((item.getItemDescriptor().getItemDescriptorName().equals(siteTypeName))) {
        // This is a site
        sites.add(item);
      }
    }

    // A site is dropped when any item in the list, including another site, names its repository id
    // among its context memberships. For parents {catalog C, site S} with C a member of S, only C
    // remains.
    List<RepositoryItem> sitesToRemove = new ArrayList<RepositoryItem>();
    // Mark each site that any item in the list belongs to
    for (RepositoryItem item : pItems) {
      try {
        Collection<String> siteMemberships = item.getContextMemberships();
         for (RepositoryItem site : sites) {
           if (siteMemberships.contains(site.getRepositoryId())) {
             sitesToRemove.add(site);
           }
         }
      } catch (RepositoryException e) {
        // Do nothing.
      }
      
    }

    pItems.removeAll(sitesToRemove);

  }


  public static List<String> getFamilyTreePaths (RepositoryItem pItem, String pBrowseContextId) throws RepositoryException
  {
    List ret = new ArrayList();
    if (pItem == null) {
      return ret;
    }

    String type =
      ServiceUtils.getNormalizedType(pItem);

    BrowseManager browseManager = getBrowseManager(pBrowseContextId, type);

    List<List<RepositoryItem>> ancestry = getFamilyTree (pItem, browseManager);
    // An item with no parents produces no ancestry, so null is returned here rather than the empty
    // list used for a null item.
    if ((ancestry == null) || (ancestry.size() <= 0))
      return null;

    for (List nodepath : ancestry)
    {
      String parentPath = "";
      for (Iterator k = nodepath.iterator(); k.hasNext(); )
      {
        RepositoryItem repitem = (RepositoryItem)k.next();
        if (repitem == null)
        {
          continue;
        }

        // Paths run from the topmost ancestor down to the item, each segment prefixed by the
        // separator. For the path [R,P,I] this gives "/R/P/I" from the display names.
        parentPath = parentPath + PATH_SEPARATOR + repitem.getItemDisplayName();
      }
      ret.add (parentPath);
    }
    return ret;
  }

  public static boolean isAncestor (RepositoryItem pItem, RepositoryItem pPotentialAncestor, BrowseManager pBrowseManager) throws RepositoryException
  {
    BrowseManager bman = pBrowseManager;
    if (bman == null)
    {
      String type =
        ServiceUtils.getNormalizedType(pItem);
      BrowseManagerRegistry breg = getBrowseManagerRegistry();
      bman = breg.getBrowseManagerForNormalizedType(type);
    }

    List<RepositoryItem> parents = getParents(pItem, bman);
    if ((parents == null) || (parents.size() == 0))
      return false;

    // only the first parent is followed
    for (Iterator i = parents.iterator(); i.hasNext(); )
    {
      RepositoryItem parent = (RepositoryItem)i.next();
      if (parent.equals(pPotentialAncestor))
        return true;
      else
        return isAncestor(parent, pPotentialAncestor, bman);
    }
    return false;
  }

  private static List<List<RepositoryItem>> getFamilyTree (RepositoryItem pItem, BrowseManager pBrowseManager) throws RepositoryException
  {
    LinkedList<List<RepositoryItem>> ancestry = new LinkedList();

    LinkedList<RepositoryItem> onepath = new LinkedList();
    onepath.add (pItem);
    recursiveGetFamilyTree(onepath, ancestry, pBrowseManager);
    return ancestry;
  }

  private static void recursiveGetFamilyTree(LinkedList<RepositoryItem> pPath,
                                             LinkedList<List<RepositoryItem>> pAncestry,
                                             BrowseManager pBrowseManager)
    throws RepositoryException
  {
    // Parents are always inserted at index 0, so the first element is the topmost ancestor found
    // so far. That is the item whose parents are looked up next.
    RepositoryItem lastitem = pPath.getFirst();
    List<RepositoryItem> parents =
      getParents(lastitem, pBrowseManager);
    if (parents.size() == 0)
      return;

    //delete this path
    pAncestry.remove(pPath);

    for (RepositoryItem parent : parents)
    {
      //don't allow recursive searching of the parent
      if (pPath.contains(parent))
      {
        pAncestry.add(pPath);
        continue;
      }

      LinkedList<RepositoryItem> currentpath = (LinkedList)pPath.clone();
      currentpath.add(0, parent);
      pAncestry.add(currentpath);
      recursiveGetFamilyTree(currentpath, pAncestry, pBrowseManager);
    }
  }

  public static BrowseConfiguration.ParentChildPropertyRelationship getParentChildRelationship(RepositoryItem pParent, RepositoryItem pChild, String pBrowseContextId) throws RepositoryException {
    String fullParentType = ServiceUtils.getNormalizedType(pParent);
    String fullChildType = ServiceUtils.getNormalizedType(pChild);

    // Mappings are read from the child's browse manager and keyed first by the full parent type,
    // then by the full child type. Any missing level returns null.
    BrowseManager bm = getBrowseManager(pBrowseContextId, fullChildType); 

    if (bm == null) {
      return null;
    }

    Map<String, Map<String,BrowseConfiguration.ParentChildPropertyRelationship>>parentMap =
      bm.getBrowseConfiguration().getParentChildPropertyNameMappings();
    if (parentMap == null) {
      return null;
    }

    Map<String,BrowseConfiguration.ParentChildPropertyRelationship>childMap = parentMap.get(fullParentType);
    if (childMap != null) {
      return childMap.get(fullChildType);
    } else {
      return null;
    }
  }

  /**
   * A non-null browse context id always wins. The asset type is used only when no context id is
   * given.
   */
  private static BrowseManager getBrowseManager(String pBrowseContextId,
                                                String pAssetType)
  {
    
    BrowseManager browseManager = null;
    if (pBrowseContextId != null)
    {
      browseManager =    
        getBrowseService().
          getBrowseManager(pBrowseContextId);
    } else {
      browseManager = getBrowseManagerRegistry().getBrowseManagerForNormalizedType(pAssetType);
    }
    return browseManager;
  }


  /**
   * ASSUMES THAT SITE is THE MOST IMPORTANT FOR CONTEXT. Don't call if
   * site is NOT the top-most context.
   *
   * @param pItem the repository item that we're concerned about
   * @param pSiteIds the ids of the sites to which we want to limit
   * our queries. these are Strings representing the repository item
   * ids of the sites.
   */
  public static boolean isRoot(String pBrowseContextId,
                               RepositoryItem pItem,
                               Collection<String> pSiteIds) throws RepositoryException
  {

    String typeName = ServiceUtils.getNormalizedType(pItem);
    BrowseManagerRegistry breg = getBrowseManagerRegistry();
    BrowseManager bman =
      breg.getBrowseManagerForFullyQualifiedType(typeName);

    boolean rootable =
      bman.getBrowseConfiguration().canTypeBeRoot(typeName);

    if (rootable == false) {
      return false;
    }
    // The check is not site-specific when the item type has no context membership property, when
    // multi-site is off, or when no site ids are given. In those cases the item is a root exactly
    // when it has no parents.
    boolean siteSpecific = true;

    if (pItem.getItemDescriptor().getContextMembershipProperty() == null) {
      siteSpecific = false;
      // if the repository item isn't site specific at all, then
      // we draw it as a root.

    } else if (isMultisiteEnabled() == false) {
      siteSpecific = false;
      // if multi-site isn't enabled, we don't check for the site context
    }
    else if ((pSiteIds == null) ||
             (pSiteIds.size() == 0)) {
      siteSpecific = false;
      // if we don't actually have any sites, then there is no site
      }

    // This calls the overload taking a browse context id, so the browse manager is chosen the same
    // way as in getBrowseManager.
    List<RepositoryItem> parents = getParents(pItem, pBrowseContextId);
    if (siteSpecific == false) {
      // no site constraints, so we want to just check for parents and
      // return true if there are none
      if ((parents == null) ||
          (parents.size() == 0)) {
        return true;
      }
    } else { // we are site specific, so we draw the asset only if
      // at least one of the parents is a Site that is in the list

      String siteTypeName = SiteManager.getSiteManager()
        .getSiteConfigurationItemDescriptorName();
      if (siteTypeName == null) {
        return false;
      }

      for (RepositoryItem parent : parents) {
        if (parent.getItemDescriptor().getItemDescriptorName().equals
            (siteTypeName)) {
          if (pSiteIds.contains(parent.getRepositoryId())) {
            return true;
          }
        }
      }

    }
    return false;
  }

  /**
   * Checks whether a repository item is a site and, if so, whether it is
   * one of the enabled sites for the session.
   *
   * @param pItem the repository item whose id, if the item is a site,
   * will be compared to find out if we are considering it.
   * @param pSiteIds the current Collection of site ids in the session
   * value.
   */
  public static boolean isSiteInIdList(String pBrowseContextId,
                                       RepositoryItem pItem,
                                       Collection<String> pSiteIds)
    throws RepositoryException {

    if (SiteManager.getSiteManager() == null) {
      return false;
    }

    // Without site ids, no site can match, so the result is false.
    if ((pSiteIds == null) ||
        (pSiteIds.size() == 0)) {
      return false;
    }

    String siteTypeName = SiteManager.getSiteManager()
          .getSiteConfigurationItemDescriptorName();
    if (siteTypeName == null) {
      return false;
    }

    if (pItem.getItemDescriptor()
        .getItemDescriptorName().equals(siteTypeName)) {
      if (pSiteIds.contains(pItem.getRepositoryId())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Gets whether multi-site is enabled
   */
  public static boolean isMultisiteEnabled() {

    // A missing site manager counts as multi-site being off.
    if (SiteManager.getSiteManager() == null) {
      return false;
    }
    if (SiteManager.getSiteManager().isMultisiteEnabled()) {
      return true;
    }
    return false;
  }
}
