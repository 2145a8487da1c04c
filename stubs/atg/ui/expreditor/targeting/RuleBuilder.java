// Stand-in for the platform's rule builder: a visitor that turns an expression tree into a
// targeting rule tree, adding nodes to the tree it is given as parameter. The grammar tells what
// a construct makes:
//   rule="and|any|ids|eq|ne|lt|le|gt|ge|contains|starts|ends" adds that rule tree, to which the
//   expression's elements add their nodes; a comparison or pattern starts with a target node for
//   the "property" of the construct or of the nearest ancestor's construct that has one, and a
//   pattern ignores case when "ignoreCase" is true;
//   a terminal adds a constant of its value (literals and mutable tokens even without one);
//   anything else passes its elements' nodes on.
package atg.ui.expreditor.targeting;

import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.ComparisonRuleTree;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.MatchIdRuleTree;
import atg.targeting.rules.PatternMatchRuleTree;
import atg.targeting.rules.RuleTree;
import atg.targeting.rules.TargetRuleNode;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.MutableTokenExpression;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TerminalExpression;

import java.util.Arrays;
import java.util.List;

public class RuleBuilder extends DefaultExpressionVisitor
{
  /** A text no item has: stands for a missing value where an operand is needed. */
  public static final String UNICODE_UNDEFINED_CHAR_STR = "\uFFFF";

  static final List<String> RULES =
    Arrays.asList("and", "any", "ids", "eq", "ne", "lt", "le", "gt", "ge", "contains", "starts", "ends");

  /** The rules that the expression makes, under an AND tree (no rule at all: all items). */
  public static RuleTree buildRuleTree(RuleBuilder pBuilder, Expression pExpression)
  {
    RuleTree tree = new AndRuleTree();
    pExpression.accept(pBuilder, tree);
    return tree;
  }

  public boolean visit(SequenceExpression pExpression, Object pParam)
  {
    return visitElements(pExpression, openRule(pExpression, (RuleTree) pParam));
  }

  public boolean visit(ChoiceExpression pExpression, Object pParam)
  {
    return visitElements(pExpression, openRule(pExpression, (RuleTree) pParam));
  }

  public boolean visit(TerminalExpression pExpression, Object pParam)
  {
    RuleTree tree = openRule(pExpression, (RuleTree) pParam);
    Object value = pExpression.getValue();
    if (value != null || pExpression instanceof LiteralExpression || pExpression instanceof MutableTokenExpression)
      tree.addNode(new ConstantRuleNode(value));
    return true;
  }

  /** Adds the rule tree that the expression's construct names, if any; gives where its nodes go. */
  protected RuleTree openRule(Expression pExpression, RuleTree pTree)
  {
    Object rule = pExpression.getConstruct().getAttribute("rule");
    if (rule == null)
      return pTree;
    int index = RULES.indexOf(rule.toString().trim());
    RuleTree tree;
    if (index < 0)
      throw new IllegalArgumentException("no rule " + rule + " for " + pExpression.getConstruct());
    else if (index == 0)
      tree = new AndRuleTree();
    else if (index == 1)
      tree = new AnyRuleTree();
    else if (index == 2)
      tree = new MatchIdRuleTree();
    else if (index < 9)
      tree = new ComparisonRuleTree(index - 2);
    else
      tree = new PatternMatchRuleTree(index - 8,
        Boolean.parseBoolean(String.valueOf(pExpression.getConstruct().getAttribute("ignoreCase")).trim()));
    for (Expression expression = pExpression; index > 2 && expression != null; expression = expression.getParent()) {
      Object property = expression.getConstruct().getAttribute("property");
      if (property != null) {
        tree.addNode(new TargetRuleNode(property.toString()));
        break;
      }
    }
    pTree.addNode(tree);
    return tree;
  }

  /** A tree that only gathers the nodes a builder adds; it is no condition. */
  public static class ContainerRuleTree extends RuleTree
  {
  }
}
