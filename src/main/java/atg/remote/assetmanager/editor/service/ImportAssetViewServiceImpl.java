package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Import View Service. Extends the View to include only those properties
 * marked for import.
 *
 **/
public class ImportAssetViewServiceImpl extends PropertyEditorAssetViewServiceImpl {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/ImportAssetViewServiceImpl.java#2 $$Change: 651448 $";

	//---------- Fields / Properties ----------
	// ImportProperties property
	private List mImportProperties;
	public void setImportProperties(List pImportProperties) {
		mImportProperties = pImportProperties;
	}
	public List getImportProperties() {
		return mImportProperties;
	}

	//---------------------------------
	// createAssetViewState method
	//---------------------------------
	/**
	 *
	 * This override generates a PropertyCategoryAssetViewState with just one
	 * PropertyCategoryState that contains one PropertyState for each item
	 * listed in the ImportProperties property (which is a list of just the names
	 * of the properties that should be shown).
	 *
	 *
	 */
	@Override
	public AssetViewState createAssetViewState(AssetEditorInfo pEditorInfo,
			MappedItemView pMappedItemView,
			int pViewIndex) {

		// The result always has exactly one category, even when no import properties are set.
		PropertyCategoryAssetViewState state = new PropertyCategoryAssetViewState();
		// Now create the categories
		List<PropertyCategoryState> categoryStates = new ArrayList<PropertyCategoryState>();
		// Now get the individual properties in the category
		PropertyCategoryState categoryState = new PropertyCategoryState();
		List<PropertyState> propertyStates = new ArrayList<PropertyState>();
		List propertyNames = getImportProperties();
		// Requires an asset wrapper whose asset is a RepositoryItem. Otherwise this line throws
		// before any property is processed.
		RepositoryItem item = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
		// A null list gives one empty category. The order of the names sets the order of the
		// properties.
		for (int i = 0; (propertyNames != null) && (i < propertyNames.size()); i++) {
			// Delegate to the asset editor state factory.
			String propertyName = (String) propertyNames.get(i);
			MappedPropertyView mappedPropertyView =
				ServiceUtils.getMappedPropertyView(pEditorInfo.getAssetWrapper(),
						propertyName);
			DynamicPropertyDescriptor propertyDescriptor=null;
			// If the lookup fails, the descriptor stays null and is still passed to the factory.
			// Every listed name therefore produces one property state.
			try {
				propertyDescriptor = item.getItemDescriptor().getPropertyDescriptor(propertyName);
			} catch (RepositoryException re){
				System.out.println("error creation asset view state " + re); 
			}
			PropertyState createdPropertyState = AssetEditorStateFactory.createAssetPropertyState(pEditorInfo,
					propertyDescriptor,
					mappedPropertyView);
			propertyStates.add(createdPropertyState);
		}
		// Set category
		categoryState.setPropertyStates(propertyStates);
		categoryStates.add(categoryState);
		// Set category states.
		state.setPropertyCategoryStates(categoryStates);
		return state;
	}

}
