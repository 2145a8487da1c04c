package atg.remote.assetmanager.browse.service;

import atg.core.util.StringUtils;
import atg.flex.service.RemoteOperationException;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.browse.beans.BrowseElement;
import atg.remote.assetmanager.browse.beans.BrowseItem;
import atg.remote.assetmanager.browse.model.BrowseListPage;
import atg.remote.assetmanager.browse.model.BrowseNavState;
import atg.remote.assetmanager.browse.model.NodeState;
import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.remote.assetmanager.toolbar.model.FilterWidgetState;
import atg.remote.assetmanager.toolbar.model.SortMenuState;
import atg.remote.assetmanager.toolbar.service.ToolbarContingent;
import atg.remote.assetmanager.toolbar.service.ToolbarException;
import atg.remote.assetmanager.toolbar.service.ToolbarManager;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote-facing browse operations keyed by a context id. Most public methods look the context up
 * first and return an empty page, state or list when the id names no live context, rather than
 * throwing. getChildURIs is the exception to this. Read operations may sleep first, as set by
 * delaySeconds.
 */
public class BrowseService extends GenericService implements BrowseConstants {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/BrowseService.java#2 $$Change: 651448 $";

    /**
     * Zero or a negative value disables the delay. organize and filter have no delay of their own
     * but get one through refresh.
     */
    private int mDelaySeconds = 0;

    /**
     * sets number of seconds to wait before returning results.
     * 
     * @param pDelaySeconds number of seconds
     */
    public void setDelaySeconds(int pDelaySeconds) {
        mDelaySeconds = pDelaySeconds;
    }

    /**
     * returns number of seconds to wait before returning results.
     * 
     * @return number of seconds
     */
    public int getDelaySeconds() {
        return mDelaySeconds;
    }

    /**
     * The BrowseContextManager for this instance.
     */
    protected BrowseContextManager mBrowseContextManager;

    /**
     * @param pBrowseContextManager the BrowseContextManager to set for this instance.
     */
    public void setBrowseContextManager(BrowseContextManager pBrowseContextManager) {
        mBrowseContextManager = pBrowseContextManager;
    }

    /**
     * @return the BrowseContextManager for this instance.
     */
    public BrowseContextManager getBrowseContextManager() {
        return mBrowseContextManager;
    }

    /**
     * Returns the browse context corresponding to the given ID. Will be null if the given ID does not correspond to a live context.
     * 
     * @param pContextId the context id
     * @return the browse context, or null
     */
    public BrowseContext getBrowseContext(String pContextId) {
        return getBrowseContextManager().getBrowseContext(pContextId);
    }

    /**
     * Returns the BrowseManager for the current BrowseContext.
     * 
     * @param pContextId - the BrowseContext id to check.
     * @return - the BrowseManager.
     */
    public BrowseManager getBrowseManager(String pContextId) {
        return getBrowseContext(pContextId).getBrowseManager();
    }

    /**
     * Returns the BrowseManager at the given path.
     * 
     * @param pBrowseManagerPath path to the browse manager
     * @return the BrowseManager resolved from the path
     * @throws BrowseException if the path does not resolve to a BrowseManager
     */
    public BrowseManager getBrowseManagerForPath(String pBrowseManagerPath) throws BrowseException {

        // This resolves against the request bound to the current thread, so it must be called
        // while a request is being handled.
        Object obj = ServletUtil.getCurrentRequest().resolveName(pBrowseManagerPath);

        // A path that resolves to nothing and one that resolves to some other type both fail with
        // the same BrowseException message.
        if (obj == null) {
            if (isLoggingError()) {
                logError("initBrowseContext() was invoked with an invalid pBrowseManagerPath");
            }
            throw new BrowseException("Invalid BrowseManagerPath");
        }

        if (!(obj instanceof BrowseManager)) {
            if (isLoggingError()) {
                logError("initBrowseContext() was invoked with an pBrowseManagerPath that does not point to a BrowseManager instance");
            }
            throw new BrowseException("Invalid BrowseManagerPath");
        }
        return (BrowseManager) obj;
    }

    /**
     * Initializes a BrowseContext.
     * 
     * If a BrowseContext already exists for the context ID in pState, this method calls
     * refresh() to return its current state. Otherwise a new context is created and the root view is loaded.
     * 
     * @param pBrowseManager - BrowseManager used by the navigation model
     * @param pState - AssetSelectorState associated with this context. The state may identify an existing
     *        BrowseContext. See this method's description for how this affects the
     *        BrowseNavState returned by this method.
     * @param pToolbarConfiguration - toolbar configuration for a new context
     * @return a completely assembled and ready to use BrowseNavState
     * @throws BrowseException
     * @throws ToolbarException
     */
    public BrowseNavState initialize(BrowseManager pBrowseManager, AssetSelectorState pState,
            ToolbarConfiguration pToolbarConfiguration) throws BrowseException, ToolbarException {

        String contextId = null;
        // A null state, or a state without a context, always leads to a freshly generated id.
        if (pState != null && pState.getContext() != null) {
            contextId = pState.getContext().getContextId();
        }

        // If no context Id specified, create one.
        if (contextId == null) {
            // The id is the current time in milliseconds as decimal text, for example
            // 1234567890123 becomes "1234567890123".
            contextId = Long.toString(System.currentTimeMillis());
        }

        // If the context already exists, simply refresh; otherwise create it.
        BrowseContext context = getBrowseContext(contextId);
        if (context != null) {
            // An existing context keeps its own manager, toolbar configuration and selector state.
            // pBrowseManager, pToolbarConfiguration and pState are not applied on this path.
            return refresh(contextId);
        }
        initBrowseContext(contextId, pBrowseManager);

        // initBrowseContext returns nothing, so the new context is fetched again by id.
        context = getBrowseContext(contextId);
        context.setToolbarConfiguration(pToolbarConfiguration);

        // The selector state must be in place before the nav state is built. When the list is
        // empty, getBrowseNavStateForContext reads its context type to choose the no-items
        // message.
        context.setAssetSelectorState(pState);
        // A null node id loads the root view.
        context.drilldown(null);

        return getBrowseNavStateForContext(contextId);
    }

    /**
     * Remove the BrowseContext corresponding to the given contextId
     * 
     * @param pContextId the context id
     */
    public void clearContext(String pContextId) {
        getBrowseContextManager().removeBrowseContext(pContextId);
    }

    /**
     * Get a page in the browseContext list.
     * 
     * @param pContextId the context id
     * @param pStartIndex index of the first child
     * @return the page of children
     * @throws RemoteOperationException
     */
    public BrowseListPage getChildren(String pContextId, int pStartIndex) throws RemoteOperationException {
        // Optional delay before retrieving results.
        try {
            if (getDelaySeconds() > 0) {
                // Seconds are converted to milliseconds, for example 3 becomes 3000. An interrupt
                // ends the wait early and the request carries on.
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException ie) {}

        BrowseContext context = getBrowseContext(pContextId);

        // An unknown context yields an empty page, not an error.
        if (context == null)
            return new BrowseListPage();

        try {
            BrowseManager manager = context.getBrowseManager();

            return getChildren(context, manager, pStartIndex);
        } catch (BrowseException be) {
            throw new RemoteOperationException("An error occurred on the server.", be);
        }
    }

    /**
     * Drill down into the view for pNodeId.
     * 
     * @param pContextId The contextId in which drilldown is occurring.
     * @param pNodeId The nodeId to drill down into.
     * @return the contents of the BrowseNavState which can be used to update the UI, including
     *         list of children, ancestors, parent node, toolbar state, etc.
     * @throws RemoteOperationException
     */
    public BrowseNavState drillDown(String pContextId, String pNodeId) throws RemoteOperationException {
        // Optional delay before retrieving results.
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException ie) {}

        BrowseContext context = getBrowseContext(pContextId);

        if (context == null)
            return new BrowseNavState();

        try {

            // Clear filter if we're drilling into something new.
            if (pNodeId == null || !pNodeId.equals(context.getParentNodeId()))
                context.setFilterAsYouTypeText(null);

            context.drilldown(pNodeId);
            return getBrowseNavStateForContext(pContextId);

        } catch (BrowseException be) {
            if (isLoggingError()) {
                logError(be);
            }
            throw new RemoteOperationException("An error occurred on the server.", be);
        } catch (ToolbarException te) {
            if (isLoggingError()) {
                logError(te);
            }
            throw new RemoteOperationException("An error occurred on the server.", te);
        }
    }

    /**
     * Pop up to the view for pNodeId.
     * 
     * @param pContextId The contextId in which drillup is occurring.
     * @param pNodeId The nodeId to pop up to.
     * @return the contents of the BrowseNavState which can be used to update the UI, including
     *         list of children, ancestors, parent node, toolbar state, etc.
     * @throws RemoteOperationException
     */
    public BrowseNavState drillUp(String pContextId, String pNodeId) throws RemoteOperationException {
        // Optional delay before retrieving results.
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException ie) {}

        BrowseContext context = getBrowseContext(pContextId);

        if (context == null)
            return new BrowseNavState();

        try {

            // Clear filter if we're popping up to something new.
            if (pNodeId == null || !pNodeId.equals(context.getParentNodeId()))
                context.setFilterAsYouTypeText(null);

            context.drillup(pNodeId);
            return getBrowseNavStateForContext(pContextId);

        } catch (BrowseException be) {
            if (isLoggingError()) {
                logError(be);
            }
            throw new RemoteOperationException("An error occurred on the server.", be);
        } catch (ToolbarException te) {
            if (isLoggingError()) {
                logError(te);
            }
            throw new RemoteOperationException("An error occurred on the server.", te);
        }
    }

    /**
     * Refresh the current parent node of the given BrowseContext.
     * 
     * @param pContextId the context id
     * @return the refreshed BrowseNavState
     * @throws RemoteOperationException
     */
    public BrowseNavState refresh(String pContextId) throws RemoteOperationException {
        // Optional delay before retrieving results.
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException ie) {}

        BrowseContext context = getBrowseContext(pContextId);
        if (context == null)
            return new BrowseNavState();

        // refresh is a drill-up to the current parent, which leaves the filter text unchanged.
        // Because drillUp applies the delay again, a refresh waits twice delaySeconds.
        return drillUp(pContextId, context.getParentNodeId());
    }

    /**
     * Refresh the data for the BrowseNode corresponding to the given node ID.
     * 
     * @param pNodeId the node id
     * @param pContextId the context id
     * @param pLocation the location of the node in the UI
     * @return the refreshed NodeState
     * @throws RemoteOperationException
     */
    public NodeState refreshNode(String pNodeId, String pContextId, String pLocation) throws RemoteOperationException {
        // Optional delay before retrieving results.
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException ie) {}

        try {
            BrowseContext context = getBrowseContext(pContextId);

            if (context == null)
                return new NodeState();

            BrowseManager manager = context.getBrowseManager();
            return manager.getNode(pNodeId, context, pLocation);
        } catch (BrowseException be) {
            if (isLoggingError()) {
                logError(be);
            }
            throw new RemoteOperationException("An error occurred on the server.", be);
        }
    }

    /**
     * Refresh the data for the set of nodes corresponding to the given ids. The method returns a list
     * containing the corresponding NodeStates in the same order that the node ids appear.
     * 
     * @param pNodeIds the node ids
     * @param pContextId the context id
     * @param pLocation the location of the nodes in the UI
     * @return the refreshed NodeStates
     * @throws RemoteOperationException
     */
    public List<NodeState> refreshNodes(List<String> pNodeIds, String pContextId, String pLocation) throws RemoteOperationException {
        // Optional delay before retrieving results.
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException ie) {}

        try {
            List<NodeState> nodes = new ArrayList<NodeState>();

            BrowseContext context = getBrowseContext(pContextId);
            if (context == null) {
                // An unknown context returns an empty list, not one entry per requested id.
                // Otherwise the result has the same length and order as pNodeIds.
                return new ArrayList<NodeState>();
            }

            BrowseManager manager = context.getBrowseManager();
            for (String nodeid : pNodeIds) {
                nodes.add(manager.getNode(nodeid, context, pLocation));
            }

            return nodes;
        } catch (BrowseException be) {
            if (isLoggingError()) {
                logError(be);
            }
            throw new RemoteOperationException("An error occurred on the server.", be);
        }
    }

    /**
     * Sort the local view associated with a BrowseContext. The view
     * is sorted using the given SortMenuState.
     * 
     * @throws RemoteOperationException
     */
    public BrowseNavState organize(String pContextId, SortMenuState pSortMenuState) throws RemoteOperationException {

        BrowseContext context = getBrowseContext(pContextId);
        if (context == null)
            return new BrowseNavState();

        // The sort is saved before the refresh so that the rebuilt view is produced with it.
        context.saveSortMenuContext(pSortMenuState);
        return refresh(pContextId);
    }

    /**
     * Apply the given filter text and then refresh the current parent node.
     * 
     * @param pContextId the context id
     * @param pFilterText the filter text
     * @return the refreshed BrowseNavState
     * @throws RemoteOperationException
     */
    public BrowseNavState filter(String pContextId, String pFilterText) throws RemoteOperationException {
        BrowseContext context = getBrowseContext(pContextId);
        if (context == null)
            return new BrowseNavState();

        // The text is stored before refresh. refresh drills up to the same parent id, so this text
        // is not cleared on the way.
        context.setFilterAsYouTypeText(pFilterText);
        return refresh(pContextId);
    }

    /**
     * Return the branch of URIs that fall under the subject node.
     * 
     * @param pBrowseContextId the browse context.
     * @param pNodeId the node id.
     * @return the branch of uris that fall under pNodeId.
     * @throws BrowseException if an error occurs.
     */
    public List<String> getChildURIs(String pBrowseContextId, String pNodeId) throws BrowseException {
        // No null check is made here. pBrowseContextId must name a live context.
        BrowseContext context = getBrowseContext(pBrowseContextId);
        return context.getBrowseManager().getChildrenURIs(pNodeId, context);
    }

    /**
     * Assembles a BrowseNavState instance from the data in the associated BrowseContext
     * 
     * @param pContextId - the context id
     * @return - the fully hydrated BrowseNavState
     * @throws BrowseException
     * @throws ToolbarException
     */
    BrowseNavState getBrowseNavStateForContext(String pContextId) throws BrowseException, ToolbarException {
        BrowseContext context = getBrowseContext(pContextId);
        // Unlike the public methods, this returns null for an unknown context rather than an empty
        // state.
        if (context == null)
            return null;

        BrowseManager manager = context.getBrowseManager();

        BrowseNavState bns = new BrowseNavState();
        bns.setBrowseContextId(pContextId);
        bns.setShowAncestors(manager.getShowAncestors());
        // The nav state always carries the first page, starting at index 0. Later pages come from
        // getChildren.
        bns.setChildList(getChildren(context, manager, 0));

        // Compose an appropriate no items message, if applicable.
        if (context.getListInfo().getTotalCount() == 0) {

            // The list counts as filtered if either the type-ahead text or a named filter is
            // non-blank.
            boolean isFiltered = !StringUtils.isBlank(context.getFilterAsYouTypeText())
                    || !StringUtils.isBlank(context.getCurrentFilterId());

            String panelType = null;
            AssetSelectorState selectorState = context.getAssetSelectorState();
            if (selectorState != null && selectorState.getContext() != null) {
                panelType = selectorState.getContext().getType();
            }

            // Any panel type other than the left panel, including null, gets the dialog wording.
            if ("launchType_leftPanel".equals(panelType)) {
                if (isFiltered) {
                    bns.setNoItemsMessage(AssetManagerResources.format("browse.noitems.leftpane.filtered"));
                } else {
                    bns.setNoItemsMessage(AssetManagerResources.format("browse.noitems.leftpane.unfiltered"));
                }
            } else {
                if (isFiltered) {
                    bns.setNoItemsMessage(AssetManagerResources.format("browse.noitems.dialog.filtered"));
                } else {
                    bns.setNoItemsMessage(AssetManagerResources.format("browse.noitems.dialog.unfiltered"));
                }
            }
        }

        String parentId = context.getParentNodeId();
        NodeState parentNode = manager.getNode(parentId, context, "parentAsset");
        bns.setParentNode(parentNode);

        List<NodeState> ancestors = new ArrayList<NodeState>();
        for (String id : context.getAncestorIds()) {
            ancestors.add(manager.getNode(id, context, "ancestorList"));
        }
        bns.setAncestors(ancestors);

        BrowseElement elem = manager.getBrowseConfiguration().getBrowseElementForId(parentId);
        // This is true only when the parent's element is a BrowseItem marked as root. Any other
        // element type, or no element, gives false.
        bns.setAtRoot((elem instanceof BrowseItem) && ((BrowseItem) elem).getIsRoot());

        bns.setCurrentSiteId(context.getCurrentSiteId());

        ToolbarManager toolbarManager = context.getToolbarManager();
        // Toolbar state is built only when the context has a toolbar manager and the browse
        // manager implements ToolbarContingent. Otherwise it stays unset and the asset-count step
        // below is skipped.
        if (toolbarManager != null && manager instanceof ToolbarContingent) {
            bns.setToolbarState(toolbarManager.assembleToolbarState(context));
        }

        // getNode for the parent id must return a node here, because its sort label is set
        // unconditionally.
        bns.getParentNode().setSortLabel(context.getCurrentSortLabel());

        // Update the filter widget with current asset count.
        if (context.getListInfo() != null && bns.getToolbarState() != null) {
            int assetCount = context.getListInfo().getAssetCount();
            // A filter widget is created when the toolbar state lacks one, so the count always has
            // somewhere to go.
            if (bns.getToolbarState().getFilterWidgetState() == null) {
                bns.getToolbarState().setFilterWidgetState(new FilterWidgetState());
            }

            // The count comes from the context's list info, not from the size of the page just
            // built.
            bns.getToolbarState().getFilterWidgetState().setAssetCount(assetCount);
        }

        return bns;
    }

    /**
     * Build a BrowseListPage with children starting from a given index
     * of a BrowseContext.
     * 
     * @param pContext - context to be operated on
     * @param pManager - the browse manager
     * @param pStartIndex - index of the first child.
     * @return - the BrowseListPage.
     */
    BrowseListPage getChildren(BrowseContext pContext, BrowseManager pManager, int pStartIndex) throws BrowseException {
        try {
            BrowseListPage result = new BrowseListPage();

            result.setItems(pManager.getChildrenPage(pContext, pStartIndex));

            result.setTotalCount(pContext.getListInfo().getTotalCount());
            // The index echoes the requested start, whatever number of items the page actually
            // holds.
            result.setIndex(pStartIndex);
            return result;
        } catch (BrowseException be) {
            if (isLoggingError()) {
                logError(be);
            }
            // The error is logged here and rethrown unchanged. Callers decide how to wrap it.
            throw be;
        }
    }

    /**
     * Initialize a new browse context with the given ID and browse manager.
     * 
     * @param pContextId the context id
     * @param pBrowseManager the browse manager
     * @throws BrowseException
     */
    void initBrowseContext(String pContextId, BrowseManager pBrowseManager) throws BrowseException {
        getBrowseContextManager().initBrowseContext(pContextId, pBrowseManager);
    }
}
