/*
 * Extends the property-editor view service for repository items. Before the tab state is built, it
 * reports a concurrent-update error when a stored item has a version conflict. On the first tab of
 * a new, transient item it puts a category showing the item's repository id ahead of the others.
 * That id category is produced only when the item mapping's showCreationId attribute has the value
 * "true". All other categories come from the parent's createAssetViewState.
 */
package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryState;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.tojava.runtime.RepositoryItemWrapper;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Asset view service for repository items.
 */
public class RepositoryAssetViewServiceImpl extends PropertyEditorAssetViewServiceImpl {
	
    //-------------------------------------
    // Constants
    //-------------------------------------
    
    /** class version string */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/RepositoryAssetViewServiceImpl.java#2 $$Change: 651448 $";

    /** Attribute to turn on display of creation id if new. */
    public static final String SHOW_CREATION_ID = "showCreationId";
	
    //-------------------------------------
    // Methods
    //-------------------------------------
    
    @Override
    public AssetViewState createAssetViewState(AssetEditorInfo pEditorInfo,
            MappedItemView pMappedItemView, int pViewIndex) {
        // check for errors with repository items
        Object asset = pEditorInfo.getAssetWrapper().getAsset();
        // Assets that are not repository items skip the conflict check and go straight to the
        // parent.
        if (asset instanceof RepositoryItem) {
            RepositoryItem item = (RepositoryItem) asset;
            // A transient item is not yet stored, so only a persisted item is checked. The error
            // is recorded, but the state is still built and returned.
            if (!item.isTransient() && pEditorInfo.isAssetVersionConflict()) {
                String pipelineString = AssetManagerResources.format("repAssetService.concurrentUpdateError");
                pEditorInfo.getAssetService().addError(pipelineString);
            }
        }
        
        return super.createAssetViewState(pEditorInfo, pMappedItemView, pViewIndex);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<PropertyCategoryState> createExtraCategoryStates(AssetEditorInfo pEditorInfo,
            MappedItemView pMappedItemView, int pViewIndex) {
        List categoryStateList = null;
        Object asset = pEditorInfo.getAssetWrapper().getAsset();
        if (asset instanceof RepositoryItem) {
            RepositoryItem item = (RepositoryItem) asset;
            // Only for view index 0, the first tab, and only while the item is transient. In every
            // other case the result is null, meaning no extra categories.
            if (pViewIndex == 0 && item.isTransient()) {
                PropertyCategoryState propCatState = createIdPropertyCategoryState(pMappedItemView, pEditorInfo, item);
                if (propCatState != null) {
                    // The list is created only when a category exists, so callers get null rather
                    // than an empty list.
                    categoryStateList = new ArrayList<PropertyCategoryState>();
                    categoryStateList.add(propCatState);
                }
            }
        }
        return categoryStateList;
    }
    
    /**
     * Creates {@link PropertyCategoryState} for the property presenting the id of the item being created.
     * This is only added to the state when an object is transient.
     * 
     * @param pItem the item being created or edited.
     * @return initialized category state for displaying the id property, or <code>null</code>
     * if the item mapping does not enable showing the creation id
     */
    public PropertyCategoryState createIdPropertyCategoryState(MappedItemView pMappedItemView, AssetEditorInfo pEditorInfo, RepositoryItem pItem) {
        
        // check for view mapping
        boolean showCreateId = false;
        try {
            // The attribute is a wrapped repository item whose "value" property is compared with
            // "true" exactly. For example, "TRUE" or a missing attribute leaves the id category
            // off.
            RepositoryItemWrapper attrValueItem = (RepositoryItemWrapper)
                                pMappedItemView.getItemMapping().getAttributes().get(SHOW_CREATION_ID);
            if (attrValueItem != null) {
                String showCreateIdString = (String) attrValueItem.getPropertyValue("value");
                if (showCreateIdString != null && showCreateIdString.equals("true")) {
                    showCreateId = true;
                }
            }
        } catch (ItemMappingException ime) {
            // A mapping error is logged and treated as if the attribute were absent, so no id
            // category is made.
            if (isLoggingError()) {
                logError(ime);
            }
        }
        if (! showCreateId) {
            return null;
        }
        
        PropertyDescriptorState descriptorState = new PropertyDescriptorState();
        // The descriptor is named "$id" and marked required, with a String type and a
        // repository-id editor view class.
        descriptorState.setPropertyName("$id");
        descriptorState.setDisplayName(AssetManagerResources.format("repAssetViewService.idPropertyDisplayName"));
        descriptorState.setType(String.class.getName());
        descriptorState.setRequired(true);
        descriptorState.setViewClass("atg.assetmanager.editor.view.property.RepositoryIdEditor");

        // If the "id" descriptor cannot be read because of a RepositoryException, the descriptor
        // keeps no context help.
        try {
            // try to get contextHelp for this property  
            RepositoryPropertyDescriptor propdesc = (RepositoryPropertyDescriptor) 
                                                pItem.getItemDescriptor().getPropertyDescriptor("id");
            String contextHelpString = 
                RepositoryAssetPropertyServiceImpl.getContextHelp("id", propdesc, null, pMappedItemView);
            descriptorState.setContextHelpString(contextHelpString);

        } catch (RepositoryException re) {
            // if there was an error, don't set a contextHelpString
        }
        
        PropertyState propertyState = new PropertyState();
        // The shown value is the repository id already assigned to the transient item.
        propertyState.setValue(pItem.getRepositoryId());
        propertyState.setDescriptor(descriptorState);
        
        PropertyCategoryState categoryState = new PropertyCategoryState();
        // The category holds just the one id property, so the parent's rule that a category needs
        // at least one property is met.
        categoryState.setDisplayName(AssetManagerResources.format("repAssetViewService.idPropertyCategoryDisplayName"));
        List<PropertyState> propertyStates = new ArrayList<PropertyState>();
        propertyStates.add(propertyState);
        categoryState.setPropertyStates(propertyStates);
        
        return categoryState;
    }
    
}
