/*
 * Bundles the state one find operation needs: a context id, the service provider, and the
 * configuration, icon registry and expression model read from that provider at construction. Those
 * three are filled only when the provider is non-null; otherwise they stay null until set. Each
 * setter replaces one value on its own, so setting a new provider does not refresh the values
 * taken from the old one.
 */
package atg.remote.assetmanager.find.service;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.find.model.FindConfigurationState;
import atg.web.service.IconRegistry;

public class FindConfigurationContext {
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FindConfigurationContext.java#2 $$Change: 651448 $";
	
	private String mContextId;
	
	public String getContextId(){
		// A null or blank id is replaced on first read by the current time in milliseconds as a
		// string. It is then stored, so later calls return the same value.
		if( StringUtils.isBlank(this.mContextId)){
			this.mContextId = Long.toString(System.currentTimeMillis());
		}
		return this.mContextId;
	}
	
	public void setContextId(String pContextId){
		this.mContextId = pContextId;
	}
	
	private FindConfigurationState mConfiguration;
	
	public FindConfigurationState getConfiguration(){
		return this.mConfiguration;
	}
	
	public void setConfiguration( FindConfigurationState pConfiguration ){
		this.mConfiguration = pConfiguration;
	}
	
	private FindServiceProvider mServiceProvider;
	
	public FindServiceProvider getServiceProvider(){
		return this.mServiceProvider;
	}
	
	public void setServiceProvider( FindServiceProvider pServiceProvider ){
		this.mServiceProvider = pServiceProvider;
	}
	
	private FindFlexExpressionModel mExpressionModel = null;
	
	public FindFlexExpressionModel getExpressionModel(){
		return this.mExpressionModel;
	}
	
	public void setExpressionModel( FindFlexExpressionModel pExpressionModel ){
		this.mExpressionModel = pExpressionModel;
	}
	
	private IconRegistry mIconRegistry = null;
	
	public IconRegistry getIconRegistry(){
		return this.mIconRegistry;
	}
	
	public void setIconRegistry( IconRegistry pIconRegistry ){
		this.mIconRegistry = pIconRegistry;
	}
	
	public FindConfigurationContext( String pContextId, FindServiceProvider pProvider  ) {
		this.mContextId = pContextId;
		this.mServiceProvider = pProvider;
		
		if( pProvider != null ){
			// Calls getContextId() rather than reading the field, so a blank pContextId has
			// already been replaced by the generated id before the configuration is built.
			this.mConfiguration = FindUtils.convertFindConfigurationToState(this.getContextId(),pProvider);
			this.mIconRegistry = pProvider.getIconRegistry();
			this.mExpressionModel = pProvider.getExpressionModel();
		}
	}

	
}
