package atg.remote.assetmanager.toolbar.service.filters;

import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.List;

/**
 * This interface defines the filter methods associated with the complex item
 * query methods on the AM Server.
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/filters/Filter.java#2 $$Change: 651448 $
 */
public interface Filter {
  //-------------------------------------
  // Class version string
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/filters/Filter.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Method: getQueryString
  /**
   * This is simply for debugging.
   * @return A string describing the filter.
   */
  public String getQueryString();

  //-------------------------------------
  // Method: getQuery
  /**
   * Construct and return the query implied by the filter parameters.
   * @param pItemDesc The item descriptor over which the query will run
   * @return The newly created, nonnull query if the filter was valid. If the
   *         filter was invalid, then null is returned.
   */
  public Query getQuery( RepositoryItemDescriptor pItemDesc ) throws RepositoryException;

  //-------------------------------------
  // Method: canApplyFilter
  /**
   * Reports whether this filter is appropriate to apply against the given item
   * descriptor.
   * @param pItemDesc The item descriptor to be tested.
   * @return true if it is ok to apply this to the given item descriptor.
   */
  public boolean canApplyFilter( RepositoryItemDescriptor pItemDesc );

  //-------------------------------------
  // Method: getRefreshPropertyNames
  /**
   * Gets the set of property names which when any of these change will make it
   * necessary to reapply the filter.
   * @return The list of property names.
   */
  public List<String> getRefreshPropertyNames();
  

}
