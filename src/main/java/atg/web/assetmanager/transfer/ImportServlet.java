/*
 * Accepts an import upload. It resolves the transfer service from the path in the servlet's init
 * parameter, passes it the whole request, and then replies with an empty line.
 */
package atg.web.assetmanager.transfer;

import atg.remote.assetmanager.transfer.service.TransferService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;

public class ImportServlet extends DynamoServlet
 {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/web/assetmanager/transfer/ImportServlet.java#2 $$Change: 651448 $";
    
    public static final String PARAM_TRANSFER_SERVICE_PATH = "PARAM_TRANSFER_SERVICE_PATH";
    
    public void service(DynamoHttpServletRequest pRequest,
                             DynamoHttpServletResponse pResponse) throws ServletException, IOException {

    	String path = getServletConfig().getInitParameter(PARAM_TRANSFER_SERVICE_PATH);
    	
        TransferService transferService = 
        	(TransferService)pRequest.resolveName(path);

        // No parameters are pulled out here, unlike in the asset editor upload servlet; the
        // service is given the raw request to read.
        transferService.performFileUpload(pRequest);

        // write the response
        PrintWriter writer = pResponse.getWriter();
        writer.println("");

		writer.flush();
    }
    

}
