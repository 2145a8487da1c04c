// Stand-in for the platform's version number of an asset; nothing here is versioned.
package atg.versionmanager;

public interface Version
{
  public String getVersionAsString();
}
