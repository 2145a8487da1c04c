/*
 * Clears uploaded files when an HTTP session ends. On session destruction it looks up the upload
 * engine in the global Nucleus at a fixed path and asks it to remove whatever is stored under that
 * session's id.
 */
package atg.web.assetmanager.transfer;

import atg.nucleus.Nucleus;
import atg.remote.assetmanager.transfer.service.UploadEngine;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class UploadSessionListener implements HttpSessionListener {

    /**
     * Version string.
     **/
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/web/assetmanager/transfer/UploadSessionListener.java#1 $$Change: 651448 $";
	
	public static String UPLOAD_ENGINE_PATH = "/atg/remote/assetmanager/transfer/service/UploadEngine";
	
	/**
	 * Session creation needs no work here.
	 */
	public void sessionCreated(HttpSessionEvent pEvent)
	   {
		 
	   }
	 
   public void sessionDestroyed(HttpSessionEvent pEvent)
   {
	   String sessionId = pEvent.getSession().getId();
	   
	   UploadEngine uploadEngine =  (UploadEngine)Nucleus.getGlobalNucleus().resolveName(UPLOAD_ENGINE_PATH);
	   uploadEngine.removeUploadedFile(sessionId);
   }
  
}
