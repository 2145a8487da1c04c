// Stand-in for the platform's version of an asset; nothing here is versioned.
package atg.versionmanager;

import atg.repository.RepositoryItem;

public interface AssetVersion
{
  public Version getVersion();
  public RepositoryItem getRepositoryItem() throws Exception;
}
