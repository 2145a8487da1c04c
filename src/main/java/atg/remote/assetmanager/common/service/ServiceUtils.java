package atg.remote.assetmanager.common.service;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSAPropertyDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.adapter.secure.GenericSecuredMutableRepositoryItem;
import atg.adapter.secure.GenericSecuredRepository;
import atg.adapter.secure.GenericSecuredRepositoryItemDescriptor;
import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.adapter.version.CurrentVersionItem;
import atg.adapter.version.RepositoryVersionContainer;
import atg.adapter.version.RepositoryVersionItem;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.multisite.SiteManager;
import atg.naming.NameContext;
import atg.nucleus.GenericReference;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.NucleusNameResolver;
import atg.remote.assetmanager.configuration.AssetManagerConfiguration;
import atg.remote.assetmanager.configuration.ConfigurationManager;
import atg.remote.assetmanager.configuration.ItemMappingConfiguration;
import atg.remote.assetmanager.configuration.PaneConfiguration;
import atg.remote.assetmanager.configuration.TaskConfiguration;
import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.editor.model.TypeDescriptor;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.remote.controlcenter.service.ApplicationContext;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.QueryOptions;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryMapper;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryUtils;
import atg.repository.RepositoryView;
import atg.repository.SecuredRepositoryItemDescriptor;
import atg.repository.SortDirectives;
import atg.repository.UnsupportedFeatureException;
import atg.repository.dp.DerivedPropertyDescriptor;
import atg.repository.rql.RqlStatement;
import atg.service.asset.AssetInfo;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetResolverImpl;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.service.cache.Cache;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.NameContextManager;
import atg.servlet.ServletUtil;
import atg.servlet.sessiontracking.DynamoSessionManager;
import atg.versionmanager.Asset;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.vfs.repository.RepositoryVirtualFile;
import atg.web.Utils;
import atg.web.viewmapping.ItemMapper;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.MappedPropertyView;
import atg.web.viewmapping.ViewMappingFactory;
import atg.web.viewmapping.r2j.MapMode;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.servlet.http.HttpSession;
import javax.transaction.TransactionManager;

/**
 * Static utility methods used by the asset manager services.
 */

@SuppressWarnings({"rawtypes", "unchecked"})
public class ServiceUtils {

	public static final String
		CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/ServiceUtils.java#2 $$Change: 651448 $";

	// This character separates the edit mode from the view class in view-mapped URIs, as in
	// "mode:ViewClass".
	public static final char
		VIEW_MAPPED_URI_SEPARATOR = ':';
	
	public static final String
		ATTR_LOCALE = "locale",
		ATTR_UI_STRING_ID_TYPE = "uiStringIdType";
	
	/**
	 * This method returns a reference to the SessionInfo object for the current session.
	 */
	public static SessionInfo getSessionInfo() {
		// The component is resolved in the scope of the current request. A request must therefore
		// be in context.
		DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
		SessionInfo sessionInfo = (SessionInfo)request.resolveName
			("/atg/remote/assetmanager/common/service/SessionInfo");
		return sessionInfo;
	} // method getSessionInfo
	
	/**
	 * Gets the SessionInfo component of the given session.
	 * Same as getSessionComponent(pSessionId, "/atg/remote/assetmanager/common/service/SessionInfo");
	 */
	public static SessionInfo getSessionInfo(String pSessionId){
		return (SessionInfo) getSessionComponent(pSessionId, "/atg/remote/assetmanager/common/service/SessionInfo");
	}

	
	/**
	 * Get a reference to a nucleus component instantiated per-session for other sessions
	 */
	public static Object getSessionComponent(String pSessionId, String pComponentPath) {
		try {
			// The result is unused. The call is made only for its side effect of requiring a
			// request context.
			ServletUtil.getCurrentRequest(); //to ensure the request is in context
			DynamoSessionManager sessionManager = NameContextManager.getSessionManager();
			HttpSession theSession = sessionManager.getSession(pSessionId);
			Nucleus n = Nucleus.getGlobalNucleus();
			NameContext s =
				atg.servlet.ServletUtil.getSessionNameContext(null, theSession, n);
			// The resolver is scoped to the other session's name context, so session-scoped paths
			// resolve to that session's instances and not the caller's.
			NucleusNameResolver sessionResolver = new NucleusNameResolver(n,s,s, true);
			sessionResolver.setScopeName("session", false);
			sessionResolver.setNameContext(s);
			
			// Any failure, including an unknown session id, is printed and yields null.
			return sessionResolver.resolveName(pComponentPath);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	} // getSessionComponent



	public static TransactionManager getRepositoryTransactionManager(
		Repository pRepository) {
		// Repositories other than these two kinds yield null. Callers then run their queries
		// without transaction demarcation.
		if (pRepository instanceof RepositoryImpl)
			return ((RepositoryImpl)pRepository).getTransactionManager();
		else if (pRepository instanceof GenericSecuredRepository)
			return((GenericSecuredRepository)pRepository).getTransactionManager();
		return null;
	} // method getRepositoryTransactionManager
	

	/**
	 * Returns a REs' localized property name.
	 */
	public static String getPropertyDisplayName(DynamicPropertyDescriptor pPropertyDescriptor) {
		String propName = pPropertyDescriptor.getName();

		//Add support for resource bundle for localized display-name-resources
		String bundleName = null;
		ResourceBundle bundle = null;
		Locale locale = ServletUtil.getUserLocale();
		
		//first try resource bundle from repository property descriptor
		if (pPropertyDescriptor instanceof RepositoryPropertyDescriptor){
			// A resource bundle is looked up only for repository property descriptors that name
			// one. A missing bundle is reported and the lookup continues.
			bundleName = ((RepositoryPropertyDescriptor)pPropertyDescriptor).getResourceBundleName();
			//if we find one get the bundle.
			if (bundleName != null){
				try { 
					bundle = ResourceBundle.getBundle(bundleName, locale); 
				} catch (MissingResourceException e) {
					System.out.println("Warning: Can't find resource bundle "+
						bundleName+" for locale "+locale.toString()+
						", for property "+propName);
				}
			}
			
		}


		//if we have a resource bundle then get the display name resource from it
		String displayName = null;
		String displayNameResource = pPropertyDescriptor.getDisplayNameResource();
		// A localized display name needs both a resource key and a bundle. Otherwise the
		// descriptor's own display name is used.
		if (displayNameResource != null && bundle != null){
			try { 
				displayName = bundle.getString(displayNameResource); 
			} catch (MissingResourceException e) {
				System.out.println("Can't find display-name-resource named "+
					displayNameResource+ " in bundle "+bundleName+
					" for locale "+locale.toString()+
					", for property "+propName);
			}
		}

		//try old way - resolving displayname
		if (displayName == null) {
			displayName = pPropertyDescriptor.getDisplayName();
		}
		
		//include locale attr if it exists in the display name so user knows what the property represents
		String localeAttr = (String) pPropertyDescriptor.getValue(ATTR_LOCALE);
		// The locale attribute is appended so that per-locale variants can be told apart. Example:
		// "Description" with locale "fr" becomes "Description (fr)".
		if (localeAttr != null) {
			displayName = displayName + " (" + localeAttr + ")";
		}
		
		return displayName;
	}

	/**
	 * 
	 * @param pPropertyDesc - a RE representing a property within a dynamic property descriptor
	 * @return the RE's UIrequired attribute or its RequiredProperty value
	 */
	public static boolean isPropertyUIRequired(DynamicPropertyDescriptor pPropertyDesc){
		String uiRequired = (String) pPropertyDesc.getValue("uirequired");
		boolean required = pPropertyDesc.isRequired(); //default to DPD's RequiredProperty property

		// Only the exact strings "true" and "false" override the descriptor's required flag. Other
		// values, such as "TRUE", are ignored.
		if (uiRequired != null){
			if (uiRequired.equals("false")){
				required = false;
			}else	if (uiRequired.equals("true")){
				required = true;
			}
		}
		return required;
	}


	public static boolean isPropertyRequiredInViewMapping(AssetWrapper pWrapper,
		String pPropertyName) {
		String mapMode = "AssetManager.default";
		MapMode mode = ItemMapper.getModeFromString(mapMode);
		if (mode == null)
			return false;
		MappedPropertyView propertyView =
			getMappedPropertyView(pWrapper, pPropertyName);
		if (propertyView == null)
			return false;
		// The attribute must be exactly the string "true". A missing mapping or view counts as not
		// required.
		return "true".equals(propertyView.getAttributes().get("required"));
	}  // method isPropertyRequiredInViewMapping

	
	/** This method returns the URIs of the assets in a Project. */
	public static Set<String> getAssetURIsInProject() {
		Set<String> uris = new HashSet<String>();
		try {
			DevelopmentLine current = WorkingContext.getCurrentDevelopmentLine();
			if (current != null) {
				for (Object obj : current.getAssets()) {
					RepositoryItem item = null;
					// Only Asset entries contribute URIs. A VersionException is logged and the
					// URIs gathered so far are returned.
					if (obj instanceof Asset) {
						uris.add(((Asset)obj).getURI().toString());
					}
				}
			}
		}
		catch (VersionException e) {
			if (getSessionInfo().isLoggingError())
				getSessionInfo().logError(e);
		}
		return uris;
	} // method getAssetURIsInProject


	/**
	 * This method returns the status of an asset
	 * (added, edited, conflict) with respect to a workspace.
	 */
	public static String getAssetStatus(AssetWrapper pAsset) {
		try {
			RepositoryItem item = getAssetRepositoryItem(pAsset);
			if (item == null) return null;
			// Only versioned items have a status. Other assets, non-workspace lines and items
			// without a working version return null.
			if (!((pAsset.getAsset() instanceof CurrentVersionItem) ||
				(pAsset.getAsset() instanceof RepositoryVersionItem)))
				return null;

			DevelopmentLine current =
				WorkingContext.getCurrentDevelopmentLine();
			VersionManagerURI vmuri = AssetUtils.createVersionManagerURI(item);
			if (!(current instanceof Workspace))
				return null;
			Workspace workspace = (Workspace)current;
			WorkingVersion wv = workspace.getWorkingVersion(vmuri);
			if (wv == null) return null;
			// The checks run in order. Added wins, then up-to-date means "edited", and anything
			// else is reported as "conflict".
			if (wv.isAdded()) return "added";
			if (wv.isUpToDate()) return "edited";
			return "conflict";
		}
		catch (RepositoryException e) {
			e.printStackTrace();
			return null;
		}
		catch (VersionException e) {
			e.printStackTrace();
			return null;
		}
	} // method getAssetStatus


	/**
	 * This method returns the RepositoryItem (if any) corresponding the an
	 * asset
	 */
	public static RepositoryItem getAssetRepositoryItem(AssetWrapper pAsset) {
		if (pAsset == null) return null;
		Object asset = pAsset.getAsset();
		if (asset == null) return null;
		if (asset instanceof RepositoryItem) {
			return (RepositoryItem)asset;
		}
		if (asset instanceof RepositoryVirtualFile) {
			return ((RepositoryVirtualFile)asset).getRepositoryItem();
		}
		if (asset instanceof AssetVersion) {
			try {
				return ((AssetVersion)asset).getRepositoryItem();
			}
			catch (Exception e) {
				// On failure the error is logged through the asset's container component when it
				// is a GenericService. Either way null is returned.
				Object container =
					ServletUtil.getCurrentRequest().resolveName(pAsset.getContainerPath());
				if (container instanceof GenericService) {
					GenericService gs = (GenericService)container;
					if (gs.isLoggingError())
						gs.logError(e);
					return null;
				}
			}
		}
		return null;
	} // method getAssetRepositoryItem


	/**
	 * This method returns the value of a _versionPropertyName property for
	 * an item descriptor. If the descriptor is not versioned, it returns the
	 * null
	 */
	public static String getVersionPropertyVersion(RepositoryItem pItem) {
		Number version = null;
		RepositoryItemDescriptor itemDesc = null;
		if (pItem == null) return null;

		try {
			// Secured items are checked against their original descriptor, because only a
			// GSAItemDescriptor exposes a version property. A descriptor lookup failure leaves no
			// version and returns null.
			if (pItem instanceof GenericSecuredMutableRepositoryItem) {
				itemDesc =
						((GenericSecuredMutableRepositoryItem)pItem).getOriginalItemDescriptor();
			}
			else {
				itemDesc = pItem.getItemDescriptor();
			}
		} catch (RepositoryException re) {
			re.printStackTrace();
		}

		if (itemDesc instanceof GSAItemDescriptor) {
			RepositoryPropertyDescriptor versionPropertyDescriptor =
				((GSAItemDescriptor)itemDesc).getVersionProperty();
			// The version property value must be a Number. It is returned as its decimal string.
			if (versionPropertyDescriptor != null)
				version = (Number)pItem.getPropertyValue
					(versionPropertyDescriptor.getName());
		}

		if (version != null) return version.toString();
		else return null;

	} // method getVersionPropertyVersion



	/**
	 * This method returns true if a Project is in context
	 */
	public static boolean isProjectInContext()  { 
		SessionInfo info = getSessionInfo();
		return info.isProjectInContext(); 
	}

	public static boolean isProjectEditable() {
		SessionInfo info = getSessionInfo();
		return info.isProjectEditable();
	} 

	public static boolean isDataEditable(Repository pRepository) {
		return isDataEditable(pRepository, null);
	}
	
	public static boolean isDataEditable(Repository pRepository, List<String> pItemTypes) {
		SessionInfo info = getSessionInfo();
		return info.isDataEditable(pRepository, pItemTypes);
	}
	
	
	/**
	 * this method takes a collection of item type names and return whether the user has data editing permissions
	 * to all of the given collection
	 * @param pItemTypes - a normalized list of strings representing item types.  e.g.: ["modelRepository:model", "quoteRepository:quoteItem"]
	 */
	public static boolean isDataEditable(Collection<String> pItemTypes) {
		SessionInfo info = getSessionInfo();
		// A null or empty collection is never editable.
		if (pItemTypes != null && !pItemTypes.isEmpty()) {
			for (String typeName : pItemTypes) {
				try {
					RepositoryItemDescriptor rid = getItemDescriptor(typeName);

					if (!info.isDataEditable(rid)) {
						return false;
					}

				} catch (Exception e) {
					// A type whose descriptor cannot be resolved is logged and skipped, so it does
					// not block the result.
					if (info.isLoggingError()) {
						info.logError("An error occurred while attempting to retrieve item descriptor " + typeName, e);
					}
				}
			}
			return true;
		}
		return false;
	}  // method isDataEditable
	
	public static boolean isDataEditable(Object pAsset) {
		// Only repository items are checked. Any other asset is treated as editable.
		if (pAsset instanceof RepositoryItem) {
			RepositoryItem item = (RepositoryItem)pAsset;
			Repository rep = item.getRepository();
			List<String> itemType = new ArrayList<String>();
			SessionInfo info = getSessionInfo();
			try {
				// If the type name cannot be read, an empty type list is passed to the editability
				// check.
				itemType.add(item.getItemDescriptor().getItemDescriptorName());
			} catch (RepositoryException e) {
				if (info.isLoggingError())
					info.logError(e);
			}
			return info.isDataEditable(rep, itemType);
		}
		return true;
	} // method isDataEditable


	/**
	 * @param pContextRoot
	 * @param pUri
	 * @return a flattened out String instead of a URI. Returns null if
	 * the specified handle is not a valid ViewMapping handle.
	 */
	public static String getViewMappedModuleName(String pContextRoot, String pUri) {
		if ((StringUtils.isEmpty(pContextRoot)) || (StringUtils.isEmpty(pUri)))
			return null;
		int index = pUri.lastIndexOf(VIEW_MAPPED_URI_SEPARATOR);
		// The separator must sit after the first character and before the last. Example: context
		// root "ctx" with "/edit:ViewClass" gives "/ctx/edit".
		if (index < 1 || index >= pUri.length() - 1)
			return null;
		StringBuffer buf = new StringBuffer();
		if (pContextRoot.charAt(0) != '/')
			buf.append('/');
		buf.append(pContextRoot);
		buf.append(pUri.substring(0, index));
		return buf.toString();
	}

	/**
	 * @param pUri - a view mapping URI of the form <edit-mode>:<view-class>
	 * @return the URI's <view-class> component
	 */
	public static String getViewMappedViewClass(String pUri) {
		if (StringUtils.isEmpty(pUri)) {
			return null;
		}
		int index = pUri.lastIndexOf(VIEW_MAPPED_URI_SEPARATOR);
		// A trailing separator returns the whole URI. With no separator, lastIndexOf gives -1 and
		// the whole URI is returned too. "edit:ViewClass" gives "ViewClass".
		if (index >= pUri.length() - 1) {
			return pUri;
		}
		return pUri.substring(index + 1);
	} // method getViewMappedViewClass

	/**
	 * This method returns the MappedItem of an asset, taken from the session
	 * cache when possible, otherwise created through the view mapping factory.
	 */
	public static MappedItem getItemMapping(AssetWrapper pAssetWrapper) {
		return getItemMapping(pAssetWrapper.getContainerPath(),
			pAssetWrapper.getType(), pAssetWrapper);
	} // method getItemMapping


	/**
	 * This method returns the MappedItem of an item type or asset, taken from the
	 * session cache when possible, otherwise created through the view mapping factory.
	 */
	public static MappedItem getItemMapping(String pContainerPath, String pItemType,
			AssetWrapper pAssetWrapper) {
			MappedItem mappedItem = null;
			try {
				String mapMode = "AssetManager.default";
				String mappingName = "AssetManager";
				String viewMappingFactory =
					"/atg/web/viewmapping/DefaultViewMappingFactory";

				Object appConfig = ApplicationContext.getCurrentApplicationConfiguration();
				if (appConfig != null && appConfig instanceof AssetManagerConfiguration) {
					AssetManagerConfiguration amConfig = (AssetManagerConfiguration)appConfig;
					mapMode = amConfig.getViewMappingMode();
					mappingName = amConfig.getViewMappingName();
					viewMappingFactory = amConfig.getViewMappingFactoryPath();
					ConfigurationManager configMgr = amConfig.getTaskConfigurationManager();
					TaskConfiguration taskConfig = configMgr.getTaskConfiguration();
					ItemMappingConfiguration itemMappingConfig =
						taskConfig.getItemMappingConfiguration(pItemType, pContainerPath, mapMode);
					if (itemMappingConfig != null) {
						mapMode = itemMappingConfig.getViewMappingMode();
						mappingName = itemMappingConfig.getItemMappingName();
					}
				}

				// editMode is the final mapMode, so the mapper always receives the same value for
				// both.
				String editMode = mapMode;
				RepositoryItem repItem = null;
				String itemType = pItemType;
				String containerPath = pContainerPath;
				// With a wrapper, its asset must be a RepositoryItem whose repository is a
				// GenericService. The container path and item type used for the cache key come
				// from that item, not from the arguments.
				if (pAssetWrapper != null) {
					repItem = (RepositoryItem)pAssetWrapper.getAsset();
					containerPath = ((GenericService)repItem.getRepository()).getAbsoluteName();
					itemType = repItem.getItemDescriptor().getItemDescriptorName();
				}

				//begin mapped item cache lookup
				boolean useCache = true;
				String itemMappingCacheKey = null;
				List<String> mappingCacheExcludedRepositories = getSessionInfo().getMappedItemCacheExcludedRepositories(); 
				// A null exclusion list turns the cache off completely, as does a container listed
				// in it.
				if (mappingCacheExcludedRepositories == null || mappingCacheExcludedRepositories.contains(containerPath)) 
					useCache = false;
				
				if (useCache) {
					// The key joins every input that changes the mapping. Example:
					// "AssetManager.default:AssetManager:/atg/web/viewmapping/DefaultViewMappingFactory:/x/Repo:product".
					// Dropping any part would let different mappings share one entry.
					itemMappingCacheKey =
						mapMode + ':' + mappingName + ':' + viewMappingFactory + ':' + containerPath + ':' + itemType;
					mappedItem = getSessionInfo().getMappedItemCache().get(itemMappingCacheKey);
					
					// A hit returns immediately. Because null is also stored for unmapped types,
					// such a null entry reads as a miss, and unmapped types are mapped again on
					// every call.
					if (mappedItem != null) {
						return mappedItem;
					}
				} 
				//end mapped item cache lookup

				DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
				ViewMappingFactory factory =
					(ViewMappingFactory)request.resolveName(viewMappingFactory);

				ItemMapper mapper = null;
				if (repItem != null)
					mapper = factory.createItemMapper(request, null, repItem,
						mapMode, null, editMode, mappingName, null, null);
				else
					mapper = factory.createItemMapper(request, null, pContainerPath,
						pItemType,	mapMode, null, editMode, mappingName, null, null);

				if (mapper != null) {
					// The mapper is set to include default and expert properties. It is also
					// marked non-transient before the mapped item is created from it.
					mapper.setShowDefault(true);
					mapper.setShowExpert(true);
					mapper.setTransient(false);
					mappedItem = factory.createMappedItem(mapper);
					// A mapped item that reports no mapping is treated the same as no mapping, so
					// callers only ever see null or a mapped item.
					if (!mappedItem.isMapped())
						mappedItem = null;
				}
				
				//store the result in the mapped item cache
				if (useCache)
					getSessionInfo().getMappedItemCache().put(itemMappingCacheKey, mappedItem);
				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return mappedItem;
		} // method getItemMapping


	/**
	 * This method returns the ViewMapping of a property's value if found.
	 */
	public static MappedPropertyView getMappedPropertyView(AssetWrapper pAssetWrapper,
		String pPropertyName) {
		return getMappedPropertyView(pAssetWrapper.getContainerPath(),
			pAssetWrapper.getType(), pAssetWrapper, pPropertyName);
	} // method getMappedPropertyView

	/**
	 * This method returns the ViewMapping of a property's value if found.
	 */
	public static MappedPropertyView getMappedPropertyView(String pContainerPath,
		String pItemType, AssetWrapper pAssetWrapper, String pPropertyName) {
		MappedItem mappedItem =
			getItemMapping(pContainerPath, pItemType, pAssetWrapper);
		if (mappedItem == null)
			return null;
		try {
			for (Iterator iter = mappedItem.getViewMappings().iterator(); 
				iter.hasNext();) {
				MappedItemView view = (MappedItemView)iter.next();
				Map propertyMappings = view.getPropertyMappings();
				MappedPropertyView propView =
					(MappedPropertyView)propertyMappings.get(pPropertyName);
				// The first view that maps the property wins, following the order of
				// getViewMappings.
				if (propView != null)
					return propView;
			}
			return null;
		}
		catch (ItemMappingException e) {
			e.printStackTrace();
			return null;
		}
	} // method getMappedPropertyView



	
	/**
	 * Method that retrieves repository assets from a give repository item
	 * descriptor name "typeName" located at repository path "repositoryPath"
	 * using the query filter "queryString", paging through it with the start index
	 * "startIndex" and number of items to return per query "count".
	 */
	public static List<RepositoryItem> getRepositoryAssets (String pRepositoryPath, 
		String pTypeName, String pQueryString, int pStartIndex, int pCount) 
		throws RepositoryException {

		Repository rep = getRepositoryFromNameOrPath(pRepositoryPath);
		RepositoryView view = rep.getView(pTypeName);
		StringBuffer rangeclause = new StringBuffer();
		// Only positive values enter the RANGE clause. Start 10, count 5 gives " RANGE 10+5".
		// Start 0, count 5 gives " RANGE +5". Start 10, count 0 gives " RANGE 10+".
		if (pStartIndex > 0 || pCount > 0) {
			rangeclause.append(" RANGE ");
			if (pStartIndex > 0)
				rangeclause.append(pStartIndex);
			rangeclause.append("+");
			if (pCount > 0)
				rangeclause.append(pCount);
		}
		// pQueryString must be a complete RQL statement that accepts a trailing RANGE clause. The
		// statement is run without parameters.
		String querystr = pQueryString + rangeclause.toString();
		RqlStatement stmt = RqlStatement.parseRqlStatement(querystr);
		Object[] queryparams = new Object[0];
		RepositoryItem[] results = stmt.executeQuery(view, queryparams);
		// An empty result gives a new modifiable list. Otherwise the list is a fixed-size view
		// over the result array.
		if (results == null || results.length == 0)
			return new ArrayList();
		return Arrays.asList(results);
	}


	/**
	 * Return the total number of repository assets for a given 
	 * repository path, item descriptor name and query filter
	 */
	public static int countRepositoryAssets (String pRepositoryPath, 
		String pTypeName, String pQueryString)
		throws RepositoryException {
		
		Repository rep = getRepositoryFromNameOrPath(pRepositoryPath);
		RepositoryView view = rep.getView(pTypeName);
		RqlStatement stmt = RqlStatement.parseRqlStatement(pQueryString);
		Object[] queryparams = new Object[0];
		return stmt.executeCountQuery(view, queryparams);		
	}
	
	
    /**
     * Counts one-to-many or many-to-many child members of a property, optionally
     * restricted to the items matching the filter.
     * @see atg.remote.assetmanager.common.service.ServiceUtils#countMultiValuedPropertyMembers(RepositoryItem, String, Query, boolean) .
     */
    public static int countMultiValuedPropertyMembers(RepositoryItem pItem, String pPropertyName,
            Query pFilter) throws RepositoryException, AssetResolverException {
        return countMultiValuedPropertyMembers(pItem, pPropertyName, pFilter, false);
    }

    /**
     * Counts one-to-many or many-to-many child members of a property, optionally
     * restricted to the items matching the filter.
     * If pCache is true, item list is retrieved from the property value cache.
     */
    public static int countMultiValuedPropertyMembers(RepositoryItem pItem, String pPropertyName,
            Query pFilter, boolean pCache) throws RepositoryException, AssetResolverException {
        RepositoryItemDescriptor parentDesc = pItem.getItemDescriptor();
        RepositoryPropertyDescriptor childPropDesc =
                (RepositoryPropertyDescriptor) parentDesc.getPropertyDescriptor(pPropertyName);
        boolean orderedProp = isOrderedProperty(pItem, pPropertyName);
        boolean prohibitDuplicatesProp = isProhibitDuplicatesProperty(pItem, pPropertyName);

        // The query path is taken only for a queryable property that has a filter, is unordered,
        // or prohibits duplicates. An ordered property with duplicates and no filter falls through
        // to loading the whole value, because a count query would undercount its repeated members.
        if (childPropDesc.isQueryable() && (pFilter != null || !orderedProp || prohibitDuplicatesProp)) {
            Query query = null;
            //First, try to get the referenced by query. If we don't need it, ignore
            //any UnsupportedFeatureExceptions - getPropertyValue will do a count the old way for us.
            try {
                query = getReferencedByQuery(pItem, pPropertyName);
            } catch (UnsupportedFeatureException exc) {
                // A missing referenced-by query is tolerated only when there is no filter, since
                // the full property value can still be counted. With a filter the exception
                // propagates, because the filter cannot be applied without the query.
                if (pFilter != null) {
                    //we need it, but can't get it. Throw the exception
                    throw exc;
                }
            }
            if (query == null) {
                List<RepositoryItem> items = null;
                if (pCache)
                    items = getCachedPropertyValue(pItem, pPropertyName, true);
                if (items == null)
                    items = getPropertyValue(pItem, pPropertyName, 0, -1);
                return ((items == null)?0:items.size());
            }

            RepositoryItemDescriptor childItemDesc =
                    childPropDesc.getComponentItemDescriptor();
            RepositoryView queryview =
                    childItemDesc.getRepositoryView();

            if (pFilter != null) {
                query = queryview.getQueryBuilder().createAndQuery(new Query[]{query, pFilter});
            }

          // Ordered lists that allow duplicates can hold the same child at several positions. A
          // count query counts each matching child only once, so this branch counts parent-list
          // positions instead. Example: parent list [A, B, A] with a filter matching only A gives
          // 2 here, while executeCountQuery would give 1.
          if (orderedProp && !prohibitDuplicatesProp) {
                //Special case - ordered, not prohibitDuplicates. Need to match children 
                //to parent items rather than caching them all together.
                RepositoryItem[] possibleItemsArray = queryview.executeQuery(query);
                if (possibleItemsArray == null)
                    possibleItemsArray = new RepositoryItem[0];
                Set possibleItems = new HashSet(possibleItemsArray.length);
                for (int i=0;i<possibleItemsArray.length;i++) { possibleItems.add(possibleItemsArray[i]); }
                List<RepositoryItem> items = null;
                if (pCache)
                    items = getCachedPropertyValue(pItem, pPropertyName, true);
                if (items == null)
                    items = getPropertyValue(pItem, pPropertyName, 0, -1);
            
                int count = 0;
                for (int i=0;i<items.size();i++) {
                    if (possibleItems.contains(items.get(i)))
                        count++;
                }
                return count;
            } else {
                return queryview.executeCountQuery(query);
            }
        } else if (pFilter != null) {
            throw new IllegalArgumentException("ServiceUtils.countMultiValuedProperty cannot filter on property " +
                    pPropertyName + " because it is not queryable");
        } else { //get all items and for now return a count
            List<RepositoryItem> items = null;
            if (pCache)
                items = getCachedPropertyValue(pItem, pPropertyName, true);
            if (items == null)
                items = getPropertyValue(pItem, pPropertyName, 0, -1);
            return ((items == null)?0:items.size());
        }
    } // method countMultiValuedPropertyMembers

    /**
     * Returns a multi-valued property's values, query-filtered, sorted, paged, and primed
     * @see atg.remote.assetmanager.common.service.ServiceUtils#getMultiValuedPropertyMembers(RepositoryItem, String, 
     * Query, SortDirectives, int, int, List, boolean) . 
     */
    public static List<RepositoryItem> getMultiValuedPropertyMembers(RepositoryItem pItem,
            String pPropertyName,Query pFilter,
            SortDirectives pSortDirectives,
            int pStartIndex,
            int pCount,List<String> pPreloadPropertyNames)
            throws RepositoryException, AssetResolverException {
        return getMultiValuedPropertyMembers(pItem, pPropertyName, pFilter, pSortDirectives, pStartIndex, pCount, pPreloadPropertyNames, false); 
    }

    /**
     * Returns a multi-valued property's values, query-filtered, sorted, paged, and primed.
     * Does a best effort to use querying to return results for one or more of the parameters.
     */
    public static List<RepositoryItem> getMultiValuedPropertyMembers(RepositoryItem pItem,
            String pPropertyName,Query pFilter,
            SortDirectives pSortDirectives,
            int pStartIndex,
            int pCount,List<String> pPreloadPropertyNames, boolean pCache)
            throws RepositoryException, AssetResolverException {

        TransactionDemarcation td = null;
        TransactionManager tm = getRepositoryTransactionManager(pItem.getRepository());
        try {
            if (tm != null) {
                td = new TransactionDemarcation();
                try {
                    // The repository calls run inside a demarcation with mode 3 on the
                    // repository's own transaction manager. Repositories that expose no manager
                    // skip demarcation entirely.
                    td.begin(tm, 3); 
                } catch (TransactionDemarcationException exc) {
                    // A failed begin is not fatal. Clearing td makes the work run without
                    // demarcation and stops the finally block from calling end() on a demarcation
                    // that never started.
                    td = null;
                }
            }
        
            List<RepositoryItem> results = null;
            boolean doSort = !(pSortDirectives == null ||
                    pSortDirectives.isEmpty());

            boolean orderedProp = isOrderedProperty(pItem, pPropertyName);
            // prohibitDuplicatesProp is computed only for ordered properties and is false
            // otherwise. The branch tests below depend on this, so unordered properties always
            // land in the query-paging branch.
            boolean prohibitDuplicatesProp = ((orderedProp)?isProhibitDuplicatesProperty(pItem, pPropertyName):false);
            RepositoryItemDescriptor parentDesc = pItem.getItemDescriptor();
            RepositoryPropertyDescriptor childPropDesc =
                    (RepositoryPropertyDescriptor) parentDesc.getPropertyDescriptor(pPropertyName);

            Query query = null;
            try {
                if (childPropDesc.isQueryable()) {
                    query = getReferencedByQuery(pItem, pPropertyName);
                }
            } catch (UnsupportedFeatureException exc) {
                //if we can't get the query we also won't be able to query or sort.
                //Throw the exception if it's not possible to ignore it and do the work
                //the old way
                if (pFilter != null || pSortDirectives != null) {
                    // The rule tests pSortDirectives for null, not for empty. An empty but
                    // non-null SortDirectives still rethrows here, even though doSort treats it as
                    // "no sort".
                    throw exc;
                }
            }
            if (query == null) {
                //We can't use a query - invoke the old getPropertyValue method
                List<RepositoryItem> items = null;
                if (pCache)
                    items = getCachedPropertyValueRange(pItem, pPropertyName, pStartIndex, pCount);
                if (items == null)
                    items = getPropertyValue(pItem, pPropertyName, pStartIndex, pCount);
                return items;
            }

            //We have a query (for now, just a simple referenced by query) -
            //how it is used depends on the filter, sort and property type
            RepositoryItemDescriptor childItemDesc =
                    childPropDesc.getComponentItemDescriptor();
            RepositoryView queryview =
                    (RepositoryView) childItemDesc.getRepositoryView();

            if (pFilter != null) {
                //Filter the referencedby query with the user-supplied filter
                query = queryview.getQueryBuilder().createAndQuery(new Query[]{query, pFilter});
            }
            // The branch is chosen as follows. An unfiltered, unsorted ordered property is paged
            // straight from the parent list. Java precedence reads the next test as (doSort &&
            // prohibitDuplicatesProp) || !orderedProp, and that case uses plain query paging.
            // Every other case, an ordered property that is filtered or sorted with duplicates
            // allowed, or filtered but unsorted, runs the query unpaged and pages the result in
            // memory.
            if (pFilter == null && !doSort && orderedProp) {
                //Not filtering, not sorting, ordered property - use paging API
	        if (pCache)
                    results = getCachedPropertyValueRange(pItem, pPropertyName, pStartIndex, pCount);
	        if (results == null)
                    results = getPropertyValue(pItem, pPropertyName, pStartIndex, pCount);
            } else if (doSort && prohibitDuplicatesProp || !orderedProp) {
                //Sorting without duplicates, or order not important.
                //Use the regular query API options for paging, sorting and preloading.
                String[] precacheProps = (pPreloadPropertyNames != null) && 
                    (pPreloadPropertyNames.size() >0)?pPreloadPropertyNames.toArray(new String[pPreloadPropertyNames.size()]):null;
                // Query-side paging converts (start, count) into (start, end). Example: start 20,
                // count 10 gives an end index of 30. A count of -1 is passed on as an end index of
                // -1.
                QueryOptions queryOptions = new QueryOptions(pStartIndex,
                        (pCount > -1)?pStartIndex+pCount:-1,
                                pSortDirectives,
                                precacheProps);

                RepositoryItem[] resultArray = queryview.executeQuery(query, queryOptions);
                if (resultArray != null) {
                    results = Arrays.asList(resultArray);
                }
            } else {
                //Ordered property, filtered and/or sorted, but not a sorted
                //prohibit-duplicates property. Use the query to select the elements
                //and the parent's list to order them:
                //1. Run the query, applying the preload properties and sort directives.
                QueryOptions queryOptions = null;
                // The query is run unpaged, from 0 to -1, because the page can only be cut after
                // the hits are matched against the parent's ordering. Sort directives are passed
                // only when sorting is actually requested.
                queryOptions = new QueryOptions(0,
                        -1,
                        ((doSort)?pSortDirectives:null),
                        ((pPreloadPropertyNames != null) && 
                        (pPreloadPropertyNames.size() >0))?pPreloadPropertyNames.toArray(new String[pPreloadPropertyNames.size()]):null);

                RepositoryItem[] unordered = queryview.executeQuery(query, queryOptions);
                if (unordered == null)
                    unordered = new RepositoryItem[0];
                List<RepositoryItem> ordered = null;
                if (pCache)
                    ordered = getCachedPropertyValue(pItem, pPropertyName);
                if (ordered == null)
                    ordered = getPropertyValue(pItem, pPropertyName, 0, -1);
                // These maps record each child id's positions in the parent list. Example: parent
                // [A, B, A, C] gives indexMapMultiple A->{0,2}, B->{1}, C->{3}. With
                // prohibit-duplicates only indexMap is filled, one position per id, and a repeated
                // id would keep its last position.
                HashMap<String, Integer> indexMap = new HashMap<String, Integer>(ordered.size());
                HashMap<String, Set<Integer>> indexMapMultiple = new HashMap<String, Set<Integer>>(ordered.size());

                //2. Get the ordering from the parent
                for (int ii=0;ii<ordered.size();++ii) {
                    RepositoryItem item = ordered.get(ii);
                    String id = item.getRepositoryId();
                    if (prohibitDuplicatesProp) {
                        indexMap.put(id, new Integer(ii));
                    } else {
                        Set<Integer> indexSet = indexMapMultiple.get(id);
                        if (indexSet == null) {
                            indexSet = new HashSet<Integer>(1);
                            indexMapMultiple.put(id, indexSet);
                        }
                        indexSet.add(new Integer(ii));
                    }
                }
                // Unsorted case. Every query hit is paired with its parent position(s) and placed
                // in a TreeSet using ItemWithIndex.getComparator(). Hits that do not appear in the
                // parent list are dropped. Entries the comparator treats as equal are stored only
                // once.
                if (!doSort) {
                //3. Apply the parent ordering to the child query list. Query item1 - position 1, item2 - position 3; parent
                //item2 - position 3, item1 - position1. Reordered query list - item 1 position 1, item2 position 3.
                //This branch keeps the duplicates; if we prohibit duplicates
                //only one will be added. It also takes only those with a matching index
                    SortedSet<ItemWithIndex> orderedSet =
                        new TreeSet<ItemWithIndex>(ItemWithIndex.getComparator());
                    for (int ii=0;ii<unordered.length;ii++) {
                        RepositoryItem item = unordered[ii];
                        if (prohibitDuplicatesProp) {
                            //we only need one - if it's there, 
                            //we'll add it if it has an index
                            Integer indexInt = indexMap.get(item.getRepositoryId());
                            if (indexInt != null) {
                                orderedSet.add(new ItemWithIndex(item, indexInt.intValue()));
                            }
                        } else {
                            Set<Integer> indexSet = indexMapMultiple.get(item.getRepositoryId());
                            if (indexSet != null) {
                                Iterator<Integer> indexIter = indexSet.iterator();
                                while (indexIter.hasNext()) {
                                    orderedSet.add(new ItemWithIndex(item, indexIter.next().intValue()));
                                }
                            }
                        }
                    }
                    List<ItemWithIndex> resultsWithIndices = new ArrayList<ItemWithIndex>(orderedSet);
                    results = new ArrayList<RepositoryItem>(resultsWithIndices.size());
                    for (int i=0;i<resultsWithIndices.size();i++) {
                        results.add(resultsWithIndices.get(i).getRepositoryItem());
                    }
                } else {
                    //Same as before, but without even looking at indices 
                    //(this is already sorted thru the query)
                    results = new ArrayList<RepositoryItem>(unordered.length);
                    // Reaching this branch with doSort true means prohibitDuplicatesProp is false,
                    // because sorted prohibit-duplicates properties took the query-paging branch.
                    // So indexMapMultiple is always the populated map here. Query hits that are
                    // absent from the parent list are dropped, and each remaining hit is repeated
                    // once per occurrence.
                    for (int ii=0;ii<unordered.length;ii++) {
                        RepositoryItem item = unordered[ii];
                        Set<Integer> indexSet = indexMapMultiple.get(item.getRepositoryId());
                        if (indexSet != null) {
                            Iterator<Integer> indexIter = indexSet.iterator();
                            while (indexIter.hasNext()) {
                                indexIter.next();  //the position in the parent list is not needed, only one entry per occurrence
                                results.add(item);
                            }
                        }
                    }
                }
                // In-memory paging over the fully built list. Example: start 5, count 10, 12
                // results gives subList(5, 12), which is 7 items. A count of -1 takes everything
                // from the start index on.
                int endIndex = ((pCount > -1)?Math.min(pStartIndex+pCount, results.size()):results.size());
                // subList throws IndexOutOfBoundsException when pStartIndex exceeds the number of
                // results. Callers must therefore keep the start index within the filtered result
                // size.
                results = results.subList(pStartIndex, endIndex);
            }
        
            return results;
        } finally {
            try {
                if (td != null) {
                    // Exceptions from end() are swallowed so they cannot replace the method's
                    // result or an exception already propagating.
                    td.end();
                }
            } catch (TransactionDemarcationException exc) {}
        }
    } // method getMultiValuedPropertyMembers

    public static List<ItemWithIndex> getMultiValuedPropertyMembersWithIndices(
            RepositoryItem pItem, String pPropertyName, Query pFilter, 
            SortDirectives pSortDirectives, int pStartIndex, int pCount, List<String> pPreloadPropertyNames)
        throws RepositoryException, AssetResolverException {

        TransactionDemarcation td = null;
        TransactionManager tm = getRepositoryTransactionManager(pItem.getRepository());
        try {
            if (tm != null) {
                td = new TransactionDemarcation();
                try {
                    td.begin(tm, 3); 
                } catch (TransactionDemarcationException exc) {
                    td = null;
                }
            }
            List<ItemWithIndex> results = null;
            boolean doSort = !(pSortDirectives == null ||
                    pSortDirectives.isEmpty());
            boolean orderedProp = isOrderedProperty(pItem, pPropertyName);

            //Can't get items with indices if we are not ordered.
            if (!orderedProp) {
                // Positions only make sense for arrays and lists, so a Set-valued property is
                // rejected before any repository work is done.
                throw new AssetResolverException("ServiceUtils.getMultiValuedPropertyMembersWithIndices called on a non-ordered property " +
                        pPropertyName + " in descriptor " + pItem.getItemDescriptor().getItemDescriptorName());
            }
            boolean prohibitDuplicatesProp = isProhibitDuplicatesProperty(pItem, pPropertyName);
            RepositoryItemDescriptor parentDesc = pItem.getItemDescriptor();
            RepositoryPropertyDescriptor childPropDesc =
                    (RepositoryPropertyDescriptor) parentDesc.getPropertyDescriptor(pPropertyName);
            Query query = null;
            try {
                if (childPropDesc.isQueryable()) {
                    query = getReferencedByQuery(pItem, pPropertyName);
                }
            } catch (UnsupportedFeatureException exc) {
                //if we can't get the query we also won't be able to query or sort.
                //Throw the exception if it's not possible to ignore it and do the work
                //the old way
                if (pFilter != null || pSortDirectives != null) {
                    throw exc;
                }
            }
            if (query == null) {
                //We can't use a query - invoke the old getPropertyValue method
                List<RepositoryItem> resultsNoIndex = getPropertyValue(pItem, pPropertyName, pStartIndex, pCount);
                results = new ArrayList<ItemWithIndex>(resultsNoIndex.size());
                for (int i=0;i<resultsNoIndex.size();i++) {
                    results.add(new ItemWithIndex(resultsNoIndex.get(i), i + pStartIndex));
                }
                return results;
            }

            //We have a query (for now, just a simple referenced by query) -
            //how it is used depends on the filter, sort and property type
            RepositoryItemDescriptor childItemDesc =
                    childPropDesc.getComponentItemDescriptor();
            RepositoryView queryview = (RepositoryView) childItemDesc.getRepositoryView();

            if (pFilter != null) {
                //Filter the referencedby query with the user-supplied filter
                query = queryview.getQueryBuilder().createAndQuery(new Query[]{query, pFilter});
            }
            if (pFilter == null && !doSort) {
                //Not filtering, not sorting - use paging API
                //Index is just the range start index + ordinal in the query list
                List<RepositoryItem> resultsNoIndex = getPropertyValue(pItem, pPropertyName, pStartIndex, pCount);
                results = new ArrayList<ItemWithIndex>(resultsNoIndex.size());
                for (int i=0;i<resultsNoIndex.size();i++) {
                    // Indices are absolute positions in the parent list. Example: pStartIndex 20
                    // makes the first returned item index 20, the next 21, and so on.
                    results.add(new ItemWithIndex(resultsNoIndex.get(i), i + pStartIndex));
                }
            } else {
                //Cache the parent ordering information
                List<RepositoryItem> ordered = getPropertyValue(pItem, pPropertyName, 0, -1);
                HashMap<String, Integer> indexMap = new HashMap<String, Integer>(ordered.size());
                HashMap<String, Set<Integer>> indexMapMultiple = new HashMap<String, Set<Integer>>(ordered.size());
                for (int ii=0;ii<ordered.size();++ii) {
                    RepositoryItem item = ordered.get(ii);
                    String id = item.getRepositoryId();
                    if (prohibitDuplicatesProp) {
                        indexMap.put(id, new Integer(ii));
                    } else {
                        Set<Integer> indexSet = indexMapMultiple.get(id);
                        if (indexSet == null) {
                            indexSet = new HashSet<Integer>(1);
                            indexMapMultiple.put(id, indexSet);
                        }
                        indexSet.add(new Integer(ii));
                    }
                }
                if (doSort && prohibitDuplicatesProp) {
                    //No duplicates and sort - simply do a sorted query,
                    //then iterate across the list and reindex according to the contents of indexMap.
                    //The sorted parent is the same size as the child if we have prohibit duplicates,
                    //so it's ok to use query paging.

                    String[] precacheProps = (pPreloadPropertyNames != null) && 
                    (pPreloadPropertyNames.size() >0)?pPreloadPropertyNames.toArray(new String[pPreloadPropertyNames.size()]):null;
                    // With prohibit-duplicates, each child occupies exactly one parent position.
                    // The sorted query result and the parent list therefore have the same members,
                    // which allows paging to be done by the query itself.
                    QueryOptions queryOptions = new QueryOptions(pStartIndex,
                            (pCount > -1)?pStartIndex+pCount:-1,
                                    pSortDirectives,
                                    precacheProps);
                    RepositoryItem[] resultArray = queryview.executeQuery(query, queryOptions);
                    List<RepositoryItem> resultsNoIndex = (resultArray == null) ? new ArrayList<RepositoryItem>() : Arrays.asList(resultArray);
                    results = new ArrayList<ItemWithIndex>(resultsNoIndex.size());
                    for (int i=0;i<resultsNoIndex.size();i++) {
                        Integer indexInt = indexMap.get(resultsNoIndex.get(i).getRepositoryId());
                        // A hit with no recorded parent position is skipped, so a page can come
                        // back shorter than pCount.
                        if (indexInt != null) {
                            results.add(new ItemWithIndex(resultsNoIndex.get(i), indexInt.intValue()));
                        }
                    }
                } else {
                    //Not sorted, or duplicates allowed
                    // The options carry the sort directives, and the preload names when given.
                    QueryOptions queryOptions = new QueryOptions(0, -1,
                            ((doSort)?pSortDirectives:null),
                            ((pPreloadPropertyNames != null) && 
                            (pPreloadPropertyNames.size() >0))?pPreloadPropertyNames.toArray(new String[pPreloadPropertyNames.size()]):null);

                    RepositoryItem[] unordered = queryview.executeQuery(query, queryOptions);
                    if (unordered == null)
                        unordered = new RepositoryItem[0];

                    if (!doSort) {
                        //Sort based on order. Note: This will sort the entire list, not just our window range!
                        //The reason for this is that we need to match the search results with the index,
                        //which some  of the stored order items may not occupy
                        SortedSet<ItemWithIndex> orderedSet =
                            new TreeSet<ItemWithIndex>(ItemWithIndex.getComparator());
                        for (int ii=0;ii<unordered.length;ii++) {
                            RepositoryItem item = unordered[ii];
                            if (prohibitDuplicatesProp) {
                                //we only need one - if it's there, 
                                //we'll add it if it has an index
                                Integer indexInt = indexMap.get(item.getRepositoryId());
                                if (indexInt != null) {
                                    orderedSet.add(new ItemWithIndex(item, indexInt.intValue()));
                                }
                            } else {
                                //all indices, look them up in the map
                                Set<Integer> indexSet = indexMapMultiple.get(item.getRepositoryId());
                                if (indexSet != null) {
                                    Iterator<Integer> indexIter = indexSet.iterator();
                                    while (indexIter.hasNext()) {
                                        orderedSet.add(new ItemWithIndex(item, indexIter.next().intValue()));
                                    }
                                }
                            }
                        }
                        results = new ArrayList<ItemWithIndex>(orderedSet);
                    } else {
                        //We sort, but allow duplicates. Keep the query order and add
                        //one entry for each index the item occupies in the parent list
                        results = new ArrayList<ItemWithIndex>(unordered.length);
                        for (int ii=0;ii<unordered.length;ii++) {
                            RepositoryItem item = unordered[ii];
                            Set<Integer> indexSet = indexMapMultiple.get(item.getRepositoryId());
                            if (indexSet != null) {
                                Iterator<Integer> indexIter = indexSet.iterator();
                                while (indexIter.hasNext()) {
                                    results.add(new ItemWithIndex(item, indexIter.next().intValue()));
                                }
                            }
                        }
                    }
                    // Same in-memory paging rule as above. Example: start 0, count 25, 40 results
                    // returns positions 0 to 24. pStartIndex must not exceed the result size.
                    int endIndex = ((pCount > -1)?Math.min(pStartIndex+pCount, results.size()):results.size());
                    results = results.subList(pStartIndex, endIndex);
                }
            }

            return results;
        } finally {
            try {
                if (td != null) {
                    td.end();
                }
            } catch (TransactionDemarcationException exc) {}
        }
    }

    /**
     * Checks to see if a multi-valued property contains a given item, using a query on the parent item.
     * Uses ids, so if the child is a version at some other point in history than the one in the property collection, this will return false.
     * @param pParentItem
     * @param pPropertyName
     * @param pChild
     * @return true if the multi-valued property contains child item. False otherwise.
     * @throws RepositoryException
     */
    public static boolean multiValuedPropertyContainsItem(RepositoryItem pParentItem, String pPropertyName,
            RepositoryItem pChild) throws RepositoryException {
        List<RepositoryItem> children = new ArrayList<RepositoryItem>(1);
        children.add(pChild);
        return multiValuedPropertyContainsAnyItem(pParentItem, pPropertyName, children);
    }

    /**
     * Checks to see if a multi-valued property contains any one of a set of given items, using a query on the parent item.
     * Uses ids, so if a child is a version at some other point in history than the one in the property collection, this will return false.
     * @param pParentItem
     * @param pPropertyName
     * @param pChildren
     * @return true if the multi-valued property contains any one of a set of given items. False otherwise.
     * @throws RepositoryException
     */
    public static boolean multiValuedPropertyContainsAnyItem(RepositoryItem pParentItem, String pPropertyName,
            List<RepositoryItem> pChildren) throws RepositoryException {
        RepositoryItemDescriptor parentDesc = pParentItem.getItemDescriptor();
        RepositoryView parentView = (RepositoryView)parentDesc.getRepositoryView();
        QueryBuilder parentBuilder = parentView.getQueryBuilder();

        RepositoryPropertyDescriptor childPropDesc =
                (RepositoryPropertyDescriptor) parentDesc.getPropertyDescriptor(pPropertyName);

        RepositoryItemDescriptor childItemDesc =
                childPropDesc.getComponentItemDescriptor();
        RepositoryView childView =
                (RepositoryView) childItemDesc.getRepositoryView();
        QueryBuilder childBuilder = childView.getQueryBuilder();

        String[] childIds = new String[pChildren.size()];
        for (int i=0;i<pChildren.size();i++) {
            childIds[i] = pChildren.get(i).getRepositoryId();
        }

        String[] parentId = new String[1];
        parentId[0] = pParentItem.getRepositoryId();

        // The test runs on the parent side: the parent's own id AND its property includes any of
        // the child ids. A count above zero means at least one child is present. Matching is by
        // repository id only.
        Query childIdQuery = childBuilder.createIdMatchingQuery(childIds);
        QueryExpression propExp = parentBuilder.createPropertyQueryExpression(pPropertyName);
        Query includesChildQuery = parentBuilder.createIncludesItemQuery(propExp, childIdQuery);
        Query parentIdQuery = parentBuilder.createIdMatchingQuery(parentId);
        Query[] andQueryElems = {parentIdQuery, includesChildQuery};
        Query parentAndQuery = parentBuilder.createAndQuery(andQueryElems);
        int count = parentView.executeCountQuery(parentAndQuery);

        return count > 0;
    }
    
    
    /**
     * Returns a referenced-by Query selecting the members of a multi-valued property.
     * @param pItem parent item containing the multivalued property
     * @param pPropertyName name of the multivalued property on the parent item
     * @return a Query representing this collection's children
     * @throws RepositoryException 
     */
    public static Query getReferencedByQuery(RepositoryItem pItem,
            String pPropertyName)
            throws RepositoryException {
        RepositoryItemDescriptor parentDesc = pItem.getItemDescriptor();
        RepositoryView parentview = parentDesc.getRepositoryView();
        QueryBuilder parentBuilder = parentview.getQueryBuilder();

        RepositoryPropertyDescriptor childPropDesc =
                (RepositoryPropertyDescriptor) parentDesc.getPropertyDescriptor(pPropertyName);

        RepositoryItemDescriptor childItemDesc =
                childPropDesc.getComponentItemDescriptor();
        RepositoryView childview =
                (RepositoryView) childItemDesc.getRepositoryView();
        QueryBuilder childBuilder = childview.getQueryBuilder();

        String[] ids = new String[1];
        ids[0] = pItem.getRepositoryId();

        Query parentIdQuery = parentBuilder.createIdMatchingQuery (ids);
        // The query selects child items referenced by the parent's property, restricted to the
        // single parent id. Builders that cannot express this throw UnsupportedFeatureException,
        // and callers catch it to fall back to reading the property value.
        Query refByQuery =
                childBuilder.createReferencedByQuery(childPropDesc, parentIdQuery);
        
        return refByQuery;
    }

	/**
     * Detects whether the given property's values have a defined order.
     * @param pParent parent item containing the multivalued property
     * @param pPropertyName name of the multivalued property on the parent item
     */
    public static boolean isOrderedProperty(RepositoryItem pParent,
            String pPropertyName)
            throws RepositoryException {
        RepositoryItemDescriptor parentDesc = pParent.getItemDescriptor();
        RepositoryPropertyDescriptor childPropDesc =
                (RepositoryPropertyDescriptor) parentDesc.getPropertyDescriptor(pPropertyName);
        if (childPropDesc.getPropertyType().isArray()) {
            return true;
        } else if (childPropDesc.getPropertyType().isAssignableFrom(Collections.EMPTY_LIST.getClass())) {
            return true;
        }
        return false;
    }

    /**
     * Detects whether the given property does not allow duplicates. If the property
     * is secured, the original property from the secured repository is used.
     * @param pParent parent item containing the multivalued property
     * @param pPropertyName name of the multivalued property on the parent item
     * @throws RepositoryException 
     */
    public static boolean isProhibitDuplicatesProperty(RepositoryItem pParent,
            String pPropertyName)
            throws RepositoryException {
        RepositoryItemDescriptor parentDesc = pParent.getItemDescriptor();
        RepositoryPropertyDescriptor childPropDesc =
                (RepositoryPropertyDescriptor) parentDesc.getPropertyDescriptor(pPropertyName);

        //Have an RPD this may be secured - get the unsecured property
        if (childPropDesc instanceof RepositoryPropertyDescriptor) {
            // A secured descriptor is replaced by the same-named descriptor and property from the
            // underlying repository. Only a GSAPropertyDescriptor carries the prohibit-duplicates
            // flag.
            RepositoryItemDescriptor itemDesc = (RepositoryItemDescriptor)childPropDesc.getItemDescriptor();
            if (itemDesc instanceof SecuredRepositoryItemDescriptor) {
                //Have a secured RPD - get the childPropDesc from the unwrapped repository
                Repository repository = (Repository)itemDesc.getRepository();
                if (repository instanceof GenericSecuredRepository) {
                    repository = ((GenericSecuredRepository)repository).getRepository();
                }
                itemDesc=
                        (RepositoryItemDescriptor)repository.getItemDescriptor(itemDesc.getItemDescriptorName());
                childPropDesc = (RepositoryPropertyDescriptor)itemDesc.getPropertyDescriptor(childPropDesc.getName());
            }        
        }  

        // Any other descriptor type reports false, which makes callers treat the property as
        // allowing duplicates.
        if (childPropDesc instanceof GSAPropertyDescriptor) {
            return ((GSAPropertyDescriptor)childPropDesc).isProhibitDuplicates();
        }
        //No discrete info - assume false and let the calling code make a decision
        return false;
    }

    public static List<RepositoryItem> getPropertyValue(RepositoryItem pItem, String pPropName, int pStartIndex, int pCount)
        throws RepositoryException {
        if (pItem == null){
            return null;
        }
    
        if (StringUtils.isBlank(pPropName)) {
            return null;
        }
        
        Object fullResult = getPropertyValue(pItem, pPropName);

        return getSubList(fullResult, pStartIndex, pCount);
    }
    
    public static Object getPropertyValue(RepositoryItem pItem, String pPropName)
        throws RepositoryException {    
        // Only a single dot level is resolved, so "a.b" reads b on the item held in a. For "a.b.c"
        // only the first two segments are used. A non-item value in the first segment yields null.
        boolean isSubProperty = pPropName.indexOf(".") != -1;
        Object childobj = null;
        
        if(isSubProperty){
            String[] subPropertyString = StringUtils.splitStringAtString(pPropName,".");
            Object childItem = pItem.getPropertyValue(subPropertyString[0]);
            if(childItem != null && childItem instanceof RepositoryItem){
                childobj = ((RepositoryItem)childItem).getPropertyValue(subPropertyString[1]);
            }
        } else {
            childobj = pItem.getPropertyValue(pPropName);
        }
        
        return childobj;
    }

    public static Object getSubPropertyValue(RepositoryItem pItem, String pPropName)
        throws RepositoryException {
        boolean isSubProperty = pPropName.indexOf(".") != -1;
        Collection subMultiValue = null;
        Object subValue = null;
        
        if(isSubProperty){
            String[] subPropertyNames = StringUtils.splitStringAtString(pPropName,".");
            int propNameCount = subPropertyNames.length;
            subValue = pItem;
            // Each segment is read from the current item, and each value passes through
            // convertStringIdPropertyValue so that string ids become items before the next
            // segment. Once an intermediate value is a collection, later segments are read from
            // each RepositoryItem member and collected.
            for(int i=0; i<propNameCount; i++){
                String subPropName = subPropertyNames[i];
                if (subValue != null) {
                    if(subValue instanceof RepositoryItem){
                        RepositoryItem item = (RepositoryItem)subValue;
                        subValue = item.getPropertyValue(subPropName);
                        subValue = convertStringIdPropertyValue(subValue, item, subPropName);                  
                    }
                } else if (subMultiValue instanceof Collection) {
                    Iterator it = subMultiValue.iterator();
                    Collection collectionHolder = null;
					// A Set source is mapped into a TreeSet, so the collected values must be
					// mutually comparable. Any other collection becomes an ArrayList that keeps
					// iteration order.
					if (subMultiValue instanceof Set) {
						collectionHolder = new TreeSet();
					} else {
						collectionHolder = new ArrayList();
					}
                    while (it.hasNext()) {
                        Object itemObj = it.next();
                        if (itemObj instanceof RepositoryItem) {
                            RepositoryItem item = (RepositoryItem)itemObj; 
                            Object value = item.getPropertyValue(subPropName);
                            value = convertStringIdPropertyValue(value, item, subPropName);
                            collectionHolder.add(value);
                        }      
                    }                  	
                    subMultiValue = collectionHolder;
                }
                //reset to null or we'll never enter the first block due to precedence
                if (i != propNameCount -1 && subValue instanceof Collection) {
                    subMultiValue = (Collection)subValue;
                    subValue = null;
                }
            }
        } else {
            subValue = pItem.getPropertyValue(pPropName);
        }
        
        // A single value takes priority over the collected multi-value result.
        if (subValue != null) {
            return subValue;
        } else if (subMultiValue != null) {
            return subMultiValue;
        } else {
            return null;
        }
    }

    /**
     * Returns true if the given property value type is assignable to String
     * @param pItemDesc - item descriptor from which to evaluate the property
     * @param pPropertyName
     * @return true if the property is a JavaBean property assignable to String. Supports subproperties.
     * @throws RepositoryException  
     * @throws IntrospectionException 
     */
    public static boolean isStringProperty(RepositoryItemDescriptor pItemDesc, 
    		String pPropertyName) throws RepositoryException, IntrospectionException {

  	DynamicPropertyDescriptor propdesc = getPropertyDescriptor(getNormalizedType(pItemDesc), pPropertyName);
         
        
        Class type = propdesc.getPropertyType();
        boolean isString = String.class.isAssignableFrom(type);

        return isString;

    }

    /**
     * take an item a property name and a value and check for the idType property
     * of the property descriptor.  If it exists convert the pPropertyValue to either 
     * an item or a list, set or array of items
     * 
     * @param pPropertyValue
     * @param pItem
     * @param pPropertyName
     * @return the item or item list result or pPropertyValue if no uiStringIdType property found.
     * @throws RepositoryException
     */
    @SuppressWarnings("unchecked")
    public static Object convertStringIdPropertyValue(Object pPropertyValue,
            RepositoryItem pItem, String pPropertyName) throws RepositoryException {
    	
    	if (pItem == null || pPropertyValue == null) {
    		return pPropertyValue;
    	}
    	
        DynamicPropertyDescriptor propdesc;
        
        RepositoryItemDescriptor refDesc = null;
        try {
        	propdesc =
        			pItem.getItemDescriptor().getPropertyDescriptor(pPropertyName);
        } catch (RepositoryException e) {
        	e.printStackTrace();
        	return pPropertyValue;
        }
        Class type = propdesc.getPropertyType();
        Class compType = propdesc.getComponentPropertyType();

        boolean isMultiString = false;
        if (compType != null) {
        	isMultiString = String.class.isAssignableFrom(compType);
        }
        
        boolean isString = String.class.isAssignableFrom(type);
        
        if (isString || isMultiString) {
	        String idType = (String)propdesc.getValue(ATTR_UI_STRING_ID_TYPE);
	        
	        int index = -1;
	        if (idType != null) { index = idType.indexOf(":");};
			
	        // uiStringIdType has the form "<repository name or path>:<item descriptor>", split at
	        // the first colon. Example: "/x/Repo:sku" looks up sku items in /x/Repo. Without a
	        // colon the value is returned unconverted.
	        if (index != -1) {
				
	        	String repositoryPath = idType.substring(0, index);
				Repository rep = getRepositoryFromNameOrPath(repositoryPath);
				String itemDescName = idType.substring(index + 1);
				
				if (isString) { 
					// A single string id is trimmed before lookup. Elements of multi-valued
					// properties are looked up as they are.
					String valueToConvert = ((String)pPropertyValue).trim();
					RepositoryItem item = rep.getItem(valueToConvert, itemDescName);
					return item; 
				} else {
					//multi-string map properties are not converted
					if (Map.class.isAssignableFrom(type)) {
						return pPropertyValue;
					}
					List convertedValues = new ArrayList();
					if (pPropertyValue instanceof Collection || pPropertyValue.getClass().isArray()) {
						Iterator it = ((pPropertyValue instanceof Collection) ? (Collection)pPropertyValue : Arrays.asList((Object[])pPropertyValue)).iterator();
						while (it.hasNext()) {
							String compString = (String)it.next();
							RepositoryItem item = rep.getItem(compString, itemDescName);
							convertedValues.add(item);
						}
						//do array check first
						if (pPropertyValue.getClass().isArray()) {
							return convertedValues.toArray();
						} else if (List.class.isAssignableFrom(type)) {
							return convertedValues;
						} else if (Set.class.isAssignableFrom(type)) {
							return new HashSet(convertedValues);
						}
					}
				} 
	        }
        }
        return pPropertyValue;
    }
    
    /**
     * take an item a property name and a value and check for the idType property
     * of the property descriptor.  If it exists convert the pPropertyValue to either 
     * an item (single RI) and then convert that RI to its DisplayName String
     */
    public static Object convertStringIdPropertyValueToDisplayName(Object pPropertyValue,
            RepositoryItem pItem, String pPropertyName) throws RepositoryException {

    	if (pItem == null || pPropertyValue == null) {
    		return pPropertyValue;
    	}
    	
        DynamicPropertyDescriptor propDesc;
        
        propDesc =
        			pItem.getItemDescriptor().getPropertyDescriptor(pPropertyName);

        return convertStringIdPropertyValueToDisplayName(pPropertyValue, propDesc);
    }
    
    /**
     * take a valu and a property descriptor and check for the idType property
     * of the property descriptor.  If it exists convert the pPropertyValue to either 
     * an item (single RI) and then convert that RI to its DisplayName String
     */
    public static Object convertStringIdPropertyValueToDisplayName(Object pPropertyValue,
    		DynamicPropertyDescriptor pPropDesc) throws RepositoryException {
    	
        if (pPropDesc != null && pPropertyValue != null) {
        	Object idTypeObj = pPropDesc.getValue(ATTR_UI_STRING_ID_TYPE);

        	if (idTypeObj == null) {
        		return pPropertyValue;
        	}

        	// Only plain String values are converted. Collections and other types come back
        	// unchanged, as does a string whose item cannot be found.
        	if (pPropertyValue instanceof String) {
        		String idType = (String)pPropDesc.getValue(ATTR_UI_STRING_ID_TYPE);
        		
        		int index = -1;
        		if (idType != null) { index = idType.indexOf(":");};

        		if (index != -1) {
				
        			String repositoryPath = idType.substring(0, index);
        			Repository rep = getRepositoryFromNameOrPath(repositoryPath);
        			String itemDescName = idType.substring(index + 1);
				
        			String valueToConvert = ((String)pPropertyValue).trim();
        			RepositoryItem item = rep.getItem(valueToConvert, itemDescName);
					if (item != null) {
						return item.getItemDisplayName();
					} 
        		} 
        	}
        }
        return pPropertyValue;
    }
   
    public static List<RepositoryItem> getSubList(Object pValue, int pStartIndex, int pCount) {

        // A null value yields null, while a value that is neither an array, a List nor a Set
        // yields an empty list.
        if (pValue == null) {
            return null;
        }

        List<RepositoryItem> result =
                    new ArrayList<RepositoryItem>();
	// Arrays must hold objects, since they are cast to Object[]. The end index is clamped to the
	// length. Example: length 4, start 2, count 3 gives elements 2 and 3. A count of -1 means "to
	// the end".
	if (pValue.getClass().isArray()) {
            Object[] array = (Object[]) pValue;
            int endIndex = 0;
            if (pCount == -1) {
                endIndex = array.length;
            } else
                if (pStartIndex + pCount > array.length) {
                    endIndex = array.length;
                } else {
                    endIndex = pStartIndex + pCount;
                }
            for (int ii = pStartIndex; ii < endIndex; ii++) {
                result.add((RepositoryItem) array[ii]);
            }
        } else if (pValue instanceof java.util.List) {
            List cl = (List) pValue;
            int endIndex = pStartIndex + pCount;
            if (pCount == -1 || endIndex > cl.size()) {
                endIndex = cl.size();
            }

            // This is the same clamping as for arrays: start 1, count 10, size 4 copies elements 1
            // to 3. The copy is a new list, so the caller's list is not a view of the property
            // value.
            result.addAll(cl.subList(pStartIndex, endIndex));
        } else if (pValue instanceof java.util.Set) {
            Set setVal = (Set)pValue; 
            // A Set has no positions, so paging follows its iteration order. The whole set is
            // copied directly when no range is requested.
            if (pStartIndex == 0 && pCount == -1) {
                result = new ArrayList(setVal.size());
                result.addAll(setVal);
            } else {
                Iterator iter = setVal.iterator();
                int index = 0;
                // A negative count pages to the end of the set. Otherwise iteration stops at start
                // + count.
                int endIndex = (pCount < 0)?setVal.size():pStartIndex + pCount;
                result = new ArrayList(endIndex - pStartIndex);
                while(iter.hasNext() && index < endIndex) {
                    Object element = iter.next();
                    if (index >= pStartIndex && index < endIndex) {
                        result.add((RepositoryItem)element);
                    }                    
                    index++;
                }
            }
        }

        return result;
    }

    
    /**
     * This method returns the type descriptors of a given item-descriptor
     * type and its sub-types, sorted by display name.
     */
    public static List<TypeDescriptor> getSubTypes(RepositoryItemDescriptor pDesc, boolean pCreatableOnly)
    throws RepositoryException{
        List<TypeDescriptor> subTypes = new ArrayList<TypeDescriptor>();
        if (pDesc == null) return subTypes;

        Repository rep = pDesc.getRepository();
        GSAItemDescriptor itemDesc = 
                (GSAItemDescriptor)Utils.unwrapItemDescriptor(pDesc); 
        if (itemDesc != null) {
            GSAItemDescriptor[] subDescs = itemDesc.getSubTypeDescriptors();
            // Recursion collects each sub-type together with all of its own descendants. The
            // combined list is then re-sorted here, so the final result is the type itself
            // followed by all descendants in one display-name order. Example: base T with
            // sub-types B and A, where A has A1, gives [T, A, A1, B].
            for (GSAItemDescriptor subDesc : subDescs) {
                RepositoryItemDescriptor wrappedDesc = 
                        rep.getItemDescriptor(subDesc.getItemDescriptorName());
                subTypes.addAll(getSubTypes(wrappedDesc, pCreatableOnly));
            }
            
            String[] displayNames = new String[subTypes.size()];
            Map<String, TypeDescriptor> nameMap = 
                    new HashMap<String, TypeDescriptor>();
            int i = 0;
            for (TypeDescriptor desc : subTypes) {
                String displayName = desc.getItemTypeDisplayName();
                if (StringUtils.isBlank(displayName))
                    displayName = desc.getItemType();
                displayNames[i++] = displayName;
                nameMap.put(displayName, desc);
            }
            // A blank display name falls back to the item type, so every entry has a sort key.
            Arrays.sort(displayNames);
            
            subTypes.clear();
            for (String name : displayNames) {
                if (nameMap.get(name) != null) 
                    subTypes.add(nameMap.remove(name));
            }
            
            // The type itself is placed first, unless only creatable types are wanted and it is
            // not creatable. It is added after sorting so that it stays at the head.
            if (!pCreatableOnly || SecurityUtils.isCreatableType(pDesc)) {
                TypeDescriptor td = 
                        getTypeDescriptor(itemDesc, rep);
                subTypes.add(0, td);
            }
        }
        // The task-specific removal is applied at every recursion level, as well as once more at
        // the top.
        if (pCreatableOnly) {
            subTypes =
                    removeTaskSpecificNonCreatableTypes(subTypes);
        }
        return subTypes;
    }

    /**
     * Returns names subtypes of a give fully qualified type.
     */
    public static List<TypeDescriptor> getSubTypeNamesForFullType(String pFullType,
            boolean pCreateableTypesOnly) throws RepositoryException  {
        RepositoryItemDescriptor desc = getItemDescriptor(pFullType);
        return getSubTypes(desc, pCreateableTypesOnly);
    } // method getSubTypeNamesForFullType

    public static List<TypeDescriptor> getSuperTypesForType(String pFullType) throws RepositoryException{
        RepositoryItemDescriptor desc = getItemDescriptor(pFullType);
        return getSuperTypesForType(desc);
    }
    
    public static List<TypeDescriptor> getSuperTypesForType(RepositoryItemDescriptor pItemDesc) throws RepositoryException{
        List<TypeDescriptor> superTypes = new ArrayList<TypeDescriptor>();
        if (pItemDesc == null) return superTypes;
        Repository rep = pItemDesc.getRepository();
        pItemDesc = getUnwrappedItemDescriptor(pItemDesc);

        // The walk goes up the super-type chain, inserting each parent at the front. The result is
        // root-first and excludes the type itself. Example: C extends B extends A gives [A, B].
        while (pItemDesc != null && pItemDesc instanceof GSAItemDescriptor) {
            pItemDesc = ((GSAItemDescriptor)pItemDesc).getSuperTypeDescriptor();
            if (pItemDesc == null) break;
            TypeDescriptor td = getTypeDescriptor(pItemDesc, rep);
            superTypes.add(0, td);
        }

        return superTypes;
    } // method getSuperTypesForType

    /**
     * Constructs and returns a TypeDescriptor from a normalized ItemType 
     * string name
     */
    public static TypeDescriptor getTypeDescriptor(String pTypeName) throws RepositoryException {
        return getTypeDescriptor(getItemDescriptor(pTypeName));
    }
    
    
    /**
     * Constructs and returns a TypeDescriptor from a RepositoryItemDescriptor.
     * @param pItemDescriptor An ItemDescriptor. May be null, returns null.         
     * @return A TypeDescriptor with item type, item type display name and repository set
     */
    public static TypeDescriptor getTypeDescriptor(RepositoryItemDescriptor pItemDescriptor,
    		Repository pRepository) {
    	if (pItemDescriptor == null) {
    		return null;
    	}
    	if (pRepository == null) {
    		return null;
    	}
    	TypeDescriptor td = new TypeDescriptor();
    	td.setItemType(pItemDescriptor.getItemDescriptorName());
    	td.setItemTypeDisplayName(pItemDescriptor.getBeanDescriptor().getDisplayName());
    	td.setRepositoryName(pRepository.getRepositoryName());
    	td.setRepositoryPath(((GenericService)pRepository).getAbsoluteName());
    	return td;
    }  // method getTypeDescriptor

    /**
     * Constructs and returns a TypeDescriptor from a RepositoryItemDescriptor.
     * @param pItemDescriptor An ItemDescriptor. May be null, returns null.         
     * @return A TypeDescriptor with item type, item type display name and repository set
     */
    public static TypeDescriptor getTypeDescriptor(RepositoryItemDescriptor pItemDescriptor) {
        if (pItemDescriptor == null) return null;
        return getTypeDescriptor(pItemDescriptor, pItemDescriptor.getRepository());
    } // method getTypeDescriptor

    /**
     * Returns the container path of a normalized type identifier
     *
     * Example: input /dir1/dir2/repositoryName:itemTypeName
     *          returns  /dir1/dir2/repositoryName
     */

    public static String getContainerPathFromFullType(String pFullType) {
        if (pFullType != null) {
            // The string is split at the first colon. "/dir1/Repo:item" gives "/dir1/Repo", and a
            // string with no colon is returned whole.
            int splitIndex = pFullType.indexOf(':');
            if (splitIndex != -1) {
                return pFullType.substring(0, splitIndex);
            }
        }
        return pFullType;
    }
    
    /**
     * Returns the simple name from a fully qualified type (of the format
     * Path-to-repository:Simple-type-name)
     */
    public static String getTypeFromFullType(String pFullType) {
        if (pFullType != null) {
            int splitIndex = pFullType.indexOf(':');
            if (splitIndex != -1) {
                return pFullType.substring(splitIndex + 1);
            }
        }
        return pFullType;
    }

    /**
     * Returns the fully-qualified type corresponding to an asset URI
     * normalized to the simple name of the Item-Type.
     */
    public static String getFullTypeFromURI(String pAssetURI) {
        AssetInfo obj =
                getAssetInfo(pAssetURI);
        // The full type uses the container path, e.g. "/x/Repo:product". getNormalizedTypeFromURI
        // below uses the container name instead.
        if (obj != null) return obj.getContainerPath() + ":" + obj.getType();
        else return null;
    }

    /**
     * Returns the normalized type of a CSA item. The normalized type is
     * derived from the name of the item's repository and item-descriptor
     * (<repository-name>:<item-descriptor-name>). The normalized type
     * is always non null provided that specified object is non-null.
     */
    public static String getNormalizedType(RepositoryItem pItem) throws RepositoryException {
        if (pItem != null)
            return pItem.getRepository().getRepositoryName() + ":" +
                    pItem.getItemDescriptor().getItemDescriptorName();
        else return null;
    } // method getNormalizedType

    /**
     * Returns the normalized type corresponding to an asset URI
     */
    public static String getNormalizedTypeFromURI(String pAssetURI) {
        AssetInfo obj = getAssetInfo(pAssetURI);
        if (obj != null) {
            return obj.getContainerName() + ":" + obj.getType();
        }
        else return null;
    } // method getNormalizedTypeFromURI

    /**
     * Returns the normalized type of a CSA item descriptor. The normalized type
     * is derived from the name of the item's repository and item-descriptor
     * (<repository-name>:<item-descriptor-name>). The normalized type
     * is always non null provided that specified object is non-null.
     */
    public static String getNormalizedType(RepositoryItemDescriptor pItemDesc) {
        if (pItemDesc != null)
            return pItemDesc.getRepository().getRepositoryName() + ":" +
                    pItemDesc.getItemDescriptorName();
        else return null;
    } // method getNormalizedType

    /**
     * This method converts a ContainerPath:type string name to
     * the canonical normalized notation repositoryName:ItemType.
     * Method accepts format with both names and IDs. If neither name or ID
     * is matched, returns the input, otherwise returns normalized format.
     * @throws RepositoryException 
     */
    public static String normalizeTypeName(String pFullyQualifiedType) throws RepositoryException {
        // check if we already have a valid fully qualified name
        RepositoryItemDescriptor desc =
            getItemDescriptor(pFullyQualifiedType, false);
	
        String repName = null;
        String typeName = null;
                
        if (desc != null) {
            repName = desc.getRepository().getRepositoryName();
            typeName = desc.getItemDescriptorName();
        } else {
            // repository path:item type name or name or ID:item type name
            String[] components =
                StringUtils.splitStringAtCharacter(pFullyQualifiedType, ':');
            
            // The fallback accepts exactly "identifier:type". The identifier may be a repository
            // name, path or id. The result uses the repository's name, for example
            // "/x/Repo:product" becomes "<name of Repo>:product". Anything unresolved is returned
            // unchanged.
            if (components.length == 2) {
                String repIdentifier = components[0];
                Repository rep = getRepositoryFromNameOrPath(repIdentifier);
                if (rep != null) {
                    repName = rep.getRepositoryName();
                    typeName = components[1];
                }
            }
        }
        if (typeName != null && repName != null) {
            return repName + ":" + typeName;
        } else {
            return pFullyQualifiedType;
        }
    } // method normalizeTypeName

    /**
     * Converts a normalized type name to a fully qualified  name of
     * the format Container-path:Item-type-name.
     */
    public static String denormalizeTypeName(String pNormalizedType) {
        // The input must contain a colon and name an asset source known to the resolver. The name
        // is replaced by the component path, giving "/x/Repo:product".
        String[] components = pNormalizedType.split(":");
        GenericService repositoryService =
            (GenericService)AssetUtils.getAssetResolver().getAssetSourceComponent(components[0]);
        String repositoryPath = repositoryService.getAbsoluteName();
        return repositoryPath + ":" + components[1];
    } // method denormalizeTypeName

    /**
     * Returns a Repository component from its repository name
     * or its component path or ID.
     */
    public static Repository getRepositoryFromNameOrPath(String pRepIdentifier) {
        Repository rep = null;
        AssetResolverImpl ari = AssetUtils.getAssetResolver();

        // The lookup order is: the asset resolver by identifier, then a Nucleus path with one
        // level of GenericReference followed.
        if (ari != null)
            rep =
             (Repository)ari.getAssetSourceComponent
                (pRepIdentifier);
        if (rep == null) {
            Object obj =
                    Nucleus.getGlobalNucleus().resolveName(pRepIdentifier);
            if (obj != null && obj instanceof GenericReference) { 
                          GenericReference gr = (GenericReference)obj;
                          String refpath = gr.getComponentPath();
                          obj =
                            Nucleus.getGlobalNucleus().resolveName(refpath);
                        }
            if (obj != null && obj instanceof Repository) {
                rep = (Repository)obj;
            }
        }
        // Whatever was found is looked up again by repository name through the asset resolver.
        // Callers therefore get the instance registered with the resolver under that name, which
        // can differ from the one resolved by path.
        if (rep != null && ari != null) {
            String repName = rep.getRepositoryName();
            rep = (Repository)ari.getAssetSourceComponent
                (repName);
        }
        return rep;
    } // method getRepositoryFromNameOrPath

    /**
     * Returns the item type of an asset, specified by its URI
     */
    public static String getItemType(String pAssetURI) {
        AssetInfo info = getAssetInfo(pAssetURI);
        if (info != null) return info.getType();
        return null;
    } // method getItemType

    /**
     * Returns the ContainerPath  of an asset, specified by its URI
     */

    public static String getContainerPath(String pAssetURI) {
        AssetInfo info = getAssetInfo(pAssetURI);
        if (info != null) return info.getContainerPath();
        return null;
    } // method getContainerPath

    /**
     * This method returns the AssetInfo object for a given asset
     */
    public static AssetInfo getAssetInfo(String pAssetURI) {
        return AssetUtils.getAssetResolver().getAssetInfo(pAssetURI);
    } // method getAssetInfo

    /**
     * This method returns the asset defined by its URI, as resolved
     * by the asset resolver.
     */
    public static AssetWrapper getAsset(String pAssetURI)
            throws AssetResolverException {
        return AssetUtils.getAssetResolver().resolveAsset(pAssetURI);
    } // method getAsset

    /**
     * This method returns the RepositoryItemDescriptor for a type
     * specified in <repository-name>:<type-name> format notation.
     * @see #getNormalizedType(RepositoryItemDescriptor)
     */
    public static RepositoryItemDescriptor getItemDescriptor(String pType)
            throws RepositoryException {
        // The single-string form does not unwrap by default, unlike the two-argument form below.
        // Switching between the overloads changes whether a secured descriptor is returned.
        return getItemDescriptor(pType, false);
    }

    public static RepositoryItemDescriptor getItemDescriptor(String pType, boolean pUnwrap)
            throws RepositoryException {
        if (pType == null) return null;
        String[] components = StringUtils.splitStringAtCharacter(pType, ':');
        // A type without a colon yields null. Example: "Repo:product" resolves Repo and then
        // product. Components after the second are ignored.
        if (components.length == 1)
            return null;
        String repIdentifier = components[0];
        String typename = components[1];

        return getItemDescriptor(repIdentifier, typename, pUnwrap);

    } // method getItemDescriptor

    /**
     * This method returns the RepositoryItemDescriptor for a type
     * (component-path or ID, type name)
     */
    public static RepositoryItemDescriptor getItemDescriptor(String pRepositoryIdentifier,
            String pTypeName) throws RepositoryException {
        // The two-argument form unwraps by default, returning the descriptor from the repository
        // beneath any secured wrapper.
        return getItemDescriptor(pRepositoryIdentifier, pTypeName, true);
    } // method getItemDescriptor

    public static RepositoryItemDescriptor getItemDescriptor(String pRepositoryIdentifier,
            String pTypeName,
            boolean pUnwrap)
            throws RepositoryException {
        Repository rep = getRepositoryFromNameOrPath(pRepositoryIdentifier);
        if (rep == null) return null;
        if (pUnwrap)
            rep = getUnwrappedRepository(rep);
        RepositoryItemDescriptor oldDescriptor = rep.getItemDescriptor(pTypeName);
        return  oldDescriptor;
    }
    public static boolean isNonVersionedToVersionedReference(RepositoryItemDescriptor pItemDescriptor,
            DynamicPropertyDescriptor pPropertyDescriptor) {
        
        if (!(pPropertyDescriptor instanceof RepositoryPropertyDescriptor)) return false;
        
        RepositoryPropertyDescriptor rpd = (RepositoryPropertyDescriptor)pPropertyDescriptor;
        Repository rep = pItemDescriptor.getRepository();
        
        // if the containing repository is versioned then we can reference the version items of the value repository
        if (rep instanceof RepositoryVersionContainer) return false;
        
        RepositoryItemDescriptor valueDesc = rpd.getPropertyItemDescriptor();
        // A collection-valued property has no property item descriptor, so its component
        // descriptor is used instead. A reference within the same repository is never reported.
        if (valueDesc == null)
            valueDesc = rpd.getComponentItemDescriptor();
        if (valueDesc == null) return false;
        
        Repository valueRep = valueDesc.getRepository(); 
        if (valueRep == rep) return false;
        
        // only the version items of the value repository can be values of the property
        if (valueRep instanceof RepositoryVersionContainer) return true;
        
        // apart from the versioned asset repositories there could be other standard repositories for foreign 
        // keys, like the user repository. Foreign keys to these types are allowed too, provided that they are 
        // mapped in a foreign repository mapper.
        
        // only GSA repositories have a foreign repository mapper
        if (!(rep instanceof GSARepository)) return false; 
        
        // References from a GSA repository to a versioned repository count only when its foreign
        // repository mapper maps a key that resolves to that exact value repository, and that
        // repository is a version container.
        RepositoryMapper mapper = ((GSARepository)rep).getForeignRepositoryMapper();
        if (mapper == null) return false;
        
        // return true if one of the mapped repositories is a version container and if this repository is the value repository
        Map repositoryMappings  = mapper.getRepositoryMappings(); 
        if (repositoryMappings == null) return false;
        
        Iterator iter = repositoryMappings.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object mappedRep = Nucleus.getGlobalNucleus().resolveName((String)entry.getKey());
            if ( (mappedRep == valueRep) && 
            		(mappedRep instanceof RepositoryVersionContainer)
            		) {
                return true;
            }
        }
        
        return false;
    } // method isNonVersionedToVersionedReference


    public static RepositoryItemDescriptor getUnwrappedItemDescriptor(RepositoryItemDescriptor pItemDescriptor)
           throws RepositoryException {
        // The descriptor is matched by name in the unwrapped repository, so the secured and
        // underlying types must share names.
        Repository rep = getUnwrappedRepository(pItemDescriptor.getRepository());
        String descName = pItemDescriptor.getItemDescriptorName();
        return rep.getItemDescriptor(descName); 
    } // method getUnwrappedItemDescriptor

    

    public static Repository getUnwrappedRepository(Repository pRepository) {
        if (pRepository instanceof GenericSecuredRepository) {
            return ((GenericSecuredRepository) pRepository).getRepository();
        }
        return pRepository;
    } // method getUnwrappedRepository

    public static RepositoryItem getUnwrappedRepositoryItem(RepositoryItem
            pRepositoryItem) throws RepositoryException {
        RepositoryItem item = pRepositoryItem;
        Repository repos = item.getRepository();
        if (repos instanceof GenericSecuredRepository) {
                repos = ((GenericSecuredRepository)repos).getRepository();
                // The underlying item is fetched again by id and type. The result is a different
                // object from the argument, and only one level of securing is removed.
                item = repos.getItem(item.getRepositoryId(),
                    item.getItemDescriptor().getItemDescriptorName());
        }
        return item;
    } // method getUnwrappedRepositoryItem

    /**
     * This method returns the name of a navigator following 
     * another/current navigator as maintained in the session state.
     */
    public static String getNextNavigatorName(AssetSelectorState pState,
            String pCurrentPaneName) {
        if (pState.getAssetNavigators() == null) return null;
        // With a single navigator there is no "next" one.
        if (pState.getAssetNavigators().size() == 1) return null;
        if (pCurrentPaneName == null)
            pCurrentPaneName = pState.getCurrentNavigatorName();
        boolean found = false;
        for (String navName : pState.getAssetNavigators().keySet()) {
            if (pCurrentPaneName.equals(navName)) {
                found = true; continue;
            }
            // Navigators are taken in the map's key order. The name following the current one is
            // returned. If the current one is last or not found, the first different name is
            // returned. Example: [a, b, c] with current c gives a.
            if (found) return navName;
        }
        for (String navName : pState.getAssetNavigators().keySet()) {
            if (!pCurrentPaneName.equals(navName)) return navName;
        }
        return null;
    } // method getNextNavigatorName

    /**
     * This method returns the id property for an arbitrary repository item descriptor
     */
    public static String getIdPropertyName(RepositoryItemDescriptor pItemDesc){
        try{
            RepositoryItemDescriptor unwrapped = pItemDesc;
            GSAItemDescriptor gsadesc = null;
            GSAPropertyDescriptor gsaprop = null;
            if(pItemDesc instanceof GSAItemDescriptor){
                gsadesc = (GSAItemDescriptor)pItemDesc;
            } else {
                unwrapped = RepositoryUtils.unwrapItemDescriptor(pItemDesc);
                gsadesc = (GSAItemDescriptor)unwrapped;
            }
            if(gsadesc == null){
                return null;
            }
            gsaprop = gsadesc.getIdProperty();
            if(gsaprop == null){
                return null;
            }
            return gsaprop.getName();
        }catch(RepositoryException e){
            if(getSessionInfo().isLoggingDebug()){
                getSessionInfo().logDebug(e);
            }
            return null;
        }
    }

    /**
     * This method returns the name of the type's display name property
     */
    public static String getDisplayNamePropertyName (RepositoryItemDescriptor pItemDesc) {
    	
    	RepositoryPropertyDescriptor rpd = pItemDesc.getDisplayNameProperty();
    	
    	if (rpd != null)
    	return rpd.getName();
    	else return null;
    }  // method getDisplayNamePropertyName


    /**
     * This method returns true if an item is of the specified type
     */
    public static boolean isItemOfType(RepositoryItem pItem,
            String pTestTypeName)
            throws RepositoryException {
        if (pItem == null)
            return false;
        RepositoryItemDescriptor testdesc =
                getUnwrappedItemDescriptor(pItem.getRepository().getItemDescriptor(pTestTypeName));
        return isItemOfType(pItem, testdesc);
    }

    /**
     * This method returns true if an item is of the specified type
     */
    public static boolean isItemOfType(RepositoryItem pItem,
            RepositoryItemDescriptor pTestType)
            throws RepositoryException {
        if (pItem == null)
            return false;
        RepositoryItemDescriptor itemdesc =
                getUnwrappedItemDescriptor(pItem.getItemDescriptor());
        return RepositoryUtils.isTypeOfItemDesc(itemdesc, pTestType);
    }


    /**
     * this method takes an item's type name and a property name (with subproperty support)
     * and returns a normalized property name. 
     * @throws IntrospectionException 
     * @throws RepositoryException 
     */
	public static String getNormalizedPropertyName(String pItemTypeName,
			String pPropertyName) throws RepositoryException, IntrospectionException {
        
        if (pItemTypeName == null || pPropertyName == null) {
            return null;
        }
        
        RepositoryItemDescriptor itemDesc = getItemDescriptor(pItemTypeName); 
        
        boolean isSubProperty = pPropertyName.indexOf(".") != -1;
    	DynamicPropertyDescriptor dpd = null;
    	//sub-property ('foo.bar'): resolve through the parent property's bean info
        if(isSubProperty){

            DynamicBeanInfo parentItem;
            String[] subPropertyString = StringUtils.splitStringAtString(pPropertyName,".");
            DynamicPropertyDescriptor parentProperty = 
                itemDesc.getPropertyDescriptor(subPropertyString[0]);
            // A sub-property is resolved through the bean info of the first segment's property.
            // Only "parent.child" is supported.
            parentItem = parentProperty.getPropertyBeanInfo();
            dpd = parentItem.getPropertyDescriptor(subPropertyString[1]);
        } 
        else { //single item 
            dpd = itemDesc.getPropertyDescriptor(pPropertyName);
        }
        
        // Only the resolved descriptor's own name is appended. For "a.b" the result is
        // "<repository name>:<type>.b".
        return getNormalizedType(itemDesc) + "." + dpd.getName();
	}  // method getNormalizedPropertyName

	
	/**
	 * takes a normalized property name and returns the property descriptor.
	 * @param pItemTypeName - a normalized item name
	 * @param pPropertyName - a property name with supported subproperty syntax
	 * @return the property descriptor of the (sub)property
	 * @throws IntrospectionException
	 * @throws RepositoryException 
	 */
	public static DynamicPropertyDescriptor getPropertyDescriptor(
			String pItemTypeName, String pPropertyName) throws RepositoryException,
			IntrospectionException {
		 RepositoryItemDescriptor itemDesc = getItemDescriptor(pItemTypeName); 
	        
	        boolean isSubProperty = pPropertyName.indexOf(".") != -1;
	    	DynamicPropertyDescriptor dpd = null;
	    	//sub-property ('foo.bar'): resolve through the parent property's bean info
	        if(isSubProperty){

	            DynamicBeanInfo parentItem;
	            String[] subPropertyString = StringUtils.splitStringAtString(pPropertyName,".");
	            DynamicPropertyDescriptor parentProperty = 
	                itemDesc.getPropertyDescriptor(subPropertyString[0]);
	            parentItem = parentProperty.getPropertyBeanInfo();
	            dpd = parentItem.getPropertyDescriptor(subPropertyString[1]);
	        } 
	        else { //single item 
	            dpd = itemDesc.getPropertyDescriptor(pPropertyName);
	        }
	        
	        return dpd;

	}  // method getPropertyDescriptor



    public static DerivedPropertyDescriptor getUnwrappedDerivedPropertyDescriptor(
            DynamicPropertyDescriptor
            pPropDesc) {
        if ((Object)pPropDesc instanceof DerivedPropertyDescriptor) return
                (DerivedPropertyDescriptor)(Object)pPropDesc;
        else if ((Object)pPropDesc instanceof WrappedRepositoryPropertyDescriptor) {
            RepositoryPropertyDescriptor rpd =
                    ((WrappedRepositoryPropertyDescriptor)(Object)pPropDesc).getRepositoryPropertyDescriptor();
            if ((Object)rpd instanceof DerivedPropertyDescriptor) return (DerivedPropertyDescriptor)(Object)rpd;
        }
        return null;
    } // method getUnwrappedDerivedPropertyDescriptor

    public static GSAPropertyDescriptor getUnwrappedGSAPropertyDescriptor(DynamicPropertyDescriptor
            pPropDesc) {
        if (pPropDesc instanceof GSAPropertyDescriptor) return
                (GSAPropertyDescriptor)pPropDesc;
        else if ((Object)pPropDesc instanceof WrappedRepositoryPropertyDescriptor) {
            RepositoryPropertyDescriptor rpd =
                    ((WrappedRepositoryPropertyDescriptor)(Object)pPropDesc).getRepositoryPropertyDescriptor();
            if (rpd instanceof GSAPropertyDescriptor) return (GSAPropertyDescriptor)rpd;
        }
        return null;
    } // method getUnwrappedGSAPropertyDescriptor

    public static GSAItemDescriptor getUnwrappedGSAItemDescriptor(RepositoryItemDescriptor pItemDesc) {
        if (pItemDesc instanceof GSAItemDescriptor) return
                (GSAItemDescriptor)pItemDesc;
        else if (pItemDesc instanceof GenericSecuredRepositoryItemDescriptor) {
            // Only one level of securing is removed. A raw descriptor that is not GSA gives null.
            RepositoryItemDescriptor itemDesc = ((GenericSecuredRepositoryItemDescriptor)pItemDesc).getRawItemDescriptor();
            if (itemDesc instanceof GSAItemDescriptor) return (GSAItemDescriptor)itemDesc;
        }
        return null;
    } // method getUnwrappedGSAItemDescriptor

    public static TaskConfiguration getTaskConfiguration () {
        //if we don't even have an ApplicationConfig, every call in here is going to fail. Bail now and forestall a NullPointer exception.
        AssetManagerConfiguration amc = (AssetManagerConfiguration)ApplicationContext.getCurrentApplicationConfiguration();
        // The current application configuration must be an AssetManagerConfiguration or null.
        // Null, or a missing configuration manager, returns null instead of throwing.
        if (amc == null) return null;
        ConfigurationManager cm = amc.getTaskConfigurationManager();
        if (cm == null) return null;
        return cm.getTaskConfiguration();
    }

    public static ToolbarConfiguration getLeftPaneToolbarConfiguration () {
        TaskConfiguration tc = getTaskConfiguration();
        if (tc == null) return null;
        PaneConfiguration pc = tc.getPane("leftPane");
        if (pc == null) return null;
        return pc.getToolbarConfiguration();
    }

    
    /**
     * Derives a set of fully-qualified type names which are removed
     * from the "create" action of the left pane toolbar in the current
     * task configuration.
     *
     * @return Derived from the type attributes for "create" under <remove> element
     *         Normalized as a set of <repository-name:item-descriptor-name> pairs.
     * @throws RepositoryException 
     */
    public static Set<String> getTaskSpecificNonCreatableTypes() throws RepositoryException {
        ToolbarConfiguration toolbarConfig = getLeftPaneToolbarConfiguration();
        if (toolbarConfig == null) return null;

        Map<String, Set<String>> allRemoves = toolbarConfig.getRemoveActions();
        if (allRemoves == null) return null;

        Set<String> fullyDefinedTypes = allRemoves.get("create");
        if (fullyDefinedTypes == null) {
            return null;
        } else {
            Set<String> normalizedDisallowedTypes = new HashSet<String>();
            for (String disallowedType : fullyDefinedTypes) {
                // Each configured type is normalized to "repository name:item type". This makes
                // entries match the TypeDescriptor keys compared in
                // removeTaskSpecificNonCreatableTypes, whichever identifier form the configuration
                // used.
                normalizedDisallowedTypes.add(normalizeTypeName(disallowedType));
            }
            return normalizedDisallowedTypes;
        }
    }  // method getTaskSpecificNonCreatableTypes

    /**
     * Method to remove a task-specific list of non-creatable types
     * from a list of type descriptors.
     * @param pTypes a list of TypeDescriptors.
     * @return a list of type descriptors, with task-specific disallowed types removed.
     * @throws RepositoryException 
     */
    public static List<TypeDescriptor> removeTaskSpecificNonCreatableTypes(
        List<TypeDescriptor> pTypes) throws RepositoryException {
        if (pTypes == null) return null;
        Set<String> removeTypes = getTaskSpecificNonCreatableTypes();
        // A null set means there is no task-specific restriction, and the list is returned as is.
        if (removeTypes == null) return pTypes;
        List<TypeDescriptor> returnTypes = new ArrayList<TypeDescriptor>();
        for (TypeDescriptor td : pTypes) {
            if (removeTypes.contains(td.getRepositoryName() + ":" + td.getItemType())) {
                continue;
            }
            returnTypes.add(td);
        }
        return returnTypes;
    }  // method removeTaskSpecificNonCreatableTypes


    public static boolean isItemSite(RepositoryItem pItem) throws RepositoryException {
        String siteTypeName = SiteManager.getSiteManager().getSiteConfigurationItemDescriptorName();
        // Without a configured site type, nothing counts as a site.
        if (siteTypeName == null) return false;

        return pItem.getItemDescriptor().getItemDescriptorName().equals(siteTypeName);

    }  // method isItemSite



    public static boolean isItemSite(String pItemURI) throws RepositoryException {
        String siteTypeName = SiteManager.getSiteManager().getSiteConfigurationItemDescriptorName();
        if (siteTypeName == null) return false;
        String siteRepName = SiteManager.getSiteManager().getSiteRepository().getRepositoryName();
        String normalizedSiteType = siteRepName + ":" + siteTypeName;
        String normalizedTestType = getNormalizedTypeFromURI(pItemURI);
        // The URI's type is compared in normalized form, "site repository name:site type", so a
        // type from another repository never matches.
        return normalizedSiteType.equals(normalizedTestType);

    }  // method isItemSite

    
	//property value cache
	private static boolean sPropertyValueCacheAdapterSet = false;
	private static String sPropertyValueCacheNucleusPath = "/atg/remote/assetmanager/common/service/PropertyValueCache";
	private static PropertyValueCacheAdapter sPropertyValueCacheAdapter = new PropertyValueCacheAdapter();
	
	/**
	 * Check to see if a version of the asset exists in the cache for the specified property name.
	 */
	public static List<RepositoryItem> getCachedPropertyValue(RepositoryItem pItem, String pPropertyName) {
		return getCachedPropertyValue(pItem, pPropertyName, false);
	}
	/**
	 * Check to see if a version of the asset exists in the cache for the specified property name.
	 * if invalidate is true, it will first remove the cache entry.
	 */
	public static List<RepositoryItem> getCachedPropertyValue(RepositoryItem pItem, String pPropertyName, boolean pInvalidate) {
		
		try {
			PropertyValueCacheAdapter.PropertyValueCacheKey key = sPropertyValueCacheAdapter.new PropertyValueCacheKey();
			//get the key either from version manager or from GSA depending 
			// on whether the item is a version item or not.
			if (pItem instanceof RepositoryVersionItem) 	{ 
				// Version items are keyed by their version manager URI, so different versions of
				// one asset cache separately. Other items use their asset URI.
				VersionManagerURI vmuri = AssetUtils.createVersionManagerURI(pItem);
				key.setAssetURI(vmuri.toString());
			} else {
				key.setAssetURI(AssetUtils.createAssetURI(pItem));
			}
			key.setPropertyName(pPropertyName);
			
			Cache propertyValueCache = (Cache)Nucleus.getGlobalNucleus().resolveName(sPropertyValueCacheNucleusPath);

			// The adapter is installed on the cache component before the first get.
			if (!sPropertyValueCacheAdapterSet) {
				propertyValueCache.setCacheAdapter(sPropertyValueCacheAdapter);
			}
			
			if (pInvalidate) {
				// The entry is removed before the get, so an invalidating call never returns the
				// stale value.
				propertyValueCache.remove(key);
			}
			
	        Object valObj = propertyValueCache.get(key);
	        // Only List values are served. Set-valued properties, and any failure at all, return
	        // null so that callers fall back to reading the property directly.
	        if (!(valObj instanceof List)) {
	        	return null;
	        }
	        return (List)valObj;
		} catch (Exception e) {
			//whatever happens if it wasn't found don't mess up client - just do regular way
			return null;
		}    
	}
	
    public static List<RepositoryItem> getCachedPropertyValueRange(RepositoryItem pItem, String pPropertyName, int pStartIndex, int pCount) {

    	// A missing cache entry passes null through, which getSubList returns as null.
    	Object fullResult = getCachedPropertyValue(pItem, pPropertyName);
    	
        return getSubList(fullResult, pStartIndex, pCount);
    }
    
	/**
	 * Return an item descriptor given a TypeDescriptor.
	 */
	public static RepositoryItemDescriptor getItemDescriptor
		(TypeDescriptor pTypeDescriptor) throws RepositoryException {
		if (pTypeDescriptor != null) {
			String typename = pTypeDescriptor.getRepositoryName() +
				":" + pTypeDescriptor.getItemType();
			return getItemDescriptor(typename);
		}
		return null;
	} // method getItemDescriptor
    
} // class ServiceUtils
