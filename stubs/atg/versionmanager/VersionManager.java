// Stand-in for the platform's version manager; nothing here is versioned.
package atg.versionmanager;

import atg.versionmanager.exceptions.VersionException;

public interface VersionManager
{
  public AssetVersion getAssetVersion(VersionManagerURI pUri) throws VersionException;
}
