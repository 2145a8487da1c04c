/*
 * Checks that a field holds the id of an existing repository item of the property's item type and
 * converts it to an asset URI. The lookup goes through lookupRepItem; a missing item is a WARNING
 * when the property's item type areInstances of the item descriptor being validated, and a FAILURE
 * otherwise, and a failed URI build also fails. Each outcome sets a matching formatted message,
 * including a cascade-delete message on success.
 */
package atg.remote.assetmanager.transfer.service.validators;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

//-------------------------------------------------------------------------------
public class ValidateRepItem
  extends FieldValidator
  implements ValueConverter
{
  //----------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateRepItem.java#2 $$Change: 651448 $";
  //----------------------------------------------------------------------------

  //----------------------------------------------------------------------------
  private Object mConvertedValue;

  public Object getConvertedValue () { return mConvertedValue; }

  public void setConvertedValue (Object pConvertedValue) { mConvertedValue = pConvertedValue; }
  //----------------------------------------------------------------------------

  /**
   * Validate the repository item id held in the value
   *
   * @return status of validation -- one of WARNING, FAILURE, or SUCCESS
   */
  protected String validate () {
    // Cleared first so a blank value or a failure never leaves the URI from the previous run.
    setConvertedValue(null);

    String status = SUCCESS;
    String value = getValue();

    // Surrounding whitespace is trimmed, so a value of only spaces counts as empty and succeeds
    // without a message being set.
    if (value != null)
      value = value.trim();

    if (value != null && value.length() > 0) {
      boolean cascadeDelete = false;

      // The property descriptor must be a RepositoryPropertyDescriptor; the cascade flag only
      // changes which message is chosen below.
      if(((RepositoryPropertyDescriptor) getPropertyDescriptor()).getCascadeDelete())
        cascadeDelete = true;

      // The referenced item type, not the type being validated, decides where the id is looked up.
      RepositoryItemDescriptor propItemDesc = ((RepositoryPropertyDescriptor) getPropertyDescriptor()).getPropertyItemDescriptor();
      RepositoryItem item = lookupRepItem(value, propItemDesc);
      String assetURI = null;
      try {
        assetURI = AssetUtils.createAssetURI(item);
      } catch (AssetResolverException are) {
        System.out.println("Unable to resolve asset: " + are);
        // A resolver error marks FAILURE and leaves the converted value null.
        status = FAILURE;
      }

      setConvertedValue(assetURI);

      // A missing item overrides the status from the URI step.
      if (item == null) {
        if (propItemDesc.areInstances(getItemDescriptor()))
          status = WARNING;
        else
          status = FAILURE;
      }
      String msg = null;
      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
      // status only ever holds one of the three shared constants, so these identity comparisons
      // match them.
      if (status == WARNING)
        msg = getFormatter().format("error.import.validateRepItemWarn", request);
      else if (status == FAILURE)
        msg = getFormatter().format("error.import.validateRepItemErr", request);
      else if(cascadeDelete && status == SUCCESS)
        msg = getFormatter().format("error.import.validateCascadeError", request);

      // Called even when msg is null, replacing any earlier message.
      setMessage(msg);
    }

    return status;
  }

  /**
   * Lookup repository item with given repository id.
   *
   * @return Repository item or null
   **/
  public static RepositoryItem lookupRepItem (String pId, RepositoryItemDescriptor pItemDesc) {
    if (pId == null || pId.length() == 0)
      return null;

    Repository repository = pItemDesc.getRepository();
    String itemDescName = pItemDesc.getItemDescriptorName();

    try {
      // Repository.getItem gives null when no item with that id exists for the descriptor.
      return repository.getItem(pId, itemDescName);
    } catch (RepositoryException re) {
      // A repository error is printed and reported as not found, which validate then treats as a
      // missing item.
      System.out.println("vRepItemList:lookupRepItem: RepositoryException: " + re);
      return null;
    }
  }
}
//-------------------------------------------------------------------------------
