package atg.remote.assetmanager.transfer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A model class which is used to group assets by type.
 */
public class PreviewResult {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/PreviewResult.java#2 $$Change: 651448 $";

  //---------------------------------------------------
  /**
   * Return a fully qualified item type name
   * @return the assetType
   */
  public String getAssetType() {
    return mAssetType;
  }

  //---------------------------------------------------
  /**
   * @param pAssetType the assetType to set
   */
  public void setAssetType(String pAssetType) {
    mAssetType = pAssetType;
  }

  //---------------------------------------------------
  /**
   * Return a virtual representation of assets
   * 
   * @return the assets
   */
  public List<AssetExport> getAssets() {
    return Collections.unmodifiableList(mAssets);
  }

  //---------------------------------------------------
  /**
   * @param pAssets the assets to set
   */
  public void setAssets(List<AssetExport> pAssets) {
    
    mAssets.clear();
    
    if(pAssets != null) mAssets.addAll(pAssets);
  }

  //---------------------------------------------------
  public PreviewResult() {
    super();
  }
  //---------------------------------------------------
  /**
   * @param pAssetType
   */
  public PreviewResult(String pAssetType) {
    super();
    mAssetType = pAssetType;
  }
  
  //---------------------------------------------------
  /**
   * Add an asset to the list
   * 
   * @param pAsset
   */
  public void addAsset(AssetExport pAsset ) {
    if(null != pAsset)
      mAssets.add(pAsset);
  }
  //---------------------------------------------------
  /**
   * Add assets to the list
   * 
   * @param pAssets
   */
  public void addAssets(List<AssetExport> pAssets  ) {
    if(null != pAssets)
      mAssets.addAll(pAssets);
  }

  private String mAssetType;
  private List<AssetExport> mAssets = new ArrayList<AssetExport>();
}
