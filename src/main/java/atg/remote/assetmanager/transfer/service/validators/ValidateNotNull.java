/*
 * Fails a field whose string value is null or empty, setting a formatted message, and otherwise
 * succeeds.
 */
package atg.remote.assetmanager.transfer.service.validators;

import atg.servlet.ServletUtil;

//-------------------------------------------------------------------------------
public class ValidateNotNull
	extends FieldValidator
{
  //----------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateNotNull.java#2 $$Change: 651448 $";
  //----------------------------------------------------------------------------
    	
  //----------------------------------------------------------------------------
  protected String validate ()
  {
    // Only the length is checked, so a value of a single space passes.
    if (getValue() == null || getValue().length() <= 0)
    {
      // Needs the formatter to be injected; the text comes from the error.import.validateNotNull
      // entry.
      String msg = getFormatter().format("error.import.validateNotNull", ServletUtil.getCurrentRequest());
      setMessage(msg);
      return FAILURE;
    }
    else
      return SUCCESS;
  }
  //----------------------------------------------------------------------------	
}
//-------------------------------------------------------------------------------
