// Stand-in for the platform's AND rule tree: items that meet every condition under it; with none,
// all items.
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

public class AndRuleTree extends RuleTree
{
  protected Query buildQuery(NameResolver pResolver, RepositoryItemDescriptor pDescriptor, QueryBuilder pBuilder)
    throws RuleException, RepositoryException
  {
    return join(buildNodeQueries(pResolver, pDescriptor, pBuilder), true, pBuilder);
  }
}
