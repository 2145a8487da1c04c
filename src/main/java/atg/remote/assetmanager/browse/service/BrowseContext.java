package atg.remote.assetmanager.browse.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.remote.assetmanager.browse.beans.BrowseElement;
import atg.remote.assetmanager.browse.beans.BrowseItem;
import atg.remote.assetmanager.browse.beans.ListDefinition;
import atg.remote.assetmanager.browse.beans.ViewToggle;
import atg.remote.assetmanager.browse.configuration.BrowseConfiguration;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.TypeDescriptor;
import atg.remote.assetmanager.toolbar.model.CreatableTypeState;
import atg.remote.assetmanager.toolbar.service.ToolbarContingentContext;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.service.asset.AssetInfo;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.web.util.AssetUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class provides tracking information about a browsing session, including where the user has drilled down, what nodes are displayed,
 * and what the current filtering settings are
 */
public class BrowseContext extends ToolbarContingentContext {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/BrowseContext.java#2 $$Change: 651448 $";

    // ---------------------------------------
    /**
     * General BrowseContext class. Initializes the context's BrowseManager.
     */

    public void setBrowseManager(BrowseManager pBrowseManager) {
        // The manager is stored as the toolbar contingent, so getBrowseManager only works while
        // that contingent is a BrowseManager.
        setToolbarContingent(pBrowseManager);
    }

    public BrowseManager getBrowseManager() {
        return ((BrowseManager) getToolbarContingent());
    }

    // ---------------------------------------
    /**
     * Indicates that this browse context is fake, meaning it is not necessarily tied to the actual interface state. It can retrieve
     * nodes remotely and modify what it displays to you without affecting what you see.
     */
    protected boolean mIsFake = false;

    public void setIsFake(boolean pIsFake) {
        mIsFake = pIsFake;
    }

    public boolean getIsFake() {
        return mIsFake;
    }

    // ---------------------------------------
    public void setParentNodeId(String pParentNodeId) {
        mParentNodeId = pParentNodeId;
    }

    public String getParentNodeId() {
        return mParentNodeId;
    }

    protected String mParentNodeId;


    // ---------------------------------------
    protected List<String> mAncestorIds;

    public void setAncestorIds(List<String> pAncestorIds) {
        mAncestorIds = pAncestorIds;
    }

    public List<String> getAncestorIds() {
        // Created on first access, so callers never get null. drilldown inserts into this list
        // directly.
        if (mAncestorIds == null) {
            mAncestorIds = new ArrayList<String>();
        }
        return mAncestorIds;
    }


    // ---------------------------------------
    protected ListInfo mListInfo;

    public void setListInfo(ListInfo pListInfo) {
        mListInfo = pListInfo;
    }

    public ListInfo getListInfo() {
        return mListInfo;
    }


    // ---------------------------------------
    protected Map<String, String> mViewToggleStates;

    public Map<String, String> getViewToggleStates() {
        return mViewToggleStates;
    }

    // ---------------------------------------
    // BrowseContext(BrowseManager pBrowseManager)
    //	Constructor.
    // ---------------------------------------

    public BrowseContext(BrowseManager pBrowseManager) throws BrowseException {
        setBrowseManager(pBrowseManager);
    }

    // ---------------------------------------
    // drilldown(String pNodeId)
    //	Takes you farther down the hierarchy, so that you can see the children
    //	and edit the current node.
    // ---------------------------------------

    public void drilldown(String pNodeId) throws BrowseException {
        // make sure we save ancestor info
        if (getParentNodeId() != null) {
            // Ancestors are kept nearest-first, so index 0 is the previous parent. For example,
            // drilling into R, then A, then B leaves parent B with ancestors [A, R].
            getAncestorIds().add(0, getParentNodeId());
        }

        // initialize childheads for the new parent node ID
        if (pNodeId == null) {
            // A null node ID means drill to the manager's root.
            pNodeId = getBrowseManager().getRootId(this);
        }
        setParentNodeId(pNodeId);
        // The parent ID is set before this call because the manager is handed this context when it
        // builds the list info.
        mListInfo = getBrowseManager().initializeListInfo(this, -1);
    }

    // ---------------------------------------
    // drillup(String pNodeId)
    //	Takes you farther up the hierarchy, so that you can see the children
    //	of the new parent node but can't edit the node itself.
    // ---------------------------------------

    public void drillup(String pNodeId) throws BrowseException {
        List<String> ancs = getAncestorIds();
        boolean foundit = false;
        List<Integer> removeIndices = new ArrayList<Integer>();
        // The walk runs from the oldest ancestor toward the nearest. Once the target is found, it
        // and every nearer ancestor are marked for removal. Before that, only invalid ancestors
        // are marked. For example, with [B, A, R] and target A, R is only validity-checked, A and
        // B are marked, the parent becomes A and the list ends as [R].
        for (int ii = ancs.size() - 1; ii >= 0; ii--) {
            String id = ancs.get(ii);
            // is this the one we want?
            if (id.equals(pNodeId)) {
                setParentNodeId(pNodeId);
                foundit = true;
            }

            // if we found the ancestor we want, remove it and all lower in the hierarchy
            if (foundit) {
                // Indices are collected in descending order. Removing them in list order therefore
                // never shifts an index that is still waiting to be removed.
                removeIndices.add(Integer.valueOf(ii));
            }
            // otherwise, check to see if we want to remove invalid ancestors
            else {
                if (!getBrowseManager().isNodeValid(id)) {
                    removeIndices.add(Integer.valueOf(ii));
                }
            }
        }

        // remove the nodes to be removed but have to do it back to front - if we do it front to back it could change the indices of the rest
        // and throw us off
        for (Integer ix : removeIndices) {
            ancs.remove(ix.intValue());
        }

        // make sure that our parent node is valid
        String parentId = getParentNodeId();
        // If the target was not found, the parent stays as it was. An invalid parent falls back to
        // the nearest remaining ancestor, which is popped off the list.
        if (!getBrowseManager().isNodeValid(parentId)) {
            if (ancs != null && ancs.size() > 0) {
                setParentNodeId(ancs.get(0));
                ancs.remove(0);
            }
        }

        // get the childheads for our new parent node
        mListInfo = getBrowseManager().initializeListInfo(this, -1);
    }

    // ---------------------------------------
    // getToggledView(String pViewToggleId)
    //	When the BrowseManager is displaying the children for a node it needs to know the view
    //	that the user has selected for the given view toggle. This function provides that information.
    // ---------------------------------------
    public String getToggledView(String pViewToggleId) {
        if (mViewToggleStates == null) {
            mViewToggleStates = new HashMap<String, String>();
        }
        // An unseen toggle is seeded once from its configured initial view. If the configuration
        // has no such toggle, nothing is stored and null is returned.
        if (!mViewToggleStates.containsKey(pViewToggleId)) {
            ViewToggle vt = getBrowseManager().getBrowseConfiguration().getViewToggleForId(pViewToggleId);
            if (vt != null) {
                String initialView = vt.getInitialView();
                mViewToggleStates.put(pViewToggleId, initialView);
            }
        }

        return (mViewToggleStates.get(pViewToggleId));
    }

    // ---------------------------------------
    // setToggledView(String pViewToggleId, String pViewId)
    //	When the BrowseManager is displaying the children for a node it needs to know the view
    //	that the user has selected for the given view toggle. This function allows that state to be changed.
    // ---------------------------------------
    public void setToggledView(String pViewToggleId, String pViewId) {
        if (mViewToggleStates == null) {
            mViewToggleStates = new HashMap<String, String>();
        }
        mViewToggleStates.put(pViewToggleId, pViewId);
    }

    @Override
    public void setTaxonomy(String pTaxonomy) {
        if (pTaxonomy != null) {
            // The taxonomy is "toggleId:viewId". For example, "t1:v2" selects view v2 on toggle
            // t1.
            String[] elements = StringUtils.splitStringAtCharacter(pTaxonomy, ':');
            if (elements[1] != null) {
                // Only an actual view change moves the parent node, to the view's entry in the
                // view toggle parent map. That entry may be null. Re-sending the current view
                // leaves navigation untouched.
                if (!elements[1].equals(getToggledView(elements[0]))) {
                    // only update if necessary
                    setToggledView(elements[0], elements[1]);
                    String parentid = getBrowseManager().getBrowseConfiguration().getViewToggleParentMap().get(elements[1]);
                    setParentNodeId(parentid);
                }
            }
        }
    }


    // ---------------------------------------
    // public isOrderedList(String pAssetType)
    //	Returns whether the list for the given asset type is an ordered list.
    // ---------------------------------------
    @Override
    public boolean isOrderedList(String pAssetType) {
        if (getListInfo() == null) {
            return (false);
        }

        BrowseConfiguration config = getBrowseManager().getBrowseConfiguration();

        // find the listDefinition for this type
        ListDefinition listDef = null;
        // Picks the list definition whose child type matches the given asset type. List IDs with
        // no configured element are skipped.
        for (String listId : getListInfo().getListIds()) {
            ListDefinition candidate = (ListDefinition) config.getBrowseElementForId(listId);
            if (candidate == null) {
                continue;
            }
            if (candidate.getChildType().equals(pAssetType)) {
                listDef = candidate;
                break;
            }
        }
        if (listDef == null) {
            return (false);
        }

        // Only property-retrieved, forward-linked lists can be ordered. Reverse links are never
        // ordered.
        if (!listDef.getRetriever().equals("property")) {
            return (false);
        } else {
            if (PropertyValueRetriever.getReverseLink(listDef)) {
                return (false);
            }

            // OK, it looks like we possibly have a property-type
            // one to many list, if the property is an array or list
            // then we have an ordered list, otherwise not.
            String parentId = getParentNodeId();
            // The parent node ID is trimmed to an asset URI. A parent that is not an asset URI
            // gives false.
            parentId = BrowseUtils.trimElementId(parentId);
            if (AssetUtil.isAssetURI(parentId)) {
                try {
                    AssetInfo ai = AssetUtils.getAssetResolver().getAssetInfo(parentId);
                    // Builds the normalized "container:type" name that
                    // ServiceUtils.getItemDescriptor takes.
                    String parentTypeName = ai.getContainerName() + ":" + ai.getType();
                    RepositoryItemDescriptor parentDesc = ServiceUtils.getItemDescriptor(parentTypeName);
                    String childPropName = PropertyValueRetriever.getPropertyName(listDef);
                    DynamicPropertyDescriptor propDesc = parentDesc.getPropertyDescriptor(childPropName);
                    // The list is ordered when the link property is an array, or when its type can
                    // hold a java.util.List (List itself or a supertype such as Collection).
                    if (propDesc.getPropertyType().isArray() ||
                        propDesc.getPropertyType().isAssignableFrom(Class.forName("java.util.List"))) {
                        return (true);
                    }
                } catch (ClassNotFoundException e) {
                    // do nothing, can't control this
                } catch (RepositoryException re) {
                    // do nothing, can't control
                }
            }
        }

        return (false);
    }

    // ---------------------------------------
    // getAssetTypes()
    //	Returns a list of the asset types in the current list(s)
    // ---------------------------------------
    @Override
    public List<String> getAssetTypes(boolean pActualTypesOnly) {
        ListInfo listInfo = getListInfo();
        if (listInfo == null) {
            return null;
        }

        Set<String> listIds = listInfo.getListIds();
        if (listIds == null) {
            return null;
        }

        List<String> types = new ArrayList<String>();
        for (String listId : listIds) {
            // With pActualTypesOnly set, lists that currently have no entries contribute no type.
            if (listInfo.getListSize(listId) <= 0 && pActualTypesOnly) {
                continue;
            }
            BrowseElement elem = getBrowseManager().getBrowseConfiguration().getBrowseElementForId(listId);
            ListDefinition listDef = (ListDefinition) elem;
            types.add(listDef.getChildType());
        }

        // always add a bin
        types.add("bin");

        return (types);
    }

    // ---------------------------------------
    // getAssetFamilyId()
    //	Returns the ID of the information architecture that houses the current node.
    // ---------------------------------------

    @Override
    public String getAssetFamilyId() {
        BrowseConfiguration browseConfig = getBrowseManager().getBrowseConfiguration();

        // is the current parent node itself the root?
        BrowseElement be = browseConfig.getBrowseElementForId(getParentNodeId());
        // The parent is checked before the ancestors, which are scanned nearest-first, so the
        // closest root wins. Null means no root is on the path.
        if (be != null && be instanceof BrowseItem) {
            BrowseItem bi = (BrowseItem) be;
            if (bi.getIsRoot()) {
                return (bi.getId());
            }
        }

        // search through our ancestors -- are any of them true roots?
        List<String> ancestorIds = getAncestorIds();
        for (int ii = 0; ii < ancestorIds.size(); ii++) {
            String id = ancestorIds.get(ii);
            be = browseConfig.getBrowseElementForId(id);
            if (be != null && be instanceof BrowseItem) {
                BrowseItem bi = (BrowseItem) be;
                if (bi.getIsRoot()) {
                    return (bi.getId());
                }
            }
        }

        return (null);
    }

    // ---------------------------------------
    // getCreatableAssetTypes()
    //	Returns a list of the asset types in the current list(s) which are
    //	creatable at the current node (could be by property or folder pointer).
    // ---------------------------------------

    @Override
    public List<CreatableTypeState> getCreatableAssetTypes() {
        List<CreatableTypeState> typeStates = new ArrayList<CreatableTypeState>();

        // Only consulted for lists without a link property, as shown in the check below.
        List<String> tempTypeNames = new ArrayList<String>(); // to guard against another list supplying the same types
        try {
            ListInfo listInfo = getListInfo();
            if (listInfo == null) {
                return null;
            }

            Set<String> listIds = listInfo.getListIds();
            if (listIds == null) {
                return null;
            }

            for (String listId : listIds) {
                BrowseElement elem = getBrowseManager().getBrowseConfiguration().getBrowseElementForId(listId);
                ListDefinition listDef = (ListDefinition) elem;

                // get the repository item type descriptor for the current list child type
                String type = listDef.getChildType();
                RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(type, false);

                // determine how the list is linked to its parent item
                String linkPropName = null;
                boolean reverseLink = false;
                // Only property retrievers supply a link property. Other lists keep a null link
                // and count as forward links.
                if (listDef.getRetriever().equals("property")) {
                    linkPropName = PropertyValueRetriever.getPropertyName(listDef);
                    reverseLink = PropertyValueRetriever.getReverseLink(listDef);
                }

                // get the asset URI for the list's parent item
                String parentAssetURI = null;
                String parentNodeId = getParentNodeId();
                if (parentNodeId != null) {
                    parentAssetURI = BrowseUtils.trimElementId(parentNodeId);
                    if (!AssetUtil.isAssetURI(parentAssetURI)) {
                        parentAssetURI = null;
                    }

                    // is this a special bin-level context thing?
                    if (BrowseUtils.isContextSettingNode(parentNodeId)) {
                        // OK, the parent item for the link will be the child item itself
                        RepositoryPropertyDescriptor propDesc = desc.getContextMembershipProperty();
                        if (propDesc != null) {
                            linkPropName = propDesc.getName();
                            reverseLink = true;
                        }
                    }
                }

                // check if read only
                if (parentAssetURI != null) {
                    AssetWrapper parentWrapper = AssetUtils.getAssetResolver().resolveAsset(parentAssetURI);
                    // if it's a forward link and the asset's read only... it's read only.
                    if (!reverseLink) {
                        if (SecurityUtils.isReadonlyAsset(parentWrapper)) {
                            continue;
                        }
                        if (SecurityUtils.isReadonlyPropertyBySecurityOnly(parentWrapper, linkPropName)) {
                            continue;
                        }

                    }
                }

                // set all applicable types to true
                List<TypeDescriptor> typeDescs = ServiceUtils.getSubTypes(desc, true);
                for (TypeDescriptor typeDesc : typeDescs) {
                    RepositoryItemDescriptor childDesc = ServiceUtils.getItemDescriptor(typeDesc);
                    // if it's a reverse link... look at the type's property descriptors
                    if (reverseLink) {
                        if (SecurityUtils.isReadonlyPropertyBySecurityOnly(childDesc, linkPropName)) {
                            continue;
                        }
                    }

                    // Duplicate suppression applies only to unlinked types. A type reachable
                    // through different link properties is offered once per link.
                    if (StringUtils.isBlank(linkPropName)) {
                        if (tempTypeNames.contains(typeDesc.getItemType())) {
                            continue;
                        }
                    }

                    CreatableTypeState typeState = typeDescToCreatableType(typeDesc);
                    typeState.setLinkPropertyName(linkPropName);
                    typeState.setReverseLink(reverseLink);
                    typeState.setParentAssetURI(parentAssetURI);

                    typeStates.add(typeState);

                    // add type name to temp list to guard
                    // against another list supplying the same types
                    tempTypeNames.add(typeDesc.getItemType());
                }
            }
        } catch (RepositoryException re) {
            // do nothing it happens
        } catch (AssetResolverException are) {
            // do nothing it happens
        }

        return typeStates;
    }

    private CreatableTypeState typeDescToCreatableType(TypeDescriptor pTypeDescriptor) {
        CreatableTypeState typeState = new CreatableTypeState();
        typeState.setLabel(pTypeDescriptor.getItemTypeDisplayName());
        typeState.setNucleusPathName(pTypeDescriptor.getRepositoryPath());
        typeState.setRepositoryName(pTypeDescriptor.getRepositoryName());
        typeState.setTypeName(pTypeDescriptor.getItemType());
        return typeState;
    }


    // ---------------------------------------
    @Override
    public String getPaneName() {
        return "browse";
    }


    // ---------------------------------------
    @Override
    public Collection<String> getAllTypes() {
        return getBrowseManager().getBrowseConfiguration().getAllTypes();
    }

    @Override
    public String getTaxonomy() {
        Map<String, String> viewToggleStates = getViewToggleStates();
        if (viewToggleStates == null || viewToggleStates.size() == 0) {
            return (null);
        }
        List<String> ancs = getAncestorIds();
        // This mirrors setTaxonomy. It returns the first toggle whose view's parent is the current
        // parent or any ancestor. Map iteration order decides between several matches.
        for (Map.Entry<String, String> entry : viewToggleStates.entrySet()) {
            String key = entry.getKey();
            String toggleParent = getBrowseManager().getBrowseConfiguration().getViewToggleParentMap().get(entry.getValue());
            if (getParentNodeId() != null && getParentNodeId().equals(toggleParent)) {
                return (key + ":" + entry.getValue());
            }
            if (ancs == null) {
                continue;
            }
            for (String id : ancs) {
                if (id.equals(toggleParent)) {
                    return (key + ":" + entry.getValue());
                }
            }
        }
        return null;
    }

    @Override
    public String getSpecialContext() {
        // Only bin items count as a special context. Any other node gives null.
        BrowseElement be = getBrowseManager().getBrowseConfiguration().getBrowseElementForId(getParentNodeId());
        if (be != null && be instanceof BrowseItem) {
            BrowseItem bi = (BrowseItem) be;
            if (bi.getBin()) {
                return bi.getId();
            }
        }

        return (null);
    }

    @Override
    public boolean isCreateAllowed() {
        // Unknown and non-bin nodes always allow creation. Bins defer to their own flag.
        BrowseElement be = getBrowseManager().getBrowseConfiguration().getBrowseElementForId(getParentNodeId());
        if (be != null && be instanceof BrowseItem) {
            BrowseItem bi = (BrowseItem) be;
            if (bi.getBin()) {
                if (bi.getCreateAllowed()) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    public String getCurrentSiteId() {
        String currentSiteId = null;
        try {
            // A site as the parent wins. Otherwise every ancestor is scanned and the last match is
            // kept, which is the oldest site on the path.
            if (AssetUtil.isAssetURI(getParentNodeId()) && ServiceUtils.isItemSite(getParentNodeId())) {
                currentSiteId = BrowseUtils.getAssetIdForNodeId(getParentNodeId());
            } else {
                for (String ancestorId : getAncestorIds()) {
                    if (AssetUtil.isAssetURI(ancestorId) && ServiceUtils.isItemSite(ancestorId)) {
                        currentSiteId = BrowseUtils.getAssetIdForNodeId(ancestorId);
                    }
                }
            }
        } catch (RepositoryException ex) {
            // After a failure the value found so far, possibly null, is returned.
            if (getBrowseManager().isLoggingError()) {
                getBrowseManager().logError(ex);
            }
        } catch (BrowseException ex) {
            if (getBrowseManager().isLoggingError()) {
                getBrowseManager().logError(ex);
            }
        }

        return currentSiteId;
    }
}
