/*
 * Bean of settings for an asset selector: the asset types offered, the navigator to use, selection
 * and layout flags, title settings, a dialog config id, a type processor name and extra string
 * parameters. The flags are Boolean wrappers, so null can mean unset, while root selection is a
 * primitive that defaults to false. The no-argument constructor leaves every object field null;
 * the five-argument one fills only the types, the three flags and the parameter map.
 */
package atg.remote.assetmanager.selector.model;

import java.util.Map;

/**
 * This class contains asset selector configuration info.
 *
 *
 */
public class AssetSelectorConfiguration
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/selector/model/AssetSelectorConfiguration.java#2 $$Change: 651448 $";

  private String[] mAssetTypes;
  private String mNavigatorName;
  /**
   * Boolean wrapper: getMultiSelect may return null, and a caller that unboxes it into a boolean
   * then throws NullPointerException; the same holds for the selection bucket and button bar
   * flags.
   */
  private Boolean mMultiSelect;
  private Map<String, String> mAdditionalParameters;
  private Boolean mUseSelectionBucket;
  private Boolean mUseButtonBar;
  private String mTitleMode;
  private String mDialogConfigId;
  private String mTitle;
  private String mTypeProcessorName;
  /**
   * Primitive, so it is false unless setAllowRootSelection(true) is called; neither constructor
   * sets it.
   */
  private boolean mAllowRootSelection;


  //--------------------------------------------------------------------------

  //-----------------------------------
  // method group: bean get/set methods
  //-----------------------------------

  public String[] getAssetTypes() { return mAssetTypes; }
  /**
   * Stores the array reference itself, so later writes to the caller's array show up here.
   */
  public void setAssetTypes(String[] pAssetTypes) { mAssetTypes = pAssetTypes; }

  public String getNavigatorName() { return mNavigatorName; }
  public void setNavigatorName(String pNavigatorName) { mNavigatorName = pNavigatorName; }

  public Boolean getMultiSelect() { return mMultiSelect; }
  public void setMultiSelect(Boolean pMultiSelect) { mMultiSelect = pMultiSelect; }

  public Map<String, String> getAdditionalParameters() { return mAdditionalParameters; }
  public void setAdditionalParameters(Map<String, String> pAdditionalParameters) { mAdditionalParameters = pAdditionalParameters; }

  public Boolean getUseSelectionBucket() { return mUseSelectionBucket; }
  public void setUseSelectionBucket(Boolean pUseSelectionBucket) { mUseSelectionBucket = pUseSelectionBucket; }

  public Boolean getUseButtonBar() { return mUseButtonBar; }
  public void setUseButtonBar(Boolean pUseButtonBar) { mUseButtonBar = pUseButtonBar; }

  public String getTitleMode() { return mTitleMode; }
  public void setTitleMode(String pTitleMode) { mTitleMode = pTitleMode; }

  public String getDialogConfigId() { return mDialogConfigId; }
  public void setDialogConfigId(String pDialogConfigId) { mDialogConfigId = pDialogConfigId; }

  public String getTitle() { return mTitle; }
  public void setTitle(String pTitle) { mTitle = pTitle; }

  /**
   * @return the typeProcessorName
   */
  public String getTypeProcessorName() { return mTypeProcessorName; }

  /**
   * @param pTypeProcessorName the typeProcessorName to set
   */
  public void setTypeProcessorName(String pTypeProcessorName) { mTypeProcessorName = pTypeProcessorName; }

  public boolean getAllowRootSelection() { return mAllowRootSelection; }
  public void setAllowRootSelection(boolean pAllowRootSelection) { mAllowRootSelection = pAllowRootSelection; }

  //--------------------------------------------------------------------------

  //----------------------------------------
  // method group: constructor
  //----------------------------------------

  public AssetSelectorConfiguration()
  {
  }

  /**
   * Navigator name, title, title mode, dialog config id and type processor name stay null here and
   * must be set through their setters.
   */
  public AssetSelectorConfiguration(String[] pAssetTypes,
      Boolean pMultiSelect, Boolean pUseSelectionBucket,
      Boolean pUseButtonBar, Map<String, String> pAdditionalParameters)
  {
    mAssetTypes = pAssetTypes;
    mMultiSelect = pMultiSelect;
    mUseSelectionBucket = pUseSelectionBucket;
    mUseButtonBar = pUseButtonBar;
    mAdditionalParameters = pAdditionalParameters;
  }

} // end of class
