// Stand-in for the platform's rule node: a node of a targeting rule tree, which makes a repository
// query (a condition) or an operand of one (a target property, a constant).
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

public abstract class RuleNode
{
  /** The query of this condition, its constants taken as they are. */
  public Query createQuery(NameResolver pResolver, QueryBuilder pBuilder) throws RuleException, RepositoryException
  {
    return buildQuery(pResolver, null, pBuilder);
  }

  /**
   * The query of this condition for items of the type: its target properties must be the type's,
   * and its constants are converted to the types of the properties they meet. A null type converts
   * nothing.
   */
  public Query createQueryWithConversion(NameResolver pResolver, RepositoryItemDescriptor pDescriptor,
                                         QueryBuilder pBuilder) throws RuleException, RepositoryException
  {
    return buildQuery(pResolver, pDescriptor, pBuilder);
  }

  /** Builds the query; pDescriptor is null when nothing is converted. An operand is no condition. */
  protected Query buildQuery(NameResolver pResolver, RepositoryItemDescriptor pDescriptor, QueryBuilder pBuilder)
    throws RuleException, RepositoryException
  {
    throw new RuleException(toString("").trim().split("\n")[0] + " is not a condition");
  }

  /** The node and the nodes under it, one a line, each level indented by two more spaces. */
  public abstract String toString(String pIndent);

  public String toString() { return toString(""); }
}
