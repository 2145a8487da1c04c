// Stand-in for the platform's security exception.
package atg.security;

public class SecurityException extends Exception
{
  private static final long serialVersionUID = 1L;

  public SecurityException(String pMessage) { super(pMessage); }
}
