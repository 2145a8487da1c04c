// Stand-in for the platform's item type of a content repository; none here is one.
package atg.repository.content;

import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

public interface ContentPropertyItemDescriptor extends RepositoryItemDescriptor
{
  public RepositoryPropertyDescriptor getContentProperty();
  public RepositoryPropertyDescriptor getContentLengthProperty();
  public RepositoryPropertyDescriptor getContentNameProperty();
  public RepositoryPropertyDescriptor getContentPathProperty();
  public RepositoryPropertyDescriptor getFolderIdProperty();
  public RepositoryPropertyDescriptor getLastModifiedProperty();
}
