package atg.remote.assetmanager.editor.service;

import atg.servlet.DynamoHttpServletRequest;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * A service for getting state for and applying updates to the individual properties of an asset
 * being edited. It is responsible for providing metadata about the property to the editor GUI
 * and translating user provided updates to the asset/repository item.
 * 
 * @beaninfo description: A service for collection properties that helps modify values and collect property states
 */
public interface RepositoryAssetPropertyService extends AssetPropertyService {

    //-------------------------------------
    // Constants
    //-------------------------------------

    /** class version string */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/RepositoryAssetPropertyService.java#2 $$Change: 651448 $";

    //-------------------------------------
    // Methods    
    //-------------------------------------
    
    /**
     * Returns a page of collection property data
     * from a specific indexed property.
     * @param pEditorInfo the asset editor
     * @param pPropertyId the id of the property - usually just a concatenation of the path off of the 
     *  parent item, such that the full string is parse-able
     * @param pPageIndex the page number
     * @return the list of property values in the repository item, as map values.
     * @beaninfo description: Returns a page of map property values of collection property data.
     */
    public List<Map> getCollectionPropertyPage(AssetEditorInfo pEditorInfo, String pPropertyId, int pPageIndex);
    
    /**
     * Returns the details for the value specified by the given index.
     * 
     * @param pEditorInfo the asset editor
     * @param pPropertyId the id of the property - usually just a concatenation of the path off of the 
     *  parent item, such that the full string is parse-able
     * @param pIndex the index of the collection property value to get
     * 
     * @return a map of details about the property value, with properties appropriate
     * to the value type
     * 
     * @beaninfo description: Returns the details for the value specified by the given index.
     */
    public Map getCollectionPropertyValue(AssetEditorInfo pEditorInfo, 
            String pPropertyId, int pIndex);
    
    /**
     * Removes a specific property value from a specific property.
     * @param pEditorInfo the asset editor
     * @param pPropertyId the id of the property - usually just a concatenation of the path off of the 
     *  parent item, such that the full string is parse-able
     * @param pIndex the index of the property value to remove
     * @beaninfo description: Removes a specific property value from a specific property.
     */
    public void removeCollectionPropertyValue(AssetEditorInfo pEditorInfo,String pPropertyId,int pIndex);
    
    /**
     * Adds a property value to a specific property.
     * @param pEditorInfo the asset editor
     * @param pPropertyId the id of the property - usually just a concatenation of the path off of the 
     *      parent item, such that the full string is parse-able
     * @param pIndex the index of the property value
     * @param pName the name of the value - if there is no key, this should be created by the service
     * @param pValue the value to add to the property.
     * @param pOverwrite whether this should overwrite an existing property
     * @return the list that displays the updated property (the whole property, not just the one value
     *      that was added/changed).
     * @beaninfo description: Adds a property value to a specific property. Required parameters for the map include the 
     * three given and the property name.
     */
    public List<Map> addCollectionPropertyValue(AssetEditorInfo pEditorInfo, String pPropertyId, int pIndex,
            String pName, Object pValue, boolean pOverwrite);
    
    /**
     * Updates the value of a given collection property. This call is used
     * to indicate that an existing value should change.
     * 
     * @param pEditorInfo the asset editor
     * @param pPropertyId the id of the property to update
     * @param pIndex the index of the property to update
     * @param pName the name or key of the property to update
     * @param pValue the value to set the property to.
     * @return the list of property values in the repository item
     * @beaninfo description: Updates the value of a given collection property
     */
    public List<Map> updateCollectionPropertyValue(AssetEditorInfo pEditorInfo,
            String pPropertyId, int pIndex, String pName, Object pValue);
    
    /**
     * Reorders the values on a given property using the given order string of ids.
     * @param pEditorInfo the asset editor
     * @param pPropertyId the property ID
     * @param pOrder the order string (e.g. "3 5 1 2" for moving id's in order 1, 2, 3, and 5 to that order).
     * @return the list of properties re-reordered
     * @beaninfo description: Reorders the values on a given property
     */
    public List<Map> reorderCollectionPropertyValues(AssetEditorInfo pEditorInfo,
            String pPropertyId, String pOrder);

    /**
     * Uploads a file, then sets the value equal to the filename.
     * @param pRequest the request object
     * @param pEditorInfo the asset editor
     * @param pPropertyName the name of the property to update
     */
    public void uploadFile(DynamoHttpServletRequest pRequest, AssetEditorInfo pEditorInfo, String pPropertyName);

    /**
     * Update the collection property named with pNewValues.  Since different collection types 
     * have different methods of updating, the implementation defines how the update is performed.
     * 
     * @param pAssetEditorInfo the asset editor info
     * @param pPropertyName the name of the property
     * @param pOldValues list of old values for the property name
     * @param pNewValues list of new values for the property name ordered on what the user made them
     * @param pOpt an optional value that some update methods use.
     */
    public void updateCollectionProperty(AssetEditorInfo pAssetEditorInfo, 
            String pPropertyName,
            List pOldValues,  List pNewValues, int pOpt);
}
