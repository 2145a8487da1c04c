// Stand-in for the platform's versioned repository, a type the code tests with instanceof; the
// sample repositories are not versioned, so nothing here is one.
package atg.adapter.version;

import atg.repository.Repository;

public interface VersionRepository extends Repository, RepositoryVersionContainer
{
  public String getAssetVersionColumnName();
  public String getHistoryIdPropertyName();
  public String getIsBranchHeadColumnName();
  public String getPredecessorColumnName();
  public String getVersionDeletedColumnName();
  public String getVersionEditableColumnName();
  public String getWorkspaceColumnName();
}
