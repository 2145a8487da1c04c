/*
 * Plain holder for a list of AssetState items together with a total count and a start index, each
 * written and read through a matching setter and getter.
 */
package atg.remote.assetmanager.epub.model;

import atg.remote.assetmanager.editor.model.AssetState;

import java.util.List;

public class ProjectAssetsPage
{
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/epub/model/ProjectAssetsPage.java#2 $" + "$Change: 651448 $";
  
  /**
   * Nothing ties this or mStartIndex to mItems, so whoever fills the page must keep the count, the
   * offset and the list consistent; both ints read 0 until set.
   */
  private int mTotalCount;
  private List<AssetState> mItems;
  private int mStartIndex;
  
  public void setTotalCount(int pTotalCount)
  {
    this.mTotalCount = pTotalCount;
  }
  
  public int getTotalCount()
  {
    return this.mTotalCount;
  }
  
  public void setItems(List<AssetState> pItems)
  {
    // Stores the caller's list reference itself, so later changes to that list show through
    // getItems.
    this.mItems = pItems;
  }
  
  public List<AssetState> getItems()
  {
    return this.mItems;
  }
  
  public void setStartIndex(int pStartIndex)
  {
    this.mStartIndex = pStartIndex;
  }
  
  public int getStartIndex()
  {
    return this.mStartIndex;
  }
}
