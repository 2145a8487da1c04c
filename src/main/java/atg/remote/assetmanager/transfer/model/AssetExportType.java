package atg.remote.assetmanager.transfer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A model class which is used to represent export item type.
 */
public class AssetExportType {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/AssetExportType.java#2 $$Change: 651448 $";

  //---------------------------------------------------
  /**
   * @return the name
   */
  public String getName() {
    return mName;
  }

  //---------------------------------------------------
  /**
   * @param pName the name to set
   */
  public void setName(String pName) {
    mName = pName;
  }

  //---------------------------------------------------
  /**
   * @return the displayName
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  //---------------------------------------------------
  /**
   * @param pDisplayName the displayName to set
   */
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  //---------------------------------------------------
  /**
   * Return assets builded from assets type
   * @return the assets URIs
   */
  public List<String> getAssetURIs() {
    return Collections.unmodifiableList(mAssetURIs);
  }

  //---------------------------------------------------
  /**
   * @param pAssetURIs the assets URIs
   */
  public void setAssetURIs(List<String> pAssetURIs) {
    
    mAssetURIs.clear();
    
    if(pAssetURIs != null)
      mAssetURIs.addAll(pAssetURIs);
  }
  

  //---------------------------------------------------
  /**
   * @return the superType
   */
  public AssetExportType getSuperType() {
    return mSuperType;
  }

  //---------------------------------------------------
  /**
   * @param pSuperType the superType to set
   */
  public void setSuperType(AssetExportType pSuperType) {
    mSuperType = pSuperType;
  }
  

  //---------------------------------------------------
  /**
   * @return the subtypes
   */
  public List<AssetExportType> getSubtypes() {
    return mSubtypes;
  }

  //---------------------------------------------------
  /**
   * @param pSubtypes the subtypes to set
   */
  public void setSubtypes(List<AssetExportType> pSubtypes) {
    
    mSubtypes.clear();
    
    if(pSubtypes != null)
      mSubtypes.addAll(pSubtypes);
  }
  

  //---------------------------------------------------
  /**
   * @return the properties
   */
  public List<AssetExportProperty> getProperties() {
    return Collections.unmodifiableList(mProperties);
  }

  //---------------------------------------------------
  /**
   * @param pProperties the properties to set
   */
  public void setProperties(List<AssetExportProperty> pProperties) {
    mProperties.clear();
    
    if(pProperties != null)
      mProperties.addAll(pProperties);
  }
  
  //---------------------------------------------------
  public AssetExportType() {
    super();
  }

  //---------------------------------------------------
  /**
   * @param pName
   * @param pDisplayName
   */
  public AssetExportType(String pName, String pDisplayName) {
    super();
    mName = pName;
    mDisplayName = pDisplayName;
  }

  //---------------------------------------------------
  /**
   * Add single asset URI to the list
   * @param pAssetURI
   */
  public void addAssetURI(String pAssetURI)
  {
    if(pAssetURI != null)
      mAssetURIs.add(pAssetURI);
  }
  
  //---------------------------------------------------
  /**
   * Add a list of asset URIs 
   * @param pAssetURIs
   */
  public void addAssetURIs(List<String> pAssetURIs)
  {
    if(pAssetURIs != null)
      mAssetURIs.addAll(pAssetURIs);
  }
  
  //---------------------------------------------------
  /**
   * Add a subtype to the list
   * 
   * @param pSubtype
   */
  public void addSubtype(AssetExportType pSubtype)
  {
    if(null != pSubtype)
      mSubtypes.add(pSubtype);
  }
  
  //---------------------------------------------------
  /**
   * Add a single property to the list
   * @param pProperty
   */
  public void addProperty(AssetExportProperty pProperty )
  {
    if(null != pProperty)
      mProperties.add(pProperty);
  }
  
  private String mName;
  private String mDisplayName;
  private List<String> mAssetURIs = new ArrayList<String>();
  private AssetExportType mSuperType = null;
  private List<AssetExportType> mSubtypes = new ArrayList<AssetExportType>();
  private List<AssetExportProperty> mProperties = new ArrayList<AssetExportProperty>();
}
