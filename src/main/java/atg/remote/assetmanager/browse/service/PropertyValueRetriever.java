package atg.remote.assetmanager.browse.service;

import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.browse.beans.ListDefinition;
import atg.remote.assetmanager.browse.beans.RetrieverParameter;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.toolbar.service.ToolbarUtils;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.QueryOptions;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.SortDirectives;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This implementation of the {@link Retriever} interface will retrieve a list 
 * of children from the value of a multivalued property.  This retriever uses the
 * following retriever-parameters:<br>
 * 
 * <dl>
 * <dt>propertyName</dt>
 * <dd>This indicates the property that holds the relationship (or the property to 
 * query against if reverseLink is true).</dd>
 * <dt>reverseLink</dt>
 * <dd>This is true if this is a reverse link (that is, if the child asset has a property 
 * that points back to the parent specified by a multivalued property; the property name
 * is in the "propertyName" parameter.</dd>
 * </dl>
 * 
 */
 
public class PropertyValueRetriever extends BaseRetriever implements Retriever, BrowseConstants {
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/PropertyValueRetriever.java#2 $$Change: 651448 $";



  /**
   * A pCount of -1 means "to the end of the list". All checked failures are rethrown as
   * BrowseException so callers handle a single type.
   */
  public List<RepositoryItem> retrieveItems(ListDefinition pListDefinition, BrowseContext pContext, 
      int pStartIndex, int pCount) throws BrowseException {
      
    try {
      AssetWrapper parentAsset = BrowseUtils.getParentAsset(pContext);
      RepositoryItem parentItem = (RepositoryItem) parentAsset.getAsset();
      String propertyName = getPropertyName(pListDefinition);
      boolean reverseLink = new Boolean(getReverseLink(pListDefinition));

      // Sort the items
      SortDirectives sortDirectives = getSortDirectives(pListDefinition, pContext);
      
      // find list is sorted descending direction - this retriever can't handle a descending sort
      // natively, so we have to backward-out all of the parameters and then reverse order the
      // items in memory...
      boolean backwardsListOrder = false;
      // 2 is the descending sort direction
      if ((sortDirectives == null) && (pContext.getCurrentSortDirection() == 2)) {
        // The descending flag only matters when no sort directives apply; with directives, the
        // query sorts by itself.
        backwardsListOrder = true;
      }
      int startIndex = pStartIndex;
      int count = pCount;
      if (backwardsListOrder) {
        // calculate the reverse index and count that needs to be requested...
        int size = pContext.getListInfo().getListSize(pListDefinition.getId());
        // The window is mirrored from the far end and reversed afterwards. For example, with size
        // 10, start 0 and count 3, this reads items 7 to 9 and returns 9, 8, 7.
        startIndex = size - pStartIndex - pCount;
        // The last page can run past the front. For example, with size 10, start 8 and count 5,
        // the result is -3, so this reads items 0 to 1 and returns 1, 0.
        if (pCount == -1 || startIndex < 0) {
          startIndex = 0;
          count = size - pStartIndex;
        }
      }
      // Create a filter query if the user selected a menu filter or filter-as-you-type pattern
      RepositoryItemDescriptor desc = getItemDescriptor(pListDefinition.getChildType());
      RepositoryView view = desc.getRepositoryView();
      QueryBuilder qb = view.getQueryBuilder();
      Query filterQuery = createFilterQuery(pListDefinition, pContext, desc, qb);

      List<RepositoryItem> items;
      // With a reverse link, the children point to the parent, so they are found by querying the
      // child type rather than by reading a parent property.
      if (reverseLink) {
        // create a query
        QueryExpression propexp = qb.createPropertyQueryExpression(propertyName);
        QueryExpression itemexp = qb.createConstantQueryExpression(parentItem);
        Query linkQuery = qb.createComparisonQuery(propexp, itemexp, 4);
        
        // Build the query for an AND query if there is a filter
        Query fullQuery = null;
        // The link condition always applies; the filter only narrows it.
        if (filterQuery != null) {
          Query [] queryAndFilter = {linkQuery, filterQuery};
          fullQuery = qb.createAndQuery(queryAndFilter);
        }
        else {
          fullQuery = linkQuery;        
        }
        
        // Execute the query with the constructed options
        RepositoryItem[] results = null;
        int endIndex = -1;
        // The end index is exclusive. -1 is passed through unchanged to mean no upper bound.
        if (count != -1)
          endIndex = startIndex + count;    

        String[] preCacheProps = new String[4];
        // toArray reuses the 4-slot array when the names fit, leaving any unused slots null. With
        // more than four names, it returns a new, larger array.
        preCacheProps = getPreloadPropertyNames(pListDefinition).toArray(preCacheProps);
        QueryOptions queryOptions = new QueryOptions(startIndex, endIndex, sortDirectives, preCacheProps);             
        results = view.executeQuery(fullQuery, queryOptions);
        
        // Arrays.asList gives a fixed-size list, so callers must not add to or remove from the
        // result.
        if (results == null || results.length == 0) 
          items = new ArrayList<RepositoryItem>();
        else
          items = Arrays.asList(results);
      }
      else
      {
        // Execute the query and return a subset of the results
        items = ServiceUtils.getMultiValuedPropertyMembers(parentItem, propertyName, filterQuery, 
          sortDirectives, startIndex, count, getPreloadPropertyNames(pListDefinition), true);
      }
      // Undoes the mirrored window from above, so the page comes back in descending order.
      if (backwardsListOrder) {
        // swap all items and return the reversed list of items
        List<RepositoryItem> reverseItems = new ArrayList<RepositoryItem>();
        for (int ii = items.size() - 1; ii >= 0; ii--) {
          reverseItems.add(items.get(ii));
        }
        items = reverseItems;
      }
      return items;
    } catch (RepositoryException e) {
      throw new BrowseException(e);
    } catch (AssetResolverException e) {
      throw new BrowseException(e);
    } catch (IntrospectionException e) {
      throw new BrowseException(e);
    }
  }


  /**
   * Applies the same link and filter as retrieveItems, so the count matches the items it can
   * return.
   */
  public int countItems(ListDefinition pListDefinition, BrowseContext pContext) 
      throws BrowseException {
      
    try {
      AssetWrapper parentAsset = BrowseUtils.getParentAsset(pContext);
      RepositoryItem parentItem = (RepositoryItem) parentAsset.getAsset();
      String propertyName = getPropertyName(pListDefinition);
      boolean reverseLink = getReverseLink(pListDefinition);    
    
      // Create a filter query if the user selected a menu filter or filter-as-you-type pattern
      RepositoryItemDescriptor desc = getItemDescriptor(pListDefinition.getChildType());
      RepositoryView view = desc.getRepositoryView();
      QueryBuilder qb = view.getQueryBuilder();
      Query filterQuery = createFilterQuery(pListDefinition, pContext, desc, qb);      


      if (reverseLink) {
        // create a query
        QueryExpression propexp = qb.createPropertyQueryExpression(propertyName);
        QueryExpression itemexp = qb.createConstantQueryExpression(parentItem);
        Query q = qb.createComparisonQuery(propexp, itemexp, 4);
        
        // Build the query for an AND query if there is a filter
        Query fullQuery = null;
        if (filterQuery != null) {
          Query [] queryAndFilter = {q, filterQuery};
          fullQuery = qb.createAndQuery(queryAndFilter);
        }
        else {
          fullQuery = q;        
        }
        return view.executeCountQuery(fullQuery);
      }
      else
        return ServiceUtils.countMultiValuedPropertyMembers(parentItem, propertyName, filterQuery, true);
    } catch (RepositoryException e) {
      throw new BrowseException(e);
    } catch (AssetResolverException e) {
      throw new BrowseException(e);
    } catch (IntrospectionException e) {
      throw new BrowseException(e);
    }
  }
  
  /**
   * Constructs a query which will be used to filter the items.  
   * 
   * <p>Returns null if there is no filter currently set.
   */
  public Query createFilterQuery(ListDefinition pListDefinition, BrowseContext pContext,
     RepositoryItemDescriptor pItemDesc, QueryBuilder pQueryBuilder) 
     throws RepositoryException, IntrospectionException {
    
    // Both parts return null when inactive. The result is null only when neither is set.
    Query filterAsYouTypeQuery = createFilterAsYouTypeQuery(pListDefinition, pContext, pItemDesc);

    // Create a filter query if the user selected a menu filter
    Query filterMenuQuery = getMenuFilterQuery(pListDefinition, pContext, pItemDesc);


    // Build the query for an AND query if there is a filter
    Query filterQuery = null;
    // When both filters are set, an item must satisfy both of them.
    if (filterAsYouTypeQuery != null && filterMenuQuery != null) {
      Query [] filters = {filterAsYouTypeQuery, filterMenuQuery};
      filterQuery = pQueryBuilder.createAndQuery(filters);
    }
    else if (filterAsYouTypeQuery != null) {
      filterQuery = filterAsYouTypeQuery;
    }
    else if (filterMenuQuery != null) {
      filterQuery = filterMenuQuery;
    }
    
    return filterQuery;
  }

  
  /**
   * Constructs a query which will be used to filter the items for the 
   * "Filter As You Type" displayed items.
   * 
   * <p>Returns null if there is no filter currently set.
   */
  public Query createFilterAsYouTypeQuery(ListDefinition pListDefinition, 
      BrowseContext pContext, RepositoryItemDescriptor pItemDesc) 
      throws RepositoryException, IntrospectionException {
      
    Query filterQuery = null;
    // A blank text means no filter, and null is returned.
    if (!StringUtils.isBlank(pContext.getFilterAsYouTypeText())) {
      RepositoryView view = pItemDesc.getRepositoryView();
      QueryBuilder qb = view.getQueryBuilder();
      List<Query> filterQueryElements = new ArrayList<Query>();
      QueryExpression valueexp = qb.createConstantQueryExpression(pContext.getFilterAsYouTypeText());
      // 10 matches "contains", 11 matches "starts with"
      int matchOperator = 10;
      // Any operation other than "starts_with", including an unknown value, falls back to
      // contains.
      if (pContext.getFilterMatchingOperation() != null) {
        if (pContext.getFilterMatchingOperation().equals("starts_with")) {
          matchOperator = 11;                
        }
        else {
          matchOperator = 10;                
        }
      }
      for (String prop: BrowseUtils.getVisisbleProperties(pContext, pListDefinition)) {
        // Visible columns are mapped to their sortable property. Columns with no such mapping, or
        // that are not string properties, are skipped.
        prop = ToolbarUtils.getSortPropertyName(prop, pItemDesc);
        if (prop != null) {
          if (ServiceUtils.isStringProperty(pItemDesc, prop)) {
            QueryExpression propexp = qb.createPropertyQueryExpression(prop);
            filterQueryElements.add(qb.createPatternMatchQuery(propexp, valueexp, matchOperator, true));
          }
        }
      }
      // If no visible column qualifies, the result is null even though filter text was entered.
      if (filterQueryElements.size() > 0) {
        Query [] filterQueryElementArray = new Query [filterQueryElements.size()];
        filterQueryElementArray = filterQueryElements.toArray(filterQueryElementArray);
        // A match in any one qualifying column is enough.
        filterQuery = qb.createOrQuery(filterQueryElementArray);
      }
    }
    return filterQuery;
      
  }
  
     /**
   * This method will return a list of property names from the child type that
   * this list depends upon for refreshing of this list.  If any one of them are 
   * updated, this list will need to be updated.
   *
   * @param pListDefinition the list definition describing what assets exist in this list
   * @param pContext the context that contains the parent asset and any filtering or
   *         list sorting information.
   */
   
  public List<String> getChildRefreshPropertyNames(ListDefinition pListDefinition, BrowseContext pContext) {
    // See if there are one or more refresh-property params 
    List<String> props = new ArrayList<String>();
    // Every parameter whose name starts with "refresh-property" counts, so several can be given,
    // each with a distinct suffix.
    for (RetrieverParameter retpar: pListDefinition.getRetrieverParameters())
      if (retpar.getName().startsWith("refresh-property"))
        props.add(retpar.getValue());
    
    // If it is a reverse link, the list depends upon the same property that
    // was used to query the items.
    if (getReverseLink(pListDefinition))
      props.addAll(Collections.singletonList(getPropertyName(pListDefinition)));
      
    return props;  
  }
  
  /**
   * This method will return a list of property names from the parent asset type that
   * this list depends upon for refreshing this list.  If any one of them are 
   * updated, this list will need to be updated.
   *
   * @param pListDefinition the list definition describing what assets exist in this list
   * @param pContext the context that contains the parent asset and any filtering or
   *         list sorting information.
   * @return null for a reverse link, otherwise the property holding the relationship.
   */
   
  public List<String> getParentRefreshPropertyNames(ListDefinition pListDefinition, BrowseContext pContext) {
    // If there is a reverse link, we don't want to refresh the list on updates to the parent.
    if (getReverseLink(pListDefinition))
      return null;
    // For a forward link, the list is the value of this parent property, so changing it changes
    // the list.
    return Collections.singletonList(getPropertyName(pListDefinition));
  }
  
  
  public List<String> getListRefreshFullPropertyNames(ListDefinition pListDefinition, BrowseContext pContext) {
    return getFilterAndSortRefreshPropertyNames(pListDefinition, pContext);
  }
  
  //-------------------------------------------------------------------------
  // Properties
  //-------------------------------------------------------------------------
  
  //-------------------------------------
  // Property: parameters

  /**
   * Gets whether a reverse link is used (meaning that we need to do a
   * query by property value).
   */

  public static boolean getReverseLink(ListDefinition pListDefinition) {
    // Only a value of "true", ignoring case, gives true. A missing parameter yields null, which
    // reads as false.
    String strVal = (String)getParamValue(pListDefinition, "reverseLink");
    return Boolean.valueOf(strVal).booleanValue();
  }

  /**
   * Gets the property name.
   */
  public static String getPropertyName(ListDefinition pListDefinition) {
    return (String)getParamValue(pListDefinition, "propertyName");
  }
  
    
  //-------------------------------------------------------------------------
  // Methods
  //-------------------------------------------------------------------------

  /**
   * Returns the value of the parameter referred to in pParamName.
   */
   
  private static Object getParamValue(ListDefinition pListDefinition, String pParamName) {
    // The first parameter with a matching name wins. A missing one gives null.
    for (RetrieverParameter retpar: pListDefinition.getRetrieverParameters())
      if (pParamName.equals(retpar.getName()))
        return retpar.getValue();

    return null;
  }
  
  /**
   * Returns the item descriptor for the specified type.
   *
   * @param pType the fully decorated item type ("repositorypath:typename")
   */
   
  public RepositoryItemDescriptor getItemDescriptor(String pType) throws RepositoryException {
    // Expects "repositorypath:typename". Without a colon this returns null instead of throwing;
    // text after a second colon is ignored.
    String [] components = StringUtils.splitStringAtCharacter(pType,':');
    if (components.length == 1)
      return null;
    String repIdentifier = components [0];
    String typename = components [1];
    
    // The asset resolver is tried first, and Nucleus is only a fallback. If both fail, the result
    // is null.
    Repository rep = (Repository)AssetUtils.getAssetResolver().getAssetSourceComponent(repIdentifier);
    if (rep == null) {
      // try searching through Nucleus for the repository
      rep = (Repository)Nucleus.getGlobalNucleus().resolveName(repIdentifier);
    }
    
    if (rep == null)
      return null;

    RepositoryItemDescriptor desc = rep.getItemDescriptor(typename);
    return desc;
  }
}
