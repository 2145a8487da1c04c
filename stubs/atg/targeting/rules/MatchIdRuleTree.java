// Stand-in for the platform's id-matching rule tree: items whose id is one of the values of the
// constants under it.
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;
import java.util.List;

public class MatchIdRuleTree extends RuleTree
{
  protected Query buildQuery(NameResolver pResolver, RepositoryItemDescriptor pDescriptor, QueryBuilder pBuilder)
    throws RuleException, RepositoryException
  {
    List<String> ids = new ArrayList<String>();
    for (int i = 0; i < getNumNodes(); i++) {
      if (!(getNode(i) instanceof ConstantRuleNode))
        throw new RuleException("ids are constants, not " + getNode(i).toString("").trim());
      for (Object value : ((ConstantRuleNode) getNode(i)).getValues()) {
        if (value != null)
          ids.add(value.toString());
      }
    }
    return pBuilder.createIdMatchingQuery(ids.toArray(new String[ids.size()]));
  }
}
