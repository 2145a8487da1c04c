/*
 * Streams an export produced by the transfer service back to the browser as a file download. The
 * content type, file name and bytes all come from the export result.
 */
package atg.web.assetmanager.transfer;

import atg.remote.assetmanager.transfer.model.ExportResult;
import atg.remote.assetmanager.transfer.service.TransferService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;

public class ExportServlet extends DynamoServlet
 {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/web/assetmanager/transfer/ExportServlet.java#2 $$Change: 651448 $";
    
    public static final String PARAM_TRANSFER_SERVICE_PATH = "PARAM_TRANSFER_SERVICE_PATH";
    
    public void service(DynamoHttpServletRequest pRequest,
                             DynamoHttpServletResponse pResponse) throws ServletException, IOException {

    	String path = getServletConfig().getInitParameter(PARAM_TRANSFER_SERVICE_PATH);
    	
        TransferService transferService = 
        	(TransferService)pRequest.resolveName(path);

        ExportResult exportResult;
		// Any failure while fetching the result is wrapped in a ServletException, so the container
		// reports it before any headers or bytes have been written.
		try {
			exportResult = transferService.getExportResult();
		} catch (Exception ex) {
			throw new ServletException(ex);
		}
		
		// write the response

		pResponse.setContentType(exportResult.getContentType());
		
		// The attachment disposition makes the browser save the body under the result's name
		// rather than display it inline.
		pResponse.setHeader("Content-Disposition", "attachment; filename=" + exportResult.getName());

        OutputStream writer = pResponse.getOutputStream();
        
        exportResult.getBuffer().writeTo(writer);

        writer.flush();
    }
    

}
