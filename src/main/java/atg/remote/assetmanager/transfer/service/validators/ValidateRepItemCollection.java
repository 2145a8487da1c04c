package atg.remote.assetmanager.transfer.service.validators;

import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 
 * <p>This class validates "Collection" property type. It checks, splits the collection
 *    into items and validates each component of the collection.</p>
 *
 *
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateRepItemCollection.java#2 $$Change: 651448 $<br/>
 * 
 */
 public class ValidateRepItemCollection
  extends CollectionFieldValidator implements ValueConverter{

  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateRepItemCollection.java#2 $$Change: 651448 $";
    /**
     * validateCollection compares the type only against LIST. Any other value, including null,
     * takes the Set path with a HashSet and an empty set.
     */
    public static final String LIST = "List";
    public static final String SET  = "Set";
  //---------------------------------------------
  // public properties
  //---------------------------------------------

  /** The count of components not found - possibly legitimate, if instances of complex type. */
  private int mMissingWarningCount;
  public int getComponentMissingWarningCount () {
      return mMissingWarningCount;
  }

  /** The count of components not found - certainly an error condition. */
  private int mMissingErrorCount;
  public int getComponentMissingErrorCount () {
      return mMissingErrorCount;
  }

  /** The count of duplicate elements.  */
  private int mDuplicateCount;
  public int getDuplicateCount () {
     return mDuplicateCount;
  }
  
  /** The count of components found on a cascade delete property. */
  private int mCascadeErrorCount;
  public int getComponentCascadeErrorCount() {
      return mCascadeErrorCount;
  }
  
  /** The original value before conversion */
  private List mOriginalValue;
  public List getOriginalValue() {
      return mOriginalValue;
  }
  public void setOriginalValue(List pOriginalValue) {
      mOriginalValue = pOriginalValue;
  }
  
  /** The converted value collection */
  private Object mConvertedValue;
  public Object getConvertedValue() {
      return mConvertedValue;
  }
  public void setConvertedValue(Object pConvertedValue) {
      mConvertedValue = pConvertedValue;
  }
  
  /** The collection type: This is used to specify whether we are dealing with a List or a
   *  Set */
  private String mCollectionType = null;
  public String getCollectionType() {
      return mCollectionType;
  }
  
  public void setCollectionType(String pCollectionType) {
      mCollectionType = pCollectionType;
  }
  
  //---------------------------------------------
  /**
   * Validate this property; reset the component counts, validate the collection
   *  and create a message.
   *
   */
  protected String validate() {
    // Every counter is reset here because createCollectionValidateMessage reads them afterwards,
    // so the message describes only this run.
    String retStatus = SUCCESS;

    // initialize the various counters
    mMissingWarningCount = 0;
    mMissingErrorCount = 0;
    mDuplicateCount = 0;
    mCascadeErrorCount = 0;

    retStatus = validateCollection(mCollectionType);
        
    // Write the correct message based on the current status.
    createCollectionValidateMessage( retStatus );
    
    return retStatus;
  }
  
    /**
     * Validate this collection; add to component counts reflecting any
     *  invalid components.
     *
     * @param pCollectionType type of collection - List or Set 
     * @return status 
     * 
     */
    public String validateCollection(String pCollectionType) {
    	
    	Collection itemCollection = LIST.equals(pCollectionType)? new ArrayList():new HashSet();
    	Collection emptyColleciton = LIST.equals(pCollectionType)? Collections.EMPTY_LIST:Collections.EMPTY_SET;
    	// The empty collection of the matching type is set before the early return. A null or
    	// empty input therefore yields an empty List or Set, not the result of an earlier run.
    	setConvertedValue(emptyColleciton);
    	
        // q: Check to see if the collection is null or empty.
        if ( (getComponentValues() == null) || (getComponentValues().length == 0) ) {
          // a: Like empty strings and null values, empty collections are
          // benign so return SUCCESS.
          return SUCCESS;
        }
        // Set up overall return status and return value for each component.
        String overallStatus = SUCCESS;
        String componentValidateResults[] = new String[ getComponentValues().length ];       
        
        // This holds the trimmed id strings already seen, for duplicate detection. itemCollection
        // holds only the repository items actually found.
        Collection tmpItemCollection = LIST.equals(pCollectionType)? new ArrayList():new HashSet();
        String[] collValues = getComponentValues();
        boolean cascadeDelete = false;
        // Assumes the property descriptor is a RepositoryPropertyDescriptor; any other descriptor
        // fails the cast.
        if ( ( ( RepositoryPropertyDescriptor ) getPropertyDescriptor() ).getCascadeDelete() ) {
        	cascadeDelete = true;
        }
        // Verify prohibit duplicates or allow duplicates (default)        
        boolean prohibitDuplicates = false;
    	// Compared ignoring case. A missing attribute or any value other than "true" allows
    	// duplicates.
    	String prohibitDupsAttr = (String) getPropertyDescriptor().getValue("prohibitDuplicates");
    	if ( prohibitDupsAttr != null && prohibitDupsAttr.equalsIgnoreCase("true") ){
    		prohibitDuplicates = true;
    	}
    	String duplicateStatus = SUCCESS;

        for ( int i = 0; i < collValues.length; i++ ) {
          // Look up the item for this component. If it is not found but the
          // component item type covers this item descriptor,
          // return WARNING, else FAILURE.
          String trimmedValue = collValues[i].trim();
          // A value counts as a duplicate if it appeared earlier in this input or is the id of an
          // item in the original value. For example, input "a, a" with prohibition on gives one
          // duplicate, on the second entry.
          if ( prohibitDuplicates && (tmpItemCollection.contains(trimmedValue) || originalValueContains(trimmedValue))){
              duplicateStatus = FAILURE;
              mDuplicateCount++;
          }else{
              duplicateStatus = SUCCESS;
          }
          tmpItemCollection.add(trimmedValue);
          
          RepositoryItemDescriptor propItemDesc =
            ( ( RepositoryPropertyDescriptor ) getPropertyDescriptor() ).getComponentItemDescriptor();
          // lookupStatus only ever holds the shared status constants, so the == tests below match
          // by reference.
          String lookupStatus = SUCCESS;
          
          RepositoryItem item = ValidateRepItem.lookupRepItem(trimmedValue, propItemDesc);
          
          if ( item == null ) {
        	  // If getItemDescriptor() is covered by the component type, the missing id may name
        	  // an item created in the same transfer, so it is only a WARNING.
        	  if ( propItemDesc.areInstances(getItemDescriptor()) ) {              
              lookupStatus = WARNING;      
            } else {              
              lookupStatus = FAILURE;                
            }     
          }else{
        	  // Only found items are collected. On the Set path a repeated item is kept once.
        	  itemCollection.add(item); 
          }
          // Account for the results of the lookup, cascade delete, and duplicate checking
          // (if desired).
          if ( lookupStatus == WARNING ) {
              mMissingWarningCount++;
            } else if ( lookupStatus == FAILURE ) {
              mMissingErrorCount++;
            } else if ( lookupStatus == SUCCESS && cascadeDelete ) {
                // On a cascade-delete property every found item is counted and fails its
                // component. Missing items keep their WARNING or FAILURE.
                mCascadeErrorCount++;
                lookupStatus = FAILURE;
            }
          
          // Each component gets the worse of its duplicate and lookup statuses.
          componentValidateResults[i] = FieldValidator.worstValidateStatus(duplicateStatus, lookupStatus);          
          // Determine what the overall status is at this point.
          overallStatus = FieldValidator.worstValidateStatus( overallStatus,
                                                              componentValidateResults[i] );
        } // end for ( int i = 0; i < collValues.length; i++ ) 

        setComponentValidateResults( componentValidateResults );
        // This is set whatever the overall status, and contains only the items that were found.
        setConvertedValue(itemCollection);
        return overallStatus;
    }  
    
    /**
     * Matches by repository id against the original value. A null original value gives false. Each
     * element must be a RepositoryItem or the cast fails.
     */
    boolean originalValueContains(String pId){
        for (int i=0;getOriginalValue() != null && i < getOriginalValue().size(); i++){
            if (((RepositoryItem)getOriginalValue().get(i)).getRepositoryId().equals(pId)){
                return true;
            }            
        }

        return false;
    }  
   
  /**
   * Create the overall status message for accumulated results of component validation.
   * @param pRetStatus Return value which was returned by the validate method
   */
  public void createCollectionValidateMessage( String pRetStatus ) {
    // Compute the missing components count.
    int missingCount = getComponentMissingWarningCount() + getComponentMissingErrorCount();
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    String msg = null;
    // Warnings and errors are reported together. For example, 2 missing out of 5 components gives
    // the parameters "2" and "5". The key is chosen by the overall status.
    if (missingCount > 0){
        String[] paramValues = new String[] { Integer.toString(missingCount),
                                   Integer.toString(getComponentValues().length) };
        if ( pRetStatus == WARNING ) {
          msg = getFormatter().format("error.import.validateRepItemCollWarn", paramValues, request);
        } else if ( pRetStatus == FAILURE ) {
          msg = getFormatter().format("error.import.validateRepItemCollErr", paramValues, request);
        }
        setMessage( msg );
    }
    // The duplicate and cascade messages are appended with a space, so all the counts can appear
    // in one message.
    if (mDuplicateCount > 0){
        msg = getFormatter().format("error.import.validateDuplicates", Integer.valueOf(mDuplicateCount), request);      
        if(getMessage() != null){
            setMessage(getMessage() + " " + msg);
        }else{
            setMessage(msg);    
        }          
    }
    
    if (mCascadeErrorCount > 0){
        msg = getFormatter().format("error.import.cascadeErrorList", Integer.valueOf(mCascadeErrorCount), request);      
        if(getMessage() != null) {
            setMessage(getMessage() + " " + msg);
        }else{
            setMessage(msg);
        }
            
          
    }
  }

}
