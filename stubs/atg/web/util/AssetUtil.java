// Stand-in for the platform's web asset utilities over asset URIs and fully qualified item types
// ("<repository name or path>:<item type>", normalized to the repository's name).
package atg.web.util;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;

import java.util.ArrayList;
import java.util.List;

public class AssetUtil
{
  public static boolean isAssetURI(String pString)
  {
    return pString != null && pString.startsWith(AssetUtils.ASSET_URI_PREFIX);
  }

  /** The id of the item an asset URI names. */
  public static String getItemId(String pAssetURI) throws AssetResolverException
  {
    return pAssetURI.substring(pAssetURI.lastIndexOf('/') + 1);
  }

  public static RepositoryItem getRepositoryItem(String pAssetURI) throws AssetResolverException
  {
    return (RepositoryItem) AssetUtils.getAssetResolver().resolveAsset(pAssetURI).getAsset();
  }

  /** The item type of a fully qualified type, or null. */
  static RepositoryItemDescriptor itemType(String pType) throws RepositoryException
  {
    int colon = pType == null ? -1 : pType.lastIndexOf(':');
    if (colon < 0)
      return null;
    Object source = AssetUtils.getAssetResolver().getAssetSourceComponent(pType.substring(0, colon));
    return source instanceof Repository ? ((Repository) source).getItemDescriptor(pType.substring(colon + 1)) : null;
  }

  static String qualified(RepositoryItemDescriptor pType)
  {
    return pType.getRepository().getRepositoryName() + ":" + pType.getItemDescriptorName();
  }

  /** The type with its repository named by name; an unknown type is given back as it is. */
  public static String normalizeItemTypeName(String pType) throws RepositoryException
  {
    RepositoryItemDescriptor type = itemType(pType);
    return type == null ? pType : qualified(type);
  }

  public static String getTypeDisplayNameForFullyQualifiedType(String pType) throws RepositoryException
  {
    RepositoryItemDescriptor type = itemType(pType);
    return type == null ? pType : AssetUtils.getRepositoryItemDescriptorDisplayName(type);
  }

  /** The plural display name: the type's "pluralDisplayName" attribute, else its display name. */
  public static String getPluralTypeDisplayNameForFullyQualifiedType(String pType) throws RepositoryException
  {
    RepositoryItemDescriptor type = itemType(pType);
    if (type == null)
      return pType;
    Object plural = type.getBeanDescriptor().getValue("pluralDisplayName");
    return plural != null ? plural.toString() : AssetUtils.getRepositoryItemDescriptorDisplayName(type);
  }

  /** The display name of the type of the asset that the URI names. */
  public static String getTypeDisplayName(String pAssetURI) throws AssetResolverException
  {
    try {
      return AssetUtils.getRepositoryItemDescriptorDisplayName(getRepositoryItem(pAssetURI).getItemDescriptor());
    }
    catch (RepositoryException e) {
      throw new AssetResolverException(e);
    }
  }

  /** The type of the asset that the URI names and its super-types, fully qualified. */
  public static List<String> getTypeAndSuperTypes(String pAssetURI) throws AssetResolverException, RepositoryException
  {
    List<String> types = new ArrayList<String>();
    RepositoryItemDescriptor type = getRepositoryItem(pAssetURI).getItemDescriptor();
    types.add(qualified(type));
    types.addAll(superTypes(type));
    return types;
  }

  /** The super-types of a fully qualified type, nearest first, their repository named as pType names it. */
  public static List<String> getSuperTypesForType(String pType) throws RepositoryException
  {
    RepositoryItemDescriptor type = itemType(pType);
    List<String> types = new ArrayList<String>();
    if (type != null) {
      for (String superType : superTypes(type))
        types.add(pType.substring(0, pType.lastIndexOf(':')) + superType.substring(superType.lastIndexOf(':')));
    }
    return types;
  }

  static List<String> superTypes(RepositoryItemDescriptor pType)
  {
    List<String> types = new ArrayList<String>();
    for (RepositoryItemDescriptor type = pType instanceof atg.repository.RepositoryItemDescriptorContainer
           ? ((atg.repository.RepositoryItemDescriptorContainer) pType).getParentItemDescriptor() : null;
         type != null; type = ((atg.repository.RepositoryItemDescriptorContainer) type).getParentItemDescriptor())
      types.add(qualified(type));
    return types;
  }

  /** A type without its repository names a type of the item's repository. */
  public static boolean isItemOfType(RepositoryItem pItem, String pType) throws RepositoryException
  {
    RepositoryItemDescriptor type = pType.indexOf(':') < 0 && pItem != null
      ? pItem.getRepository().getItemDescriptor(pType) : itemType(pType);
    return pItem != null && type != null && pItem.getRepository() == type.getRepository()
      && RepositoryUtils.isTypeOfItemDesc(pItem.getItemDescriptor(), type);
  }

  public static boolean isAssetOfType(AssetWrapper pAsset, String pType) throws RepositoryException
  {
    return pAsset.getAsset() instanceof RepositoryItem && isItemOfType((RepositoryItem) pAsset.getAsset(), pType);
  }

  public static boolean isAssetOfType(String pAssetURI, String pType) throws AssetResolverException, RepositoryException
  {
    return isItemOfType(getRepositoryItem(pAssetURI), pType);
  }

}
