// Stand-in for the platform's workspace of a project; nothing here is versioned.
package atg.versionmanager;

import atg.versionmanager.exceptions.VersionException;

public interface Workspace extends DevelopmentLine
{
  public WorkingVersion getWorkingVersion(VersionManagerURI pUri) throws VersionException;
}
