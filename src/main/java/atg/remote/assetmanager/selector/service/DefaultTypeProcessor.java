/*
 * Identity TypeProcessor that hands back the configured selectable types exactly as given.
 */
package atg.remote.assetmanager.selector.service;

import atg.nucleus.GenericService;

public class DefaultTypeProcessor
  extends GenericService
  implements TypeProcessor
{
  public static String CLASS_VERSION="$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/selector/service/DefaultTypeProcessor.java#2 $$Change: 651448 $";
  
  public DefaultTypeProcessor()
  {
  }
  
  public String [] processSelectableTypes(String [] pSelectableTypes)
  {
    // The same array, or null, goes back to the caller, with no copy made.
    return pSelectableTypes;
  }
}
