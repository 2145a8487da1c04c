// Stand-in for the platform's view of the items of one type, for queries.
package atg.repository;

public interface RepositoryView
{
  public String getViewName();
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;
  public QueryBuilder getQueryBuilder();
  /** The matching items; empty when none match. */
  public RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException;
  public RepositoryItem[] executeQuery(Query pQuery, QueryOptions pOptions) throws RepositoryException;
  /** The matching items from index pStart up to pEnd (exclusive; -1 for all). */
  public RepositoryItem[] executeQuery(Query pQuery, int pStart, int pEnd) throws RepositoryException;
  public int executeCountQuery(Query pQuery) throws RepositoryException;
}
