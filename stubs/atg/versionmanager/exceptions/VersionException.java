// Stand-in for the platform's versioning exception.
package atg.versionmanager.exceptions;

public class VersionException extends Exception
{
  private static final long serialVersionUID = 1L;

  public VersionException(String pMessage) { super(pMessage); }
}
