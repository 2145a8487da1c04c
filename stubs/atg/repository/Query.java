// Stand-in for the platform's query: here a condition that an item matches or not.
package atg.repository;

public interface Query
{
  public boolean matches(RepositoryItem pItem) throws RepositoryException;
}
