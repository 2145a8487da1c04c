// Stand-in for the platform's rule tree: a rule node with nodes under it, in order, and an
// optional tag that names its role.
package atg.targeting.rules;

import atg.beans.DynamicPropertyConverterImpl;
import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;
import java.util.List;

public abstract class RuleTree extends RuleNode
{
  private final List<RuleNode> mNodes = new ArrayList<RuleNode>();
  private String mTag;

  public void addNode(RuleNode pNode) { mNodes.add(pNode); }
  public int getNumNodes() { return mNodes.size(); }
  public RuleNode getNode(int pIndex) { return mNodes.get(pIndex); }

  public String getTag() { return mTag; }
  public void setTag(String pTag) { mTag = pTag; }

  /** What the tree is, for toString. */
  protected String describe() { return getClass().getSimpleName(); }

  public String toString(String pIndent)
  {
    StringBuilder text = new StringBuilder(pIndent).append(describe());
    if (mTag != null)
      text.append(" [").append(mTag).append(']');
    for (RuleNode node : mNodes)
      text.append('\n').append(node.toString(pIndent + "  "));
    return text.toString();
  }

  /** The queries of the nodes, which must all be conditions. */
  protected List<Query> buildNodeQueries(NameResolver pResolver, RepositoryItemDescriptor pDescriptor, QueryBuilder pBuilder)
    throws RuleException, RepositoryException
  {
    List<Query> queries = new ArrayList<Query>();
    for (RuleNode node : mNodes)
      queries.add(node.buildQuery(pResolver, pDescriptor, pBuilder));
    return queries;
  }

  /** Joins queries with AND (none: all items) or with OR (none: no item); one is itself. */
  protected static Query join(List<Query> pQueries, boolean pAll, QueryBuilder pBuilder) throws RepositoryException
  {
    if (pQueries.size() == 1)
      return pQueries.get(0);
    if (pQueries.isEmpty())
      return pAll ? pBuilder.createUnconstrainedQuery() : pBuilder.createNotQuery(pBuilder.createUnconstrainedQuery());
    Query[] queries = pQueries.toArray(new Query[pQueries.size()]);
    return pAll ? pBuilder.createAndQuery(queries) : pBuilder.createOrQuery(queries);
  }

  /** The type of the values of the tree's target property, checked against the item type; null for no type. */
  protected Class<?> getTargetType(RepositoryItemDescriptor pDescriptor) throws RuleException
  {
    Class<?> type = null;
    for (int i = 0; pDescriptor != null && i < mNodes.size(); i++) {
      if (mNodes.get(i) instanceof TargetRuleNode)
        type = ((TargetRuleNode) mNodes.get(i)).getValueType(pDescriptor);
    }
    return type;
  }

  /**
   * The pairs of expressions of the tree's two operands: a target gives its property, a constant
   * each of its values, converted to pType unless that is null.
   */
  protected List<QueryExpression[]> getOperandPairs(Class<?> pType, QueryBuilder pBuilder)
    throws RuleException, RepositoryException
  {
    if (mNodes.size() != 2)
      throw new RuleException(describe() + " takes two operands, not " + mNodes.size());
    List<QueryExpression[]> pairs = new ArrayList<QueryExpression[]>();
    for (QueryExpression left : getOperands(mNodes.get(0), pType, pBuilder)) {
      for (QueryExpression right : getOperands(mNodes.get(1), pType, pBuilder))
        pairs.add(new QueryExpression[] { left, right });
    }
    return pairs;
  }

  static List<QueryExpression> getOperands(RuleNode pNode, Class<?> pType, QueryBuilder pBuilder)
    throws RuleException, RepositoryException
  {
    List<QueryExpression> operands = new ArrayList<QueryExpression>();
    if (pNode instanceof TargetRuleNode)
      operands.add(pBuilder.createPropertyQueryExpression(((TargetRuleNode) pNode).getPropertyName()));
    else if (pNode instanceof ConstantRuleNode) {
      for (Object value : ((ConstantRuleNode) pNode).getValues()) {
        try {
          operands.add(pBuilder.createConstantQueryExpression(DynamicPropertyConverterImpl.CONVERTER.convertValue(pType, value)));
        }
        catch (IllegalArgumentException e) {
          throw new RuleException("cannot take " + value + " as a " + pType.getSimpleName() + ": " + e.getMessage(), e);
        }
      }
    }
    else
      throw new RuleException(pNode.toString("").trim() + " is not an operand");
    return operands;
  }
}
