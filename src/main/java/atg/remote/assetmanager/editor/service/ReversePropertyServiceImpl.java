package atg.remote.assetmanager.editor.service;

import atg.adapter.gsa.GSAPropertyDescriptor;
import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.CollectionPropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.model.ReferenceCollectionPropertyDescriptorState;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
This CollectionPropertyService provides access to links in the repository via
their inverse relationship.  For example, if the 
repository defines item1.propA to reference item2, and item2.propB as its
inverse, then this service can be used for propB to update propA for a
particular item.  This could be helpful in certain circumstances where a
fully symmetric relationship is not defined in the repository.

<p>ReversePropertyServiceImpl is a nearly minimal extension of
RepositoryAssetPropertyServiceImpl that automatically un-links items that were
removed from the multi-valued property, and automatically links items that are
added to it.  The inverse property may be a collection or an array; map-valued
inverse properties are left untouched.

<p>ReversePropertyServiceImpl will only work with assets that are RepositoryItems.

<p>Assets that are being removed from (or added to) the ReverseProperty are
recorded as the edit proceeds, and are un-linked (or linked) when the save
is applied.

*/
public class ReversePropertyServiceImpl extends RepositoryAssetPropertyServiceImpl
{
  
  /****************************************************************************
   * PROPERTIES
   ***************************************************************************/

  // reverse property name
  private String mReversePropertyName;
  /** Version string */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/ReversePropertyServiceImpl.java#2 $$Change: 651448 $";

  
  /***************************************************************************
   * Property: ReversePropertyName
   ***************************************************************************/
  /**
   * Sets the name of the inverse property.  This is REQUIRED.
   * @beaninfo  description: the reverse property name
   */
  public void setReversePropertyName(String pReversePropertyName) { mReversePropertyName = pReversePropertyName; }
  
  public String getReversePropertyName() { return mReversePropertyName; }
  
  
  /****************************************************************************
   * CONSTRUCTORS
   ***************************************************************************/

  /** 
   * Default constructor. */
  public ReversePropertyServiceImpl() {  }


  /****************************************************************************
   * METHODS
   ***************************************************************************/

  
  protected PropertyState createCollectionPropertyState(AssetEditorInfo pEditorInfo,
      String pPropertyName, Object pValue)
  {
    // Rebuilding the state reloads the cached value, so pending added and removed assets from
    // earlier edits no longer match it. They are cleared here so a later save does not link or
    // unlink items from a previous value. Only ReversePropertyServiceInfo holds these sets; other
    // info types are left as they are.
    PropertyState state = super.createCollectionPropertyState(pEditorInfo, pPropertyName, pValue);
    // invalidate cached changes (if any)
    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo)pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    if (info instanceof ReversePropertyServiceInfo) {
      ((ReversePropertyServiceInfo)info).addedAssets = null;
      ((ReversePropertyServiceInfo)info).removedAssets = null;
    }
    return state;
  }
 
  /**
   * Read-only is decided by the owner item and the reverse property, not by this property's own
   * security. A transient item is always read-only. A read-only item type, or a reverse property
   * that is read-only by security, is also read-only. Otherwise the property is writable, even if
   * super marked it read-only. With no asset wrapper, no item, or a failed descriptor lookup,
   * super's state is returned unchanged and prohibitDuplicates is not set.
   */
  protected PropertyDescriptorState createPropertyDescriptorState(AssetEditorInfo pEditorInfo,
      DynamicPropertyDescriptor pPropertyDescriptor, MappedPropertyView pPropertyView) 
  {
    PropertyDescriptorState descriptorState = super.createPropertyDescriptorState(pEditorInfo, pPropertyDescriptor, pPropertyView);
    
    // If they don't have write access to the owner item, then set read-only regardless of the security policy for this property
    AssetWrapper assetWrapper = pEditorInfo.getAssetWrapper();
    RepositoryItem item = null;
    if (assetWrapper != null) {
      item = (RepositoryItem)assetWrapper.getAsset();
    }
    if (item == null) {
      return descriptorState;
    }
    RepositoryItemDescriptor itemDesc = null;
    try {
      itemDesc = item.getItemDescriptor();
    } catch (RepositoryException re){
      return descriptorState;
    }
    
    if (item.isTransient()) {
      descriptorState.setReadOnly(true);
    } else if (SecurityUtils.isReadonlyType(itemDesc) || 
        SecurityUtils.isReadonlyPropertyBySecurityOnly(itemDesc, getReversePropertyName())) {
      descriptorState.setReadOnly(true);
    } else {
      descriptorState.setReadOnly(false);
    }
    
    
    
    // The default is false. It is taken from the reverse property on the referenced item type, and
    // only when that descriptor is a GSAPropertyDescriptor. applyItemPropertyUpdate later reads
    // this flag to skip duplicate links.
    boolean isProhibitDuplicates = false;
    
    if (descriptorState instanceof CollectionPropertyDescriptorState)
    {
      // cast to RepositoryPropertyDescriptor if possible
      DynamicPropertyDescriptor propDesc = pPropertyDescriptor;
      if (propDesc instanceof RepositoryPropertyDescriptor)
      {
        // Unwrap the secured descriptor so the component item descriptor comes from the underlying
        // repository property.
        if (propDesc instanceof WrappedRepositoryPropertyDescriptor) {
          propDesc = ((WrappedRepositoryPropertyDescriptor)propDesc).getRepositoryPropertyDescriptor();
        }
        
        // determine prohibitDuplicates from the inverse property descriptor
        RepositoryItemDescriptor refDesc = ((RepositoryPropertyDescriptor)propDesc).getComponentItemDescriptor();
        if (refDesc != null) {
          DynamicPropertyDescriptor reversePropDesc =
            refDesc.getPropertyDescriptor(getReversePropertyName());
          
          if (reversePropDesc instanceof GSAPropertyDescriptor) {
            isProhibitDuplicates = ((GSAPropertyDescriptor)reversePropDesc).isProhibitDuplicates();
          }
        }
      }
      ((CollectionPropertyDescriptorState)descriptorState).setProhibitDuplicates(isProhibitDuplicates);
    }
    
    return descriptorState;
  }
  

  public void removeCollectionPropertyValue(AssetEditorInfo pEditorInfo,
      String pPropertyName, int pIndex)
  {
    ReversePropertyServiceInfo info = (ReversePropertyServiceInfo)
        pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);

    // Without a cached value, an error is added and nothing is removed or recorded.
    if (info == null || info.propertyValue == null) {
      String error = AssetManagerResources.format
          ("RepositoryAssetPropertyServiceImpl.error.noCachedProperty");
      pEditorInfo.getAssetService().addError(pPropertyName, error);
      return;      
    }
    
    // record the removed value, unless it was only added during this edit
    List value = info.propertyValue;
    // The value is read before super removes it, because the index no longer points at it
    // afterwards. Removing an item added earlier in this edit cancels the add instead of recording
    // a removal, so a save neither links nor unlinks it.
    if (value != null) {
      Object removedValue = value.get(pIndex);
      if (info.addedAssets != null && info.addedAssets.remove(removedValue)) {
        // it's probably more efficient to just leave that thing in the list, but
        // it isn't really an error condition
      } else {
        if (info.removedAssets == null) info.removedAssets = new HashSet();
        info.removedAssets.add(removedValue);
      }
    }
    
    super.removeCollectionPropertyValue(pEditorInfo, pPropertyName, pIndex);
  }
  
  
  public List<Map> addCollectionPropertyValue(AssetEditorInfo pEditorInfo,
      String pPropertyName, int pIndex, String pMapKey, Object pValue,
      boolean pIsCreate) 
  {
    // Super runs first. Recording happens only when a cached info exists and the asset service
    // reports no errors afterwards.
    List<Map> retVal = super.addCollectionPropertyValue(pEditorInfo,
                pPropertyName, pIndex, pMapKey, pValue, pIsCreate);
    
    // cache new value when it's valid
    ReversePropertyServiceInfo info = (ReversePropertyServiceInfo)
    pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    if (info == null) return retVal;
    
    if (pEditorInfo.getAssetService().hasErrors()) {
      // there were initial errors, so don't add anything now
      return retVal;
    }
    
    List valuesToAdd = null;
    // An array value adds each element. Any other value, including null, is treated as a single
    // element.
    if (pValue != null && pValue.getClass().isArray())
    {
      // convert to non-paramterized list and drop through.
      Object[] valueArray = (Object[])pValue;
      valuesToAdd = Arrays.asList(valueArray);
    }
    else
    {
      valuesToAdd = new ArrayList();
      valuesToAdd.add(pValue);
    }
    
    // Only String values on a reference collection are resolved and recorded; other values are
    // never linked on save. Adding an item that was removed earlier in this edit cancels the
    // removal. The sets are HashSets, so adding the same item twice records it once.
    for (int i = 0; i < valuesToAdd.size(); i++) {
      Object valueToAdd = valuesToAdd.get(i);
      
      // Try to resolve the asset if possible
      if (valueToAdd instanceof String &&
          info.collectionDescriptorInfo instanceof ReferenceCollectionPropertyDescriptorState) {
        
        // Re-dispatch to the asset resolution service
        AssetWrapper assetWrapper = null;
        try {
          assetWrapper = ServiceUtils.getAsset((String)valueToAdd);
        } catch (AssetResolverException e) {  }


        valueToAdd = (assetWrapper != null) ? assetWrapper.getAsset() : null;
      
        if (valueToAdd instanceof RepositoryItem) {
          RepositoryItem itemToAdd = (RepositoryItem)valueToAdd;
          
          if (info.removedAssets != null && info.removedAssets.remove(itemToAdd)) {
            // it's probably more efficient to just leave that thing in the list, but
            // it isn't really an error condition
          } else {
            if (info.addedAssets == null) info.addedAssets = new HashSet();
            info.addedAssets.add(itemToAdd);
          }
        }
      }
    }    
    return retVal;
  }
  
  /**
   * Updates the <code>pItem</code> (source) property with the destination
   * defined by <code>pUpdate</code>.
   * 
   * @param pEditorInfo contains information that is shared between the asset and service.
   * @param pItem the source item
   * @param pUpdate the update information and destination 
   */
  protected void applyItemPropertyUpdate (AssetEditorInfo pEditorInfo,
			MutableRepositoryItem pItem, PropertyUpdate pUpdate) {
    String name = pUpdate.getPropertyName ();
    DynamicPropertyDescriptor desc;
    String itemDescName = null;
    try {
      desc = pItem.getItemDescriptor ().getPropertyDescriptor (name);
      itemDescName = pItem.getItemDescriptor().getItemDescriptorName();
    } catch (RepositoryException e) {
      // can't get the desc
      e.printStackTrace ();
      return;
    }
    
    RepositoryItemDescriptor refDesc = null;
    boolean isMultiValued = false;
    // The property proceeds only if it is a multi-valued repository property. This override never
    // calls super, so only the reverse side of each recorded item is written here. Single-valued
    // properties are left untouched.
    if (desc instanceof RepositoryPropertyDescriptor) {
      RepositoryPropertyDescriptor rpd = (RepositoryPropertyDescriptor) desc;
      refDesc = rpd.getPropertyItemDescriptor ();
      isMultiValued = rpd.isMultiValued ();
      if (isMultiValued) {
        refDesc = rpd.getComponentItemDescriptor ();
      }
    }

    if (isLoggingDebug ()) {
      logDebug ("updating " + name + " multi? " + isMultiValued);
    }      
    

    if (isMultiValued) {
      ReversePropertyServiceInfo info = (ReversePropertyServiceInfo)
      pEditorInfo.getAssetPropertyServiceData().get(desc.getName());

      // A multi-valued property with no cached info is a hard failure.
      if (info == null) {
        throw new RuntimeException("Can't find cached value for property " + name + 
              " in descriptor " + itemDescName);
      }
      // Removals are processed before additions.
      Set removeFromParents = info.removedAssets;
      if (removeFromParents != null) {
        for (Iterator it = removeFromParents.iterator(); it.hasNext();) {
          try {
            MutableRepositoryItem parentItem = (MutableRepositoryItem)it.next();
            // If this is read-only, then we better be careful
            if (SecurityUtils.isReadonlyItem(parentItem)) {

              String error = AssetManagerResources.format("ReversePropertyServiceImpl.error.noWritePermission", 
                                                          parentItem.getItemDisplayName());
              pEditorInfo.getAssetService().addError(name, error);
              return;
            }
            
            // The type of the reverse value decides the step. A Collection is changed in place and
            // written back. A Map is left alone. Any other non-null value is treated as a
            // RepositoryItem array. A null value is skipped.
            Object reverseValue = parentItem.getPropertyValue(getReversePropertyName());
            
            if (reverseValue instanceof Collection) {

              Collection coll = (Collection)reverseValue;
              if (isLoggingDebug()) {
                StringBuffer buf = new StringBuffer("collection : ");
                for(Iterator iter = coll.iterator(); iter.hasNext();) {
                  buf.append(iter.next().toString()).append(", ");
                }
                logDebug(buf.toString());
              }
              
              if (coll.contains(pItem)) {                
                if (isLoggingDebug()) {
                  logDebug("the collection contained this item!  removing it");                
                }
                coll.remove(pItem);
                parentItem.setPropertyValue(getReversePropertyName(), coll);

                MutableRepository parentRepository = (MutableRepository)parentItem.getRepository();
                parentRepository.updateItem(parentItem);
              }            
            } else if (reverseValue instanceof Map) {     
              if (isLoggingDebug()) {
                logDebug("it is a map");
              }
              
            }else if (reverseValue != null){       
              if (isLoggingDebug()) {
                logDebug("it is an array");
              }
              // for arrays, we do not have add and remove methods, so we must fetch
              // the array, and insert or remove the object of interest
              RepositoryItem[] array = (RepositoryItem[])reverseValue;
              // Every element equal to pItem is dropped, so [a, pItem, b] becomes [a, b]. The max
              // keeps an empty array from giving a size of -1. If pItem is absent, hit stays false
              // and nothing is written.
              RepositoryItem[] arrayMinusOne = new RepositoryItem[Math.max(array.length - 1, 0)];
              int amoIndex = 0;
              boolean hit=false;
              for(int jj=0;jj<array.length; jj++){
                if(array[jj].equals(pItem)){
                  if (isLoggingDebug()) {
                    logDebug("the array contained this item!  unlinking it");
                  }
                  hit=true;
                } else if (amoIndex < arrayMinusOne.length) {
                  arrayMinusOne[amoIndex++]=array[jj];
                }
              }            
              
              if(hit){   
                arrayMinusOne = Arrays.copyOf(arrayMinusOne, amoIndex);
                parentItem.setPropertyValue(getReversePropertyName(), arrayMinusOne);

                MutableRepository parentRepository = (MutableRepository)parentItem.getRepository();
                parentRepository.updateItem(parentItem);
              }              
            }
            // Add a property change for the inverse property
            try {
              // A property change is recorded for every parent processed, even when its reverse
              // value was not changed. A failure to build the URI is only logged.
              pEditorInfo.getAssetService().addPropertyChanged(AssetUtils.createAssetURI(parentItem), getReversePropertyName());
            } catch (AssetResolverException are) {
              if (isLoggingError()) {
                logError("Exception occured while trying to resolve the asset" + are);
              }              
            }
          } catch (RepositoryException re) {
            if (isLoggingError()) {
              logError("Exception occured while trying to update " + getReversePropertyName() + " " + re);
            }
          }
        }
      }
      
      Set addToParents = info.addedAssets;
      if (addToParents != null) {
        for (Iterator it = addToParents.iterator(); it.hasNext();) {
          try {
            MutableRepositoryItem parentItem = (MutableRepositoryItem)it.next();

            // If this is read-only, then we better be careful
            if (SecurityUtils.isReadonlyItem(parentItem)) {

              String error = AssetManagerResources.format("ReversePropertyServiceImpl.error.noWritePermission", 
                                                          parentItem.getItemDisplayName());
              pEditorInfo.getAssetService().addError(name, error);
              return;
            }
            // now we must look at the inverse property, and add ourselves to it.
            // It can be an array or a collection (no maps for now)
            Object reverseValue = parentItem.getPropertyValue(getReversePropertyName());
            
            if (reverseValue instanceof Collection) {
              Collection coll = (Collection)reverseValue;
              if (isLoggingDebug()) {
                logDebug("Performing the link!");                
              }
              // If prohibitDuplicates is set on the destination property, then we need to check

              if(info.collectionDescriptorInfo.getProhibitDuplicates() && pItem!=null && coll.contains(pItem)){
                continue;
              }              
              
              coll.add(pItem);
              MutableRepository parentRepository = (MutableRepository)parentItem.getRepository();              
              parentRepository.updateItem(parentItem);
              
            } else if (reverseValue instanceof Map) {
              // do nothing
            }else{
              if (isLoggingDebug()) {
                logDebug("Performing the link!");                
              }
              
              // A reverse value that is neither a Collection nor a Map is grown by one at the end,
              // so [a, b] becomes [a, b, pItem]. This branch makes no duplicate check.
              Object[] array = (reverseValue != null) ? (Object[])reverseValue : new Object[0];
              int len = array.length + 1;              
              
              RepositoryItem[] arrayPlusOne = new RepositoryItem[len];
              
              for(int jj=0; jj< array.length; jj++) {
                arrayPlusOne[jj]=(RepositoryItem)array[jj];
              }
              
              arrayPlusOne[array.length]=(RepositoryItem)pItem;

              parentItem.setPropertyValue(getReversePropertyName(), arrayPlusOne);
              MutableRepository parentRepository = (MutableRepository)parentItem.getRepository();              
              parentRepository.updateItem(parentItem);               
            }
            // Add a property change for the inverse property
            try {
              pEditorInfo.getAssetService().addPropertyChanged(AssetUtils.createAssetURI(parentItem), getReversePropertyName());
            } catch (AssetResolverException are) {
              if (isLoggingError()) {
                logError("Exception occured while trying to resolve the asset" + are);
              }              
            }
          } catch (RepositoryException re) {
            if (isLoggingError()) {
              logError("Exception occured while updating " + getReversePropertyName() + " " + re);
            }
          }
        }
      }
      // The pending sets are cleared only after both loops finish, so a later save does not apply
      // them again.
      info.addedAssets = null;
      info.removedAssets = null;
    } // if (isMultiValued) 
  }
	
  /**
   * A save is needed whenever either set exists, even an empty one. For example, adding an item
   * and then removing it leaves addedAssets empty but non-null, and this still returns true.
   */
  protected boolean isModifiedPropertyUpdate (AssetEditorInfo pEditorInfo,
			RepositoryItem pItem, PropertyUpdate pUpdate) {

    ReversePropertyServiceInfo info = (ReversePropertyServiceInfo)
    pEditorInfo.getAssetPropertyServiceData().get(pUpdate.getPropertyName());
    if (info.removedAssets == null && info.addedAssets == null) {
      // no changes to this property
      return false;
    }

    // we have changes to the property, so we need to save
    return true;
	}	


  
  /**
   * Every property gets a ReversePropertyServiceInfo, which the casts to that type elsewhere in
   * this class rely on.
   */
  public Object createAssetPropertyServiceData(DynamicPropertyDescriptor pDescriptor) {
    return new ReversePropertyServiceInfo();
  }
}
