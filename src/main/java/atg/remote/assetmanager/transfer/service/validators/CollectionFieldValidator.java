package atg.remote.assetmanager.transfer.service.validators;

//-------------------------------------------------------------------------------
/**
 * This class validates Properties that are lists or maps
 */
public abstract class CollectionFieldValidator 
	extends FieldValidator
{
  //---------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/CollectionFieldValidator.java#2 $$Change: 651448 $";
  //---------------------------------------------------------------
  
  //---------------------------------------------------------------
  /**
   * For a list or for elements of a map, contains the String value
   * of each element.
   */
  private String[] mComponentValues;
  
  public String[] getComponentValues () { return mComponentValues; }
  
  public void setComponentValues (String[] pComponentValues) { mComponentValues = pComponentValues; }
  //---------------------------------------------------------------
  
  //---------------------------------------------------------------
  /**
   * Validation results for the components of a list or map.
   */
  private String[] mComponentValidateResults;
  
  public String[] getComponentValidateResults () { return mComponentValidateResults; }
  
  public void setComponentValidateResults (String[] pComponentValidateResults) { mComponentValidateResults = pComponentValidateResults; }
  //---------------------------------------------------------------
  
  //---------------------------------------------------------------
  /**
   * Initialize() should be called each time the validate runs.
   */
  public void initialize ()
  {
    super.initialize();
    setComponentValidateResults(null);
  }
  //---------------------------------------------------------------

  //---------------------------------------------------------------
  boolean containsEmptyOrNullValue ()
  {
    String[] compValues = getComponentValues();
    
    if (compValues == null || compValues.length <= 0)
      return false;
    
    for (int i=0 ; i < compValues.length ; i++)
    {
      if (compValues[i] == null || compValues[i].length() <= 0)
        return true;
    }
    
    return false;
  }
  //---------------------------------------------------------------
}
//-------------------------------------------------------------------------------
