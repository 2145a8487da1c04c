package atg.remote.assetmanager.browse.model;

import java.util.List;

/**
 * Holds a "page" of data from a larger list: the total number of items, the
 * index of the first item on this page and the items themselves.
 */
public class BrowseListPage {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/model/BrowseListPage.java#2 $$Change: 651448 $";

    /** The number of items in the whole list. */
    private Integer mTotalCount;

    /**
     * The index of the first item in mItems within the whole list.
     */
    private Integer mIndex;

    /**
     * The data for this page, as NodeState instances.
     */
    private List<NodeState> mItems;

    /**
     * The count and index are boxed Integers and stay null until set, so callers must check for
     * null before unboxing them.
     */
    public void setTotalCount(Integer pTotalCount) {
        mTotalCount = pTotalCount;
    }

    public Integer getTotalCount() {
        return mTotalCount;
    }

    public void setIndex(Integer pIndex) {
        mIndex = pIndex;
    }

    public Integer getIndex() {
        return mIndex;
    }

    /**
     * The list is kept as passed, not copied, so later changes by the caller show through
     * getItems.
     */
    public void setItems(List<NodeState> pItems) {
        mItems = pItems;
    }

    public List<NodeState> getItems() {
        return mItems;
    }
}
