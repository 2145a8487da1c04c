// Stand-in for the platform's repository item interface.
package atg.repository;

import java.util.Collection;

public interface RepositoryItem
{
  public String getRepositoryId();
  /** A multi-valued property gives its live collection, never null. */
  public Object getPropertyValue(String pPropertyName);
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;
  public Repository getRepository();
  public String getItemDisplayName();
  /** True until the item is added to its repository. */
  public boolean isTransient();
  /** The ids of the sites the item belongs to; null without multisite. */
  public Collection<String> getContextMemberships() throws RepositoryException;
}
