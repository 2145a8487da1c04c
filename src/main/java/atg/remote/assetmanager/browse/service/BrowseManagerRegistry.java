/*
 * Maps fully qualified type names to the BrowseManager that handles them, so callers can find a
 * manager by type name or by asset URI. The map is built once in doStartService from the
 * configured component paths and only read afterwards. Lookups go by normalized type directly, by
 * fully qualified type after normalizing it, or by asset URI after resolving it to its container
 * name and type. If two managers list the same type, the one registered later wins.
 */
package atg.remote.assetmanager.browse.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.service.asset.AssetInfo;
import atg.service.asset.AssetUtils;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This is a Registry service that wraps a number of
 * BrowseManagers so that callers can search all of the
 * configurations to find a BrowseManager that can handle a particular type name
 * 
 * This class caches all of the types for each BrowseManager on service start up.
 */

public class BrowseManagerRegistry extends GenericService {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/BrowseManagerRegistry.java#2 $$Change: 651448 $";

    /**
     * Component paths of the managers to register, resolved by name at start. Their order decides
     * which manager keeps a type that several of them list.
     */
    List<String> mBrowseManagers = new ArrayList<String>();

    public void setBrowseManagers(List<String> pBrowseManagers) {
        mBrowseManagers = pBrowseManagers;
    }

    public List<String> getBrowseManagers() {
        return (mBrowseManagers);
    }

    /**
     * Type name to manager. It is created only when doStartService runs, so the lookup methods
     * need the service started first.
     */
    private HashMap<String, BrowseManager> mRegistry;

    @Override
    public void doStartService() throws ServiceException {
        if (isLoggingDebug()) {
            logDebug("Initializing BrowseManagerRegistry ...");
        }
        mRegistry = new HashMap<String, BrowseManager>();

        Iterator<String> iter = getBrowseManagers().iterator();
        while (iter.hasNext()) {
            String browseManagerPath = iter.next();
            // Each configured path is resolved as a component name through the current request.
            BrowseManager browseManager = (BrowseManager) ServletUtil.getCurrentRequest().resolveName(browseManagerPath);
            if (isLoggingDebug()) {
                logDebug("Registering " + browseManager.getAbsoluteName());
            }

            try {
                Iterator<String> typeiter = browseManager.getFullyQualifiedTypes().iterator();
                while (typeiter.hasNext()) {
                    String typeName = typeiter.next();
                    // put replaces any earlier entry, so a duplicate type ends up mapped to the
                    // last manager that lists it.
                    mRegistry.put(typeName, browseManager);
                }
            } catch (BrowseException e) {
                // Wrapping the BrowseException makes the service fail to start. Types already put
                // for earlier managers stay in the map.
                throw new ServiceException(e);
            }
        }
    }

    public BrowseManager getBrowseManagerForFullyQualifiedType(String pFullyQualifiedType) {
        try {
            // get the normalized item descriptor name
            String typeStr = ServiceUtils.normalizeTypeName(pFullyQualifiedType);
            // A RepositoryException from normalizing is logged, and null is returned, the same
            // result as an unknown type.
            return (getBrowseManagerForNormalizedType(typeStr));
        } catch (RepositoryException re) {
            if (isLoggingError()) {
                logError(re);
            }
            return null;
        }
    }

    public BrowseManager getBrowseManagerForNormalizedType(String pType) {
        return mRegistry.get(pType);
    }

    public BrowseManager getBrowseManagerForURI(String pAssetURI) {
        if (StringUtils.isBlank(pAssetURI)) {
            return null;
        }

        try {
            AssetInfo aw = AssetUtils.getAssetResolver().getAssetInfo(pAssetURI);
            // The key is built as the container name, a colon, then the asset type. An
            // IllegalArgumentException from resolving the URI gives null, as a blank URI does.
            String normalizedTypeString = aw.getContainerName() + ":" + aw.getType();
            return (getBrowseManagerForNormalizedType(normalizedTypeString));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String printRegistry() {
        return mRegistry.toString();
    }
}
