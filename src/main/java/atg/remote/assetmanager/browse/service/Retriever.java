package atg.remote.assetmanager.browse.service;

import atg.remote.assetmanager.browse.beans.ListDefinition;
import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.SortDirectives;

import java.util.List;

/**
 * The Retriever provides a way for a list node to perform some business
 * logic and generate an list of children.
 */
 
public interface Retriever {
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/Retriever.java#2 $$Change: 651448 $";

  /**
   * This method will return a list of objects corresponding to the 
   * listed asset type (the objects do not have to be RepositoryItems,
   * but that would be most sensible).
   *
   * @param pListDefinition the list definition describing what assets exist in this list
   * @param pContext the context that contains the parent asset and any filtering or
   *         list sorting information.
   * @param pStartIndex the 0-based index where retrieval should start
   * @param pCount the number of items that should be retrieved; may be -1 meaning retrieve to the end.
   */

  public List<? extends Object> retrieveItems(ListDefinition pListDefinition, BrowseContext pContext, int pStartIndex, int pCount) 
      throws BrowseException;
      
  /**
   * This method will return the count of assets of the listed type.
   *
   * @param pListDefinition the list definition describing what assets exist in this list
   * @param pContext the context that contains the parent asset and any filtering or
   *         list sorting information.
   */

  public int countItems(ListDefinition pListDefinition, BrowseContext pContext) 
      throws BrowseException;
   
  /**
   * This method returns a list of property names on the child element that should trigger 
   * a refresh of the current list if they change.  For example, if sorting the list by
   * one of the properties, you would want to update the list.
   * If you don't want the list to be updated if any of the properties of its children are modified,
   * return null.
   */
  public List<String> getChildRefreshPropertyNames(ListDefinition pListDefinition, BrowseContext pContext);
  
  /**
   * This method returns a list of property names on the parent element that should trigger 
   * a refresh of the current list if they change.  For example, if several lists are
   * group-by-type children of one list and the parent list's property changes, the
   * new number of children must be refreshed.
   * If you don't want the list to be updated if any of the properties of its sibling lists are modified,
   * return null.
   */
  public List<String> getParentRefreshPropertyNames(ListDefinition pListDefinition, BrowseContext pContext);

  /**
   * This method is similar to getChildRefreshPropertyNames, but returns property names on the child element that
   * need to have the full set of properties to display in list in order to perform a back-bone refresh
   * of the grid.  Returning property names from this method indicates that
   * the retriever requires that the full set of properties should be loaded for 
   * the retrieved items if they were modified.
   */
  public List<String> getListRefreshFullPropertyNames(ListDefinition pListDefinition, BrowseContext pContext);

  public SortDirectives getSortDirectives(ListDefinition pListDefinition, BrowseContext pContext);

  public Query getMenuFilterQuery(ListDefinition pListDefinition, BrowseContext pContext,
      RepositoryItemDescriptor pItemDesc) throws RepositoryException;

  public String getMenuFilterQueryRqlString(ListDefinition pListDefinition, BrowseContext pContext,
      RepositoryItemDescriptor pItemDesc) throws RepositoryException;

  public List<String> getFilterAndSortRefreshPropertyNames(ListDefinition pListDefinition, BrowseContext pContext);

}
