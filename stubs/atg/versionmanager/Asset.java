// Stand-in for the platform's versioned asset; nothing here is versioned.
package atg.versionmanager;

public interface Asset
{
  public VersionManagerURI getURI();
}
