// Stand-in for the platform's expression: a node of an expression tree, made by a construct of the
// grammar, with an identifier that is unique and stays the node's for its life.
package atg.ui.expreditor;

import java.util.List;

public interface Expression
{
  public String getIdentifier();
  public Construct getConstruct();
  public ExpressionContext getContext();
  /** The expression this one is an element of, or null for a root. */
  public Expression getParent();
  public List<Expression> getElements();
  public int getNumElements();
  /** The first expression under this one, depth first, made by the construct of that name, or null. */
  public Expression getElement(String pConstructName);
  /** The words that show the expression. */
  public String getText();
  /** Calls the visitor's method for this kind of expression and gives what it returns. */
  public boolean accept(DefaultExpressionVisitor pVisitor, Object pParam);
}
