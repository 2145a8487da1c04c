// Stand-in for the platform's asset utilities: asset URIs of the form
// atgasset:/<repository name>/<item type>/<id>, and the asset resolver component.
package atg.service.asset;

import atg.adapter.version.CurrentVersionItem;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.versionmanager.VersionManagerURI;
import atg.vfs.VirtualFile;

public class AssetUtils
{
  public static final String ASSET_URI_PREFIX = "atgasset:/";
  public static final String ASSET_RESOLVER_PATH = "/atg/dynamo/service/AssetResolver";

  /** The URI of an item, transient or persisted; no item throws AssetResolverException. */
  public static String createAssetURI(RepositoryItem pItem) throws AssetResolverException
  {
    if (pItem == null)
      throw new AssetResolverException("no item to name");
    try {
      return ASSET_URI_PREFIX + pItem.getRepository().getRepositoryName() + "/"
        + pItem.getItemDescriptor().getItemDescriptorName() + "/" + pItem.getRepositoryId();
    }
    catch (RepositoryException e) {
      throw new AssetResolverException(e);
    }
  }

  /** The URI of an item or of the asset a wrapper holds. */
  public static String createAssetURI(Object pAsset) throws AssetResolverException
  {
    if (pAsset instanceof RepositoryItem)
      return createAssetURI((RepositoryItem) pAsset);
    if (pAsset instanceof AssetWrapper)
      return ((AssetWrapper) pAsset).geturi();
    throw new AssetResolverException("not an asset: " + pAsset);
  }

  /**
   * The URI of the item, or else of the item of that repository name, type and id. A file asset or
   * a version is nothing that this program has.
   */
  public static String createAssetURI(Object pAsset, RepositoryItem pItem, VirtualFile pFile, String pContainerName,
                                      String pType, String pId, String pVersion) throws AssetResolverException
  {
    if (pItem != null)
      return createAssetURI((Object) pItem);
    if (pContainerName == null || pType == null || pId == null)
      throw new AssetResolverException("an asset URI needs an item or a repository name, type and id");
    return ASSET_URI_PREFIX + pContainerName + "/" + pType + "/" + pId;
  }

  public static AssetResolverImpl getAssetResolver()
  {
    return (AssetResolverImpl) Nucleus.getGlobalNucleus().resolveName(ASSET_RESOLVER_PATH);
  }

  public static String getRepositoryItemDescriptorDisplayName(RepositoryItemDescriptor pType)
  {
    String name = pType.getBeanDescriptor().getDisplayName();
    return name == null ? pType.getItemDescriptorName() : name;
  }

  /** Nothing here is versioned, so no item has a version URI. */
  public static VersionManagerURI createVersionManagerURI(RepositoryItem pItem) throws RepositoryException
  {
    throw new RepositoryException(pItem + " is not a versioned item");
  }

  public static VersionManagerURI createVersionManagerURI(CurrentVersionItem pItem) throws RepositoryException
  {
    throw new RepositoryException(pItem + " is not a versioned item");
  }

  /** Nothing here is versioned: a URI is already an asset URI. */
  public static String convertVMUriToAssetUri(String pUri) throws AssetResolverException
  {
    return pUri;
  }
}
