package atg.remote.assetmanager.find.model;

/**
 * Contains the Find search criteria that the user specified when searching for
 * assets.
 */
public class FindCriterionState {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/FindCriterionState.java#2 $$Change: 651448 $";

  /** The search criterion ID. */
  private String mId;

  /**
   * Returns the search criterion id.
   * 
   * @return the id.
   */
  public String getId() {
    return mId;
  }

  /**
   * Sets the search criterion id.
   * 
   * @param pId
   *          to set
   */
  public void setId(String pId) {
    mId = pId;
  }

  /** The search criterion parent ID. */
  private String mParentId;

  /**
   * Returns the search criterion parent id.
   * 
   * @return the parent id.
   */
  public String getParentId() {
    return mParentId;
  }

  /**
   * Sets the search criterion parent id.
   * 
   * @param pParentId
   *          to set
   */
  public void setParentId(String pParentId) {
    // Stored as text only. Nothing here checks that it names another criterion, and it is null
    // until set.
    mParentId = pParentId;
  }

  /** The index of this criterion. */
  private int mIndex;

  /**
   * Returns the index.
   * 
   * @return the index.
   */
  public int getIndex() {
    return mIndex;
  }

  /**
   * Sets the index.
   * 
   * @param pIndex to set
   */
  public void setIndex(int pIndex) {
    // Zero until set. No range check is made, so negative values are kept.
    mIndex = pIndex;
  }

  /** The name of the component used by this criterion. */
  private String mComponentName;

  /**
   * Returns the name of the component used by this criterion.
   * 
   * @return the name of the component used by this criterion
   */
  public String getComponentName() {
    return mComponentName;
  }

  /**
   * Sets the component name.
   * 
   * @param pComponentName to set
   */
  public void setComponentName(String pComponentName) {
    mComponentName = pComponentName;
  }

}
