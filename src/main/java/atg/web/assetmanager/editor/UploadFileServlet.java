/*
 * Handles a file upload request. It reads the view, property and upload session identifiers from
 * the request parameters, resolves the asset editor service from a path given as a servlet init
 * parameter, and hands everything to that service. The reply is just an empty line.
 */
package atg.web.assetmanager.editor;

import atg.remote.assetmanager.editor.service.AssetEditorService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;

public class UploadFileServlet extends DynamoServlet
 {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/web/assetmanager/editor/UploadFileServlet.java#2 $$Change: 651448 $";
    
    public static final String PARAM_ASSETEDITOR_SERVICE_PATH = "PARAM_ASSETEDITOR_SERVICE_PATH";
    public static final String PARAM_UPLOAD_SESSION_ID = "uploadSessionId";
    public static final String PARAM_VIEW_UID = "viewUID";
    public static final String PARAM_PROPERTY_NAME = "propertyName";
    
    public void service(DynamoHttpServletRequest pRequest,
                             DynamoHttpServletResponse pResponse) throws ServletException, IOException {

    	// The service path comes from the servlet configuration rather than the request, so each
    	// servlet mapping decides which service receives its uploads.
    	String path = getServletConfig().getInitParameter(PARAM_ASSETEDITOR_SERVICE_PATH);
    	String viewUID = (String)pRequest.getObjectParameter(PARAM_VIEW_UID);
    	String propertyName = (String)pRequest.getObjectParameter(PARAM_PROPERTY_NAME);
    	String sessionId = (String)pRequest.getObjectParameter(PARAM_UPLOAD_SESSION_ID);
    	
        AssetEditorService assetEditorService = 
        	(AssetEditorService)pRequest.resolveName(path);

        assetEditorService.performFileUpload(pRequest, viewUID, sessionId, propertyName);

        // write the response
        PrintWriter writer = pResponse.getWriter();
        // The reply carries no data; an empty line is written and flushed so the request completes
        // with a body.
        writer.println("");

		writer.flush();
    }
    

}
