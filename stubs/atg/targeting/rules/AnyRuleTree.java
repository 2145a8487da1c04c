// Stand-in for the platform's ANY rule tree: items that meet one of the conditions under it; with
// none, no item.
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

public class AnyRuleTree extends RuleTree
{
  protected Query buildQuery(NameResolver pResolver, RepositoryItemDescriptor pDescriptor, QueryBuilder pBuilder)
    throws RuleException, RepositoryException
  {
    return join(buildNodeQueries(pResolver, pDescriptor, pBuilder), false, pBuilder);
  }
}
