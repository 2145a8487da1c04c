package atg.remote.assetmanager.common.service;

import atg.adapter.secure.GenericSecuredRepository;
import atg.beans.DynamicPropertyDescriptor;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.SecuredRepositoryItem;
import atg.repository.SecuredRepositoryItemDescriptor;
import atg.security.StandardAccessRights;
import atg.service.asset.AssetWrapper;
import atg.service.asset.VersionedAssetWrapper;
import atg.ui.common.propeditor.PropertyDescriptorUtilities;

/**
 * Utility methods for determining security restrictions
 */
public class SecurityUtils {
	public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/SecurityUtils.java#1 $$Change: 651448 $";

	/**
	 * Returns true if the asset cannot be changed based on security restrictions.
	 * 
	 * @param pAssetWrapper
	 *            may be null, in which case false is returned
	 */
	public static boolean isReadonlyAsset(AssetWrapper pAssetWrapper) {
		// A null wrapper counts as not read-only, so callers treat a missing asset as
		// unrestricted.
		if (pAssetWrapper == null) {
			return false;
		}

		return isReadonlyItem(ServiceUtils.getAssetRepositoryItem(pAssetWrapper));
	}
	
	/**
	 * Returns true if the item cannot be changed based on security restrictions.
	 * 
	 * @param pRepositoryItem
	 */
	public static boolean isReadonlyItem(RepositoryItem pRepositoryItem) {
		if (pRepositoryItem == null) {
			return false;
		}

		// Only secured items can be read-only here; any other item, whatever its type, is always
		// writable.
		if (pRepositoryItem instanceof SecuredRepositoryItem) {
			SecuredRepositoryItem item = (SecuredRepositoryItem) pRepositoryItem;

			// The item's repository must be a GenericSecuredRepository; any other repository makes
			// the cast throw a ClassCastException, which is not caught.
			try {
				// first check secured repository item
				if (!item.hasAccess(StandardAccessRights.WRITE)) {
					return true;
				}

				// then check same write permission on the itemDescriptor
				if (((GenericSecuredRepository) item.getRepository())
						.hasAccess(item.getItemDescriptor()
								.getItemDescriptorName(),
								StandardAccessRights.WRITE)) {
					// Writable only when both the item itself and its item type grant WRITE;
					// failing either check makes the item read-only.
					return false;
				}

				return true;

			} catch (atg.security.SecurityException se) {
				// a denied access check prevents any saves
				return true;
			} catch (RepositoryException re) {
				// Repository errors fail closed: the item is reported read-only instead of letting
				// the error reach the caller.
				return true;
			}
		}

		return false;
	}


	/**
	 * Returns true if the item cannot be viewed based on security restrictions.
	 * 
	 * @param pRepositoryItem
	 */
	public static boolean isInvisibleItem(RepositoryItem pRepositoryItem) {
		if (pRepositoryItem == null) {
			return false;
		}

		// Null and unsecured items are always visible.
		if (pRepositoryItem instanceof SecuredRepositoryItem) {			
			SecuredRepositoryItem item = (SecuredRepositoryItem) pRepositoryItem;

			try {
				// check for read permission on item.
				if (!item.hasAccess(StandardAccessRights.READ)) {
					return true;
				}

				// check for list permission on item.
				if (!item.hasAccess(StandardAccessRights.LIST)) {
					return true;
				}

				// check if the item has an invisible type
				// reusing logic in isInvisibleType
				if (!isInvisibleType(item.getItemDescriptor())) {
					// Visible only if the item grants both READ and LIST and its type grants READ.
					// Missing any of the three hides it.
					return false;
				}

				return true;

			} catch (atg.security.SecurityException se) {
				// a denied access check prevents any view
				return true;
			} catch (RepositoryException re) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Returns true if the asset is not readable based on security restrictions.
	 * 
	 * @param pAssetWrapper
	 *            may be null, in which case false is returned
	 */
	public static boolean isInvisibleAsset(AssetWrapper pAssetWrapper) {
		if (pAssetWrapper == null) {
			return false;
		}
		
		return isInvisibleItem(ServiceUtils.getAssetRepositoryItem(pAssetWrapper));
	}

	/**
	 * Returns true if the user does not have READ permission on the type. This
	 * is used to populate combos with lists of viewable types.
	 * 
	 * @param pItemDesc
	 */
	public static boolean isInvisibleType(RepositoryItemDescriptor pItemDesc) {
		// A null or unsecured descriptor fails the instanceof test, so its type counts as visible.
		if (pItemDesc instanceof SecuredRepositoryItemDescriptor) {
			SecuredRepositoryItemDescriptor securedDesc = (SecuredRepositoryItemDescriptor) pItemDesc;

			try {
				if (securedDesc.hasAccess(StandardAccessRights.READ)) {
					return false;
				}

				return true;

			} catch (atg.security.SecurityException se) {
				// A denied check hides the type, matching the fail-closed rule of the item checks.
				return true;
			}
		}

		return false;
	}


	/**
	 * Returns true if the user does not have WRITE on the type. This is used to
	 * populate combos, but a more detailed check can made in the dialog using
	 * the above methods of the items, as this check only takes into account ITS
	 * and not PROPERTY_ITS.
	 * 
	 * @param pItemDesc
	 */
	public static boolean isReadonlyType(RepositoryItemDescriptor pItemDesc) {
		// A null or unsecured descriptor counts as writable. Only the type-level right is checked,
		// never per-property rights.
		if (pItemDesc instanceof SecuredRepositoryItemDescriptor) {
			SecuredRepositoryItemDescriptor securedDesc = (SecuredRepositoryItemDescriptor) pItemDesc;

			try {
				if (securedDesc.hasAccess(StandardAccessRights.WRITE)) {

					return false;
				}

				return true;

			} catch (atg.security.SecurityException se) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true if the user has CREATE and WRITE on the type. This is used
	 * to populate combos, but a more detailed checks can made in the dialog
	 * using the above methods of the items
	 * 
	 * @param pItemDesc
	 *            must not be null
	 */
	public static boolean isCreatableType(RepositoryItemDescriptor pItemDesc) {
		// don't allow creation of expert types
		if ((pItemDesc.getBeanDescriptor()).isExpert()) {
			// Expert types are never creatable, whatever rights the user holds; a null descriptor
			// throws here first.
			return false;
		}

		if (pItemDesc instanceof SecuredRepositoryItemDescriptor) {
			SecuredRepositoryItemDescriptor securedDesc = (SecuredRepositoryItemDescriptor) pItemDesc;

			try {
				if (!securedDesc.hasAccess(StandardAccessRights.CREATE)) {
					return false;
				}

				if (!securedDesc.hasAccess(StandardAccessRights.WRITE)) {
					return false;
				}

				return true;

			} catch (atg.security.SecurityException se) {
				// Here the fail-closed result is false, because the method answers "may create"
				// rather than "is restricted".
				return false;
			}
		}

		// Unsecured types carry no rights to check, so they are creatable unless expert.
		return true;
	}

	/**
	 * Returns true if the user has DESTROY instance permission on the item and
	 * DELETE permission on its type.
	 */
	public static boolean isDeletableAsset(AssetWrapper pAssetWrapper) {
		// Unlike the read-only and invisible checks, a null wrapper means the asset cannot be
		// deleted.
		if (pAssetWrapper == null) {
			return false;
		}

		Object obj = getAsset(pAssetWrapper);

		// A wrapper whose asset is null or unsecured fails this test and ends up deletable.
		if (obj instanceof SecuredRepositoryItem) {
			SecuredRepositoryItem item = (SecuredRepositoryItem) obj;

			try {
				// check for destroy item permission
				if (!item.hasAccess(StandardAccessRights.DESTROY)) {
					return false;
				}
				// check delete
				if (!((GenericSecuredRepository) item.getRepository()).hasAccess(item.getItemDescriptor().getItemDescriptorName(), StandardAccessRights.DELETE)) {
					return false;
				}
				return true;

			} catch (atg.security.SecurityException se) {
				return false;
			} catch (RepositoryException re) {
				return false;
			}
		}

		return true;
	}

	/**
	 * For duplicate we want to check the asset type.
	 */
	public static boolean isDuplicatableAsset(AssetWrapper pAssetWrapper) {

		if (pAssetWrapper == null) {
			return false;
		}
		
		Object obj = getAsset(pAssetWrapper);

		// Duplicating checks only type-level CREATE and WRITE, never rights on the item itself,
		// because the copy is a new item of that type.
		if (obj instanceof SecuredRepositoryItem) {
			SecuredRepositoryItem item = (SecuredRepositoryItem) obj;

			try {
			
				// check create
				if (!((GenericSecuredRepository) item.getRepository()).hasAccess(item.getItemDescriptor().getItemDescriptorName(), StandardAccessRights.CREATE)) {
					return false;
				}
				// check write
				if (!((GenericSecuredRepository) item.getRepository()).hasAccess(item.getItemDescriptor().getItemDescriptorName(), StandardAccessRights.WRITE)) {
					return false;
				}
				
				return true;

			} catch (RepositoryException re) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns true if the user does not have READ property permission
	 * 
	 * @param pAssetWrapper
	 * @param pPropName
	 */
	public static boolean isInvisibleProperty(AssetWrapper pAssetWrapper,
			String pPropName) {

		// The wrapper must not be null: getAsset dereferences it.
		Object obj = getAsset(pAssetWrapper);

		if (obj instanceof SecuredRepositoryItem) {
			SecuredRepositoryItem item = (SecuredRepositoryItem) obj;

			try {
				if (item.hasPropertyAccess(pPropName, StandardAccessRights.READ)) {
					return false;
				}

				return true;

			} catch (atg.security.SecurityException se) {
				return true;
			}
		}

		return false;
	}


	/**
	 * Returns true if the user lacks property level WRITE permission or the
	 * attributes of the underlying mutable property are not writable or
	 * editable. See PropertyDescriptorUtilities.isPropertyUIWritable().
	 * 
	 * @param pAssetWrapper
	 * @param pPropName
	 */
	public static boolean isReadonlyProperty(AssetWrapper pAssetWrapper,
			String pPropName) {
		// Attributes are checked first; the security check runs only when the attributes allow
		// writing.
		return isReadonlyPropertyByAttributesOnly(pAssetWrapper, pPropName)
				|| isReadonlyPropertyBySecurityOnly(pAssetWrapper, pPropName);
	}

	/**
	 * Returns true if the user does not have PROPERTY_ITS WRITE permission on
	 * the given property.
	 * 
	 * @param pAssetWrapper
	 * @param pPropName
	 */
	public static boolean isReadonlyPropertyBySecurityOnly(
			AssetWrapper pAssetWrapper, String pPropName) {

		Object obj = getAsset(pAssetWrapper);

		if (obj instanceof SecuredRepositoryItem) {
			SecuredRepositoryItem item = (SecuredRepositoryItem) obj;

			try {
				if (item.hasPropertyAccess(pPropName,
						StandardAccessRights.WRITE)) {
					return false;
				}

				return true;

			} catch (atg.security.SecurityException se) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true if the user does not have PROPERTY_ITS WRITE permission on
	 * the given property.
	 * 
	 * @param pItemDesc
	 * @param pPropName
	 * @return true if property is read only
	 */
	public static boolean isReadonlyPropertyBySecurityOnly(
			RepositoryItemDescriptor pItemDesc, String pPropName) {
		if (pItemDesc instanceof SecuredRepositoryItemDescriptor) {
			SecuredRepositoryItemDescriptor itemDesc = (SecuredRepositoryItemDescriptor) pItemDesc;

			try {
				if (itemDesc.hasPropertyAccess(pPropName,
						StandardAccessRights.WRITE)) {
					return false;
				}

				return true;

			} catch (atg.security.SecurityException se) {
				return true;
			}
		}

		return false;
	}


	/**
	 * Returns true if the underlying mutable property's attributes don't allow
	 * writing. See PropertyDescriptorUtilities.isPropertyUIWritable().
	 * 
	 * @param pAssetWrapper
	 * @param pPropName
	 */
	public static boolean isReadonlyPropertyByAttributesOnly(
			AssetWrapper pAssetWrapper, String pPropName) {

		Object obj = getAsset(pAssetWrapper);

		if (obj instanceof RepositoryItem) {
			RepositoryItem item = (RepositoryItem) obj;

			try {
				DynamicPropertyDescriptor dpd = item.getItemDescriptor()
						.getPropertyDescriptor(pPropName);

				// The descriptor must be writable, and the UI utilities must also allow editing
				// it.
				if (!dpd.isWritable()) {
					return true;
				}

				if (PropertyDescriptorUtilities.isPropertyUIWritable(dpd)) {
					return false;
				}

				return true;
			} catch (RepositoryException re) {
				// Unlike the security checks, a repository error here means not read-only, so a
				// security check still decides the result.
				return false;
			}
		}

		return false;
	}

	private static Object getAsset(AssetWrapper pAssetWrapper) {
		Object asset = null;
		// Versioned wrappers are resolved through ServiceUtils and other wrappers through
		// getAsset. A null wrapper reaches the else branch and throws a NullPointerException.
		if (pAssetWrapper instanceof VersionedAssetWrapper) {
			asset = ServiceUtils.getAssetRepositoryItem(pAssetWrapper);
		} else {
			asset = pAssetWrapper.getAsset();
		}
		return asset;
	}
	
}
