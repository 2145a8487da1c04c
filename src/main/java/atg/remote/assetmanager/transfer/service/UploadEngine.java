/*
 * Receives a multipart upload, keeps its last file part in memory, and stores it in one map shared
 * by all requests under the value of the request's jsessionid parameter. Other code then reads or
 * removes the file by that key, and a new upload for the same key replaces the earlier one.
 */
package atg.remote.assetmanager.transfer.service;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.UploadedFile;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * This class is used as a centralized place to 
 * handle uploaded file.
 * 
 */
public class UploadEngine extends GenericService {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/UploadEngine.java#2 $$Change: 651448 $";

    public static String SESSION_ID = "jsessionid";
	
	/**
	 * Synchronized because uploads and lookups from different requests all reach this one map.
	 */
	private Map<String,UploadedFile> mUploadedFiles = Collections.synchronizedMap(new HashMap<String,UploadedFile>());				
	
	public UploadedFile getUploadedFile(String pKey) {
		return mUploadedFiles.get(pKey);
	}
	
	public void setUploadedFile(String pKey,UploadedFile pFile) {
		mUploadedFiles.put(pKey, pFile);
	}
	
    public void removeUploadedFile(String pKey){
       mUploadedFiles.remove(pKey);
    }

	public void uploadFile(DynamoHttpServletRequest pRequest) throws FileUploadException 
	{		
	      FileItemFactory factory = new DiskFileItemFactory();
	      
	      ServletFileUpload uploader = new ServletFileUpload(factory);
	      FileItem fileItem = null;	      		
	      // A parsing failure propagates as FileUploadException and nothing is stored.
	      List<FileItem> items = uploader.parseRequest(pRequest);	      
	      // keep the last non-form-field item
	      for (FileItem item:items)
	      {
	    	// Form fields are skipped; when several file parts arrive, the loop leaves the last
	    	// one in fileItem.
	    	if (item.isFormField()){
	    	} else {
	         fileItem = item;
	      }
	      }
	      // A request with no file part leaves any earlier entry for the session untouched.
	      if (fileItem !=null) {
	    	  Long fileSize = fileItem.getSize();
	    	  // The long size is narrowed to int, and get() reads the whole content into a byte
	    	  // array.
	    	  UploadedFile uploadedFile = new UploadedFile(fileItem.getName(), fileItem.getContentType(), fileSize.intValue(),fileItem.get());
	    	  // A missing jsessionid parameter gives a null key, which the HashMap behind the map
	    	  // accepts.
	    	  String sessionId = pRequest.getParameter(SESSION_ID);
	    	  setUploadedFile(sessionId, uploadedFile);
	      }	     	      
	}
}
