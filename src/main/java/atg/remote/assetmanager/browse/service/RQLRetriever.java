package atg.remote.assetmanager.browse.service;

import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.browse.beans.ListDefinition;
import atg.remote.assetmanager.browse.beans.RetrieverParameter;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.toolbar.service.ToolbarUtils;
import atg.repository.Query;
import atg.repository.QueryOptions;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.SortDirectives;
import atg.repository.rql.RqlQuery;
import atg.repository.rql.RqlStatement;
import atg.service.asset.AssetResolverException;
import atg.web.util.AssetUtil;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This implementation of the {@link Retriever} interface returns a list that is
 * defined by an RQL query. The repository path and item type are taken from the
 * list definition's child type ("repositorypath:typename"); the following
 * retriever-param is used:<br>
 * 
 * <dl>
 * <dt>query</dt>
 * <dd>This indicates the rql query string. Can use "__THIS__" to
 * indicate the parent asset, which will be substituted by 
 * its quoted repository item id.</dd>
 * </dl>
 * 
 */
 
public class RQLRetriever extends BaseRetriever implements Retriever, BrowseConstants {
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/RQLRetriever.java#2 $$Change: 651448 $";

  //-------------------------------------------------------------------------

  @SuppressWarnings("unchecked")
  public List<RepositoryItem> retrieveItems(ListDefinition pListDefinition, 
       BrowseContext pContext, int pStartIndex, int pCount) throws BrowseException {
    try {
      String querystring = getQueryString(pListDefinition, pContext);
      String reppath = getRepositoryPath(pListDefinition);
      String typename = getType(pListDefinition);
      Repository rep = (Repository)Nucleus.getGlobalNucleus().resolveName(reppath);
      RepositoryItemDescriptor desc = rep.getItemDescriptor(typename);
      RepositoryView view = rep.getView(typename);
      SortDirectives sortDirectives = getSortDirectives(pListDefinition, pContext);
      
      // Each filter is ANDed onto the query in turn; blank filters leave it unchanged.
      String filter = getFilterAsYouTypeQueryString(pListDefinition, pContext, desc);  
      if (!StringUtils.isBlank(filter)){
        querystring = addFilterToQuery (querystring, filter);
      }
      filter = getMenuFilterQueryRqlString(pListDefinition, pContext, desc);
      if (!StringUtils.isBlank(filter)){
        querystring = addFilterToQuery (querystring, filter);
      }
      filter = getDisplayNameFakeFilter(desc);
      if (!StringUtils.isBlank(filter)){
        querystring = addFilterToQuery (querystring, filter);
      }
  
      int endIndex = -1;
      // The end index is exclusive. -1 is kept to mean no upper bound, matching the pCount
      // contract.
      if (pCount != -1)
        endIndex = pStartIndex + pCount;
        
      String[] preCacheProps = new String[4];
      // Reuses the 4-slot array when the names fit, leaving unused slots null.
      preCacheProps = getPreloadPropertyNames(pListDefinition).toArray(preCacheProps);
      RqlStatement stmt = RqlStatement.parseRqlStatement(querystring);
      RqlQuery rqlQuery = stmt.getQuery();
      // All values are inlined into the query text, so the parsed query has no positional
      // parameters to bind.
      Object[] queryparams = new Object[0];
      Query query = rqlQuery.createQuery(view.getQueryBuilder(), view, queryparams);
      QueryOptions queryOptions = new QueryOptions(pStartIndex, endIndex, sortDirectives, preCacheProps);
      RepositoryItem[] results = view.executeQuery(query, queryOptions);

      // Arrays.asList gives a fixed-size list; callers must not resize it.
      if (results == null || results.length == 0) 
        return new ArrayList<RepositoryItem>();
      else
        return Arrays.asList(results);
    } catch (RepositoryException e) {
      throw new BrowseException(e);
    } catch (IntrospectionException e) {
      throw new BrowseException(e);
    }
  }

  //-------------------------------------------------------------------------

  public int countItems(ListDefinition pListDefinition, BrowseContext pContext) 
      throws BrowseException {
    int result = -1;
    try {
      String querystring = getQueryString(pListDefinition, pContext);
      String reppath = getRepositoryPath(pListDefinition);
      String typename = getType(pListDefinition);  
      Repository rep = (Repository)Nucleus.getGlobalNucleus().resolveName(reppath); 
      RepositoryItemDescriptor desc = rep.getItemDescriptor(typename);
  
      String filter = getFilterAsYouTypeQueryString(pListDefinition, pContext, desc);  
      // No blank check is needed here, because addFilterToQuery returns the query unchanged for a
      // blank filter. The result is the same string that retrieveItems builds.
      querystring = addFilterToQuery (querystring, filter);  
      filter = getMenuFilterQueryRqlString(pListDefinition, pContext, desc);
      querystring = addFilterToQuery (querystring, filter);  
      filter = getDisplayNameFakeFilter(desc);
      querystring = addFilterToQuery (querystring, filter);     
      result = ServiceUtils.countRepositoryAssets(reppath, typename, querystring);
      return result;
    } catch (RepositoryException e) {
      throw new BrowseException(e);
    } catch (IntrospectionException e) {
      throw new BrowseException(e);
    }
  }
  
  
  /**
   * Both sides are wrapped in parentheses so an OR inside either part cannot bind across the AND.
   * For example, "a OR b" with "c" becomes "(a OR b) AND (c)".
   */
  public String addFilterToQuery (String pQuery, String pFilter) {
    if (StringUtils.isBlank(pFilter))
      return pQuery;

    if (StringUtils.isBlank(pQuery))
      return pFilter;
    
    // ALL matches everything, so the filter alone selects the same items.
    if (pQuery.equals("ALL"))
      return pFilter;
      
    return "(" + pQuery + ") AND (" + pFilter + ")";
  }
  
  public String getFilterAsYouTypeQueryString(ListDefinition pListDefinition, BrowseContext pContext,
        RepositoryItemDescriptor pItemDesc) throws RepositoryException, IntrospectionException {

    StringBuffer filterQueryBuf  = null;
    String filterText = pContext.getFilterAsYouTypeText();
    if (!StringUtils.isBlank(filterText)) {
      String matchOperator = "CONTAINS IGNORECASE";
      if (pContext.getFilterMatchingOperation() != null) {
        if (pContext.getFilterMatchingOperation().equals("starts_with")) 
          matchOperator = "STARTS WITH IGNORECASE";
      }
        // Backslashes must be doubled before quotes are escaped. Otherwise the backslash added
        // before each quote would be doubled too. For example, a"b becomes a\"b.
        filterText = StringUtils.replace(filterText, "\\", "\\\\");
      filterText = StringUtils.replace(filterText, "\"", "\\\"");
      String quotedFilterText = "\"" + filterText + "\"";
      filterQueryBuf = new StringBuffer();
      List<String> props = BrowseUtils.getVisisbleProperties(pContext, pListDefinition);
      boolean needOr = false;
      for (int ii = 0; ii < props.size(); ii++){
        String prop = ToolbarUtils.getSortPropertyName(props.get(ii), pItemDesc);
        if (prop != null) {
          if (ServiceUtils.isStringProperty(pItemDesc, prop)) {
            // Each qualifying column adds one OR clause. If none qualify, the result is an empty
            // string, which addFilterToQuery treats as no filter.
            if (needOr) {
              filterQueryBuf.append(" OR ");
            }
            filterQueryBuf.append(prop);
            filterQueryBuf.append(" ");
            filterQueryBuf.append(matchOperator);
            filterQueryBuf.append(" ");
            filterQueryBuf.append(quotedFilterText);
            needOr = true;
          }
        }
      }
      return filterQueryBuf.toString();
    }
    return null;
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
    for (RetrieverParameter retpar: pListDefinition.getRetrieverParameters())
      if (retpar.getName().startsWith("refresh-property"))
        props.add(retpar.getValue());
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
   * @return always returns null so we don't refresh the list on updates to the parent.
   */
   
  public List<String> getParentRefreshPropertyNames(ListDefinition pListDefinition, BrowseContext pContext) {
    return null;
  }
  
  
  public List<String> getListRefreshFullPropertyNames(ListDefinition pListDefinition, BrowseContext pContext) {
    // This list is added to below, so it must be modifiable.
    List<String> props = getFilterAndSortRefreshPropertyNames(pListDefinition, pContext);
      // If there are any "full-refresh-property" specified, add them to the list
    for (RetrieverParameter retpar: pListDefinition.getRetrieverParameters()) {
      if (retpar.getName().startsWith("full-refresh-property")) {
        String [] arr = StringUtils.splitStringAtCharacter(retpar.getValue(), '.');
        // Only values of exactly the form "type.prop" are used; other shapes are skipped.
        if (arr.length == 2) {
          try {
            // A type name that cannot be normalized is skipped, and the remaining entries are
            // still processed.
            String type = ServiceUtils.normalizeTypeName(arr[0]);
            String prop = arr[1];
            props.add(type + "." + prop);
          }
          catch (RepositoryException e) {}
        }
      }
    }
    return props;
  }  
  
  private String getQueryString(ListDefinition pListDefinition, BrowseContext pContext) 
      throws BrowseException {
      
    try {
      // The "query" parameter is required; without it, the contains call below throws
      // NullPointerException.
      String querystring = (String)getParamValue(pListDefinition, "query");
      if (querystring.contains("__THIS__")) {
        String parentAssetURI = BrowseUtils.trimElementId(pContext.getParentNodeId());
        String itemId = AssetUtil.getItemId(parentAssetURI);
        if (itemId != null) {
          // Same escaping order as the filter text: backslashes first, then quotes.
          itemId = StringUtils.replace(itemId, "\\", "\\\\");
          itemId = StringUtils.replace(itemId, "\"", "\\\"");
        }
        String parentItemId = '"' + itemId + '"';
        // Every occurrence of __THIS__ is replaced, not just the first.
        querystring = StringUtils.replace(querystring, "__THIS__", parentItemId);
      }
      return querystring;
    }
    catch (AssetResolverException e) {
      throw new BrowseException(e);
    }
  }
  
  
  private String getRepositoryPath(ListDefinition pListDefinition) {
    // Child type must be "repositorypath:typename". getType throws ArrayIndexOutOfBoundsException
    // if there is no colon.
    String [] arr = StringUtils.splitStringAtCharacter(pListDefinition.getChildType(), ':');
    return arr[0];
  }
  
  
  private String getType(ListDefinition pListDefinition) {
    String [] arr = StringUtils.splitStringAtCharacter(pListDefinition.getChildType(), ':');
    return arr[1];
  }

  private Object getParamValue (ListDefinition pListDefinition,
                                              String pParamName) {
    for (RetrieverParameter retpar: pListDefinition.getRetrieverParameters())
      if (pParamName.equals(retpar.getName()))
        return retpar.getValue();

    // Unlike the lookup in PropertyValueRetriever, a missing parameter is logged as an error here
    // before null is returned.
    if (isLoggingError()) {
      logError("The requested parameter " + pParamName + 
        " was not found in the list-definition " + pListDefinition.getId());
    }
    return null;
  }
}
