/*
 * String constants shared by the find code: ids for a default asset family and a default asset
 * type, a generic type pattern and a parameter name.
 */
package atg.remote.assetmanager.find;

public class FindConstants
{
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/FindConstants.java#2 $" + "$Change: 651448 $";
  public static final String DEFAULT_ASSET_FAMILY_ID = "__DEFAULT_ASSET_FAMILY__";
  public static final String DEFAULT_ASSET_TYPE_ID = "__DEFAULT_ASSET_TYPE__";
  public static final String GENERIC_ASSET_TYPE = "*:*";
  /**
   * Unlike the others this field is not final, so any code can reassign it and every later reader
   * sees the new value.
   */
  public static String PARAMETER_FIND_NAV_STATE_FACTORY_NAME = "FindNavStateFactoryName";
}
