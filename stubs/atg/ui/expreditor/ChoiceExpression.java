// Stand-in for the platform's choice expression: its one element is the expression of the chosen
// alternative among its construct's elements, the first at start. Choosing another (see
// TerminalMatcher) puts a newly built expression of that alternative in its place.
package atg.ui.expreditor;

public class ChoiceExpression extends ExpressionImpl
{
  public ChoiceExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
    if (!pConstruct.getElements().isEmpty())
      addElement(-1, buildAlternative(0));
  }

  /** The expression of the chosen alternative, or null when the construct has none. */
  public Expression getChosen()
  {
    return getNumElements() == 0 ? null : getElements().get(0);
  }

  /** The index of the chosen alternative among the construct's elements, or -1. */
  public int getChosenIndex()
  {
    return getChosen() == null ? -1 : getConstruct().getElements().indexOf(getChosen().getConstruct());
  }

  /** A new expression of an alternative, whose parent is this choice but which is not chosen. */
  ExpressionImpl buildAlternative(int pIndex)
  {
    ExpressionImpl alternative = (ExpressionImpl) getConstruct().getElements().get(pIndex).createExpression(getContext());
    alternative.setParent(this);
    return alternative;
  }

  /** Makes an alternative built by buildAlternative the chosen one. */
  void choose(ExpressionImpl pAlternative)
  {
    if (getNumElements() == 0)
      addElement(-1, pAlternative);
    else
      setElement(0, pAlternative);
  }

  public boolean accept(DefaultExpressionVisitor pVisitor, Object pParam)
  {
    return pVisitor.visit(this, pParam);
  }
}
