/*
 * Holds a filtered list of asset families and a map of type matches keyed by string. Both public
 * fields stay null until a caller assigns them, and the getters treat a null list as having no
 * families.
 */
package atg.remote.assetmanager.find.service;

import atg.remote.assetmanager.find.model.AssetFamilyState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FilteredAssetFamilies {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FilteredAssetFamilies.java#2 $$Change: 651448 $";

	public List<AssetFamilyState> filteredFamilies = null;   // The filtered asset families.
	public Map<String,FilteredTypeMatch> filteredTypeMatch = null; // Type matches keyed by string.
	
	// Get the families.
	public List<AssetFamilyState> getFamilies() {
		List<AssetFamilyState> withFamilies = null;
		if( this.filteredFamilies != null ){
			// Copies the list before wrapping it, so the caller gets a read-only snapshot that
			// later changes to the field do not reach.
			withFamilies = Collections.unmodifiableList(new ArrayList<AssetFamilyState>(this.filteredFamilies));
		}else{
			withFamilies = Collections.emptyList();
		}
		return withFamilies;
	}
	
	public AssetFamilyState getAssetFamily(String pFamilyId){
		AssetFamilyState with = null;
		if( this.filteredFamilies == null ){
			return with;
		}
		// Linear scan that returns the first family whose id equals pFamilyId, or null when none
		// does.
		for(AssetFamilyState af : this.filteredFamilies){
			if( af.getId().equals(pFamilyId)){
				with=af;
				break;
			}
		}
		return with;
	}
	
}
