/*
 * Holds the outcome of importing a group of assets: an overall status string, an optional
 * Throwable cause, and five lists of per-item results. The lists are split by outcome: changed and
 * succeeded, changed and failed, new and succeeded, new and failed, or unchanged. getItems picks
 * one of these lists from a string key. No list getter returns null; each swaps in an empty list
 * when its field is null.
 */
package atg.remote.assetmanager.transfer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The import result model object for the whole asset group. It holds information about import of a group of assets.
 */
public class ImportResultState {

  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/ImportResultState.java#2 $$Change: 651448 $";
  
  /**
   * setStatus stores any string, so nothing in this class limits the status to these two values.
   */
  public static final String STATUS_SUCCESS = "SUCCESS";
  public static final String STATUS_FAIL = "FAIL";
  
  //---------------------------------------------------
  public ImportResultState() {
    super();
  }

  //---------------------------------------------------
  /**
   * @param pStatus
   */
  public ImportResultState(String pStatus) {
    super();
    setStatus(pStatus);
  }

  //---------------------------------------------------
  /**
   * @param pStatus
   * @param pCause
   */
  public ImportResultState(String pStatus, Throwable pCause) {
    super();
    // The cause is set through setCause, the same path a caller would use later.
    setStatus(pStatus);
    setCause(pCause);  }

  //---------------------------------------------------
  /**
   * @param pSuccessItems the successItems to set
   */
  public void setSuccessItems(List<ImportResultItemState> pSuccessItems) {
    mSuccessItems = pSuccessItems;
  }
  //---------------------------------------------------
  /**
   * @return the successItems
   */
  public List<ImportResultItemState> getSuccessItems() {
    // While the field is non-null, the live list is returned and additions by the caller change
    // this state. After setSuccessItems(null), each call returns a new empty list that is never
    // stored, so anything added to it is lost.
    return mSuccessItems != null ? mSuccessItems : new ArrayList<ImportResultItemState>();
  }

  //---------------------------------------------------
  /**
   * @param pErrorItems the errorItems to set
   */
  public void setErrorItems(List<ImportResultItemState> pErrorItems) {
    mErrorItems = pErrorItems;
  }
  //---------------------------------------------------
  /**
   * @return the errorItems
   */
  public List<ImportResultItemState> getErrorItems() {
    // Same null fallback as getSuccessItems: a live list when set, otherwise a throwaway empty
    // one.
    return mErrorItems != null ? mErrorItems : new ArrayList<ImportResultItemState>();
  }
  
  //---------------------------------------------------
  /**
   * @param pNewSuccessItems the newSuccessItems to set
   */
  public void setNewSuccessItems(List<ImportResultItemState> pNewSuccessItems) {
    mNewSuccessItems = pNewSuccessItems;
  }
  //---------------------------------------------------
  /**
   * @return the newSuccessItems
   */
  public List<ImportResultItemState> getNewSuccessItems() {
    // Same null fallback: the live list when set, otherwise a new empty list that is not stored.
    return mNewSuccessItems != null ?  mNewSuccessItems : new ArrayList<ImportResultItemState>();
  }
  
  //---------------------------------------------------
  /**
   * @param pNewErrorItems the newErrorItems to set
   */
  public void setNewErrorItems(List<ImportResultItemState> pNewErrorItems) {
    mNewErrorItems = pNewErrorItems;
  }
  //---------------------------------------------------
  /**
   * @return the newErrorItems
   */
  public List<ImportResultItemState> getNewErrorItems() {
    return mNewErrorItems != null ? mNewErrorItems : new ArrayList<ImportResultItemState>();
  }

  //---------------------------------------------------
  /**
   * @param pUnchangedItems the unchangedItems to set
   */
  public void setUnchangedItems(List<ImportResultItemState> pUnchangedItems) {
    mUnchangedItems = pUnchangedItems;
  }
  //---------------------------------------------------
  /**
   * @return the unchangedItems
   */
  public List<ImportResultItemState> getUnchangedItems() {
    return mUnchangedItems != null ? mUnchangedItems : new ArrayList<ImportResultItemState>();
  }
  
  //---------------------------------------------------
  /**
   * @return the status
   */
  public String getStatus() {
    return mStatus;
  }
  //---------------------------------------------------
  /**
   * @param pStatus the status to set
   */
  public void setStatus(String pStatus) {
    mStatus = pStatus;
  }
  //---------------------------------------------------
  /**
   * @return the cause
   */
  public Throwable getCause() {
    return mCause;
  }
  //---------------------------------------------------
  /**
   * @param pCause the cause to set
   */
  public void setCause(Throwable pCause) {
    mCause = pCause;
  }
  
  //---------------------------------------------------
  /**
   * Return items list depending on the type.
   * 
   * @param pType
   * 
   * @return List
   */
  public List<ImportResultItemState> getItems(String pType) {
    // Calling equals on the constant means a null pType falls through to the empty list instead of
    // throwing. The match is case-sensitive. For example, "failedNew" returns getNewErrorItems(),
    // while "FailedNew" or an unknown key returns a new empty list.
    if(TYPE_CHANGED.equals(pType))
      return getSuccessItems();
    if(TYPE_FAILED.equals(pType))
      return getErrorItems();
    if(TYPE_NEW.equals(pType))
      return getNewSuccessItems();
    if(TYPE_FAILED_NEW.equals(pType))
      return getNewErrorItems();
    if(TYPE_NO_CHANGE.equals(pType))
      return getUnchangedItems();
    
    // The empty list is not kept, so adding to it does not change this state.
    return new ArrayList<ImportResultItemState>();
  }
  
  /**
   * These are the only keys getItems recognizes. "changed" selects the success items, and "failed"
   * selects the error items for existing assets.
   */
  public static final String TYPE_CHANGED = "changed";
  public static final String TYPE_FAILED = "failed";
  public static final String TYPE_NEW = "new";
  public static final String TYPE_FAILED_NEW = "failedNew";
  public static final String TYPE_NO_CHANGE = "noChange";
  
  /**
   * Every list starts non-null, so a default-constructed state hands out live lists. The getters
   * only fall back to throwaway lists after a setter has stored null.
   */
  private List<ImportResultItemState> mSuccessItems = new ArrayList<ImportResultItemState>();
  private List<ImportResultItemState> mErrorItems = new ArrayList<ImportResultItemState>();
  private List<ImportResultItemState> mNewSuccessItems = new ArrayList<ImportResultItemState>();
  private List<ImportResultItemState> mNewErrorItems = new ArrayList<ImportResultItemState>();
  private List<ImportResultItemState> mUnchangedItems = new ArrayList<ImportResultItemState>();
  
  private String mStatus;
  /**
   * Stays null unless the two-argument constructor or setCause supplies a Throwable.
   */
  private Throwable mCause;
}
