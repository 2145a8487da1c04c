// Stand-in for the platform's current project of a request. Nothing here is versioned, so no
// request works in a project.
package atg.versionmanager;

import atg.versionmanager.exceptions.VersionException;

public class WorkingContext
{
  public static DevelopmentLine getCurrentDevelopmentLine() throws VersionException
  {
    return null;
  }
}
