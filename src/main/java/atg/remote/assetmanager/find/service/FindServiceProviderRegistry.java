package atg.remote.assetmanager.find.service;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Registry mapping normalized asset type names to the FindServiceProvider that handles them.
 * 
 * 
 */
public class FindServiceProviderRegistry extends GenericService {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FindServiceProviderRegistry.java#2 $$Change: 651448 $";

  private HashMap<String, FindServiceProvider> mRegistry;
  private List<FindServiceProvider> mServiceProviders = new ArrayList<FindServiceProvider>();
  protected List<String> mFindServiceProviders = new ArrayList<String>();

  public FindServiceProviderRegistry() {
  }

  /**
   * @return a list of GenericService paths
   */
  public List<String> getFindServiceProviders() {
    return mFindServiceProviders;
  }

  /**
   * @param pFindServiceProviders
   *          the services paths to set
   */
  public void setFindServiceProviders(List<String> pFindServiceProviders) {
    mFindServiceProviders = pFindServiceProviders;
  }

  /**
   * @return the registered service providers
   */
  public List<FindServiceProvider> getServiceProviders() {
    return mServiceProviders;
  }


	@Override
	public void doStartService() throws ServiceException {
		if (isLoggingDebug()) {
			logDebug("Initializing FindServiceProviderRegistry ...");
		}
		
		// mRegistry stays null until this start step or an explicit buildRegistry call, and every
		// lookup reads that map.
		buildRegistry();
	}  
  
	/**
	 * Returns the set of normalized asset types that are registered.
	 * @return
	 */
  public Set<String> getRegisteredAssetTypes() {
    // This is the map's live key view, so it changes when the registry is rebuilt.
    return mRegistry.keySet();
  }

  /**
   * Returns an instance of FindServiceProvider for a fully qualified type.  
   *
   * @param pFullyQualifiedType
   * @return a FindServiceProvider instance registered for the supplied string type
   */
  public FindServiceProvider getFindServiceProviderForFullyQualifiedType(String pFullyQualifiedType) {
    try {
      // Names are normalized before lookup. A RepositoryException is logged and reported as null,
      // the same result as when no provider is registered.
      String typeStr = ServiceUtils.normalizeTypeName(pFullyQualifiedType);
      return getFindServiceProviderForNormalizedType(typeStr);
      
    } catch (RepositoryException e) {
      if (isLoggingError()) {
        logError (e);
      }
    }
    return null;
  }

  /**
   * @param pType
   * @return a FindServiceProvider instance registered for the supplied string
   */
  public FindServiceProvider getFindServiceProviderForNormalizedType(String pType) {
    // The caller must pass a name that is already normalized, because no normalization happens
    // here.
    return mRegistry.get (pType);
  }

  /**
   * Builds a hashmap for registry lookup
   */
  public void buildRegistry() throws ServiceException {
    // The existing map is reused and emptied, so earlier registrations are dropped before the
    // paths are processed again.
    mServiceProviders.clear();
    if (mRegistry == null) {
      mRegistry = new HashMap<String, FindServiceProvider>();
    } else {
      mRegistry.clear();
    }
    
    // Paths are registered in list order, and the first provider to claim a type keeps it. Earlier
    // paths therefore take precedence.
    Iterator<String> iter = getFindServiceProviders().iterator();
    while(iter.hasNext()) {
      String findServiceProviderPath = iter.next();
      
      registerServiceProvider(findServiceProviderPath);
    }
  }
  
  /**
   * @param pServiceProviderPath service path of the service provider in string format
   * @throws ServiceException
   */
  public void registerServiceProvider(String pServiceProviderPath) throws ServiceException {

    // The path is resolved through the current request, not the global Nucleus.
    FindServiceProvider findServiceProvider = (FindServiceProvider) ServletUtil.getCurrentRequest().resolveName(pServiceProviderPath);
    
    if(isLoggingDebug()) {
      if(findServiceProvider instanceof GenericService) {
        logDebug("Registering "+((GenericService)findServiceProvider).getAbsoluteName());
      }
      else logDebug("Registering " + findServiceProvider);
    }
    // A path that does not resolve is only warned about, so the rest of the registry still builds.
    if (findServiceProvider != null) {
      registerServiceProvider(findServiceProvider);
    } else {
      if (isLoggingWarning()) {
        logWarning("Unable to find Service Provider:" + pServiceProviderPath);
      }
    }
  }

  /**
   * Registration of a FindServiceProvider with the FindServiceProviderRegistry.
   * @param findServiceProvider
   * @throws ServiceException
   */
  public void registerServiceProvider(FindServiceProvider findServiceProvider)
     throws ServiceException {

    if (findServiceProvider != null) {
      try {
        Collection<String> supportedTypes = findServiceProvider.getFullyQualifiedTypes();
        for (String typeName : supportedTypes) {
          if (typeName != null) {
				    String normalizedName = ServiceUtils.normalizeTypeName(typeName);
						
				    // A type that is already registered keeps its first provider. Later claims
				    // only produce a warning.
				    if (mRegistry.containsKey(normalizedName)) {
              if (isLoggingWarning()) {
                FindServiceProvider existingSvcProvider = mRegistry.get(normalizedName);
                logWarning("Asset Type '" + typeName + "' already exists with service provider '" + (findServiceProvider instanceof GenericService ? ((GenericService)findServiceProvider).getAbsoluteName() : findServiceProvider) + "'. Existing mapping is '" + 
                    (existingSvcProvider instanceof GenericService ? ((GenericService)existingSvcProvider).getAbsoluteName() : existingSvcProvider) + "'");
              }
            } else {
              mRegistry.put(normalizedName, findServiceProvider);
            }
          }
        }
        // The provider is listed once per registration call, even if every one of its types was
        // already taken.
        mServiceProviders.add(findServiceProvider);
      }
      catch (FindException e) {
      	// These failures become ServiceExceptions, so a provider that cannot list its types fails
      	// the whole registry start.
      	throw new ServiceException(e);
      }
      catch (RepositoryException e) {
      	throw new ServiceException(e);
      }
    }
  }
  
  /**
   * @param pServiceProviderPath service path of the service provider in string format
   */
  public void unregisterServiceProvider(String pServiceProviderPath) {

    FindServiceProvider findServiceProvider = (FindServiceProvider) ServletUtil.getCurrentRequest().resolveName(pServiceProviderPath);
    
    if(isLoggingDebug()) {
      if(findServiceProvider instanceof GenericService) {
        logDebug("UnRegistering "+((GenericService)findServiceProvider).getAbsoluteName());
      }
      else logDebug("UnRegistering " + findServiceProvider);
    }
    if (findServiceProvider != null) {
      unregisterServiceProvider(findServiceProvider);
    } else {
      if (isLoggingWarning()) {
        logWarning("Unable to find Service Provider:" + pServiceProviderPath);
      }
    }
  }
  
  public void unregisterServiceProvider(FindServiceProvider pServiceProviderPath) {
    // Unregistering is not implemented
  }
  
  /**
   * @throws ServiceException
   */
  public void rebuildRegistry() throws ServiceException {
    if (mRegistry == null) {
      mRegistry = new HashMap<String, FindServiceProvider>();
    } else {
      mRegistry.clear();
    }
    buildRegistry();
  }
  
  /**
   * @return String representation of the internal map
   */
  public String printRegistry() {
    return mRegistry.toString();
  }
}
