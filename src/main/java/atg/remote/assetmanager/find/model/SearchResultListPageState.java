/*
 * Represents one page of find results sent back to a client: the result items, the start index and
 * total count, error and empty-list messages, the asset types that can be chosen, and the toolbar
 * state. All fields are set through plain setters. toString gives an XML-like dump of the paging
 * counters, the error flag and each result item.
 */
package atg.remote.assetmanager.find.model;

import atg.remote.assetmanager.toolbar.model.ToolbarState;

import java.util.List;

public class SearchResultListPageState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/SearchResultListPageState.java#2 $$Change: 651448 $";

  // Handle indicating an error has occurred
  private boolean mErrorOccurred;

  public boolean isErrorOccurred() {
    return mErrorOccurred;
  }

  public void setErrorOccurred(boolean pErrorOccurred) {
    mErrorOccurred = pErrorOccurred;
  }

  // Message detailing what error occurred.
  private String mErrorMessage;

  public String getErrorMessage() {
    return mErrorMessage;
  }

  public void setErrorMessage(String pErrorMessage) {
    mErrorMessage = pErrorMessage;
  }

  /**
   * Starts at -1, so an unset start index can be told apart from a real first position of 0.
   */
  private int mIndex = -1;
  private String mNoItemsMessage;

  public int getIndex() {
    return mIndex;
  }

  public void setIndex(int pStartingIndex) {
    mIndex = pStartingIndex;
  }

  public String getNoItemsMessage() {
    return mNoItemsMessage;
  }

  public void setNoItemsMessage(String pNoItemsMessage) {
    mNoItemsMessage = pNoItemsMessage;
  }

  /**
   * Also -1 until set, and toString prints it as it is.
   */
  private int mTotalCount = -1;
  private List<SearchResultItemState> mResultItems;
  private List<FindAssetTypeState> mSelectableTypes;
  private ToolbarState mToolbarState;

  public void setTotalCount(int pTotalCount) {
    mTotalCount = pTotalCount;
  }

  public int getTotalCount() {
    return mTotalCount;
  }

  public List<SearchResultItemState> getResultItems() {
    return mResultItems;
  }

  public void setResultItems(List<SearchResultItemState> pResultItems) {
    mResultItems = pResultItems;
  }

  public List<FindAssetTypeState> getSelectableTypes() {
    return mSelectableTypes;
  }

  public void setSelectableTypes(List<FindAssetTypeState> pSelectableTypes) {
    mSelectableTypes = pSelectableTypes;
  }

  public ToolbarState getToolbarState() {
    return mToolbarState;
  }

  public void setToolbarState(ToolbarState pToolbarState) {
    mToolbarState = pToolbarState;
  }

  /**
   * Items are appended through their own toString(), so they get no indent, and a null list yields
   * an empty element body. The attribute name errorOccured is written as it stands. The messages,
   * selectable types and toolbar are not printed.
   */
  public String toString(String pIndent) {
    StringBuffer buf = new StringBuffer();
    buf.append(pIndent);
    buf.append("<SearchResultListPage ");
    buf.append("index");
    buf.append("=\"");
    buf.append(mIndex);
    buf.append("\"");
    buf.append(" ");
    buf.append("totalCount");
    buf.append("=\"");
    buf.append(mTotalCount);
    buf.append("\"");
    buf.append(" ");
    buf.append("errorOccured");
    buf.append("=\"");
    buf.append(mErrorOccurred);
    buf.append("\"");
    buf.append(">");
    if (mResultItems != null) {
      for (int i = 0; i < mResultItems.size(); i++) {
        buf.append(mResultItems.get(i));
      }
    }
    buf.append("</SearchResultListPage>");
    return buf.toString();
  }

  @Override
  public String toString() {
    return toString("");
  }
}
