package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.editor.model.CollectionPropertyColumnState;
import atg.remote.assetmanager.editor.model.CollectionPropertyDescriptorState;

import java.util.List;

/**
 * Holds the collection property metadata and data
 * used by the collection service for processing. 
 * 
 */
public class CollectionPropertyServiceInfo {
	
	//-------------------
	// public Constants.
	//-------------------
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/CollectionPropertyServiceInfo.java#2 $$Change: 651448 $";    

	//-------------------
	// public variables.
	//-------------------
	public CollectionPropertyDescriptorState collectionDescriptorInfo;
	/**
	 * Public fields with no accessors. Before assignment the lists are null, pageSize is 0 and
	 * isModified is false.
	 */
	public List<CollectionPropertyColumnState> columnInfo;
	public List propertyValue;
	public List mapKeys;
	public int pageSize;
	public boolean isModified =false;
	
}
