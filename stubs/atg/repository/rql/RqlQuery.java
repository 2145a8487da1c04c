// Stand-in for the platform's parsed RQL condition; builds a repository query when given the
// statement's parameters.
package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

public abstract class RqlQuery
{
  public abstract Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters)
    throws RepositoryException;
}
