// Stand-in for the platform's repository interface.
package atg.repository;

public interface Repository extends RepositoryItemDescriptorContainer
{
  public String getRepositoryName();
  /** The item of that type or one of its sub-types, or null. */
  public RepositoryItem getItem(String pId, String pItemDescriptorName) throws RepositoryException;
  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException;
  public RepositoryView getView(String pItemDescriptorName) throws RepositoryException;
}
