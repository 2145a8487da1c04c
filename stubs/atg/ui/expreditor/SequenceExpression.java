// Stand-in for the platform's sequence expression: one element for each element of its construct,
// in order.
package atg.ui.expreditor;

public class SequenceExpression extends ExpressionImpl
{
  public SequenceExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
    for (ConstructImpl element : pConstruct.getElements())
      addElement(-1, (ExpressionImpl) element.createExpression(pContext));
  }

  public boolean accept(DefaultExpressionVisitor pVisitor, Object pParam)
  {
    return pVisitor.visit(this, pParam);
  }
}
