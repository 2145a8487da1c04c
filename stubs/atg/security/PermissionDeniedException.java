// Stand-in for the platform's exception for an access that an access control list denies.
package atg.security;

public class PermissionDeniedException extends SecurityException
{
  private static final long serialVersionUID = 1L;

  public PermissionDeniedException(String pMessage) { super(pMessage); }
}
