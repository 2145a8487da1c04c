// Stand-in for the platform's file kept in a repository item; no asset here is one.
package atg.vfs.repository;

import atg.repository.RepositoryItem;
import atg.vfs.VirtualFile;

public interface RepositoryVirtualFile extends VirtualFile
{
  public RepositoryItem getRepositoryItem();
}
