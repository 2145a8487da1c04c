// Stand-in for the platform's working version of an asset in a workspace; nothing here is versioned.
package atg.versionmanager;

public interface WorkingVersion
{
  public boolean isAdded();
  public boolean isUpToDate();
}
