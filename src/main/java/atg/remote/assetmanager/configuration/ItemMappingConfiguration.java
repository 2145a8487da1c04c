/*
 * Carries the three string values ItemMappingParser sets for one item mapping. The item type comes
 * from the block's id, and the mapping name and view mapping mode come from child elements. All
 * three are copied as plain values when the mapping is cloned.
 */
package atg.remote.assetmanager.configuration;

public class ItemMappingConfiguration extends ConfigurationBase {

  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ItemMappingConfiguration.java#2 $$Change: 651448 $";
  
  
  //----------------------------------------
  // item mapping name for underlying dcsitem
  //----------------------------------------
  protected String mItemMappingName;
  public String getItemMappingName() {
    return mItemMappingName;
  }
  public void setItemMappingName(String pItemMappingName) {
    mItemMappingName = pItemMappingName;
  }


  //------------------------------------
  // xml type matching dcs type
  //------------------------------------
  protected String mItemType;
  public String getItemType() {
    return mItemType;
  }
  public void setItemType(String pItemType) {
    mItemType = pItemType;
  }


  //-----------------------------------------------------
  // default view mapping mode for underlying dcs property
  //-----------------------------------------------------
  protected String mViewMappingMode;
  public String getViewMappingMode() {
    return mViewMappingMode;
  }  
  /**
   * Set from the view-mapping-mode-override element; stays null when that element is absent,
   * because parseStringProperty skips missing tags.
   */
  public void setViewMappingMode(String pViewMappingMode) {
    mViewMappingMode = pViewMappingMode;
  }

}
