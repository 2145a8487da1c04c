// Stand-in for the platform's interface of what holds item types: a repository, or an item type
// with its sub-types.
package atg.repository;

public interface RepositoryItemDescriptorContainer
{
  public String[] getItemDescriptorNames();
  /** The item type that holds this one, or null. */
  public RepositoryItemDescriptor getParentItemDescriptor();
}
