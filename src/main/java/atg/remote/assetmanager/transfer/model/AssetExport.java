package atg.remote.assetmanager.transfer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents single export asset.
 */
public class AssetExport {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/AssetExport.java#2 $$Change: 651448 $";

  //---------------------------------------------------
  /**
   * @return the uRI
   */
  public String getURI() {
    return mURI;
  }

  //---------------------------------------------------
  /**
   * @param pURI the uRI to set
   */
  public void setURI(String pURI) {
    mURI = pURI;
  }
  
  private String mURI;
  
  //---------------------------------------------------
  /**
   * Return properties of a single assets
   * 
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
    
    // add new properties
    if(pProperties != null)
      addAllProperties(pProperties);
    
    
  }

  //---------------------------------------------------
  public AssetExport() {
    super();
  }

  //---------------------------------------------------
  /**
   * @param pURI
   */
  public AssetExport(String pURI) {
    super();
    mURI = pURI;
  }
  
  
  //---------------------------------------------------
  /**
   * Add single property to the list
   * 
   * @param pProperty
   */
  public void addProperty(AssetExportProperty pProperty)
  {
    if(pProperty != null)
      mProperties.add(pProperty);
  }
  
  //---------------------------------------------------
  /**
   * Add a list of properties
   * 
   * @param pProperties
   */
  public void addAllProperties(List<AssetExportProperty> pProperties)
  {
    if(pProperties != null)
      mProperties.addAll(pProperties);
  }

  private List<AssetExportProperty> mProperties = new ArrayList<AssetExportProperty>();
  
}
