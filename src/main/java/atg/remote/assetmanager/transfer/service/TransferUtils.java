package atg.remote.assetmanager.transfer.service;

import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.SecuredRepositoryItemDescriptor;
import atg.security.StandardAccessRights;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.service.asset.VersionedAssetWrapper;
import atg.versionmanager.exceptions.VersionException;

import java.util.ArrayList;

/**
 * Containing a set of common Utility API used throughout the import functionality.
 *
 */
public class TransferUtils {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/TransferUtils.java#2 $$Change: 651448 $";



  /**
   * Returns the Repository Item Descriptor name (without container path) from the given asset type
   * name (e.g. getItemDescriptorName("package:product") returns "product")
   * @param pAssetType full asset type name
   * @return Repository Item Descriptor name
   */
  public static String getItemDescriptorName(String pAssetType) {
    // This delegates to ServiceUtils, whereas getTypeFromFullType below does its own splitting;
    // the two are separate code paths.
    return ServiceUtils.getTypeFromFullType(pAssetType);
  }

  /**
   * Returns the Repository path name (without the type name) from the given asset type
   * name (e.g. getRepositoryPathName("package:product") returns "package")
   * @param pAssetType full asset type name
   * @return Repository path name
   */
  public static String getRepositoryPathName(String pAssetType) {
    return ServiceUtils.getContainerPathFromFullType(pAssetType);
  }

  /**
   * Returns the Repository Item Descriptor from the given asset type
   * name (e.g. getItemDescriptorByAssetType("package:product") returns the descriptor)
   * @param pAssetType full asset type name
   * @return Repository Item Descriptor
   * @throws atg.repository.RepositoryException if error getting descriptor
   */
  public static RepositoryItemDescriptor getItemDescriptorByAssetType(String pAssetType) throws RepositoryException {
    Repository repository = getRepositoryByAssetType(pAssetType);
    // A repository that cannot be resolved yields null here instead of an exception.
    if (repository == null) {
      return null;
    }
    return repository.getItemDescriptor(getItemDescriptorName(pAssetType));
  }

  /**
   * Returns the Repository component from the given asset type
   * name (e.g. getRepositoryByAssetType("package:product") returns the "package" repository component)
   * @param pAssetType full asset type name
   * @return Repository component or null the repository component has not been resolved
   */
  public static Repository getRepositoryByAssetType(String pAssetType) {
    // A blank container path skips the Nucleus lookup entirely.
    if(StringUtils.isBlank(getRepositoryPathName(pAssetType))) {
        return null;
    }
    // Any component at that path that is not a Repository is treated the same as a missing one and
    // gives null.
    Object repobj = Nucleus.getGlobalNucleus().resolveName(getRepositoryPathName(pAssetType));
    if (repobj == null || !(repobj instanceof Repository)){
        return null;
     }
    return (Repository)repobj;
  }

  /**
   * Returns the fully qualified asset type name for the given repository item associated asset identifier
   * in URI format, built from its container path and item type.
   * @param pAssetURI repository item associated URI format asset identifier
   * @return fully qualified asset type name, or null if the item type cannot be determined
   */
  public static String getAssetTypeName(String pAssetURI) {
    String typeName = ServiceUtils.getItemType(pAssetURI);
    // The result has the form "<container path>:<type>". For example, container "/x/Repo" with
    // type "product" gives "/x/Repo:product".
    return typeName != null ? ServiceUtils.getContainerPath(pAssetURI) + ":" + typeName : null;
  }

  /**
   * Returns true if the given identifier is a asset URI format identifier
   * (e.g. isAssetURI("atgasset:/dyn_admin_res_cont_item/80329") returns true)
   * @param pURI asset identifier
   * @return true if asset identifer
   */
  public static boolean isAssetURI(String pURI) {
    // This is a case-sensitive prefix check only, and a null argument throws NullPointerException.
    return pURI.startsWith("atgasset:/");
  }

  /**
   * Returns true if the given identifier is a version manager URI format identifier
   * (e.g. isVersionManagerURI("atgvm://dyn_admin_res_cont_item/80329") returns true)
   * @param pURI asset identifier
   * @return true if versioned asset identifer
   */
  public static boolean isVersionManagerURI(String pURI) {
    return pURI.startsWith("atgvm://");
  }


  /**
   * Returns true if the versioned asset the given asset identifier is associated with is currently
   * deleted or cannot be resolved.
   * @param pURI asset identifier
   * @return true if asset correspoinding to the identifier is currently delted
   * @throws AssetResolverException if cannot resolve asset
   * @throws VersionException if asset url is incorrect for version manager
   */
  public static boolean isVersionedAssetDeleted(String pURI) throws AssetResolverException, VersionException {
    // The default is true, so an identifier that resolves to no asset counts as deleted.
    boolean result = true;
    AssetWrapper asset = TransferUtils.getAsset(pURI);
    if(asset != null) {
      if(asset instanceof VersionedAssetWrapper){
        result = ((VersionedAssetWrapper)asset).isDeleted();
      }else{
         // A resolved asset that is not versioned is never reported as deleted.
         result = false;
      }
    }
    return result;
  }

  /**
   * Returns true if the asset the given asset identifier is associated with cannot be resolved.
   * @param pURI asset identifier
   * @return true if asset corresponding to the identifier is currently deleted
   * @throws AssetResolverException if cannot resolve asset
   */
  public static boolean isAssetDeleted(String pURI) throws AssetResolverException {
    // Only a failed resolution counts here; the versioned deleted flag is not consulted.
    return TransferUtils.getAsset(pURI) == null;
  }

  /**
   * Retrieves the asset corresponding tothe given asset identifier.
   * @param pURI asset identifier
   * @return asset instance or null if not found
   * @throws AssetResolverException
   */
  public static AssetWrapper getAsset(String pURI) throws AssetResolverException {
    return AssetUtils.getAssetResolver().resolveAsset(pURI);
  }
  /**
   * @param pSuperTypeName fully qualified super type name
   * @return the Immediate Subtypes  list  of the given super type, each qualified with the repository path.
   * (e.g. getImmediateSubTypes("package:product"))
   *@throws RepositoryException
   */


  public static ArrayList<String> getImmediateSubTypes(String pSuperTypeName) throws RepositoryException{

      ArrayList<String> returnNames = new ArrayList<String>();

      // Null input or a missing path gives an empty list, never null.
      if (pSuperTypeName== null) {
          return returnNames;
      }

      String repPath = getContainerPathFromFullType(pSuperTypeName);

      if (repPath == null) {
          return returnNames;
      }

      // A null descriptor, or one that is not a container, also leaves the list empty.
      RepositoryItemDescriptor superType = getItemDescriptor(pSuperTypeName);
      if ((superType instanceof RepositoryItemDescriptorContainer)){
      String[] unqualNames = ((RepositoryItemDescriptorContainer) superType).getItemDescriptorNames();

      for (String uqName : unqualNames) {
          // Each name is qualified with the super type's path. For example, "pkg:product" with
          // "sku" gives "pkg:sku".
          returnNames.add(repPath + (":" + uqName));
            }
      }

      return returnNames;

  }


   /**
       * Returns the Repository Item Descriptor from the given asset type
       * name (e.g. getItemDescriptor("package:product") returns the "product" item descriptor)
       * @param pFullyQualifiedType full asset type name
       * @return Repository Item Descriptor
       * @throws RepositoryException RepositoryException
       */

      public static RepositoryItemDescriptor getItemDescriptor(String pFullyQualifiedType) throws RepositoryException {
          // A name without a colon comes back unchanged from both helpers. So "product" is used as
          // both type and repository path.
          String type = getTypeFromFullType(pFullyQualifiedType);
          if (type == null) {
              return null;
          }

          String repPath = getContainerPathFromFullType(pFullyQualifiedType);
          if (repPath == null) {
              return null;
          }

          // Unlike getRepositoryByAssetType, a component that is not a Repository causes a
          // ClassCastException here instead of a null result.
          Repository rep = (Repository)Nucleus.getGlobalNucleus().resolveName(repPath);
          if (rep == null) {
              return null;
          }
          return rep.getItemDescriptor(type);
      }


       /**
       * @param pFullType- full asset type name.
       * @return last part of full type name
       * (e.g. getTypeFromFullType("package:product") returns product.
       */

    public static String getTypeFromFullType(String pFullType) {

        if(pFullType != null) {
            // The split is at the first colon, so "a:b:c" gives the type "b:c".
            int splitIndex = pFullType.indexOf(':');
            if(splitIndex != -1) {
                return pFullType.substring(splitIndex + 1);
            }
        }
        // Null input returns null, and input without a colon is returned whole.
        return pFullType;
    }

    /**
     * @param pFullType- full asset type name.
     * @return first part of full type name
     * (e.g. getContainerPathFromFullType("package:product") returns package.
     */

    public static String getContainerPathFromFullType(String pFullType) {
        if(pFullType != null) {
            int splitIndex = pFullType.indexOf(':');
            if(splitIndex != -1) {
                // The split is at the first colon, so "a:b:c" gives the path "a".
                return pFullType.substring(0, splitIndex);
            }
        }
        return pFullType;
    }


    public static final String UI_WRITABLE = "uiwritable";
    /**
     * For the given property descriptor of the given item descriptor checks if the property is
     * visible for the users and therefore can be exported
     * @param pPropertyDescriptor
     *          The property to check.
     */
    public static boolean isPropertyExportable(RepositoryItemDescriptor pItemDescriptor,
                                               DynamicPropertyDescriptor pPropertyDescriptor) {

      // Every rejection breaks out of this block to the final return false. Only passing all
      // checks reaches return true.
      rejectPropertyLabel:
        {
      
        
        // Reject:  properties that are not readable
        if (!pPropertyDescriptor.isReadable())
            break rejectPropertyLabel;
        // Reject:  properties that are not writable
        if (!pPropertyDescriptor.isWritable())
            break rejectPropertyLabel;
        // Reject:  properties flagged as hidden
        if (pPropertyDescriptor.isHidden())
            break rejectPropertyLabel;

        // Reject:  Check for property type not an array
        if (pPropertyDescriptor.getPropertyType().isArray()) {
            break rejectPropertyLabel;
        }

        // Reject:  the uiwritable attribute for this property has been set to false
        String uiwritable = (String) pPropertyDescriptor.getValue(UI_WRITABLE);
        if (uiwritable != null) {
            // Only the exact lowercase string "false" rejects; any other value, or no value, lets
            // the property through.
            if (uiwritable.equals("false"))
                break rejectPropertyLabel;
        }

        // Reject:  The security manager has denied access to the property.
        if (pItemDescriptor instanceof SecuredRepositoryItemDescriptor) {
            try {
                // READ access is checked only for secured descriptors; other descriptors skip this
                // check.
                if (!((SecuredRepositoryItemDescriptor)pItemDescriptor).
                        hasPropertyAccess(pPropertyDescriptor.getName(),StandardAccessRights.READ)) {
                    break rejectPropertyLabel;
                }
            } catch (atg.security.SecurityException e) {
                // access check failed; the property cannot be shown to be readable
                break rejectPropertyLabel;
            }
        }

        RepositoryPropertyDescriptor rpd = null;
        // Widening to Object lets this instanceof and cast compile even though the declared types
        // are unrelated.
        if ((Object)pPropertyDescriptor instanceof WrappedRepositoryPropertyDescriptor){
            rpd = ((WrappedRepositoryPropertyDescriptor)(Object)pPropertyDescriptor).getRepositoryPropertyDescriptor();
        }else if (pPropertyDescriptor instanceof RepositoryPropertyDescriptor){
            rpd = (RepositoryPropertyDescriptor)pPropertyDescriptor;
        }

        // The checks below need a repository property descriptor, so any other descriptor type is
        // rejected.
        if (rpd == null) break rejectPropertyLabel;

        // Reject:  id property types
        if (rpd.isIdProperty())
            break rejectPropertyLabel;

        // Reject:  derrived property types
        if (rpd.isDerived())
            break rejectPropertyLabel;

        // Reject: transient property
        if (!rpd.isPersistent()) {
            // Transient, non-persistent properties are rejected even if they pass every other
            // check.
            break rejectPropertyLabel;
        }

        // If we got to this point, then we should accept the property as this
        // point is reachable only if none of the rejection criteria apply to
        // that property
        return true;
        }

        // If we got here, the property was rejected
        return false;
    }
}
