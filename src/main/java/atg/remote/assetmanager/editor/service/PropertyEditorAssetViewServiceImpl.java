/*
 * Builds the state of one property-editor tab in the asset editor and routes edits made on that
 * tab to per-property services. createAssetViewState starts with any extra categories from
 * createExtraCategoryStates. It then asks a TabPropertyFilter, resolved by name from the current
 * request, which categories and properties the tab shows, and turns each category into a
 * PropertyCategoryState with PropertyStates, an optional image and context help.
 * isModifiedAssetView, validateAssetView and applyAssetViewUpdate each walk the PropertyUpdates in
 * the incoming update and pass each one to the AssetPropertyService that the editor info returns
 * for that property name. A property with no service is skipped.
 */
package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.SimpleI18NService;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.RepositoryItem;
import atg.repository.tojava.runtime.RepositoryItemWrapper;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Default implementation of {@link AssetViewService}.
 * 
 * @beaninfo description: The default implementation of an asset view service.
 */
public class PropertyEditorAssetViewServiceImpl extends GenericService implements AssetViewService {

    //-------------------------------------
    // Constants    
    //-------------------------------------

    /** class version string */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/PropertyEditorAssetViewServiceImpl.java#2 $$Change: 651448 $";
    
    /**
     * View attribute names that put an image on one category: the property that holds the image
     * item (or "this" for the asset itself), the id of the category that gets it, and pixel sizes
     * stored as strings and parsed in createAssetViewState.
     */
    private final static String CATEGORY_IMAGE_PROP_NAME_ATTR = "displayImagePropertyName";
    private final static String CATEGORY_IMAGE_CAT_NAME_ATTR = "displayImageCategoryName";
    private final static String CATEGORY_IMAGE_WIDTH_ATTR = "displayImageWidth";
    private final static String CATEGORY_IMAGE_HEIGHT_ATTR = "displayImageHeight";
    
    /**
     * Property read from the image item, or from the asset when the image property name is "this",
     * to get the category image URL.
     */
    private final static String URL_PROPERTY_NAME = "url";
    
    /**
     * Attribute name that getContextHelp looks up first on the view and then on the item mapping
     * to find the resource bundle it searches.
     */
    public final static String RESOURCE_BUNDLE_ATTR = "resourceBundle";
    
    //-------------------------------------
    // Instance Variables    
    //-------------------------------------
    
    /** Path to the component that filters the category properties. */
    private String mTabPropertyFilterPath = "/atg/remote/assetmanager/editor/service/TabPropertyFilter";
    
    //-------------------------------------
    /**
     * Sets the property which specifies the path to the TabPropertyFilter component.
     * 
     * @param pTabPropertyFilterPath the property path to the TabPropertyFilter component
     * @beaninfo description: Filters the properties to be displayed on a tab in the asset editor. 
     */
    public void setTabPropertyFilterPath(String pTabPropertyFilterPath) {
        mTabPropertyFilterPath = pTabPropertyFilterPath;
    }

    /**
     * Returns the path to the TabPropertyFilter component.
     * 
     * @return the path to the TabPropertyFilter component.
     */
    public String getTabPropertyFilterPath() {
        return mTabPropertyFilterPath;
    }
    
    /**
     * {@inheritDoc} 
     * 
     */
    public AssetViewState createAssetViewState(AssetEditorInfo pEditorInfo, MappedItemView pMappedItemView, int pViewIndex) {
        //build the PropertyCategoryAssetStates
        PropertyCategoryAssetViewState state = new PropertyCategoryAssetViewState();
        
        // Extra categories are added first, so they come before the filtered categories in the
        // final list.
        List<PropertyCategoryState> categoryStates = new ArrayList<PropertyCategoryState>();
        // This class returns null here. Subclasses can override it to put categories ahead of the
        // filtered ones.
        List extraCategoryStates = createExtraCategoryStates(pEditorInfo, pMappedItemView, pViewIndex);
        // Because the null test is in the loop condition, a null list just means zero iterations.
        for (int i = 0; extraCategoryStates != null && i < extraCategoryStates.size(); i++) {
            categoryStates.add((PropertyCategoryState) extraCategoryStates.get(i));
        }
        
        // The filter component is resolved by name on every call, so a current request must exist.
        // The path comes from setTabPropertyFilterPath, or its default.
        TabPropertyFilter filter = (TabPropertyFilter) ServletUtil.getCurrentRequest().resolveName(getTabPropertyFilterPath());
        List<TabPropertyFilter.PropertyCategoryDescriptor> categories = filter.findTabProperties(pEditorInfo.getAssetWrapper(),
                pMappedItemView, pMappedItemView.getItemMapping());
        // If the filter returns null or no categories, the state holds only the extra categories.
        if (categories != null && !categories.isEmpty()) {
            // If the mappings cannot be read, no filtered category is added, and the error is
            // reported through the asset service so the tab is not shown as complete.
            Map propertyMappings = null;
            try {
                // The result maps property names to MappedPropertyView objects; each property
                // below looks up its view mapping in it by descriptor name.
                propertyMappings = pMappedItemView.getPropertyMappings();
            } catch (ItemMappingException e) {
                if (isLoggingError()) {
                    logError(e);
                }
                pEditorInfo.getAssetService().addError(e.getMessage());
            }
            PropertyCategoryState categoryState;
            Map attribMap = pMappedItemView.getAttributes();
            
            String categoryImagePropertyName = null;
            String categoryImageCategoryName = null;
            int categoryImageWidth = 0;
            int categoryImageHeight = 0;
            
            // Width and height stay 0 when their attributes are absent. A present value must be a
            // decimal string, or Integer.parseInt throws NumberFormatException, which nothing here
            // catches.
            if (attribMap != null) {
                categoryImagePropertyName = (String) attribMap.get(CATEGORY_IMAGE_PROP_NAME_ATTR);
                categoryImageCategoryName = (String) attribMap.get(CATEGORY_IMAGE_CAT_NAME_ATTR);                
                if (attribMap.get(CATEGORY_IMAGE_WIDTH_ATTR) != null) {
                    categoryImageWidth = Integer.parseInt((String) attribMap.get(CATEGORY_IMAGE_WIDTH_ATTR));
                }
                if (attribMap.get(CATEGORY_IMAGE_HEIGHT_ATTR) != null) {
                    categoryImageHeight = Integer.parseInt((String) attribMap.get(CATEGORY_IMAGE_HEIGHT_ATTR));
                }
            }
            
            // If reading the mappings failed, this block is skipped and no filtered category is
            // added.
            if (propertyMappings != null) {
                Iterator<TabPropertyFilter.PropertyCategoryDescriptor> categoryIter = categories.iterator();
                while (categoryIter.hasNext()) {
                    TabPropertyFilter.PropertyCategoryDescriptor category = categoryIter.next();                    
                    categoryState = new PropertyCategoryState();
                    categoryState.setDisplayName(category.getDisplayName());
                    
                    // The image goes to the category whose id equals the configured category name.
                    // With no category name configured, it goes only to a single category when the
                    // filter returned exactly one. For example, no category name and two
                    // categories means neither gets an image.
                    if (categoryImagePropertyName != null && 
                            ((categoryImageCategoryName != null && categoryImageCategoryName.equals(category.getCategoryId())) ||
                            (categoryImageCategoryName == null && categories.size() == 1))) {
                        categoryState.setCategoryImageWidth(categoryImageWidth);
                        categoryState.setCategoryImageHeight(categoryImageHeight);                        
                                                
                        // The cast requires the asset to be a RepositoryItem whenever an image
                        // property name is configured.
                        Object asset = pEditorInfo.getAssetWrapper().getAsset();
                        RepositoryItem item = (RepositoryItem) asset;
                   
                        if (categoryImagePropertyName != null) {
                            // "this" takes the url property of the asset itself. Any other name
                            // reads that property, and only if the value is a RepositoryItem is
                            // that item's url used. Otherwise no image URL is set.
                            if (categoryImagePropertyName.equals("this")) {
                                categoryState.setCategoryImageURL((String) item.getPropertyValue(URL_PROPERTY_NAME));
                            } else {
                                Object obj = item.getPropertyValue(categoryImagePropertyName); 
                                if (obj instanceof RepositoryItem) {
                                    RepositoryItem imageItem = (RepositoryItem) obj;
                                    categoryState.setCategoryImageURL((String) imageItem.getPropertyValue(URL_PROPERTY_NAME));
                                }                                           
                            }
                        }
                    }
    
                    List<TabPropertyFilter.PropertyDescriptorWrapper> properties = category.getProperties();
                    if (properties != null && properties.size() > 0) {
                        List<PropertyState> propertyStates = new ArrayList<PropertyState>();
                        Iterator<TabPropertyFilter.PropertyDescriptorWrapper> propertyIter = properties.iterator();
                        while (propertyIter.hasNext()) {
                            TabPropertyFilter.PropertyDescriptorWrapper propertyWrapper = propertyIter.next();
                            DynamicPropertyDescriptor propertyDescriptor = propertyWrapper.getPropertyDescriptor();
                            // A property with no view mapping gives null here, and that null is
                            // passed on to the factory.
                            MappedPropertyView mappedPropView = (MappedPropertyView) propertyMappings.get(propertyDescriptor.getName());
                            // The factory may return null. That property is then left out of the
                            // category.
                            PropertyState createdPropertyState = AssetEditorStateFactory.createAssetPropertyState(pEditorInfo, propertyDescriptor, mappedPropView);            
                            if (createdPropertyState != null) {
                                propertyStates.add(createdPropertyState);
                            }
                        }
                        categoryState.setPropertyStates(propertyStates);
                    }
                    
                    // Context help is looked up by the category display name, not its id, so the
                    // bundle keys follow the shown names.
                    String contextHelpString = getContextHelp(categoryState.getDisplayName(), pMappedItemView);
                    if (contextHelpString != null) {
                        categoryState.setContextHelpString(contextHelpString);
                    }
                    
                    // only add to category if properties were added already
                    if (categoryState.getPropertyStates() != null && categoryState.getPropertyStates().size() > 0) {
                        categoryStates.add(categoryState);
                    }
                }
            }
        }
        // The list holds the extra categories first, then every filtered category that ended up
        // with at least one property.
        state.setPropertyCategoryStates(categoryStates);
        return state;
    }
    
    /**
     * Returns a context help string for the given category name, or <code>null</code> if none is found.
     * The key "Category.&lt;name&gt;.contextHelp" is looked up in the view's resource bundle,
     * then in the item mapping's resource bundle, and finally in the asset manager resources.
     */  
    String getContextHelp(String pCategoryName, MappedItemView pItemView) {
        // For example, a category named "Basics" is looked up under the key
        // "Category.Basics.contextHelp".
        String resourceKey = "Category."+pCategoryName+".contextHelp";
        String contextHelp=null;
        
        String resourceBundle = null;

        // The view's own attribute wins. The item-mapping attribute is used only when the view has
        // none.
        resourceBundle = (String) pItemView.getItemViewMapping().getView().getAttributes().get(RESOURCE_BUNDLE_ATTR);
        if (resourceBundle == null) {
            try {
                // On the item mapping, the attribute is a wrapped repository item whose "value"
                // property holds the bundle name.
                RepositoryItemWrapper attrValueItem = (RepositoryItemWrapper)
                                    pItemView.getItemMapping().getAttributes().get(RESOURCE_BUNDLE_ATTR);
                if (attrValueItem != null) {
                    resourceBundle = (String) attrValueItem.getPropertyValue("value");
                }
            } catch (ItemMappingException ime) {
                if (isLoggingError()) {
                    logError(ime);
                }
            }
        }
        
        if (resourceBundle != null) {
            try {
                SimpleI18NService sis = SimpleI18NService.getInstance(resourceBundle);
                // Formats with the JVM default locale, not a locale taken from the request.
                contextHelp = sis.format(resourceKey, Locale.getDefault());
            }
            catch (MissingResourceException mre) {
                contextHelp = null;
            }
        }
        // check if contextHelp == null because it wasn't found in the resource bundle
        // and if it equals resourceKey, because that's what is returned if it isn't found
        if (contextHelp == null || contextHelp.equals(resourceKey)) {
            // Falls back to the shared asset manager resources when there is no bundle or the
            // bundle had no entry for the key.
            contextHelp = AssetManagerResources.format (resourceKey);
        }
        // after everything, if it didn't find a context help string, return null
        if (contextHelp == null || contextHelp.equals(resourceKey)) {
            return null;
        }
        return contextHelp;
    }
    
    /**
     * Create extra {@link PropertyCategoryState}s that should be included with this
     * asset view.
     * 
     * @param pEditorInfo the editor info for the asset being edited
     * @param pMappedItemView the mapped item being edited
     * @param pViewIndex the index of the tab being edited
     * 
     * @return a list of {@link PropertyCategoryState}s, or <code>null</code>
     */
    public List<PropertyCategoryState> createExtraCategoryStates(AssetEditorInfo pEditorInfo, 
            MappedItemView pMappedItemView, int pViewIndex) {
        // A null result is read by createAssetViewState as no extra categories.
        return null;
    }
    
    /**
     * {@inheritDoc} 
     * 
     */
    public boolean isModifiedAssetView(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate) {
        // The cast requires a PropertyEditorAssetViewUpdate, or a ClassCastException is thrown.
        PropertyEditorAssetViewUpdate propertyEditorTabUpdate = (PropertyEditorAssetViewUpdate) pUpdate;
        Collection<PropertyUpdate> updates = propertyEditorTabUpdate.getPropertyUpdates();
        if (updates != null) {
            Iterator<PropertyUpdate> propIter = updates.iterator();
            // Returns true at the first update that its service reports as modified, so later
            // updates are not checked.
            while (propIter.hasNext()) {
                PropertyUpdate propUpdate = propIter.next();
    
                // The service is looked up by property name only.
                AssetPropertyService service = pEditorInfo.getAssetPropertyService(propUpdate.getPropertyName());
                if (service != null && service.isModifiedPropertyUpdate(pEditorInfo, propUpdate)) {
                    return true;
                }
            }
        }
        // Also false when there are no updates, or when no update has a service.
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     */
    public void validateAssetView(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate) {
        PropertyEditorAssetViewUpdate propertyEditorTabUpdate = (PropertyEditorAssetViewUpdate) pUpdate;
        Collection<PropertyUpdate> updates = propertyEditorTabUpdate.getPropertyUpdates();
        if (updates != null) {
            Iterator<PropertyUpdate> propIter = updates.iterator();
            // Unlike isModifiedAssetView, this loop has no early exit: each update that has a
            // service is validated.
            while (propIter.hasNext()) {
                PropertyUpdate propUpdate = propIter.next();
    
                AssetPropertyService service = pEditorInfo.getAssetPropertyService(propUpdate.getPropertyName());
                if (service != null) {
                    service.validatePropertyUpdate(pEditorInfo, propUpdate);
                }
            }
        }
    }

    /**
     * {@inheritDoc} 
     * 
     */
    public void applyAssetViewUpdate(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate) {
        PropertyEditorAssetViewUpdate propertyEditorTabUpdate = (PropertyEditorAssetViewUpdate) pUpdate;        
        Collection<PropertyUpdate> updates = propertyEditorTabUpdate.getPropertyUpdates();
        if (updates != null) {
            Iterator<PropertyUpdate> propIter = updates.iterator();
            while (propIter.hasNext()) {
                PropertyUpdate propUpdate = propIter.next();                
                String propName = propUpdate.getPropertyName();
                
                // Unlike the other two update methods, this lookup also passes the asset wrapper
                // along with the property name.
                AssetPropertyService assetPropertyService = pEditorInfo.getAssetPropertyService(propName, pEditorInfo.getAssetWrapper());

                // properties without an asset property service are skipped
                if (assetPropertyService != null) {
                    // Updates are applied one at a time, in the order the collection's iterator
                    // gives them.
                    assetPropertyService.applyPropertyUpdate(pEditorInfo, propUpdate);
                }
            }
        }
    }
 }
