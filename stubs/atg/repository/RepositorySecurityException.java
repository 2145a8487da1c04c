// Stand-in for the platform's exception for a repository access that security refuses.
package atg.repository;

import atg.security.SecurityException;

public class RepositorySecurityException extends RepositoryException
{
  private static final long serialVersionUID = 1L;
  private final SecurityException mSecurityException;

  public RepositorySecurityException(SecurityException pSecurityException)
  {
    super(pSecurityException.getMessage());
    mSecurityException = pSecurityException;
  }

  public SecurityException getSecurityException() { return mSecurityException; }
}
