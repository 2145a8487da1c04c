/*
 * Checks that a field holds true or false in any letter case and converts it to the property's
 * type through the dynamic property converter. An empty or null value passes without conversion;
 * anything else sets a formatted error message and fails.
 */
package atg.remote.assetmanager.transfer.service.validators;

import atg.beans.DynamicPropertyConverter;
import atg.beans.DynamicPropertyConverterImpl;
import atg.beans.DynamicPropertyDescriptor;
import atg.servlet.ServletUtil;

//-------------------------------------------------------------------------------
public class ValidateBoolean
	extends FieldValidator
  implements ValueConverter
{
  //----------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateBoolean.java#2 $$Change: 651448 $";
  //----------------------------------------------------------------------------
  
  /**
   * Get an instance of DynamicPropertyConverterImpl
   */
  static final DynamicPropertyConverter CONVERTER = DynamicPropertyConverterImpl.CONVERTER;
	
  //----------------------------------------------------------------------------
  private Object mConvertedValue;
  
  public Object getConvertedValue () {return mConvertedValue;}
  
  public void setConvertedValue (Object pConvertedValue) {mConvertedValue = pConvertedValue;}
  //----------------------------------------------------------------------------

  //----------------------------------------------------------------------------
  protected String validate ()
  {
    // The descriptor tells the converter which type to produce.
    DynamicPropertyDescriptor pdesc = getPropertyDescriptor();
    
    // Default value for converted object is the string value.
    setConvertedValue(getValue());

    // Null or empty input is accepted, and the converted value stays the raw string, null or
    // empty.
    if (getValue() != null && getValue().length() > 0)
    {
      // Make sure the value is "true" or "false"
      
      if (!getValue().equalsIgnoreCase("true") &&
          !getValue().equalsIgnoreCase("false"))
      {
        // The message text comes from the injected formatter, so getFormatter must be set before
        // validation; on failure the converted value is left as the raw string.
        String msg = getFormatter().format("error.import.validateBoolean", ServletUtil.getCurrentRequest());
    	setMessage(msg);
        return FAILURE;
      }

      // Convert the value to an object of the proper type (Boolean)
      
      Object value = CONVERTER.convertValue(pdesc, getValue());
      // The raw string is replaced only after the value has passed the true/false check.
      setConvertedValue(value);
    }

    return SUCCESS;
  }
  //----------------------------------------------------------------------------
}
//-------------------------------------------------------------------------------
