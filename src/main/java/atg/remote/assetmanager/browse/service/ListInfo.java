package atg.remote.assetmanager.browse.service;

import atg.core.util.OrderedHashtable;

import java.util.Enumeration;
import java.util.Set;

/**   
 * This class provides information to relate a list index to an asset in 
 * one of the sub-lists.
 */
 
public class ListInfo {
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/ListInfo.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Property: totalCount
  //-------------------------------------

  /** 
   * Storage for the "totalCount" property.
   * @beaninfo
   *   description: The total count of the list
   */
   
  int mTotalCount = 0;

  /**
   * Sets the total count.
   */

  public void setTotalCount(int pTotalCount) {
    // Holds whatever the caller sets; nothing here recomputes it from the sub-list sizes.
    mTotalCount = pTotalCount;
  }
  
  /**
   * Gets the total count.
   */

  public int getTotalCount() {
    return mTotalCount;
  }
  
  
  //------------------------------------------------------
  // Properties for the map of type-names to asset counts
  // and start indices
  //------------------------------------------------------

  /** 
   * Storage for map which stores the index for where each sub-list begins (key 
   * is the list id) for all list ids.
   */

  OrderedHashtable mTypeIndexMap = new OrderedHashtable ();

  /**
   * Returns the key view of the index map, so the ids are exactly those passed to addListIndex.
   */
  public Set<String> getListIds() {
    return mTypeIndexMap.keySet();
  } 
  
  /**
   * Adding an id that is already present replaces its earlier entry. Sub-lists must be added in
   * ascending start-index order, because getListIdForGlobalIndex walks them in map order.
   */
  public void addListIndex (String pListId, int pIndex, boolean pShowHeader, int pSize) {
    SubListInfo sli = new SubListInfo();
    sli.setListId(pListId);
    sli.setStartIndex(pIndex);
    sli.setSize(pSize);
    sli.setShowHeader(pShowHeader);
    mTypeIndexMap.put (pListId, sli);
  }

  
  /**
   * Returns the last sub-list whose start index is at or below pGlobalIndex. For example, with
   * starts 0, 5 and 12, index 7 gives the second list and 12 gives the third. An index below every
   * start gives the first list, and an empty map gives null.
   */
  public String getListIdForGlobalIndex(int pGlobalIndex) {
    String listId = null;
    boolean firstTime = true;
    Enumeration keyEnum = mTypeIndexMap.keys();
    while (keyEnum.hasMoreElements()){
      String key = (String)keyEnum.nextElement();
      if (firstTime)
      {
        listId = key;
        firstTime = false;
      }
      SubListInfo sli = (SubListInfo)mTypeIndexMap.get (key);
      int index  = sli.getStartIndex();
      // Stopping at the first larger start only works while starts rise in map order.
      if (pGlobalIndex < index)
        break;
        
      listId = key;
    }
    return listId;
  }
  
  /**
   * pListId must have been added, or the lookup yields null and this throws NullPointerException.
   */
  public int getSubListStartIndex(int pGlobalIndex, String pListId) {
    SubListInfo sli = (SubListInfo)mTypeIndexMap.get (pListId);
    int subListStart = sli.getStartIndex();
    int startIndex = pGlobalIndex - subListStart;
    // A header takes the first global slot of the sub-list, so later positions shift down by one.
    // For example, with a start of 10 and a header, global 10 and 11 both give 0, and global 12
    // gives 1.
    if (startIndex != 0 && sli.getShowHeader())
      startIndex -= 1;
    return startIndex;  
  }
  
  public boolean getShowListHeader(String pListId) {
    SubListInfo sli = (SubListInfo)mTypeIndexMap.get (pListId);
    return sli.getShowHeader();
  }  

  public int getListSize(String pListId) {
    SubListInfo sli = (SubListInfo)mTypeIndexMap.get (pListId);
    return sli.getSize();
  }  
  
  /**
   * This is the only lookup here that tolerates an unknown id.
   */
  public boolean getListExists (String pListId) {
    SubListInfo sli = (SubListInfo)mTypeIndexMap.get (pListId);
    return (sli != null) ? true : false;   
  }

  /**
   * Sums item sizes only, so header rows are not counted.
   */
  public int getAssetCount () {
    int count = 0;
    Enumeration keyEnum = mTypeIndexMap.keys();
    while (keyEnum.hasMoreElements()){
      String key = (String)keyEnum.nextElement();
      SubListInfo sli = (SubListInfo)mTypeIndexMap.get (key);
      count += sli.getSize();
    }
    return count;
  }
    
  /**
   * Inner class SubListInfo.
   */
  public class SubListInfo {
  
    /** 
     * Storage for the "listId" property.
     * @beaninfo
     *   description: The list id of the sub-list
     */ 
        
    String mListId = null;
  
    public String getListId() {
      return mListId;
    }
  
    public void setListId(String pListId) {
      mListId = pListId;
    }
    
    /** 
     * Storage for the "showHeader" property.
     * @beaninfo
     *   description: If true, a header item will precede this list
     */ 
        
    boolean mShowHeader = false;
    
    public boolean getShowHeader() {
      return mShowHeader;
    }
  
    public void setShowHeader(boolean pShowHeader) {
      mShowHeader = pShowHeader;
    }
    
    /** 
     * Storage for the "size" property.
     * @beaninfo
     *   description: The number of items in this sub-list
     */ 
        
    int mSize = 0;
  
    public int getSize() {
      return mSize;
    }
  
    public void setSize(int pSize) {
      mSize = pSize;
    }
    
    /** 
     * Storage for the "startIndex" property.
     * @beaninfo
     *   description: The index where this sub-list begins
     */ 
        
    int mStartIndex = 0;
  
    public int getStartIndex() {
      return mStartIndex;
    }
  
    public void setStartIndex(int pStartIndex) {
      mStartIndex = pStartIndex;
    }


  }
}
