// Stand-in for the platform's repository of files in folders; the sample repositories are not.
package atg.repository.content;

import atg.repository.Repository;

public interface ContentRepository extends Repository
{
  public String getPathSeparator();
}
