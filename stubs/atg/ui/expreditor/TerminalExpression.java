// Stand-in for the platform's terminal expression: a leaf of the tree, which the user sees and
// edits; it shows its construct's words.
package atg.ui.expreditor;

public abstract class TerminalExpression extends ExpressionImpl
{
  protected TerminalExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
  }

  /** The value the terminal stands for; null when it has none. */
  public Object getValue() { return null; }

  public String getDescription() { return getConstruct().getDescription(); }

  public String getText() { return getConstruct().getText(); }

  public boolean accept(DefaultExpressionVisitor pVisitor, Object pParam)
  {
    return pVisitor.visit(this, pParam);
  }
}
