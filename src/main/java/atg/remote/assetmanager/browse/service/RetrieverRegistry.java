package atg.remote.assetmanager.browse.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;

/**
 *
 * <p>This class implements a registry of Retriever objects that are working in
 * conjunction with a browse tree to retrieve children for a node.  This registry
 * is essentially a map of asset kind (as String) to the responding Retriever.
 *
 * @beaninfo
 *        description: This class implements a registry of Retriever objects that 
 *                     are working in conjunction with a browse tree to retrieve 
 *                     children for a node.  This registry is essentially a 
 *                     map of asset kind (as String) to the responding Retriever.
 */
public class RetrieverRegistry extends GenericService
{
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/RetrieverRegistry.java#2 $$Change: 651448 $";

    //-------------------------------------
    /**
     * Property: RetrieverMap
     * Mapping of Retrievers with keys
     */
    private ServiceMap mRetrieverMap;

    //-------------------------------------
    /**
     * Set the RetrieverMap property.
     * Map containing Retriever implementations
     * Set by property
     * @beaninfo
     *   description: Map containing Retriever implementations
     */
    public void setRetrieverMap(ServiceMap pRetrieverMap) { mRetrieverMap = pRetrieverMap; }

    /**
     * Get the RetrieverMap property.
     * Map containing Retriever implementations
     */
    public ServiceMap getRetrieverMap() { return mRetrieverMap; }

    //-------------------------------------

    /**
     * Gets the Retriever for the specified asset kind
     */
    public Retriever getRetriever(String pCriteriaKind) 
    {
        // Null or blank kinds return null at once, so they never reach the map and do not need the
        // map to be set.
        if (StringUtils.isBlank(pCriteriaKind))
            return null;

        // Returns null when no Retriever is registered for the kind. The cast means every entry in
        // the map must be a Retriever. The retriever map must be set before the first call with a
        // non-blank kind.
        return (Retriever)getRetrieverMap().get(pCriteriaKind);
    }
}
