/*
 * Accepts any value unchanged: validate copies the raw string into the converted value and reports
 * SUCCESS, so null and empty input pass as well.
 */
package atg.remote.assetmanager.transfer.service.validators;

//-------------------------------------------------------------------------------
public class ValidateAlphaNumeric
	extends FieldValidator
  implements ValueConverter
{
  //----------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateAlphaNumeric.java#2 $$Change: 651448 $";
  //----------------------------------------------------------------------------
  
  //----------------------------------------------------------------------------
  private Object mConvertedValue;
  
  /**
   * Holds the same String as getValue after each run, or null if the value was null.
   */
  public Object getConvertedValue () {return mConvertedValue;}
  
  public void setConvertedValue (Object pConvertedValue) {mConvertedValue = pConvertedValue;}
  //----------------------------------------------------------------------------
	
  //----------------------------------------------------------------------------
  protected String validate ()
  {
    // Nothing to do -- just assign value to converted value.
    setConvertedValue(getValue());

    // No message is set, so after doValidate the message is the null left by initialize.
    return SUCCESS;
  }
  //----------------------------------------------------------------------------
}
//-------------------------------------------------------------------------------
