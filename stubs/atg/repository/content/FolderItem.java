// Stand-in for the platform's folder of a content repository; none here is one.
package atg.repository.content;

import atg.repository.RepositoryItem;

public interface FolderItem extends RepositoryItem
{
  public String getItemPath();
}
