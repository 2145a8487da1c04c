/*
 * A Nucleus service that keeps find contexts in the current session's application info, keyed by
 * context id. initFindContext creates and registers a context only when none exists for that id,
 * so repeated calls keep the first context and its provider. getFindContext and removeFindContext
 * read from and remove entries in the same store.
 */
package atg.remote.assetmanager.find.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.ApplicationInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;

public class FindContextManager extends GenericService {
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FindContextManager.java#2 $$Change: 651448 $";
	
	public FindContext getFindContext( String pContextId ){
		ApplicationInfo appinfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();
		return appinfo.getFindContext(pContextId);
	}

	public void initFindContext( String pContextId, FindServiceProvider pFindServiceProvider ) throws FindException {
		// isBlank covers null, empty and whitespace-only ids, and each of them raises
		// FindException.
		if( StringUtils.isBlank(pContextId)){
			throw new FindException("initFindContext() was invoked with a null pContextId");
		}
		
		FindContext findContext = this.getFindContext(pContextId);
		if( findContext == null ){
			findContext = new FindContext(pContextId,pFindServiceProvider);
			ApplicationInfo appinfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();
			appinfo.addFindContext(pContextId, findContext);
		}
		
	}
	
	public void removeFindContext( String pContextId ){
		ApplicationInfo appinfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();
		appinfo.removeFindContext(pContextId);
	}
	
}
