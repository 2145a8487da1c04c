/*
 * Strategy that turns a selector's configured asset types into the types a user may select.
 */
package atg.remote.assetmanager.selector.service;

public interface TypeProcessor
{
  public static String CLASS_VERSION="$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/selector/service/TypeProcessor.java#2 $$Change: 651448 $";
  
  public String [] processSelectableTypes(String [] pSelectedTypes);
}
