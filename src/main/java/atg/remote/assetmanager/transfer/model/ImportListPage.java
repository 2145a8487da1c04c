package atg.remote.assetmanager.transfer.model;

import java.util.List;

/**
 * Represent a single page
 *
 * @param <T>
 */
public class ImportListPage <T> {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/ImportListPage.java#2 $$Change: 651448 $";

  //---------------------------------------------------
  public ImportListPage() {
    super();
  }
  //---------------------------------------------------
  /**
   * @param pTotalSize
   * @param pPageSize
   * @param pIndex
   * @param pItems
   */
  public ImportListPage(int pTotalSize, int pPageSize, int pIndex, List<T> pItems) {
    super();
    mTotalSize = pTotalSize;
    mPageSize = pPageSize;
    mIndex = pIndex;
    mItems = pItems;
  }
  //---------------------------------------------------
  /**
   * @param pTotalSize
   * @param pPageSize
   * @param pIndex
   * @param pItems
   * @param pType
   */
  public ImportListPage(int pTotalSize, int pPageSize, int pIndex, List<T> pItems, String pType) {
    this(pTotalSize, pPageSize, pIndex, pItems);
    mType = pType;
  }
  //---------------------------------------------------
  /**
   * @return the totalSize
   */
  public int getTotalSize() {
    return mTotalSize;
  }
  //---------------------------------------------------
  /**
   * @param pTotalSize the totalSize to set
   */
  public void setTotalSize(int pTotalSize) {
    mTotalSize = pTotalSize;
  }
  //---------------------------------------------------
  /**
   * @return the pageSize
   */
  public int getPageSize() {
    return mPageSize;
  }
  //---------------------------------------------------
  /**
   * @param pPageSize the pageSize to set
   */
  public void setPageSize(int pPageSize) {
    mPageSize = pPageSize;
  }
  //---------------------------------------------------
  /**
   * @return the index
   */
  public int getIndex() {
    return mIndex;
  }
  //---------------------------------------------------
  /**
   * @param pIndex the index to set
   */
  public void setIndex(int pIndex) {
    mIndex = pIndex;
  }
  //---------------------------------------------------
  /**
   * @return the items
   */
  public List<T> getItems() {
    return mItems;
  }
  //---------------------------------------------------
  /**
   * @param pItems the items to set
   */
  public void setItems(List<T> pItems) {
    mItems = pItems;
  }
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
  private int mTotalSize;
  private int mPageSize;
  private int mIndex;
  private String mType;
  private List<T> mItems;
  
}
