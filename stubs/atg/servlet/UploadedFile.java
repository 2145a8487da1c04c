// Stand-in for the platform's uploaded file: the name the browser gave and the file's bytes, as
// the multipart parser handed them over. The content type is not kept: nothing reads it.
package atg.servlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class UploadedFile
{
  private final String mFilename;
  private final byte[] mData;

  /** The file is the first pFileSize bytes of pData. */
  public UploadedFile(String pFilename, String pContentType, int pFileSize, byte[] pData)
  {
    if (pFileSize < 0 || pFileSize > pData.length)
      throw new IllegalArgumentException("file size " + pFileSize + " of " + pData.length + " bytes");
    mFilename = pFilename;
    mData = Arrays.copyOf(pData, pFileSize);
  }

  public String getFilename() { return mFilename; }

  /** A new stream over the file's bytes. */
  public InputStream getInputStream() throws IOException
  {
    return new ByteArrayInputStream(mData);
  }

  /** A copy of the file's bytes. */
  public byte[] toByteArray() throws IOException
  {
    return mData.clone();
  }
}
