// Stand-in for the platform's wrapper of a repository item as an asset.
package atg.service.asset;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

public class RepositoryAssetWrapper implements AssetWrapper
{
  private final RepositoryItem mItem;
  private final String mUri;

  public RepositoryAssetWrapper(RepositoryItem pItem, String pUri)
  {
    mItem = pItem;
    mUri = pUri;
  }

  public Object getAsset() { return mItem; }
  public String geturi() { return mUri; }
  public String getId() { return mItem.getRepositoryId(); }
  public String getDisplayName() { return mItem.getItemDisplayName(); }
  public String getAssetFamily() { return "repository"; }
  public String getContainerName() { return mItem.getRepository().getRepositoryName(); }

  public String getContainerPath()
  {
    return mItem.getRepository() instanceof GenericService ? ((GenericService) mItem.getRepository()).getAbsoluteName() : null;
  }

  public String getType()
  {
    try {
      return mItem.getItemDescriptor().getItemDescriptorName();
    }
    catch (RepositoryException e) {
      return null;
    }
  }

  public String getTypeDisplayName()
  {
    try {
      return AssetUtils.getRepositoryItemDescriptorDisplayName(mItem.getItemDescriptor());
    }
    catch (RepositoryException e) {
      return getType();
    }
  }
}
