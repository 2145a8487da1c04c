package atg.remote.assetmanager.transfer.model;

/**
 * A model class which is used to represent export property.
 */
public class AssetExportProperty {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/AssetExportProperty.java#2 $$Change: 651448 $";

  //---------------------------------------------------
  /**
   * @return the type
   */
  public String getType() {
    return mType;
  }

  //---------------------------------------------------
  /**
   * @param pType the type to set
   */
  public void setType(String pType) {
    mType = pType;
  }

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
   * @return the multiValued
   */
  public boolean isMultiValued() {
    return mMultiValued;
  }

  //---------------------------------------------------
  /**
   * @param pMultiValued the multiValued to set
   */
  public void setMultiValued(boolean pMultiValued) {
    mMultiValued = pMultiValued;
  }

  //---------------------------------------------------
  /**
   * @return the value
   */
  public String getValue() {
    return mValue;
  }

  //---------------------------------------------------
  /**
   * @param pValue the value to set
   */
  public void setValue(String pValue) {
    mValue = pValue;
  }

  //---------------------------------------------------
  public AssetExportProperty() {
    super();
  }

  //---------------------------------------------------
  /**
   * @param pType
   * @param pName
   */
  public AssetExportProperty(String pType, String pName) {
    super();
    mType = pType;
    mName = pName;
  }

  //---------------------------------------------------
  /**
   * @param pType
   * @param pName
   * @param pValue
   */
  public AssetExportProperty(String pType, String pName, String pValue) {
    super();
    mType = pType;
    mName = pName;
    mValue = pValue;
  }

  private String mValue;
  private boolean mMultiValued;
  private String mDisplayName;
  private String mName;
  private String mType;
  
}
