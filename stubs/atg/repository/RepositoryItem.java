// Stand-in for the platform's repository item interface.
package atg.repository;

public interface RepositoryItem
{
  public String getRepositoryId();
  public Object getPropertyValue(String pPropertyName);
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;
  public Repository getRepository();
  public String getItemDisplayName();
}
