package atg.remote.assetmanager.transfer.service.validators;

import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Collections;
import java.util.HashMap;

/**
 * 
 * <p>This class validates "Map" property type. It checks, splits the collection
 *    into items and validates each component of the collection.</p>
 *
 * <p>Each component is expected in the form "key=value", where the value
 *  identifies a repository item of the property's component type. </p>
 *
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateRepItemMap.java#2 $$Change: 651448 $<br/>
 * 
 */
 public class ValidateRepItemMap
  extends CollectionFieldValidator implements ValueConverter {
  
  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateRepItemMap.java#2 $$Change: 651448 $";
  
  
  //---------------------------------------------
  // public properties
  //---------------------------------------------

  /** The count of format errors for each valuePair in a value collection. */
  private int mFormatErrorCount;
  public int getFormatErrorCount() {
      return mFormatErrorCount;
  }
  
  /** The count of components not found. */
  private int mMissingErrorCount;
  public int getMissingErrorCount () {
      return mMissingErrorCount;
  }
  
  private Object mConvertedValue;
  public Object getConvertedValue() {
      return mConvertedValue;
  }

  public void setConvertedValue(Object pConvertedValue) {
     mConvertedValue = pConvertedValue;
  }
  
  // ---------------------------------------------
  /**
   * Validate this collection; add to component counts reflecting any
   *  invalid components.
   *
   */
  public String validateMap() {

    String overallStatus = SUCCESS;
    // A key repeated across components keeps the item from its last occurrence.
    HashMap itemMap = new HashMap();

    // re-initialize the various counters
    mMissingErrorCount = 0;
    mFormatErrorCount = 0;
    
    // The empty map is set before the early return, so null or empty input yields an empty map.
    setConvertedValue(Collections.EMPTY_MAP);
    // q: Check to see if the collection is null or empty.
    if ( (getComponentValues() == null) || (getComponentValues().length == 0) ) {
      // a: Like empty strings and null values, empty collections are
      // benign so return SUCCESS.
      return SUCCESS;
    }
    
    // Set up return value for each component.
    String componentValidateResults[] = new String[ getComponentValues().length ];
    String collValues[] = getComponentValues();
    String theKey;
    String theValue;
    
    
    for ( int i = 0; i < collValues.length; i++ ) {
      // Treat each String in the Collection as a key/value pair and put
      // the key with its RepositoryItem into the map.
      // Expect values to be of the form "key=value" or " key = value   "
      String keyValuePair = collValues[i].trim();
      // Splits at the first '='. For example, " k = v=1 " gives the key "k" and the value "v=1",
      // both trimmed.
      int indexOfEqual = keyValuePair.indexOf("=");
      
      if( indexOfEqual != -1) {
        // Values in the keyValuePair.
        theKey = keyValuePair.substring( 0, 
                                    indexOfEqual );
        theKey = theKey.trim();

        theValue = keyValuePair.substring( indexOfEqual+1);
        theValue = theValue.trim();

        // Look up the item based on the value String.
        // If no item is found but the component item type covers this item descriptor,
        // return WARNING, else FAILURE.        
        RepositoryItemDescriptor propItemDesc =
          ( ( RepositoryPropertyDescriptor ) getPropertyDescriptor() ).getComponentItemDescriptor();
        // The trimmed value is the id looked up. The key is never validated.
        RepositoryItem item = ValidateRepItem.lookupRepItem(theValue, propItemDesc);
        
        if ( item == null ) {
            if ( propItemDesc.areInstances(getItemDescriptor()) ) {              
              componentValidateResults[i] = WARNING;      
            } else {              
              componentValidateResults[i] = FAILURE;                
            } 
        } else{
            // Only found items enter the map, so WARNING and FAILURE components leave no entry.
            itemMap.put(theKey, item);
            componentValidateResults[i] = SUCCESS;
        }
        
        // Both WARNING and FAILURE count here, so this counter includes entries that are only
        // warnings.
        if (componentValidateResults[i] != SUCCESS)
            mMissingErrorCount += 1;
      } else {
        // A component with no '=' fails without a lookup and counts as a format error, not a
        // missing item.
        componentValidateResults[i] = FAILURE;
        mFormatErrorCount += 1;
      }  
      
     overallStatus = FieldValidator.worstValidateStatus(overallStatus, componentValidateResults[i]); 
      
    } // end for ( int i = 0; i < collValues.length; i++ ) 
    setComponentValidateResults( componentValidateResults );
    setConvertedValue(itemMap);    
    
    return overallStatus;
  }

   /**
   * Validate this map property and create a message from the results.
   *
   */
  protected String validate() {

    String retStatus = SUCCESS;

    retStatus = validateMap();
        
    // Write the correct message based on the current status.
    createCollectionValidateMessage( retStatus );
    
    return retStatus;
  }
  
   public void createCollectionValidateMessage( String pRetStatus ) {
   
    String msg = null;
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (mMissingErrorCount > 0){      
        String[] paramValues = new String[] { Integer.toString(mMissingErrorCount),
                                   Integer.toString(getComponentValues().length) };
        
        // The key follows the overall status. A format error therefore forces the error wording
        // even when every missing item was only a warning.
        if ( pRetStatus == WARNING ) {
          msg = getFormatter().format("error.import.validateRepItemCollWarn", paramValues, request);
         } else if ( pRetStatus == FAILURE ) {
          msg = getFormatter().format("error.import.validateRepItemCollErr", paramValues, request);
         }
        setMessage( msg );
      }
    // The format message is appended after any missing-item message, separated by a space.
    if (mFormatErrorCount > 0){
        msg = getMessage();
        String[] paramValues = new String[] { Integer.toString(mFormatErrorCount),
                                   Integer.toString(getComponentValues().length) };
        String formatMsg = getFormatter().format("error.import.validateRepItemCollFormatErr", paramValues, request);
        msg = (msg != null) ? msg + " " + formatMsg : formatMsg;
        setMessage( msg );
      }
  }  
  
}
