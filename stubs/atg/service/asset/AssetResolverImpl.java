// Stand-in for the platform's asset resolver: turns asset URIs
// (atgasset:/<repository name>/<item type>/<id>) into items of the repositories it knows, found
// by repository name or Nucleus path.
package atg.service.asset;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

public class AssetResolverImpl extends GenericService
{
  private Repository[] mAssetSources = new Repository[0];

  public Repository[] getAssetSources() { return mAssetSources; }
  public void setAssetSources(Repository[] pAssetSources) { mAssetSources = pAssetSources; }

  /** The repository of that name or Nucleus path, or null. */
  public Object getAssetSourceComponent(String pNameOrPath)
  {
    for (Repository source : mAssetSources) {
      if (source.getRepositoryName().equals(pNameOrPath)
          || source instanceof GenericService && ((GenericService) source).getAbsoluteName().equals(pNameOrPath))
        return source;
    }
    return null;
  }

  /** The parts of an asset URI: repository name, item type and id; null when it is not one. */
  static String[] parse(String pUri)
  {
    if (pUri == null || !pUri.startsWith(AssetUtils.ASSET_URI_PREFIX))
      return null;
    String[] parts = pUri.substring(AssetUtils.ASSET_URI_PREFIX.length()).split("/", 3);
    return parts.length == 3 ? parts : null;
  }

  /** The repository and type of an asset URI, or null when it names no known repository. */
  public AssetInfo getAssetInfo(String pUri)
  {
    String[] parts = parse(pUri);
    final Repository repository = parts == null ? null : (Repository) getAssetSourceComponent(parts[0]);
    if (repository == null)
      return null;
    final String type = parts[1];
    return new AssetInfo() {
      public String getContainerName() { return repository.getRepositoryName(); }
      public String getContainerPath() { return ((GenericService) repository).getAbsoluteName(); }
      public String getType() { return type; }
      public String getTypeDisplayName()
      {
        try {
          return AssetUtils.getRepositoryItemDescriptorDisplayName(repository.getItemDescriptor(type));
        }
        catch (RepositoryException e) {
          return type;
        }
      }
    };
  }

  /** The assets of the URIs; an entry is null where no asset is found. */
  public AssetWrapper[] resolveAssets(String[] pUris) throws AssetResolverException
  {
    AssetWrapper[] assets = new AssetWrapper[pUris.length];
    for (int i = 0; i < pUris.length; i++) {
      try {
        assets[i] = resolveAsset(pUris[i]);
      }
      catch (AssetResolverException e) {
        // no asset there: the entry stays null
      }
    }
    return assets;
  }

  public AssetWrapper resolveAsset(String pUri) throws AssetResolverException
  {
    String[] parts = parse(pUri);
    Repository repository = parts == null ? null : (Repository) getAssetSourceComponent(parts[0]);
    if (repository == null)
      throw new AssetResolverException("not the URI of an asset in a known repository: " + pUri);
    try {
      RepositoryItem item = repository.getItem(parts[2], parts[1]);
      if (item == null)
        throw new AssetResolverException("no asset at " + pUri);
      return new RepositoryAssetWrapper(item, pUri);
    }
    catch (RepositoryException e) {
      throw new AssetResolverException(e);
    }
  }
}
