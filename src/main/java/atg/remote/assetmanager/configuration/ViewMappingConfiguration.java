package atg.remote.assetmanager.configuration;

import java.util.HashMap;
import java.util.Map;

public class ViewMappingConfiguration
    extends ConfigurationBase
{
  public static final String CLASS_VERSION =
  	"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ViewMappingConfiguration.java#2 $$Change: 651448 $";

  /**
   * Mappings for item-type "*" are kept here and never in mItemMappings, so a lookup by type name
   * does not return them.
   */
  protected ItemMappingConfiguration mDefaultItemMapping;

  /**
   *  Item mapping that was defined using item-type "*".
   **/
  public ItemMappingConfiguration getDefaultItemMapping() {
    return mDefaultItemMapping;
  }

  public void setDefaultItemMapping(ItemMappingConfiguration pDefaultItemMapping) {
    mDefaultItemMapping = pDefaultItemMapping;
  }

  /**
   * Raw map from item type name to ItemMappingConfiguration, starting empty so the parser can add
   * entries directly.
   */
  protected Map mItemMappings = new HashMap();

  /**
   * Map of item mappings by item type name.
   */
  public Map getItemMappings() {
    return mItemMappings;
  }

  public void setItemMappings(Map pItemMappings) {
    mItemMappings = pItemMappings;
  }

  /**
   * <p/>
   * Mode that will be applied to mappings that don't already have one.
   */
  protected String mViewMappingMode;

  /**
   * The parser sets this to the id of the element it parses.
   */
  public String getViewMappingMode() {
    return mViewMappingMode;
  }

  public void setViewMappingMode(String pViewMappingMode) {
    mViewMappingMode = pViewMappingMode;
  }
}
