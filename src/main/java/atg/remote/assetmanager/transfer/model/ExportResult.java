package atg.remote.assetmanager.transfer.model;

import java.io.ByteArrayOutputStream;

/**
 * Represent an exported byte array from the repository.
 */
public class ExportResult {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/ExportResult.java#2 $$Change: 651448 $";

  //---------------------------------------------------
  /**
   * @return the buffer
   */
  public ByteArrayOutputStream getBuffer() {
    return mBuffer;
  }

  //---------------------------------------------------
  /**
   * @param pBuffer the buffer to set
   */
  public void setBuffer(ByteArrayOutputStream pBuffer) {
    mBuffer = pBuffer;
  }

  //---------------------------------------------------
  /**
   * @return the contentType
   */
  public String getContentType() {
    return mContentType;
  }

  //---------------------------------------------------
  /**
   * @param pContentType the contentType to set
   */
  public void setContentType(String pContentType) {
    mContentType = pContentType;
  }

  //---------------------------------------------------
  /**
   * @return the name
   */
  public String getName() {
    return mName;
  }

  //---------------------------------------------------
  /**
   * @param pName the name to set
   */
  public void setName(String pName) {
    mName = pName;
  }

  //---------------------------------------------------
  public ExportResult() {
    super();
  }

  //---------------------------------------------------
  /**
   * @param pContentType
   * @param pName
   */
  public ExportResult(String pContentType, String pName) {
    super();
    mContentType = pContentType;
    mName = pName;
  }

  //---------------------------------------------------
  /**
   * @param pContentType
   * @param pName
   * @param pBuffer
   */
  public ExportResult(String pContentType, String pName, ByteArrayOutputStream pBuffer) {
    super();
    mBuffer = pBuffer;
    mContentType = pContentType;
    mName = pName;
  }

  private ByteArrayOutputStream mBuffer;
  private String mContentType;
  private String mName;
}
