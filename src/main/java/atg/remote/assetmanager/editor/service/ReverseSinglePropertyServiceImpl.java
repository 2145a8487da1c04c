package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;

import java.util.Collection;

/**
This CollectionPropertyService provides access for singlevalued links/assets in the repository 
via their inverse relationship.  For example, if the repository defines item1.propA to
reference item2, and item2.propB as its inverse, then this service can be used
for propA to update propB for a particular item2.  

This CollectionPropertyService differs from the ReversePropertyServiceImpl in that it updates the 
underlying asset when the save button is clicked.  This requires knowing what property to update when
a link is cleared (clearing a link isn't expressed in the update prop value) and what is being set
so it is possible to update the underlying asset.

The RemoveParentProperty flag indicates to the service whether the reference to this
asset should be removed from the reverse property when the link is cleared. Setting the
flag to false would be useful in cases where you are modifying the reverse property,
and have enforced a reqired field.

<p>ReverseSinglePropertyServiceImpl is a nearly minimal extension of
RepositoryAssetPropertyServiceImpl that automatically sets or clears the reverse property
as the link is set or cleared.  

<p>ReverseSinglePropertyServiceImpl will only work with assets that are RepositoryItems.
*/
public class ReverseSinglePropertyServiceImpl extends RepositoryAssetPropertyServiceImpl
{
  
  /****************************************************************************
   * PROPERTIES
   ***************************************************************************/

  // Version string 
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/ReverseSinglePropertyServiceImpl.java#2 $$Change: 651448 $";


  // Operations passed to updateItem
  private static final String UPDATE_PROPERTY_VALUE = "update";
  /**
   * These tokens are compared with equals in updateItem. Any other token changes nothing but still
   * saves the reverse item.
   */
  private static final String REMOVE_PROPERTY_VALUE = "remove";
  
  // The reverse Property name - the property on the reverse asset that
  // will be updated with the id of the parent object, or cleared on removal
  private String mReversePropertyName;
  
  
  /** 
   * Sets the name of the inverse property.  No reverse update is made and the
   * update is not applied while this is empty.
   * @param pReversePropertyName the name of the property on the reverse asset to remove/update.
   */
  public void setReversePropertyName(String pReversePropertyName) { mReversePropertyName = pReversePropertyName; }
  
  /** 
   * Returns the name of the property on the reverse asset to remove/update.
   * @return the name of the property on the reverse asset to remove/update.
   */
  public String getReversePropertyName() { return mReversePropertyName; }
  
  /**
   * If true, clearing the link removes the edited asset's id from the reverse
   * collection (if it is multivalued) or sets the reverse property to null (if it is
   * single valued). If RemoveParentProperty is false, clearing the link leaves the
   * reverse property unchanged.
   * @beaninfo
   * description: if true removes the parent link from the reverse property when the link is cleared
   */
  private boolean mRemoveParentProperty  = true;

  /** 
  * Sets the RemoveParentProperty flag. This indicates whether the service should remove the
  * reference to this asset from the reverse property when the link is cleared.
  * @param pRemoveParentProperty true if the object should remove the reverse property. 
  **/

  public void setRemoveParentProperty(boolean pRemoveParentProperty) 
                                      { mRemoveParentProperty = pRemoveParentProperty; }
  
  /** 
  * Retuns true iff the remove reverse parent property is true 
  * @return true iff the remove reverse parent property is true 
  **/ 
  public boolean getRemoveParentProperty()  { return mRemoveParentProperty; }
  
  
  /****************************************************************************
   * CONSTRUCTORS
   ***************************************************************************/
  /** 
   * Default constructor. 
   */ 
  public ReverseSinglePropertyServiceImpl() {  }


  /****************************************************************************
   * METHODS
   ***************************************************************************/

 /**
 * Performs the actual item property update. The reverse asset is updated first,
 * then the update is applied to the item itself.
 * 
 * @param pEditorInfo contains information that is shared between the asset and service.
 * @param pItem the source item
 * @param pUpdate the update information and destination. 
 */
protected void applyItemPropertyUpdate (AssetEditorInfo pEditorInfo, 
                                        MutableRepositoryItem pItem, PropertyUpdate pUpdate) {

   String reversePropName = getReversePropertyName();

   // The super update is inside this block, so with an empty name the item itself is not updated
   // either.
   if (!StringUtils.isEmpty( reversePropName))
   {

    // A String value is an asset URI for the newly linked item. A null value means the link is
    // cleared. Any other type updates only the item itself. If resolving the URI fails, the error
    // is printed and the item update still goes ahead.
    Object updateVal = pUpdate.getPropertyValue();

    if (updateVal instanceof String) {
     String updateValue =  (String)pUpdate.getPropertyValue();
    
     try{
         // Resolve the update value to a Repository Item
         AssetWrapper reverseAsset = AssetUtils.getAssetResolver().resolveAsset(updateValue);
         MutableRepositoryItem reverseItem = (MutableRepositoryItem)reverseAsset.getAsset();

         // clear the link from the currently linked item, if any, before the new link is set
         RepositoryItem currentItem = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
         RepositoryItem previousItem = (RepositoryItem)currentItem.getPropertyValue( pUpdate.getPropertyName());
         if (previousItem != null) {
           updateItem(pEditorInfo, (MutableRepositoryItem)previousItem, reversePropName, REMOVE_PROPERTY_VALUE);
         }

         // update the parents collection if need be  
         updateItem(pEditorInfo, reverseItem, reversePropName, UPDATE_PROPERTY_VALUE); 
     } catch(AssetResolverException e){
        e.printStackTrace();
     }
    } else if(updateVal == null) {
        // A delete. Here we handle the clearing of the repository link in the pItem by updating the reverse 
        // asset 
        AssetWrapper parentItem = pEditorInfo.getAssetWrapper();
        RepositoryItem item = (RepositoryItem) parentItem.getAsset();
        // The currently linked item must be read before super.applyItemPropertyUpdate runs,
        // because that update clears the link on the item.
        RepositoryItem parentProperty = (RepositoryItem)item.getPropertyValue( pUpdate.getPropertyName());

        MutableRepositoryItem reverseItem = (MutableRepositoryItem)parentProperty;
        if (reverseItem != null) {
          updateItem(pEditorInfo,  reverseItem, reversePropName, REMOVE_PROPERTY_VALUE);
        }
    }
      
    // let the super method apply the update to the item itself
    super.applyItemPropertyUpdate ( pEditorInfo, pItem,  pUpdate); 
   }
 } 


  /**
   * Update/adds the link from the paramter pReverseItem to the 
   * asset pEditorInfo.getAssetWrapper. This determines whether the reverse property
   * is multivalued or single valued, and then performs the update with the id of the
   * asset and saves pReverseItem.
   *
   * @param pEditorInfo encapsulates the current editing session, the asset wrapper in this
   * object is the real asset to update into the Reverse property
   * @param pReverseItem the actual asset to add the link to this property to
   * @param reversePropName the reverse property to add this asset to
   * @param pOperation the update to perform, either update or remove
   */
  protected void updateItem(AssetEditorInfo pEditorInfo, MutableRepositoryItem pReverseItem,
                            String reversePropName, String pOperation)
  {
    try
    {
       RepositoryItemDescriptor rid = pReverseItem.getItemDescriptor();
       DynamicPropertyDescriptor propDescriptor = rid.getPropertyDescriptor( reversePropName);
              
       // only update when the reverse property exists
       if( null != propDescriptor) {
        // The parent's id is written, not the item, so only String-typed reverse properties are
        // changed.
        AssetWrapper parentAsset = pEditorInfo.getAssetWrapper();
        String parentId = parentAsset.getId();
       
        Object reverseValue = pReverseItem.getPropertyValue(reversePropName);

        // if its a multi valued property to update|remove the parent property from
        if( propDescriptor.isMultiValued()){

          // currently this only supports the collection type - remove or add the
          // parent asset
          if (reverseValue instanceof Collection) {
            Collection coll = (Collection)reverseValue;
            if( propDescriptor.getComponentPropertyType().getName().equals("java.lang.String")) {
               // string, add the id of the asset to the collection
                if( pOperation.equals(UPDATE_PROPERTY_VALUE)) {
                  coll.add(parentId);
                } else if( getRemoveParentProperty() && pOperation.equals(REMOVE_PROPERTY_VALUE)) {
                  coll.remove(parentId);
                }
            }    
           }
        } else {
          if( propDescriptor.getPropertyType().getName().equals("java.lang.String"))
          {
              if( pOperation.equals(UPDATE_PROPERTY_VALUE)) {
                 pReverseItem.setPropertyValue(reversePropName, parentId);
              } else if( getRemoveParentProperty() && pOperation.equals(REMOVE_PROPERTY_VALUE)) {
                 pReverseItem.setPropertyValue(reversePropName, null);
             }

          } else {
              // other property types are not updated
          }
        }
        // The reverse item is saved whenever the reverse property exists, even if nothing was
        // changed. A RepositoryException is printed and not passed to the caller.
        MutableRepository reverseRepository = (MutableRepository)pReverseItem.getRepository();
        reverseRepository.updateItem(pReverseItem);
      } // end if propDescriptor != null
    } catch (RepositoryException re) {
       re.printStackTrace();
    }
  }
    
}
