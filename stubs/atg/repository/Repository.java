// Stand-in for the platform's repository interface.
package atg.repository;

public interface Repository
{
  public String getRepositoryName();
}
