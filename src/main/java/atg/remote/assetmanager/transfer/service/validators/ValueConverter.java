package atg.remote.assetmanager.transfer.service.validators;

/**
 * This class is used to get a converted value from validation.
 * <P>
 * Any value passed to setConvertedValue() should be unchanged if validation fails.
 *
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValueConverter.java#2 $$Change: 651448 $<br/>
 * 
 */
 public interface ValueConverter {
  
  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValueConverter.java#2 $$Change: 651448 $";
  
  //---------------------------------------------
  // accessor methods
  //---------------------------------------------
  /**
   * Get the converted value for this object after validation.
   * <P>
   * This value should be unchanged if validation failed.
   */
  public Object getConvertedValue();
  
  /**
   * Set the converted value for this object after validation.
   * <P>
   * This value should be unchanged if validation failed.
   */
  public void setConvertedValue(Object pConvertedValue);
  
} // end interface ValueConverter
