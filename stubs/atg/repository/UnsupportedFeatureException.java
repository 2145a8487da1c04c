// Stand-in for the platform's exception for a query that the repository cannot run.
package atg.repository;

public class UnsupportedFeatureException extends RepositoryException
{
  private static final long serialVersionUID = 1L;

  public UnsupportedFeatureException(String pMessage) { super(pMessage); }
}
