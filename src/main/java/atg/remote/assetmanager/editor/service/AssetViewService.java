package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.web.viewmapping.MappedItemView;

/**
 * Per-view operations. AssetServiceImpl looks up one implementation for each update id and calls
 * isModifiedAssetView and validateAssetView on it. It expects a non-null result for every id.
 */
public interface AssetViewService {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/AssetViewService.java#2 $$Change: 651448 $";

	//---------- Methods / Fields ----------
	//-------------------------------------
	/**
	 * Get the asset view state associated with the given mapped item view.
	 * */
	public AssetViewState createAssetViewState(AssetEditorInfo pEditorInfo,
			MappedItemView pMappedItemView,
			int pViewIndex);

	//-------------------------------------
	/**
	 * Apply the given asset view update to the current item view.
	 * */
	public void applyAssetViewUpdate(AssetEditorInfo pEditorInfo,
			AssetViewUpdate pUpdate);

	//-------------------------------------
	/**
	 *
	 * Validate the given asset view update.
	 * 
	 *
	 */
	public void validateAssetView (AssetEditorInfo pEditorInfo,
			AssetViewUpdate pUpdate);

	//-------------------------------------
	/**
	 * Return true if the view has been modified by the given update.
	 * */
	public boolean isModifiedAssetView(AssetEditorInfo pEditorInfo,
			AssetViewUpdate pUpdate);
}
