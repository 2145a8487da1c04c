package atg.remote.assetmanager.transfer.service.validators;

import atg.beans.DynamicPropertyConverter;
import atg.beans.DynamicPropertyConverterImpl;
import atg.servlet.ServletUtil;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * This class is used to validate timestamp properties.  It checks that the string can be parsed
 * by the timestamp format.
 *
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateTimestamp.java#2 $$Change: 651448 $<br/>
 * 
 */
 public class ValidateTimestamp
  extends FieldValidator implements ValueConverter {

  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateTimestamp.java#2 $$Change: 651448 $";
  static final DynamicPropertyConverter CONVERTER = DynamicPropertyConverterImpl.CONVERTER;
    
  //---------------------------------------------
  // member variables
  //---------------------------------------------
  String mTimestampFormatString;
  public String getTimestampFormatString() { 
    // Read from the "transfer.timestampFormat" resource on first use and cached. The setter
    // overrides it.
    if( mTimestampFormatString == null )
        mTimestampFormatString = getFormatter().format("transfer.timestampFormat", ServletUtil.getCurrentRequest()); 
    return mTimestampFormatString; 
  }
  public void setTimestampFormatString( String pTimestampFormatString ) {
    mTimestampFormatString = pTimestampFormatString;
  }
  
  /** The resulting value from validation */
  private Object mConvertedValue;
  @Override
  public Object getConvertedValue() {
    return mConvertedValue;
  }
  @Override
  public void setConvertedValue(Object pConvertedValue) {
    mConvertedValue = pConvertedValue;
  }
    
  /**
   * Validate the string as a timestamp.
   *
   * If the value string parses OK in the timestamp format, validate() returns SUCCESS,
   * otherwise FAILURE.
   */
  protected String validate() {
  	Timestamp timestamp = null;
    // Cleared first, so a null or empty value leaves a null converted value and returns SUCCESS.
    setConvertedValue(null);    
    if ( (getValue() != null) && (getValue().length() > 0) ) {
      String timestampFormatString = getTimestampFormatString();
      // With no format string, parsing is skipped and the result is SUCCESS with a null converted
      // value.
      if (timestampFormatString != null) {
        // create a DateFormat from the timestamp format string.
        DateFormat dateFormat = new SimpleDateFormat(timestampFormatString);
        // DateFormat.parse(String) parses from the start and need not consume the whole text, so
        // trailing characters can pass.
        try {
          // try to parse the value string.
          timestamp = new Timestamp(dateFormat.parse(getValue()).getTime());
        } catch (ParseException pe) {
            // The message reports the expected format, not the rejected value.
            String msg = 
                      getFormatter().format("error.import.validateTimestamp", 
          	                                timestampFormatString, ServletUtil.getCurrentRequest() );
            setConvertedValue(null);
            setMessage(msg);
            return FAILURE;
        }
    }
    setConvertedValue(timestamp);
    }
    return SUCCESS;
  }
  
}
