// Stand-in for the platform's writable repository interface.
package atg.repository;

public interface MutableRepository extends Repository
{
  /** A new transient item with a generated id. */
  public MutableRepositoryItem createItem(String pItemDescriptorName) throws RepositoryException;
  /** A new transient item with the given id. */
  public MutableRepositoryItem createItem(String pId, String pItemDescriptorName) throws RepositoryException;
  /** Persists a transient item. */
  public RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException;
  public MutableRepositoryItem getItemForUpdate(String pId, String pItemDescriptorName) throws RepositoryException;
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException;
  public void removeItem(String pId, String pItemDescriptorName) throws RepositoryException;
}
