package atg.remote.assetmanager.transfer.model;

import atg.remote.assetmanager.editor.model.PropertyUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The model object which used to keep all information about processed asset during the
 * validation phase of import.
 */
public class AssetImportState {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/AssetImportState.java#2 $$Change: 651448 $";
  
  //---------------------------------------------------
  /**
   * Set if item was modified during the import.
   * 
   * @param pModified the modified to set
   */
  public void setModified(boolean pModified) {
    mModified = pModified;
  }
  //---------------------------------------------------
  /**
   * @return the modified
   */
  public boolean getModified() {
    return mModified;
  }

  //---------------------------------------------------
  /**
   * Set if item is new during the import.
   * 
   * @param pIsNew the isNew to set
   */
  public void setIsNew(boolean pIsNew) {
    mIsNew = pIsNew;
  }
  //---------------------------------------------------
  /**
   * @return the isNew
   */
  public boolean getIsNew() {
    return mIsNew;
  }

  //---------------------------------------------------
  /**
   * Contains processed properties mapped to the result 
   * of property validation (PropertyImportState object)
   * 
   * @param pPropertyImportStates the propertyImportStates to set
   */
  public void setPropertyImportStates(Map<String, PropertyImportState> pPropertyImportStates) {
    mPropertyImportStates = pPropertyImportStates;
  }
  //---------------------------------------------------
  /**
   * @return the propertyImportStates
   */
  public Map<String, PropertyImportState> getPropertyImportStates() {
    return mPropertyImportStates;
  }

  //---------------------------------------------------
  /**
   * Result of the import validation of the asset
   * 
   * @param pValidateResult the validateResult to set
   */
  public void setValidateResult(String pValidateResult) {
    mValidateResult = pValidateResult;
  }
  //---------------------------------------------------
  /**
   * @return the validateResult
   */
  public String getValidateResult() {
    return mValidateResult;
  }
  
  //---------------------------------------------------
  /**
   * @return the propertyUpdates
   */
  public List<PropertyUpdate> getPropertyUpdates() {
    return mPropertyUpdates;
  }
  //---------------------------------------------------
  /**
   * @param pPropertyUpdates the propertyUpdates to set
   */
  public void setPropertyUpdates(List<PropertyUpdate> pPropertyUpdates) {
    mPropertyUpdates = pPropertyUpdates;
  }
  
  private boolean mModified;
  private boolean mIsNew;
  private Map<String, PropertyImportState> mPropertyImportStates;
  private String mValidateResult;
  private List<PropertyUpdate> mPropertyUpdates = new ArrayList<PropertyUpdate>();

}
