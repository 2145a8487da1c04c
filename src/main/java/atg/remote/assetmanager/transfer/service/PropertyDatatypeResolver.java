package atg.remote.assetmanager.transfer.service;

import atg.adapter.gsa.EnumPropertyDescriptor;
import atg.adapter.gsa.GSAPropertyDescriptor;
import atg.adapter.html.EnumeratedPropertyDescriptor;
import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class determines the datatype string for a property based on its property descriptor,
 * and offers checks on such datatype strings.
 *
 */
public class PropertyDatatypeResolver
{

	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/PropertyDatatypeResolver.java#2 $$Change: 651448 $";


	////////////////////////////////////////////////////////////////
	// Static methods.
	/**
	 * @param pDatatype
	 * @return true if this is a timestamp; else false.
	 */
	public static boolean isTimestampDatatype(String pDatatype) {
		// Unlike the prefix checks below, a null datatype throws NullPointerException here.
		if (pDatatype.equals("Timestamp")) {
			return true;
		}
		return false;
	}

	/**
	 * @param pDatatype
	 * @return true if this is a date; else false.
	 */
	public static boolean isDateDatatype(String pDatatype) {
		if (pDatatype.equals("Date")) {
			return true;
		}
		return false;
	}


	/**
	 * @param pDatatype
	 * @return true if this is a map; else false.
	 */
	public static boolean isMapDatatype(String pDatatype) {
		// Matches both item maps ("RepItemMap:<descriptor>") and plain maps ("Map:String",
		// "Map:Boolean").
		if(pDatatype != null)
			return (pDatatype.startsWith("RepItemMap:")
					||	pDatatype.startsWith("Map:"));
		return false;
	}

	/**
	 * @param pDatatype
	 * @return true if this is a set; else false.
	 */
	public static boolean isSetDatatype(String pDatatype) {
		if(pDatatype != null)
			return (pDatatype.startsWith("RepItemSet:")
					||	pDatatype.startsWith("Set:"));
		return false;
	}

	/**
	 * @param pDatatype
	 * @return true if this is a list; else false.
	 */
	public static boolean isListDatatype(String pDatatype) {
		if(pDatatype != null)
			return (pDatatype.startsWith("RepItemList:")
					||	pDatatype.startsWith("List:"));
		return false;
	}

	/**
	 * @param pDatatype
	 * @return true if this is a collection; else false.
	 */
	public static boolean isCollectionDatatype(String pDatatype) {
		// Maps are not collections here. Only sets and lists count.
		if(pDatatype != null)
			return (isSetDatatype(pDatatype) || isListDatatype(pDatatype));
		return false;
	}
	/**
	 * @param pDatatype
	 * @return true if this is a boolean type; else false.
	 */
	public static boolean isBooleanDataType(String pDatatype) {
		// This is a suffix match, so "Map:Boolean" also counts as boolean. The datatype must not
		// be null.
		if (pDatatype.endsWith("Boolean"))
			return true;
		else
			return false;
	}

	/**
	 * @param pDatatype
	 * @return true if this data type is a repository item, list, map, or set; else false.
	 */
	public static boolean isRepositoryItemDatatype(String pDatatype) {
		// The "RepItem" prefix covers "RepItem:", "RepItemList:", "RepItemSet:" and "RepItemMap:".
		if(pDatatype != null)
			return (pDatatype.startsWith("RepItem"));
		return false;
	}

	/**
	 * @param pAssetType
	 * @param pPropertyName
	 * @return the datatype string of the designated property
	 */
	public static String resolvePropertyDatatype(String pAssetType, String pPropertyName)
	throws PropertyDatatypeResolverException {
		RepositoryItemDescriptor itemDesc;
		try {
			itemDesc = TransferUtils.getItemDescriptorByAssetType(pAssetType);
		} catch (RepositoryException ex) {
			throw new PropertyDatatypeResolverException(ex);
		}
		if (itemDesc == null) {
			throw new PropertyDatatypeResolverException("can't get Item Descriptor for Asset type " + pAssetType);
		}
		return resolvePropertyDatatype(itemDesc.getPropertyDescriptor(pPropertyName));
	}

	/**
	 * @param pAssetType
	 * @param pPropertyNames
	 * @return Map of names to property datatypes
	 */
	public static Map<String, String> resolvePropertyDatatypes(String pAssetType, List<String> pPropertyNames)
	throws PropertyDatatypeResolverException {
		// Make sure we got it
		if (null == pAssetType || null == pPropertyNames) {
			// Null input gives null, not an empty map.
			return null;
		}

		// Get ItemDescriptor
		RepositoryItemDescriptor itemDesc;
		try {
			itemDesc = TransferUtils.getItemDescriptorByAssetType(pAssetType);
		} catch (RepositoryException ex) {
			throw new PropertyDatatypeResolverException(ex);
		}

		if (itemDesc == null) {
			throw new PropertyDatatypeResolverException("can't get Item Descriptor for Asset type " + pAssetType);
		}

		DynamicPropertyDescriptor propertyDescriptor;
		Map<String, String> datatypes = new HashMap<String, String>();
		String datatype;
		// Results are keyed by name, so duplicate names collapse into one entry. One unresolvable
		// property aborts the whole map.
		for (String propertyName : pPropertyNames) {
			propertyDescriptor = itemDesc.getPropertyDescriptor(propertyName);
			datatype = resolvePropertyDatatype(propertyDescriptor);
			datatypes.put(propertyName, datatype);
		}

		return datatypes;
	}

	/**
	 * @param pPropertyDescriptor
	 * @return the datatype string for this property descriptor
	 */
	public static String resolvePropertyDatatype(DynamicPropertyDescriptor pPropertyDescriptor)
	throws PropertyDatatypeResolverException {
		// We only want to get asset properties ...
		/// which will include all the colleciton style properties as well
		RepositoryPropertyDescriptor repositoryPropertyDesc = getRepositoryPropertyDescriptor(pPropertyDescriptor);
		// Only repository property descriptors, direct or wrapped, are accepted.
		if (null == repositoryPropertyDesc) {
			throw new PropertyDatatypeResolverException("Can't get RepositoryPropertyDescriptor for this property: "
					+ (pPropertyDescriptor == null ? null : pPropertyDescriptor.getName()));
		}

		// Check for the special case of a "big" string type
		GSAPropertyDescriptor gsaRPD = ServiceUtils.getUnwrappedGSAPropertyDescriptor(pPropertyDescriptor);
		if (gsaRPD != null) {
			int[] types = gsaRPD.getDataTypes();
			// This is checked before the enum and class rules. A GSA property whose first data
			// type code is 1 is reported as "BigString" whatever its class.
			if (types[0] == 1) {
				return "BigString";	
			}
		}
		
		// Standard property type. Do standard stuff.	
		Class propertyType = pPropertyDescriptor.getPropertyType();

		// Enums
		if ((pPropertyDescriptor instanceof EnumPropertyDescriptor) ||
				(pPropertyDescriptor instanceof EnumeratedPropertyDescriptor)) {
			// Enum descriptors are matched before their property class is considered.
			return "Enum";
		}

		String datatype;
		if (isStandardPropertyType(propertyType)) {
			datatype = resolveStandardPropertyDatatype(propertyType);
			return datatype;
		} else if (isCollectionPropertyType(propertyType)) {
			// Resolve the collection datatype.
			datatype = resolveCollectionPropertyDatatype(propertyType, pPropertyDescriptor, repositoryPropertyDesc);
			return datatype;
		} else {
			// Repository Items.
			if (RepositoryItem.class == propertyType) {
				// For example "RepItem:<item descriptor name>".
				return "RepItem:" + repositoryPropertyDesc.getPropertyItemDescriptor().getItemDescriptorName();
			} else {
				// An unknown class is an error, never a fallback datatype.
				throw new PropertyDatatypeResolverException(
						"Unknown type '" + propertyType + "' for the property '" + pPropertyDescriptor.getName() + "'");
			}
		}
	}

	/**
	 * Constructor.
	 */
	private PropertyDatatypeResolver() {	
	}

	/**
	 * @param pPropertyType Property class (standard types only)
	 * @return the last fragment of the class's name.
	 */
	public static String resolveStandardPropertyDatatype(Class pPropertyType) {
		// java.sql.Timestamp gives "Timestamp". A name without a '.' is returned whole, since
		// lastIndexOf gives -1 and substring starts at 0.
		String typeName = pPropertyType.getName();
		int pos = typeName.lastIndexOf('.');
		return (typeName.substring(pos + 1));
	}

	/**
	 * Cast to RepositoryPropertyDescriptor if possible.
	 * @param pPropertyDescriptor
	 */
	private static RepositoryPropertyDescriptor getRepositoryPropertyDescriptor(DynamicPropertyDescriptor pPropertyDescriptor) {
		// Returns null for any other descriptor kind.
		RepositoryPropertyDescriptor rpd = null;
		// Unwrap
		if ((pPropertyDescriptor instanceof WrappedRepositoryPropertyDescriptor)) {
			rpd = ((WrappedRepositoryPropertyDescriptor) pPropertyDescriptor).getRepositoryPropertyDescriptor();
		} else if (pPropertyDescriptor instanceof RepositoryPropertyDescriptor) {
			rpd = (RepositoryPropertyDescriptor) pPropertyDescriptor;
		} 
		return rpd;
	}

	/**
	 * @return true if type is standard field
	 */
	public static boolean isStandardPropertyType(Class pPropertyType) {
		// This is an exact class match. Subclasses and primitive classes such as int.class do not
		// count.
		return ((Boolean.class == pPropertyType) || (String.class == pPropertyType)
				|| (Double.class == pPropertyType) || (Float.class == pPropertyType)
				|| (Date.class == pPropertyType) || (Timestamp.class == pPropertyType)
				|| (Integer.class == pPropertyType) || (Long.class == pPropertyType));
	}

	/**
	 * @return true if type is collection
	 */
	public static boolean isCollectionPropertyType(Class pPropertyType) {
		// This is an exact interface match. A concrete class such as ArrayList is not treated as a
		// collection.
		return ((List.class == pPropertyType) || (Set.class == pPropertyType) || (Map.class == pPropertyType));
	}

	/**
	 * @param pPropertyType
	 * @param pPropertyDescriptor
	 * @return the datatype string for a property of the collection type 
	 */
	public static String resolveCollectionPropertyDatatype(Class pPropertyType,
			DynamicPropertyDescriptor pPropertyDescriptor,
			RepositoryPropertyDescriptor pRepositoryPropertyDescriptor) {

		String datatype = null;

		// Get the component prop type.
		Class componentPropertyType = pPropertyDescriptor.getComponentPropertyType();
		RepositoryItemDescriptor componentItemDescriptor = pRepositoryPropertyDescriptor.getComponentItemDescriptor();

		// Check the property type.
		if (List.class == pPropertyType) {
			datatype = resolveListPropertyDatatype(componentPropertyType, componentItemDescriptor);
		} else if (Set.class == pPropertyType) {
			datatype = resolveSetPropertyDatatype(componentPropertyType, componentItemDescriptor);
		} else if (Map.class == pPropertyType) {
			datatype = resolveMapPropertyDatatype(componentPropertyType, componentItemDescriptor);
		}
		// Stays null only when the type is not List, Set or Map.
		return datatype;
	}

	/**
	 * @param pComponentPropertyType
	 * @param pComponentItemDescriptor
	 * @return the datatype string for a property of the list type.
	 */
	private static String resolveListPropertyDatatype(Class pComponentPropertyType, RepositoryItemDescriptor pComponentItemDescriptor) {
		// Every component class other than RepositoryItem becomes "List:String".
		return (RepositoryItem.class == pComponentPropertyType)
				? "RepItemList:" + pComponentItemDescriptor.getItemDescriptorName()
						: "List:String";
	}

	/**
	 * @param pComponentPropertyType
	 * @param pComponentItemDescriptor
	 * @return the datatype string for a property of the set type.
	 */
	private static String resolveSetPropertyDatatype(Class pComponentPropertyType, RepositoryItemDescriptor pComponentItemDescriptor) {
		return (RepositoryItem.class == pComponentPropertyType)
				? "RepItemSet:" + pComponentItemDescriptor.getItemDescriptorName()
						: "Set:String";
	}

	/**
	 * @param pComponentPropertyType
	 * @param pComponentItemDescriptor
	 * @return the datatype string for a property of the map type.
	 */
	private static String resolveMapPropertyDatatype(Class pComponentPropertyType, RepositoryItemDescriptor pComponentItemDescriptor) {
		// Check for property of RepositoryItems
		String datatype;
		if (RepositoryItem.class == pComponentPropertyType) {
			// Only maps tell Boolean values apart. Lists and sets of non-items are always String.
			datatype = "RepItemMap:" + pComponentItemDescriptor.getItemDescriptorName();
		} else if (Boolean.class == pComponentPropertyType) {
			datatype = "Map:Boolean";
		} else { 
			datatype = "Map:String";
		}
		return datatype;
	}

}
