// Stand-in for the platform's line of development; nothing here is versioned.
package atg.versionmanager;

import java.util.Collection;

import atg.versionmanager.exceptions.VersionException;

public interface DevelopmentLine
{
  public Collection getAssets() throws VersionException;
}
