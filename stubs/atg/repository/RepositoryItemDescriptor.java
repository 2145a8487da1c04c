// Stand-in for the platform's item type interface.
package atg.repository;

import atg.beans.DynamicBeanInfo;

public interface RepositoryItemDescriptor extends DynamicBeanInfo
{
  public String getItemDescriptorName();
  public Repository getRepository();
  public RepositoryView getRepositoryView();
  /** The property that gives an item's display name. */
  public RepositoryPropertyDescriptor getDisplayNameProperty();
  public boolean isContextMembershipEnabled();
  public RepositoryPropertyDescriptor getContextMembershipProperty();
}
