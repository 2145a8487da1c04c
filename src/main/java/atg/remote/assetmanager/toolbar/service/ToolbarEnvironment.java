package atg.remote.assetmanager.toolbar.service;

import atg.remote.assetmanager.toolbar.model.CreatableTypeState;

import java.util.List;

/**
 * Set of characteristics about the Asset Browser that determine
 * which configuration to use to construct the ToolbarState.
 * These include things like which asset types are being displayed,
 * what domain or taxonomy is being browsed, etc.
 */
//-----------------------------------------------------------------
// STATIC VARIABLES
//-----------------------------------------------------------------
public class ToolbarEnvironment {
  /**
   * Only the toolbar builder reads this bean; every field stays null until a setter assigns it,
   * and getters return exactly what was stored.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/ToolbarEnvironment.java#2 $$Change: 651448 $";

  //-----------------------------------------------------------------
  String mAssetFamily;
  /**
   * A null list leaves the filter-as-you-type widget disabled, and so does a single "bin" entry;
   * any other single type or more enables it.
   */
  List<String> mAssetTypes;
  /**
   * Null suppresses the create menu entirely, while an empty list still yields an empty one.
   */
  List<CreatableTypeState> mCreatableTypes;
  /**
   * Pane name, taxonomy and special context stay null when the contingent context has none.
   */
  String mPaneName;
  String mTaxonomy;
  String mSpecial;
  //-----------------------------------------------------------------
  public String getAssetFamily() {
    return mAssetFamily;
  }
  
  public void setAssetFamily(String pAssetFamily) {
    mAssetFamily = pAssetFamily;
  }
  
  public List<String> getAssetTypes() {
    return mAssetTypes;
  }
  
  /**
   * The caller's list is kept as given, so later changes to it are visible here.
   */
  public void setAssetTypes(List<String> pAssetTypes) {
    mAssetTypes = pAssetTypes;
  }
  
  public List<CreatableTypeState> getCreatableTypes() {
    return mCreatableTypes;
  }

  public void setCreatableTypes(List<CreatableTypeState> pCreatableTypes) {
    mCreatableTypes = pCreatableTypes;
  }

  public String getPaneName() {
    return mPaneName;
  }
  
  public void setPaneName(String pPaneName) {
    mPaneName = pPaneName;
  }
  
  public String getTaxonomy() {
    return mTaxonomy;
  }
  
  public void setTaxonomy(String pTaxonomy) {
    mTaxonomy = pTaxonomy;
  }
  
  public String getSpecial() {
    return mSpecial;
  }

  public void setSpecial(String pSpecial) {
    mSpecial = pSpecial;
  }
}
