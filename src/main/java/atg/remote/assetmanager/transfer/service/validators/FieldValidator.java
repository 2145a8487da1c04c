package atg.remote.assetmanager.transfer.service.validators;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.MultiBundleFormatter;
import atg.repository.RepositoryItemDescriptor;

public abstract class FieldValidator {
  //---------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/FieldValidator.java#2 $$Change: 651448 $";
  //---------------------------------------------------------------
  
  //----------------------------------------------------------------------------
  /** 
   * Validate status values
   */
  public static String WARNING = new String("WARNING");
  public static String FAILURE = new String("FAILURE");
  public static String SUCCESS = new String("SUCCESS");
  //----------------------------------------------------------------------------

  //---------------------------------------------------------------
  private RepositoryItemDescriptor mItemDescriptor;
  
  public RepositoryItemDescriptor getItemDescriptor () { return mItemDescriptor; }
  
  public void setItemDescriptor (RepositoryItemDescriptor pItemDescriptor) { mItemDescriptor = pItemDescriptor; }
  //---------------------------------------------------------------

  //---------------------------------------------------------------
  /**
   * This contains the DynamicPropertyDescriptor that describes one field/property.  
   * The property may be a regular, list property or a map property.
   */
  private DynamicPropertyDescriptor mPropertyDescriptor;
  
  public DynamicPropertyDescriptor getPropertyDescriptor () { return mPropertyDescriptor; }
  
  public void setPropertyDescriptor (DynamicPropertyDescriptor pPropertyDescriptor) { mPropertyDescriptor = pPropertyDescriptor; }
  //---------------------------------------------------------------

  //---------------------------------------------------------------
  /**
   * This contains a String value that is validated.
   */
  private String mValue;
  
  public String getValue () { return mValue; }
  
  public void setValue (String pValue) { mValue = pValue; }
  //---------------------------------------------------------------

  //---------------------------------------------------------------
  /**
   * When a validation status is generated, a message may be 
   * associated with the status code (e.g., warning or failure).
   */
  private String mMessage = null;
  
  public String getMessage () {return mMessage;}
  
  public void setMessage(String pMessage) {mMessage = pMessage;}
  //---------------------------------------------------------------
  
  //---------------------------------------------------------------
  /**
   * This is injected from whatever calls the validator.
   */
  private MultiBundleFormatter mFormatter;

  public MultiBundleFormatter getFormatter () {return mFormatter;}

  public void setFormatter (MultiBundleFormatter pFormatter) {mFormatter = pFormatter;}
  //---------------------------------------------------------------
  
  //---------------------------------------------------------------
  public static String worstValidateStatus (String pStatusOne, String pStatusTwo)
  {
    if (pStatusOne == null)
      return pStatusTwo;
    else if (pStatusTwo == null)
      return pStatusOne;
    else if (pStatusOne.equals(FAILURE) || pStatusTwo.equals(FAILURE))
      return FAILURE;
    else if (pStatusOne.equals(WARNING) || pStatusTwo.equals(WARNING))
      return WARNING;
    else
      return SUCCESS;
  }
  //---------------------------------------------------------------

  //---------------------------------------------------------------
  /**
   * Initialize() should be called each time the validate runs.
   */
  public void initialize ()
  {
    setMessage(null);
  }
  //---------------------------------------------------------------

  //---------------------------------------------------------------
  public String doValidate ()
  {
    initialize();

    return validate();
  }
  //---------------------------------------------------------------
  
  //---------------------------------------------------------------
  /**
   * The subclass should implement this method to do the work of the 
   * validation.
   * 
   * @return String representing SUCCESS, FAILURE, or WARNING
   */
  protected abstract String validate ();
  //---------------------------------------------------------------
}
