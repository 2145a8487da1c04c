// Stand-in for the platform's delimited literal: values typed in one text, separated by the
// construct's "delimiter" (a comma by default), each of the construct's "type" (String by default).
// Blank parts are dropped; its value is the array of values, null for none.
package atg.web.expreditor;

import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.LiteralExpression;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class DelimitedLiteralExpression extends LiteralExpression
{
  public DelimitedLiteralExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
  }

  public Class getComponentClass() { return getValueClass(); }

  public Object[] getValues() { return (Object[]) getValue(); }

  protected Object convert(Object pValue)
  {
    List<Object> values = new ArrayList<Object>();
    for (Object part : split(pValue, getDelimiter(getConstruct())))
      values.add(super.convert(part));
    return values.isEmpty() ? null : values.toArray((Object[]) Array.newInstance(getComponentClass(), values.size()));
  }

  protected String format(Object pValue)
  {
    StringBuilder text = new StringBuilder();
    for (Object value : (Object[]) pValue)
      text.append(text.length() > 0 ? getDelimiter(getConstruct()) : "").append(value);
    return text.toString();
  }

  static String getDelimiter(ConstructImpl pConstruct)
  {
    Object delimiter = pConstruct.getAttribute("delimiter");
    return delimiter == null ? "," : delimiter.toString();
  }

  /** The parts: of text split at the delimiter and trimmed, of an array or collection; no blank or null part. */
  static List<Object> split(Object pValue, String pDelimiter)
  {
    Collection<?> parts = pValue instanceof String ? Arrays.asList(((String) pValue).split(Pattern.quote(pDelimiter)))
      : pValue instanceof Object[] ? Arrays.asList((Object[]) pValue)
      : pValue instanceof Collection ? (Collection<?>) pValue : Collections.singletonList(pValue);
    List<Object> values = new ArrayList<Object>();
    for (Object part : parts) {
      Object value = part instanceof String ? ((String) part).trim() : part;
      if (value != null && !"".equals(value))
        values.add(value);
    }
    return values;
  }
}
