// Stand-in for the platform's item type interface.
package atg.repository;

public interface RepositoryItemDescriptor
{
  public String getItemDescriptorName();
}
