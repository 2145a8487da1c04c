package atg.remote.assetmanager.browse.model;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Represents the state of a single browse node.
 */
public class NodeState {
	/**
	 * Plain data holder: every setter stores its argument as given, with no validation and no copy
	 * of collections.
	 */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/model/NodeState.java#2 $$Change: 651448 $";

    /** The id of this node. */
    String mNodeId = null;

    /** The id of the asset represented by this node. */
    String mAssetId = null;

    /** The asset uri of the node. */
    String mAssetURI = null;

    /** The label of this node. */
    String mLabel = null;

    /** The status of this node. */
    String mStatus = null;

    /** Indicates which renderer to use for this node. */
    String mNodeRenderer = null;

    /** Optional icon associated with the node. */
    Object mIcon = null;

    /** Generic collection for storing property name value pairs. */
    Map<String, Object> mPropertyMap = null;

    /** The number of children in the child list; -1 until set. */
    int mChildCount = -1;

    /** Is this a leaf node? */
    boolean mIsLeaf = false;

    /** Is this node selectable? Defaults to true. */
    boolean mIsSelectable = true;

    /**
     * Whether the context should be changed on drill down.
     */
    boolean mChangeContextOnDrillDown = false;

    /** Property names whose changes refresh this node. */
    Set<String> mNodeRefreshPropertyNames = null;

    /** Property names whose changes refresh the list. */
    Set<String> mListRefreshPropertyNames = null;

    /** Property names whose changes cause a general refresh. */
    Set<String> mGeneralRefreshPropertyNames = null;

    /** The repository path of the asset type. */
    String mRepositoryPath = null;

    /** The name of the repository of the asset. */
    String mRepositoryName = null;

    /** The name of the asset type. */
    String mAssetTypeName = null;

    /** The display name of the asset type. */
    String mAssetTypeDisplayName = null;

    /** The possible child types of this node. */
    Collection<String> mPossibleChildTypes = null;

    /** The possible parent types of this node. */
    Collection<String> mPossibleParentTypes = null;

    /** The label to sort on. */
    String mSortLabel;

    /**
     * Whether this item may show a load indication. Defaults to true.
     */
    boolean mAllowLoad = true;

    /**
     * Whether this item is to be treated as read-only. Defaults to true.
     */
    boolean mReadOnly = true;

    /**
     * Fields are package-private, so classes in this package can read or write them directly
     * without going through these accessors.
     */
    public void setNodeId(String pNodeId) {
        mNodeId = pNodeId;
    }

    public String getNodeId() {
        return this.mNodeId;
    }

    public void setAssetId(String pAssetId) {
        this.mAssetId = pAssetId;
    }

    public String getAssetId() {
        return this.mAssetId;
    }

    public void setAssetURI(String pAssetURI) {
        mAssetURI = pAssetURI;
    }

    public String getAssetURI() {
        return mAssetURI;
    }

    public void setLabel(String pLabel) {
        mLabel = pLabel;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setStatus(String pStatus) {
        mStatus = pStatus;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setNodeRenderer(String pNodeRenderer) {
        mNodeRenderer = pNodeRenderer;
    }

    public String getNodeRenderer() {
        return mNodeRenderer;
    }

    public void setIcon(Object pIcon) {
        mIcon = pIcon;
    }

    public Object getIcon() {
        return mIcon;
    }

    /**
     * Null until set; the map is shared with the caller rather than copied.
     */
    public void setPropertyMap(Map<String, Object> pPropertyMap) {
        mPropertyMap = pPropertyMap;
    }

    public Map<String, Object> getPropertyMap() {
        return mPropertyMap;
    }

    /**
     * -1 means the count is unknown, while 0 means the node is known to have no children. Callers
     * must test for a negative value before using it as a size.
     */
    public void setChildCount(int pChildCount) {
        mChildCount = pChildCount;
    }

    public int getChildCount() {
        return mChildCount;
    }

    /**
     * Defaults to false and is kept independent of childCount; nothing here keeps the two
     * consistent.
     */
    public void setIsLeaf(boolean pIsLeaf) {
        mIsLeaf = pIsLeaf;
    }

    public boolean getIsLeaf() {
        return mIsLeaf;
    }

    /**
     * Nodes are selectable by default; only an explicit false turns selection off.
     */
    public void setIsSelectable(boolean pIsSelectable) {
        mIsSelectable = pIsSelectable;
    }

    public boolean getIsSelectable() {
        return mIsSelectable;
    }
    
    public void setChangeContextOnDrillDown(boolean pChangeContextOnDrillDown) {
    	mChangeContextOnDrillDown = pChangeContextOnDrillDown;
    }
    
    public boolean getChangeContextOnDrillDown() {
    	return mChangeContextOnDrillDown;
    }

    /**
     * All three refresh sets are null until set, so callers must null-check them before testing
     * membership.
     */
    public void setNodeRefreshPropertyNames(Set<String> pNodeRefreshPropertyNames) {
        mNodeRefreshPropertyNames = pNodeRefreshPropertyNames;
    }

    public Set<String> getNodeRefreshPropertyNames() {
        return mNodeRefreshPropertyNames;
    }

    public void setListRefreshPropertyNames(Set<String> pListRefreshPropertyNames) {
        mListRefreshPropertyNames = pListRefreshPropertyNames;
    }

    public Set<String> getListRefreshPropertyNames() {
        return mListRefreshPropertyNames;
    }

    public void setGeneralRefreshPropertyNames(Set<String> pGeneralRefreshPropertyNames) {
        mGeneralRefreshPropertyNames = pGeneralRefreshPropertyNames;
    }

    public Set<String> getGeneralRefreshPropertyNames() {
        return mGeneralRefreshPropertyNames;
    }

    public void setRepositoryPath(String pRepositoryPath) {
        mRepositoryPath = pRepositoryPath;
    }

    public String getRepositoryPath() {
        return mRepositoryPath;
    }

    public void setRepositoryName(String pRepositoryName) {
        mRepositoryName = pRepositoryName;
    }

    public String getRepositoryName() {
        return mRepositoryName;
    }

    public void setAssetTypeName(String pAssetTypeName) {
        mAssetTypeName = pAssetTypeName;
    }

    public String getAssetTypeName() {
        return mAssetTypeName;
    }

    public void setAssetTypeDisplayName(String pAssetTypeDisplayName) {
        mAssetTypeDisplayName = pAssetTypeDisplayName;
    }

    public String getAssetTypeDisplayName() {
        return mAssetTypeDisplayName;
    }

    public void setPossibleChildTypes(Collection<String> pPossibleChildTypes) {
        mPossibleChildTypes = pPossibleChildTypes;
    }

    public Collection<String> getPossibleChildTypes() {
        return mPossibleChildTypes;
    }

    public void setPossibleParentTypes(Collection<String> pPossibleParentTypes) {
        mPossibleParentTypes = pPossibleParentTypes;
    }

    public Collection<String> getPossibleParentTypes() {
        return mPossibleParentTypes;
    }

    public void setSortLabel(String pSortLabel) {
        mSortLabel = pSortLabel;
    }

    public String getSortLabel() {
        return mSortLabel;
    }

    /**
     * Load indication is allowed by default.
     */
    public void setAllowLoad(boolean pAllowLoad) {
        mAllowLoad = pAllowLoad;
    }

    public boolean getAllowLoad() {
        return mAllowLoad;
    }

    /**
     * Nodes start read-only. A node is editable only after setReadOnly(false).
     */
    public void setReadOnly(boolean pReadOnly) {
        mReadOnly = pReadOnly;
    }

    public boolean getReadOnly() {
        return mReadOnly;
    }
}
