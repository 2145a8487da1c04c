package atg.remote.assetmanager.transfer.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.transfer.model.AssetExport;
import atg.remote.assetmanager.transfer.model.AssetExportProperty;
import atg.remote.assetmanager.transfer.model.AssetExportType;
import atg.remote.assetmanager.transfer.model.PreviewResult;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetResolverException;
import atg.versionmanager.exceptions.VersionException;
import atg.web.util.AssetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * PreviewEngine performs a preview exercise on an indicated set of repository items.
 *
 */
public class PreviewEngine extends TypePropertyService {

	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/PreviewEngine.java#2 $$Change: 651448 $";

	/**
	 * Caps the rows in one preview result in both formats. In vertical format it also caps how
	 * many values are taken from a single item.
	 */
	public static final int MAX_PREVIEW_ROWS = 5;

	/**
	 * Casts the inherited context, so a context set by other means must also be a PreviewContext
	 * or this throws ClassCastException.
	 */
	public PreviewContext getContext() {
		return (PreviewContext) mContext;
	}

	// Standard way to set context...
	/**
	 * @param pContext PreviewContext
	 */
	public void setContext(PreviewContext pContext) {
		mContext = pContext;
	}

	/**
	 * Perform preview execution.
	 *
	 * @param pAssetType - asset type name
	 * @param pAssetURIs - asset URIs list
	 * @param pPropertyNames - property names list
	 *
	 * @result PreviewResult
	 *
	 */
	public PreviewResult performPreview(String pAssetType,
			List<String> pAssetURIs,
			List<String> pPropertyNames)
	throws ExportException {

		// A null or empty URI list is rejected outright rather than producing an empty preview.
		if (pAssetURIs == null || pAssetURIs.isEmpty()) {
			throw new ExportException("Illegal arguments to perform a preview operation");
		}

		PreviewResult previewResult = new PreviewResult(pAssetType);

		String assetURI;
		RepositoryItem repositoryItem;
		AssetExport asset;

		// The format is read once, so every row in this result uses the same layout.
		boolean useVerticalFormat = getContext().getUseVerticalFormat();

		try {
			for (int i = 0; i < pAssetURIs.size(); i++) {
				assetURI = pAssetURIs.get(i);

				// get repository item, if we cannot see the object, we should not be able
				// to export it
				repositoryItem = AssetUtil.getRepositoryItem(assetURI);
				// Items the current user cannot see are skipped and do not count toward the row
				// limit.
				if (SecurityUtils.isInvisibleItem(repositoryItem)) {
					continue;
				}

				if (useVerticalFormat) {
					// Vertical format gives one row per value of the single requested property,
					// each row repeating the ID. An item with 3 values gives 3 rows. A property
					// list that does not hold exactly one name throws ExportException here.
					List<AssetExportProperty> assetProperties = assembleVerticalAssetProperties(
							repositoryItem, pPropertyNames);
					for (AssetExportProperty assetProperty : assetProperties) {
						asset = new AssetExport(assetURI);
						asset.addProperty(assembleAssetPropertyId(repositoryItem.getRepositoryId()));
						asset.addProperty(assetProperty);
						previewResult.addAsset(asset);
						// only return five vertical preview rows ...
						if (previewResult.getAssets().size() >= MAX_PREVIEW_ROWS) {
							// This only leaves the inner loop; the check below then ends the outer
							// loop. With a limit of 5, if the first item gives 3 rows and the
							// second has 5 values, only 2 of the second item's values are added.
							break;
						}
					}
				} else {
					// Horizontal format gives one row per item: the ID first, then the requested
					// properties in list order.
					asset = new AssetExport(assetURI);
					asset.addProperty(assembleAssetPropertyId(repositoryItem.getRepositoryId()));
					asset.addAllProperties(assembleHorizontalAssetProperties(repositoryItem, pPropertyNames));
					previewResult.addAsset(asset);
				}

				// only return five preview rows ...
				if (previewResult.getAssets().size() >= MAX_PREVIEW_ROWS) {
					// Once the limit is reached, the remaining URIs are never resolved.
					break;
				}
			}
		} catch (AssetResolverException ex) {
			// Rows gathered before the failure are discarded.
			throw new ExportException(ex);
		}

		return previewResult;

	}

	/**
	 * @param pAssetURIs - assets URIs list
	 *
	 * @return Map<String, AssetExportType>
	 *
	 * @throws ExportException
	 */
	public Map<String, AssetExportType> getTypesProperties(List<String> pAssetURIs)
	throws ExportException {
		Map<String, AssetExportType> typeEntries = null;
		try {

			typeEntries = getAssetTypes(pAssetURIs);
			if (null == typeEntries) {
				return null;
			}

			String typeName;
			AssetExportType type;
			for (Map.Entry<String, AssetExportType> typeEntry : typeEntries.entrySet()) {
				typeName = typeEntry.getKey();
				type = typeEntry.getValue();

				// split asset type up into repository name and item descriptor name		
				String[] tokens = StringUtils.splitStringAtCharacter(typeName, ':');
				// Type names are a repository path and an item descriptor name joined by ':'. Only
				// the first two tokens are used.
				String repositoryPathName = tokens[0];
				String itemDescriptorName = tokens[1];

				// get handle on repository
				Repository repository = getRepository(repositoryPathName);

				// get handle on item descriptor
				RepositoryItemDescriptor desc = repository.getItemDescriptor(itemDescriptorName);

				// get the properties for this type
				String[] propertyNames = desc.getPropertyNames();
				if(null == propertyNames) {
					// A descriptor with no property names leaves this type without properties, but
					// the type is still returned.
					continue;
				}

				// check the properties and add them to the type
				for(String propertyName : propertyNames) {
					DynamicPropertyDescriptor propertyDescriptor = desc.getPropertyDescriptor(propertyName);
					// Property is exportable and not a forbidden system property.
					if(TransferUtils.isPropertyExportable(desc, propertyDescriptor) &&  !isPropertyForbidden(propertyName, typeName) ) {
						// assemble asset export property
						AssetExportProperty property = new AssetExportProperty(propertyDescriptor.getPropertyType().getSimpleName(), propertyName);
						// The datatype label is the simple class name, for example "String".
						property.setMultiValued(propertyDescriptor.isMultiValued());
						property.setDisplayName(propertyDescriptor.getDisplayName());
						// add property to type
						type.addProperty(property);
					}
				}

			}

		} catch (RepositoryException e) {
			throw new ExportException(e);
		}
		return typeEntries;
	}

	/**
	 * Organize asset URIs by type in a map.
	 *
	 * @param pAssetURIs - asset URIs
	 *
	 * @return Map<String, AssetExportType>
	 *
	 * @throws ExportException
	 */
	private Map<String, AssetExportType> getTypeEntries(List<String> pAssetURIs) throws ExportException {
		// Groups URIs by type name. URIs that are not asset URIs, and deleted assets, are silently
		// left out.
		Map<String, AssetExportType> typeEntries = new HashMap<String, AssetExportType>();
		AssetExportType type;
		String typeName;
		String displayName;

		for (String uri : pAssetURIs) {
			// This is reset for every URI so that a type from the previous URI never carries over.
			typeName = null;

			try {

				// We support asset and version manager uris
				if (TransferUtils.isAssetURI(uri)) {
					// If the asset is not deleted
					if (!TransferUtils.isAssetDeleted(uri)) {
						typeName = TransferUtils.getAssetTypeName(uri);
					}
					else {
						// A deleted asset is still kept if it is a version manager URI whose
						// versioned asset is not deleted.
						if (TransferUtils.isVersionManagerURI(uri)) {
							try {
								if (!TransferUtils.isVersionedAssetDeleted(uri)) {
									typeName = TransferUtils.getAssetTypeName(uri);
								}
							} catch (VersionException ve) {
								throw new ExportException(ve);
							}
						}
					}
				}

			} catch (AssetResolverException ex) {
				throw new ExportException(ex);
			}

			// If typename is null, then the uri is a not supported type or the asset is deleted.
			// In either case we don't return this uri to the client as a result of this preview
			// request.
			if ((null != typeName) && (isTypeExportable(typeName))) {
				// A type must also be exportable. Otherwise its URIs are dropped.
				type = typeEntries.get(typeName);
				if (null == type) {

					try {
						// The display name comes from the first URI seen for the type and is
						// looked up only once per type.
						displayName = AssetUtil.getTypeDisplayName(uri);
					} catch (AssetResolverException e) {
						throw new ExportException(e);
					}

					type = new AssetExportType(typeName, displayName);
					typeEntries.put(typeName, type);
				}
				type.addAssetURI(uri);
			}
		}
		return typeEntries;
	}

	/**
	 * Calculate the super types for the items in this map.
	 *
	 * @param pTypeEntries Map of the AssetExportTypes already present for an asset list.
	 *
	 * @return Map<String, AssetExportType>
	 *
	 * @throws ExportException
	 */
	private Map<String, AssetExportType> getSuperTypes(Map<String, AssetExportType> pTypeEntries) throws ExportException {

		// The result holds only supertypes; the caller merges in the original entries. A supertype
		// that is already an input type reuses the same object, so links set later apply to both
		// maps.
		Map<String, AssetExportType> superTypes = new HashMap<String, AssetExportType>();

		try {
			String typeName;
			for (Map.Entry<String, AssetExportType> typeEntry : pTypeEntries.entrySet()) {
				typeName = typeEntry.getKey();
				List<String> supertypeNames = AssetUtil.getSuperTypesForType(typeName);

				// A type with no supertypes adds nothing to the result.
				if (supertypeNames == null || supertypeNames.isEmpty()) {
					// if you don't have supertypes, you're on your own
					continue;
				}

				String supertypeName;
				AssetExportType assetType;
				for (Iterator<String> supertypeIterator = supertypeNames.iterator(); supertypeIterator.hasNext(); ) {
					supertypeName = supertypeIterator.next();
					if (pTypeEntries.containsKey(supertypeName)) {
						superTypes.put(supertypeName, pTypeEntries.get(supertypeName));
					} else {
						// A supertype shared by several types is created only once.
						if (!superTypes.containsKey(supertypeName)) {
							assetType = new AssetExportType(
									supertypeName,
									AssetUtil.getTypeDisplayNameForFullyQualifiedType(supertypeName));
							superTypes.put(supertypeName, assetType);
						}
					}
				}
			}
		} catch (RepositoryException e) {
			throw new ExportException(e);
		}

		return superTypes;
	}

	/**
	 * Remove types with no assets and exactly one subtype from the super type entries map,
	 * linking that subtype to the removed type's super type.
	 *
	 * @param pSuperTypeEntries Map<String, AssetExportTypes>
	 *
	 * @return Map<String, AssetExportType>
	 *
	 * @throws ExportException
	 */
	private Map<String, AssetExportType> removeWeakTypeEntries(Map<String, AssetExportType> pSuperTypeEntries) throws ExportException {
		// Removals are collected and applied after the loop, because removing from the map while
		// iterating its entry set throws ConcurrentModificationException.
		List<String> removethese = new ArrayList<String>();
		for (Map.Entry<String, AssetExportType> typeEntry : pSuperTypeEntries.entrySet() ) {
			String typeName = typeEntry.getKey();
			AssetExportType type = typeEntry.getValue();

			// A type is weak if it has exactly one subtype and no asset URIs. A null subtype or
			// URI list never counts as weak.
			if ( type.getSubtypes() != null && type.getSubtypes().size() == 1 &&
					type.getAssetURIs() != null && type.getAssetURIs().size() == 0 ) {
				// this is a weak type. Remove it...
				removethese.add(typeName);
				AssetExportType superType = type.getSuperType();
				// Without a supertype the entry is only removed from the map, and no links change.
				if (superType != null) {
					// The weak type is detached from its supertype before its subtype is relinked
					// there, so the supertype never lists both.
					superType.getSubtypes().remove(type);
					type.setSuperType(null);
					// add each subtype to superType and then set the subtypes supertype to this superType
					for (AssetExportType subtype : type.getSubtypes()) {
						superType.addSubtype(subtype);
						subtype.setSuperType(superType);
					}
				}				
			}
		}
		// now remove the weak types
		for(String removethis : removethese) {
			pSuperTypeEntries.remove(removethis);
		}
		return pSuperTypeEntries;
	}

	/**
	 * Retrieve the assets types for a list of asset URIs.
	 *
	 * @param pAssetURIs - Asset URIs
	 *
	 * @return Map<String, AssetExportType>
	 *
	 * @throws ExportException
	 */
	private Map<String, AssetExportType> getAssetTypes(List<String> pAssetURIs) throws RepositoryException, ExportException {
		// Make sure we passed in list of someone to export!
		if (null == pAssetURIs || pAssetURIs.size() == 0) {
			// Callers of getTypesProperties get this as an ExportException.
			throw new ExportException("list of assetURIs shouldn't be null or empty");
		}

		// Step 1. Organize asset URIs by type.
		Map<String, AssetExportType> typeEntries = getTypeEntries(pAssetURIs);

		// Step 2: Get super type entries for current entries. Make sure entries
		// which are already present in the top map get into the linked supertypes
		Map<String, AssetExportType> typesEntriesTree = getSuperTypes(typeEntries);
		// Merged after the supertypes are collected, so the tree holds every input type as well as
		// every supertype.
		typesEntriesTree.putAll(typeEntries);

		// Add subtypes to the types as we place them in the tree.
		AssetExportType type;
		String supertypeName;
		List<String> subtypeNames;
		AssetExportType subtype;
		for (Map.Entry<String, AssetExportType> typeEntry : typesEntriesTree.entrySet()) {
			supertypeName = typeEntry.getKey();
			type = typeEntry.getValue();
			// Only immediate subtypes that are already in the tree are linked. Others are ignored.
			subtypeNames = TransferUtils.getImmediateSubTypes(supertypeName);
			if (subtypeNames != null) {
				for (String subtypeName : subtypeNames) {
					subtype = typesEntriesTree.get(subtypeName);
					if (subtype != null) {
						type.addSubtype(subtype);
						subtype.setSuperType(type);
					}
				}
			}
		}

		// Must run after linking, because weakness is judged from the subtype counts set above.
		typesEntriesTree = removeWeakTypeEntries(typesEntriesTree);

		return (typesEntriesTree);

	}

	/**
	 * @param pRepositoryPathName - repository path name
	 *
	 * @return Repository
	 */
	private Repository getRepository(String pRepositoryPathName) {
		// Logs and returns null when the name does not resolve to a Repository.
		Object repositoryObject = resolveName(pRepositoryPathName);
		Repository repository;
		if (repositoryObject instanceof Repository) {
			repository = (Repository) repositoryObject;
		} else {
			if (isLoggingError()) {
				logError("Unable to find repository for path name=" + pRepositoryPathName);
			}
			repository = null;
		}
		return repository;
	}

	/**
	 * @param pItem - RepositoryItem
	 * @param pPropertyNames -  propery names list
	 *
	 * @throws ExportException
	 */
	private List<AssetExportProperty> assembleVerticalAssetProperties(RepositoryItem pItem,
			List<String> pPropertyNames) throws ExportException {

		// Vertical format allows exactly one property besides the ID. A null or empty list, or
		// more than one name, throws.
		if ((pPropertyNames != null) && (pPropertyNames.size() == 1)) {

			// Get the first five values...
			List<AssetExportProperty> assetsProps = new ArrayList<AssetExportProperty>(MAX_PREVIEW_ROWS);
			int count = 0;
			String propName = pPropertyNames.get(0);
			String propertyDatatype = getContext().getFormattedPropertyDatatype(propName);
			AssetExportProperty assetProperty;
			Object propValue;
			List<String> values = getVerticalValues(pItem.getPropertyValue(propName), propName, true);
			if (values.size() > 0) {
				// Takes at most MAX_PREVIEW_ROWS values from this item.
				for (Iterator<String> i = values.iterator(); i.hasNext();) {
					// Next value.
					propValue = i.next();
					assetProperty = new AssetExportProperty(propertyDatatype, propName, (String) propValue);
					assetsProps.add(assetProperty);
					// Only take the first five...
					if (++count == MAX_PREVIEW_ROWS)
						break;
				}
			} else {
				// With no values, one row with an empty value is still returned, so the item still
				// appears.
				assetProperty = new AssetExportProperty(propertyDatatype, propName, "");
				assetsProps.add(assetProperty);
			}
			return assetsProps;
		} else {
			throw new ExportException("Can't do vertical format for more than id plus one other multivalued column");
		}
	}

	/**
	 * @param pItem - RepositoryItem
	 * @param pPropertyNames - property names list
	 *
	 * @return List<AssetExportProperty>
	 *
	 * @throws AssetResolverException
	 */
	private List<AssetExportProperty> assembleHorizontalAssetProperties(RepositoryItem pItem,
			List<String> pPropertyNames) throws AssetResolverException {

		List<AssetExportProperty> properties = new ArrayList<AssetExportProperty>();
		AssetExportProperty property;
		// A null list yields no properties, so the row holds only the ID.
		if (null != pPropertyNames) {
			for (String propertyName : pPropertyNames) {
				property = assembleAssetProperty(propertyName, pItem.getPropertyValue(propertyName));
				properties.add(property);
			}
		}
		return properties;
	}

	/**
	 * @param pId - asset ID
	 *
	 * @return AssetExportProperty
	 */
	private AssetExportProperty assembleAssetPropertyId(String pId) {
		// The datatype comes from the ID's class: java.lang.String gives "String".
		return new AssetExportProperty(
				PropertyDatatypeResolver.resolveStandardPropertyDatatype(pId.getClass()),
				"ID",
				pId);
	}

	/**
	 * @param pPropertyName - property name
	 * @param pPropertyValue - property value
	 *
	 * @return AssetExportProperty
	 */
	private AssetExportProperty assembleAssetProperty(String pPropertyName, Object pPropertyValue) {
		String propertyDatatype = getContext().getFormattedPropertyDatatype(pPropertyName);
		// The value is rendered under the preview field length limit.
		String propertyValue = propertyAsString(pPropertyValue, pPropertyName, getMaxPreviewFieldLength());

		return new AssetExportProperty(
				propertyDatatype,
				pPropertyName,
				propertyValue);
	}
}
