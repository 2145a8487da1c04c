// Stand-in for the platform's asset utilities: asset URIs of the form
// atgasset:/<repository name>/<item type>/<id>.
package atg.service.asset;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

public class AssetUtils
{
  public static final String ASSET_URI_PREFIX = "atgasset:/";

  public static String createAssetURI(RepositoryItem pItem) throws RepositoryException
  {
    return ASSET_URI_PREFIX + pItem.getRepository().getRepositoryName() + "/"
      + pItem.getItemDescriptor().getItemDescriptorName() + "/" + pItem.getRepositoryId();
  }
}
