package atg.remote.assetmanager.browse.model;

import atg.remote.assetmanager.selector.model.AssetNavigatorState;

import java.util.List;

/**
 * Defines the model for the browse page.
 */
public class BrowseNavState
  extends AssetNavigatorState {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/model/BrowseNavState.java#2 $$Change: 651448 $";
    
    /**
     * The id of the BrowseContext that this BrowseNavState model was created
     * for.
     */
    private String mBrowseContextId;

    /**
     * The ancestors of the current parent node.
     */
    private List<NodeState> mAncestors;

    /**
     * The current node whose children are being displayed.
     */
    private NodeState mParentNode;

    /** The current child list being displayed. */
    private BrowseListPage mChildList;

    /**
     * Whether or not the ancestors are being shown.
     */
    private boolean mShowAncestors;

    /**
     * Node renderers used by this model.
     */
    private List<String> mNodeRenderers;

    /**
     * An optional message to display when there are no items to display.
     */
    private String mNoItemsMessage;

    /**
     * The id of the current site.
     */
    private String mCurrentSiteId;

    /**
     * Set to true when the child list corresponding to the root node is being
     * displayed.
     */
    private boolean mAtRoot;

    /**
     * Null until set. It ties this model back to the browse context that built it.
     */
    public void setBrowseContextId(String pBrowseContextId) {
        mBrowseContextId = pBrowseContextId;
    }

    public String getBrowseContextId() {
        return mBrowseContextId;
    }

    /**
     * The list is stored by reference and is null until set. It is only meaningful when
     * showAncestors is true.
     */
    public void setAncestors(List<NodeState> pAncestors) {
        mAncestors = pAncestors;
    }

    public List<NodeState> getAncestors() {
        return mAncestors;
    }

    public void setParentNode(NodeState pParentNode) {
        mParentNode = pParentNode;
    }

    public NodeState getParentNode() {
        return mParentNode;
    }

    /**
     * Null until set. The page's own index and total count describe where its items sit in the
     * full child list.
     */
    public void setChildList(BrowseListPage pChildList) {
        mChildList = pChildList;
    }

    public BrowseListPage getChildList() {
        return mChildList;
    }
    
    /**
     * Defaults to false, so ancestors are hidden unless this is set explicitly.
     */
    public void setShowAncestors(boolean pShowAncestors){
    	mShowAncestors = pShowAncestors;
    }
    
    public boolean getShowAncestors(){
    	return mShowAncestors;
    }

    public void setNodeRenderers(List<String> pNodeRenderers) {
        mNodeRenderers = pNodeRenderers;
    }

    public List<String> getNodeRenderers() {
        return mNodeRenderers;
    }

    public void setNoItemsMessage(String pNoItemsMessage) {
        mNoItemsMessage = pNoItemsMessage;
    }

    public String getNoItemsMessage() {
        return mNoItemsMessage;
    }

    public void setCurrentSiteId(String pCurrentSiteId) {
        mCurrentSiteId = pCurrentSiteId;
    }

    public String getCurrentSiteId() {
        return mCurrentSiteId;
    }

    /**
     * Defaults to false, so a model that is never marked reports a non-root child list even when
     * its parent is the root.
     */
    public void setAtRoot(boolean pAtRoot) {
        mAtRoot = pAtRoot;
    }

    public boolean getAtRoot() {
        return mAtRoot;
    }
}
