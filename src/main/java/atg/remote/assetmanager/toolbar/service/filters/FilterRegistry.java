package atg.remote.assetmanager.toolbar.service.filters;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;

/**
 * This class holds the beans whose identity is specified by the names on the
 * filters and which are the implementations which are to be used.
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/filters/FilterRegistry.java#2 $$Change: 651448 $
 */
public class FilterRegistry extends GenericService {
  //-------------------------------------
  // Class version string
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/filters/FilterRegistry.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Properties

  /**
   * This is the map of filter names statically defined.
   */
  private ServiceMap mFilterMap;
  
  //-------------------------------------
  /**
   * Sets the map of filter names statically defined.
   * @param pFilterMap The filterMap to set.
   */
  public void setFilterMap( ServiceMap pFilterMap ) {
    mFilterMap = pFilterMap;
  }

  //-------------------------------------
  /**
   * Gets the map of filter names statically defined.
   * @return The filterMap.
   */
  public ServiceMap getFilterMap() {
    return mFilterMap;
  }

  //-------------------------------------
  // Method: getFilter
  /**
   * This resolves the given name to a filter instance from the registry of
   * nicknamed instances, if there is one.
   * @param pNickname The nickname of the filter
   * @return The filter, if any matches the nickname or null.
   */
  public Filter getFilter( String pNickname ) {
    // A blank nickname returns null before the map is touched.
    if( StringUtils.isBlank( pNickname ) ) {
      return null;
    }
    // filterMap must be configured before any non-blank lookup. An entry that is not a Filter
    // fails the cast with ClassCastException.
    return (Filter) getFilterMap().get( pNickname );
  }
}
