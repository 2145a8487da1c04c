// Stand-in for the platform's URI of an asset version; nothing here is versioned.
package atg.versionmanager;

public class VersionManagerURI
{
  private final String mUri;

  public VersionManagerURI(String pUri) { mUri = pUri; }

  public String toString() { return mUri; }
}
