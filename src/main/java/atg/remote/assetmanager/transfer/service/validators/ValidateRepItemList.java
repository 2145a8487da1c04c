package atg.remote.assetmanager.transfer.service.validators;

/**
 * 
 * <p>This class validates "List" property type. It checks, splits the collection
 *    into items and validates each component of the collection.</p>
 *
 *  Furthermore, there is a provision for "cascade delete", and for administrators to insist on
 *  prohibiting duplicate values.
 *
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateRepItemList.java#2 $$Change: 651448 $<br/>
 * 
 */
 public class ValidateRepItemList
  extends ValidateRepItemCollection {
  
  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateRepItemList.java#2 $$Change: 651448 $";
    
  //---------------------------------------------
  /**
   * Initialize (e.g., set the collection type to List).
   *
   */
  public void initialize() {
    // ALWAYS call superclass's initialize().
    super.initialize();
    // Validate components as a List.
    setCollectionType(LIST);
  } 
}
