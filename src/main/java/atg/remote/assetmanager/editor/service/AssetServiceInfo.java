/*
 * Holds three plain values: a link property name, a parent asset URI and a reverse-link flag.
 * These match the three link parameters that createAsset takes separately, and the setters store
 * each value as given, without checks.
 */
package atg.remote.assetmanager.editor.service;

public class AssetServiceInfo {
	//-------------------
	// CLASS VERSION
	//-------------------
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/AssetServiceInfo.java#2 $$Change: 651448 $";    

	//---------- Properties ----------
	//---------------------------
	// linkPropertyName property
	//---------------------------
	private String mLinkPropertyName;
	public void setLinkPropertyName(String pLinkPropertyName) {
		mLinkPropertyName = pLinkPropertyName;
	}
	public String getLinkPropertyName() {
		return mLinkPropertyName;
	}

	//---------------------------
	// parentAssetUri property
	//---------------------------
	private String mParentAssetURI;
	/**
	 * A null parent URI is kept as null; no default is applied.
	 */
	public void setParentAssetURI(String pParentAssetURI) {
		mParentAssetURI = pParentAssetURI;
	}
	public String getParentAssetURI() {
		return mParentAssetURI;
	}

	//---------------------------
	// reverseLink property
	//---------------------------
	private boolean mReverseLink;
	/**
	 * Until this is called, the flag reads false, the Java default for a boolean field.
	 */
	public void setReverseLink(boolean pReverseLink) {
		mReverseLink = pReverseLink;
	}
	public boolean getReverseLink() {
		return mReverseLink;
	}

}
