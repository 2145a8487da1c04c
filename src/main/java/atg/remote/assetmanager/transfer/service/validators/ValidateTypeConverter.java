package atg.remote.assetmanager.transfer.service.validators;

import atg.beans.DynamicPropertyConverter;
import atg.beans.DynamicPropertyConverterImpl;
import atg.beans.DynamicPropertyDescriptor;
import atg.servlet.ServletUtil;

/**
 * This class is used to validate properties using type conversion.  It checks
 * that the property's value can be coerced to the property's type, using
 * atg.beans.DynamicPropertyConverter.
 *
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateTypeConverter.java#2 $$Change: 651448 $<br/>
 * 
 */
 public class ValidateTypeConverter
  extends FieldValidator implements ValueConverter {

  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateTypeConverter.java#2 $$Change: 651448 $";
  static final DynamicPropertyConverter CONVERTER = DynamicPropertyConverterImpl.CONVERTER;
    
  //---------------------------------------------
  // member variables
  //---------------------------------------------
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
   * Convert value using tbe DynamicPropertyConverter.
   */
  protected String validate() {
   
    DynamicPropertyDescriptor pdesc = getPropertyDescriptor();

    // The raw string is the default, so a null or empty value passes through unconverted with
    // SUCCESS.
    setConvertedValue(getValue());
    if ( (getValue() != null) && (getValue().length() > 0) ) {
     
      try {
        // The target type comes from the property descriptor. An IllegalArgumentException means
        // the string cannot be coerced.
        Object value = CONVERTER.convertValue(pdesc, getValue());
        setConvertedValue(value);
      } catch ( IllegalArgumentException iae ) {
        // The message names the property type's class, not the rejected value.
        String type = pdesc.getPropertyType().getName();
          String msg = getFormatter().format("error.import.validateTypeConvert", 
                                             type, ServletUtil.getCurrentRequest());
          // The converted value is null on failure.
          setConvertedValue(null);
          setMessage(msg);
          return FAILURE;
      }   
    }
    return SUCCESS;
  }

}
