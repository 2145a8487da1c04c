// Stand-in for the platform's date token: a token whose value is a date, the start of today at
// first. It takes a date, null, or text (yyyy-MM-dd) or milliseconds that it reads as one.
package atg.ui.expreditor.dynamo;

import atg.beans.DynamicPropertyConverterImpl;
import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.MutableTokenExpression;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTokenExpression extends MutableTokenExpression
{
  public DateTokenExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
    Calendar today = Calendar.getInstance();
    today.set(Calendar.HOUR_OF_DAY, 0);
    today.set(Calendar.MINUTE, 0);
    today.set(Calendar.SECOND, 0);
    today.set(Calendar.MILLISECOND, 0);
    setValue(today.getTime());
  }

  public void setValue(Object pValue)
  {
    super.setValue(DynamicPropertyConverterImpl.CONVERTER.convertValue(Date.class, pValue));
  }

  public String getText()
  {
    Date date = (Date) getValue();
    return date == null ? super.getText() : new SimpleDateFormat("yyyy-MM-dd").format(date);
  }
}
