// Stand-in for the platform's comparison rule tree: two operands (a target and a constant)
// compared by its operator. A list constant matches when one value compares true; for NOT_EQUALS
// the property must differ from all of them.
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;
import java.util.List;

public class ComparisonRuleTree extends RuleTree
{
  public static final int EQUALS = 1;
  public static final int NOT_EQUALS = 2;
  public static final int LESS_THAN = 3;
  public static final int LESS_THAN_OR_EQUALS = 4;
  public static final int GREATER_THAN = 5;
  public static final int GREATER_THAN_OR_EQUALS = 6;

  static final String[] NAMES = { null, "=", "!=", "<", "<=", ">", ">=" };
  static final int[] QUERY_OPERATORS = { -1, QueryBuilder.EQUALS, QueryBuilder.NOT_EQUALS, QueryBuilder.LESS_THAN,
                                         QueryBuilder.LESS_THAN_OR_EQUALS, QueryBuilder.GREATER_THAN,
                                         QueryBuilder.GREATER_THAN_OR_EQUALS };

  private final int mOperator;

  public ComparisonRuleTree(int pOperator)
  {
    if (pOperator < EQUALS || pOperator > GREATER_THAN_OR_EQUALS)
      throw new IllegalArgumentException("no comparison operator " + pOperator);
    mOperator = pOperator;
  }

  public int getOperator() { return mOperator; }

  protected String describe() { return "comparison " + NAMES[mOperator]; }

  protected Query buildQuery(NameResolver pResolver, RepositoryItemDescriptor pDescriptor, QueryBuilder pBuilder)
    throws RuleException, RepositoryException
  {
    List<Query> queries = new ArrayList<Query>();
    for (QueryExpression[] pair : getOperandPairs(getTargetType(pDescriptor), pBuilder))
      queries.add(pBuilder.createComparisonQuery(pair[0], pair[1], QUERY_OPERATORS[mOperator]));
    return join(queries, mOperator == NOT_EQUALS, pBuilder);
  }
}
