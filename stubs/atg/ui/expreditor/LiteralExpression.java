// Stand-in for the platform's literal expression: a value typed in, of the class its construct
// names ("type", String by default). Text that is not of that class is kept, with why, and makes
// the literal invalid; so does no value, unless the construct is optional.
package atg.ui.expreditor;

import atg.beans.DynamicPropertyConverterImpl;

public class LiteralExpression extends TerminalExpression
{
  private final Class<?> mValueClass;
  private Object mValue;
  private String mInvalidText;
  private String mError;

  public LiteralExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
    Object type = pConstruct.getAttribute("type");
    try {
      mValueClass = type == null ? String.class : Class.forName(type.toString());
    }
    catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("no class " + type + " for the values of " + pConstruct, e);
    }
  }

  public Class getValueClass() { return mValueClass; }

  public Object getValue() { return mValue; }

  /** Sets the value: text is read, anything else converted, to the value class; blank text is none. */
  public void setValue(Object pValue)
  {
    mValue = null;
    mInvalidText = null;
    mError = null;
    if (pValue == null || pValue instanceof String && ((String) pValue).trim().length() == 0)
      return;
    try {
      mValue = convert(pValue);
    }
    catch (IllegalArgumentException e) {
      mInvalidText = pValue.toString();
      mError = e.getMessage();
    }
  }

  /** The value as text, or the invalid text last given. */
  public String getValueAsText()
  {
    return mValue != null ? format(mValue) : mInvalidText;
  }

  public void setValueAsText(String pText) { setValue(pText); }

  /** Converts what is given to the value; throws IllegalArgumentException when it cannot. */
  protected Object convert(Object pValue)
  {
    return DynamicPropertyConverterImpl.CONVERTER.convertValue(mValueClass, pValue);
  }

  protected String format(Object pValue) { return pValue.toString(); }

  public String getText()
  {
    String text = getValueAsText();
    return text != null ? text : super.getText();
  }

  protected String getValidationError()
  {
    if (mError != null)
      return "'" + mInvalidText + "' is not right for " + getLabel() + ": " + mError;
    return mValue == null && !isOptional() ? "no value for " + getLabel() : null;
  }
}
