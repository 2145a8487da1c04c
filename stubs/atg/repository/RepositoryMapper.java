// Stand-in for the platform's map of item types onto those of another repository.
package atg.repository;

import java.util.Map;

public interface RepositoryMapper
{
  public Map getRepositoryMappings();
}
