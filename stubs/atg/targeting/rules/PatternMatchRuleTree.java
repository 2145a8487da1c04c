// Stand-in for the platform's pattern match rule tree: a target property whose text contains,
// starts with or ends with a constant (one of a list's values), maybe ignoring case.
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;
import java.util.List;

public class PatternMatchRuleTree extends RuleTree
{
  public static final int CONTAINS = 1;
  public static final int STARTS_WITH = 2;
  public static final int ENDS_WITH = 3;

  static final String[] NAMES = { null, "contains", "starts with", "ends with" };
  static final int[] QUERY_OPERATORS = { -1, QueryBuilder.CONTAINS, QueryBuilder.STARTS_WITH, QueryBuilder.ENDS_WITH };

  private final int mOperator;
  private final boolean mIgnoreCase;

  public PatternMatchRuleTree(int pOperator, boolean pIgnoreCase)
  {
    if (pOperator < CONTAINS || pOperator > ENDS_WITH)
      throw new IllegalArgumentException("no pattern operator " + pOperator);
    mOperator = pOperator;
    mIgnoreCase = pIgnoreCase;
  }

  public int getOperator() { return mOperator; }
  public boolean isIgnoreCase() { return mIgnoreCase; }

  protected String describe() { return "pattern " + NAMES[mOperator] + (mIgnoreCase ? " (ignoring case)" : ""); }

  /** Patterns are text, whatever the property's type. */
  protected Query buildQuery(NameResolver pResolver, RepositoryItemDescriptor pDescriptor, QueryBuilder pBuilder)
    throws RuleException, RepositoryException
  {
    Class<?> type = getTargetType(pDescriptor) == null ? null : String.class;
    List<Query> queries = new ArrayList<Query>();
    for (QueryExpression[] pair : getOperandPairs(type, pBuilder))
      queries.add(pBuilder.createPatternMatchQuery(pair[0], pair[1], QUERY_OPERATORS[mOperator], mIgnoreCase));
    return join(queries, false, pBuilder);
  }
}
