// Stand-in for the platform's mutable token: a token whose value the user sets. Without a value it
// shows its construct's words, and is invalid unless the construct is optional.
package atg.ui.expreditor;

public class MutableTokenExpression extends TokenExpression
{
  private Object mValue;

  public MutableTokenExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
  }

  public Object getValue() { return mValue; }
  public void setValue(Object pValue) { mValue = pValue; }

  public String getText()
  {
    Object value = getValue();
    return value == null ? super.getText() : value.toString();
  }

  protected String getValidationError()
  {
    Object value = getValue();
    boolean empty = value == null || value.toString().trim().length() == 0;
    return empty && !isOptional() ? "no value for " + getLabel() : null;
  }
}
