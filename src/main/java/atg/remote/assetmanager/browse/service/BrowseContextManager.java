package atg.remote.assetmanager.browse.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.ApplicationInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;

/**
 * This is a nucleus service that manages the BrowseContexts held
 * by the current application info of the session.
 */

public class BrowseContextManager extends GenericService {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/BrowseContextManager.java#2 $$Change: 651448 $";

    // ---------------------------------------
    /**
     * Returns the BrowseContext corresponding to the specified ID. Null is returned if no
     * corresponding BrowseContext is found.
     */

    public BrowseContext getBrowseContext(String pContextId) {
        // Contexts live in the session's current application info, so the same ID in another
        // application or session refers to a different context.
        ApplicationInfo appinfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();
        return (appinfo.getBrowseContext(pContextId));
    }

    // ---------------------------------------
    /**
     * initializes a BrowseContext for the specified id using the given BrowseManager, unless one already exists.
     * If the id is blank, a BrowseException is thrown.
     */

    public void initBrowseContext(String pContextId, BrowseManager pBrowseManager) throws BrowseException {
        // Empty and whitespace-only IDs are rejected as well as null.
        if (StringUtils.isBlank(pContextId)) {
            throw new BrowseException("initBrowseContext() was invoked with a null pContextId");
        }


        // does the context exist? if so we're done
        BrowseContext bc = getBrowseContext(pContextId);
        // An existing context is kept as is. In that case pBrowseManager is not applied to it.
        if (bc != null) {
            return;
        }

        // create the new context and set the browse manager for it
        bc = new BrowseContext(pBrowseManager);

        // get the application info for the current application
        ApplicationInfo appinfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();

        // add our new browse context to the application
        appinfo.addBrowseContext(pContextId, bc);
    }

    // ---------------------------------------
    /**
     * Removes the BrowseContext corresponding to the specified ID.
     */

    public void removeBrowseContext(String pContextId) {
        ApplicationInfo appinfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();
        // Removal goes through the same current application info that getBrowseContext reads.
        appinfo.removeBrowseContext(pContextId);
    }
}
