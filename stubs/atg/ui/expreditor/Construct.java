// Stand-in for the platform's grammar construct: a named rule of an expression grammar, which
// makes the expressions of its kind.
package atg.ui.expreditor;

public interface Construct
{
  public String getName();
  public String getDescription();
  /** A value that the grammar gives the construct, or null. */
  public Object getAttribute(String pName);
  public boolean hasAttribute(String pName);
  /** A new expression of this construct, with the elements its rule starts with. */
  public Expression createExpression(ExpressionContext pContext);
}
