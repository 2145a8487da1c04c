/*
 * Parses a field with a date pattern and stores the resulting Date as the converted value. The
 * pattern is either set directly or fetched once through the formatter's transfer.dateFormat
 * entry. Empty input succeeds with a null date, and input that does not parse fails with a message
 * naming the pattern.
 */
package atg.remote.assetmanager.transfer.service.validators;

import atg.beans.DynamicPropertyConverter;
import atg.beans.DynamicPropertyConverterImpl;
import atg.servlet.ServletUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

//-------------------------------------------------------------------------------
public class ValidateDate
	extends FieldValidator
  implements ValueConverter
{
  //----------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateDate.java#2 $$Change: 651448 $";
  //----------------------------------------------------------------------------
  
  /**
   * Get an instance of DynamicPropertyConverterImpl
   */
  static final DynamicPropertyConverter CONVERTER = DynamicPropertyConverterImpl.CONVERTER;

  //----------------------------------------------------------------------------
  private String mDateFormatString;
  
  /**
   * Resolved on first use and then cached on this validator, so that pattern stays for later
   * validations unless replaced through the setter.
   */
  public String getDateFormatString () {
    if(mDateFormatString == null)
      mDateFormatString = getFormatter().format("transfer.dateFormat", ServletUtil.getCurrentRequest());
    return mDateFormatString;
  }
  
  public void setDateFormatString (String pDateFormatString) {mDateFormatString = pDateFormatString;}
  //----------------------------------------------------------------------------
  
  //----------------------------------------------------------------------------
  private Object mConvertedValue;
  
  public Object getConvertedValue () { return mConvertedValue; }
  
  public void setConvertedValue (Object pConvertedValue) {mConvertedValue = pConvertedValue;}
  //----------------------------------------------------------------------------
  
  //----------------------------------------------------------------------------
  protected String validate ()
  {
    Date date = null;

    // Null or empty input skips parsing and ends in SUCCESS with a null converted value.
    if (getValue() != null && getValue().length() > 0)
    {
      String dateFormatString = getDateFormatString();
      
      // With no pattern available the value is not checked at all and the converted value is null.
      if (dateFormatString != null)
      {
        // A new SimpleDateFormat per call, lenient by default, so with pattern yyyy-MM-dd the
        // input 2011-02-30 parses as March 2.
        DateFormat dateFormat = new SimpleDateFormat(dateFormatString);
        
        try
        {
          // DateFormat.parse reads from the start of the string and ignores any text after a
          // match.
          date = dateFormat.parse(getValue());
        }
        catch (ParseException pe)
        {
          // The pattern goes into the message so the user sees the expected form; the converted
          // value is cleared before failing.
          String msg = getFormatter().format("error.import.validateDate", dateFormatString, ServletUtil.getCurrentRequest());
          setConvertedValue(null);
          setMessage(msg);
          return FAILURE;
        }
      }
    }

    // an empty value converts to null, not to the date of the value validated before it
    setConvertedValue((Object)date);
    return SUCCESS;
  }
  //----------------------------------------------------------------------------
}
//-------------------------------------------------------------------------------
