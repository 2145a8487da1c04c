// Stand-in for the platform's repository exception.
package atg.repository;

public class RepositoryException extends Exception
{
  private static final long serialVersionUID = 1L;

  public RepositoryException() {}
  public RepositoryException(String pMessage) { super(pMessage); }
  public RepositoryException(Throwable pCause) { super(pCause); }
  public RepositoryException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
