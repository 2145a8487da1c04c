/*
 * Bundles an uploaded file with a size and its raw bytes. Each field is set on its own, so the
 * size is never worked out from the content or the file.
 */
package atg.remote.assetmanager.editor.service;

import atg.servlet.UploadedFile;

public class FileUploadPropertyServiceInfo {
	
	//-------------------
	// CLASS VERSION
	//-------------------
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/FileUploadPropertyServiceInfo.java#2 $$Change: 651448 $";    

	
	//---------- Properties ----------
	//---------------------------
	// uploadedFile
	//---------------------------
	private UploadedFile mUploadedFile;
	public void setUploadedFile(UploadedFile pUploadedFile) {
		mUploadedFile=pUploadedFile;
	}
	public UploadedFile getUploadedFile() {
		return mUploadedFile;
	}


	//---------------------------
	// fileSize
	//---------------------------
	private int mFileSize= 0;
	/**
	 * Stays 0 until set; as an int it can hold at most 2,147,483,647.
	 */
	public void setFileSize(int pFileSize) {
		mFileSize=pFileSize;
	}
	public int getFileSize() {
		return mFileSize;
	}

	//---------------------------
	// content
	//---------------------------
	private byte[] mContent;
	/**
	 * The array reference is stored as is, so later writes by the caller to the same array show
	 * through getContent.
	 */
	public void setContent(byte[]  pContent) {
		mContent=pContent;
	}
	public byte[]  getContent() {
		return mContent;
	}


}
