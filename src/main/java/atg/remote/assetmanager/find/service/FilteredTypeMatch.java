package atg.remote.assetmanager.find.service;

import atg.remote.assetmanager.common.service.ServiceUtils;

public class FilteredTypeMatch {
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FilteredTypeMatch.java#2 $$Change: 651448 $";
	
	public String assetType;			// This is the original wild card asset type.   R*:Product, R*:Collection,  *:*
	public String familyId;
	
	public FilteredTypeMatch(String pAssetType){
		// Ratings run from 0 for a specific container to 11 for *:*, and 100 for no match. 111
		// sits above all of them until a matching type is set.
		this.rating = 111;
		this.mMatchingAssetType = null;
		this.assetType = pAssetType;
	}
		
	private String mMatchingAssetType = null;
	
	public String getMatchingAssetType(){
		return this.mMatchingAssetType;
	}
	
	public void setMatchingAssetType(String pMatchingAssetType){
		this.mMatchingAssetType = pMatchingAssetType;
		// Setting the match always recomputes the rating so the two stay in step.
		this.computeRating();
	}
	
	public int rating = 100;
	
	public boolean isBetterMatch( String pAssetType ){
		boolean wasBetter = false;
		
		if( pAssetType != null ){
			String endcomps = ServiceUtils.getContainerPathFromFullType(pAssetType);
			String objType = ServiceUtils.getTypeFromFullType(pAssetType);
			if( pAssetType.equals(mMatchingAssetType) ){
				// shouldn't be new information
			}else{
				// A candidate is better only when the current match is null, *:* or *:<same object
				// type>. An identical type, or any other match, gives false.
				if( mMatchingAssetType == null || mMatchingAssetType.equals("*:*") || mMatchingAssetType.equals(("*:" + objType)) ) {
					// it is better.
					wasBetter = true;
				}else if( mMatchingAssetType.equals((endcomps + ":" + "*")) ){
					// nothing.  
				}
			}
		}
		
		return wasBetter;
	}
	
	public void computeRating(){
		this.rating=100;			// no match
		
		if( this.mMatchingAssetType != null ){
			// not null,  a match.
			if( this.mMatchingAssetType.equals("*:*")){
				this.rating=11;		// lowest question is *:*
			}else{
				// need to find out if the container path names or object types have *
				
				String endcomps = ServiceUtils.getContainerPathFromFullType(this.mMatchingAssetType);
				if( endcomps.contains("*") ){
					this.rating=10;		// R*:*
				}else{
					this.rating=0;      // Specific container
				}
				
				String objType = ServiceUtils.getTypeFromFullType(this.mMatchingAssetType);
				// This check runs after the container check and overrides it, so a wildcard object
				// type rates 1 whatever the container was.
				if( objType != null && objType.contains("*")){
					this.rating=1;	// *:Collection
				}
				
			}
		}
		
	}
	
}
