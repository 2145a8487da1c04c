// Stand-in for the platform's button expression: a token the user clicks. A click adds, just
// before the button, a new expression of the construct that the button holds ("add another").
package atg.web.expreditor;

import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.ExpressionImpl;
import atg.ui.expreditor.TokenExpression;

public class ButtonExpression extends TokenExpression
{
  public ButtonExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
  }

  public void buttonClicked()
  {
    ExpressionImpl parent = (ExpressionImpl) getParent();
    if (!isEnabled() || parent == null || getConstruct().getElements().isEmpty())
      throw new IllegalStateException("the button " + getLabel() + " has nothing to add");
    parent.addElement(parent.getElements().indexOf(this),
                      (ExpressionImpl) getConstruct().getElements().get(0).createExpression(getContext()));
  }
}
