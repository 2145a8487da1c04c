// Stand-in for the platform's expression visitor: a method for each kind of expression, which by
// default visits the elements in order, stopping at the first visit that returns false.
package atg.ui.expreditor;

public class DefaultExpressionVisitor
{
  public boolean visit(SequenceExpression pExpression, Object pParam) { return visitElements(pExpression, pParam); }
  public boolean visit(ChoiceExpression pExpression, Object pParam) { return visitElements(pExpression, pParam); }
  public boolean visit(TerminalExpression pExpression, Object pParam) { return true; }

  protected boolean visitElements(Expression pExpression, Object pParam)
  {
    for (Expression element : pExpression.getElements()) {
      if (!element.accept(this, pParam))
        return false;
    }
    return true;
  }
}
