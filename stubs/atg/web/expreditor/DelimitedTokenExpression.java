// Stand-in for the platform's delimited token list: several of the tokens that its construct holds
// (through choices and references too), given by their words or values separated by the
// construct's "delimiter" (a comma by default). Its value is the chosen tokens' values (a token
// without a value gives its words), null for none; words that name no token make it invalid.
package atg.web.expreditor;

import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.MutableTokenExpression;
import atg.ui.expreditor.TokenExpression;

import java.util.ArrayList;
import java.util.List;

public class DelimitedTokenExpression extends MutableTokenExpression
{
  private final List<ConstructImpl> mChosen = new ArrayList<ConstructImpl>();
  private String mUnknown;

  public DelimitedTokenExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
  }

  public Object[] getValues()
  {
    if (mChosen.isEmpty())
      return null;
    Object[] values = new Object[mChosen.size()];
    for (int i = 0; i < values.length; i++)
      values[i] = mChosen.get(i).hasAttribute("value") ? mChosen.get(i).getAttribute("value") : mChosen.get(i).getText();
    return values;
  }

  public Object getValue() { return getValues(); }

  public void setValue(Object pValue)
  {
    List<ConstructImpl> tokens = new ArrayList<ConstructImpl>();
    collectTokens(getConstruct(), tokens);
    mChosen.clear();
    mUnknown = null;
    for (Object part : DelimitedLiteralExpression.split(pValue, DelimitedLiteralExpression.getDelimiter(getConstruct()))) {
      ConstructImpl chosen = null;
      for (ConstructImpl token : tokens) {
        if (part.toString().equalsIgnoreCase(token.getText()) || part.equals(token.getAttribute("value")))
          chosen = token;
      }
      if (chosen == null)
        mUnknown = mUnknown == null ? part.toString() : mUnknown + ", " + part;
      else if (!mChosen.contains(chosen))
        mChosen.add(chosen);
    }
  }

  static void collectTokens(ConstructImpl pConstruct, List<ConstructImpl> pTokens)
  {
    for (ConstructImpl element : pConstruct.getElements()) {
      if (TokenExpression.class.isAssignableFrom(element.getExpressionClass()))
        pTokens.add(element);
      else
        collectTokens(element, pTokens);
    }
  }

  public String getText()
  {
    if (mChosen.isEmpty())
      return super.getText();
    StringBuilder text = new StringBuilder();
    for (ConstructImpl token : mChosen)
      text.append(text.length() > 0 ? DelimitedLiteralExpression.getDelimiter(getConstruct()) + " " : "").append(token.getText());
    return text.toString();
  }

  protected String getValidationError()
  {
    return mUnknown != null ? "no " + mUnknown + " among the choices of " + getLabel() : super.getValidationError();
  }
}
