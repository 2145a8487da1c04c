// Stand-in for the platform's asset utilities: asset URIs of the form
// atgasset:/<repository name>/<item type>/<id>, and the asset resolver component.
package atg.service.asset;

import atg.adapter.version.CurrentVersionItem;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.versionmanager.VersionManagerURI;

public class AssetUtils
{
  public static final String ASSET_URI_PREFIX = "atgasset:/";
  public static final String ASSET_RESOLVER_PATH = "/atg/dynamo/service/AssetResolver";

  /** The URI of an item, transient or persisted. */
  public static String createAssetURI(RepositoryItem pItem) throws RepositoryException
  {
    return ASSET_URI_PREFIX + pItem.getRepository().getRepositoryName() + "/"
      + pItem.getItemDescriptor().getItemDescriptorName() + "/" + pItem.getRepositoryId();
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
  public static String convertVMUriToAssetUri(String pUri)
  {
    return pUri;
  }
}
