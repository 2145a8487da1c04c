package atg.remote.assetmanager.transfer.service.validators;

/**
 * 
 * <p>This class validates "Set" property type. It checks, splits the collection
 *    into items and validates each component of the collection.</p>
 *
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateRepItemSet.java#2 $$Change: 651448 $<br/>
 * 
 */
 public class ValidateRepItemSet
  extends ValidateRepItemCollection {
  
  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateRepItemSet.java#2 $$Change: 651448 $";
    
  //---------------------------------------------
  /**
   * Initialize (e.g., set the collection type to Set).
   *
   */
  public void initialize() {

    // ALWAYS call superclass's initialize().
    super.initialize();
    // Validate components as a Set.
    setCollectionType(SET);
    
  } // end of initialize()
  
  
 
}
