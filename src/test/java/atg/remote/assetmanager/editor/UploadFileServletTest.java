/*
 * Tests the upload servlet together with the editor. A raw multipart POST, sent in the AMF
 * client's HTTP session, puts a file in the editor's pending binary data for the thumbnail
 * property. getUploadedBinaryData reads that data back over AMF, and updateAsset on the links tab
 * stores it in the article. The editor must be opened on tab 2 before the upload, and the upload
 * must come before updateAsset.
 */
package atg.remote.assetmanager.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.remote.AmfTestServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/** A file uploaded for an editor's binary property, then stored by updateAsset. */
public class UploadFileServletTest extends EditorTestBase
{
  /** Posts a multipart form with a text field and, unless pData is null, a file, in the client's session. */
  int upload(String pUID, byte[] pData) throws Exception
  {
    // viewUID names the editor that receives the file; the property is fixed to thumbnail.
    HttpURLConnection http = (HttpURLConnection) new URL(AmfTestServer.baseUrl() + "/assetManager/uploadFile?viewUID=" + pUID
                                                         + "&propertyName=thumbnail").openConnection();
    http.setDoOutput(true);
    // The editor lives in the session the AMF client opened, so the request sends that session id
    // as its cookie.
    http.setRequestProperty("Cookie", "JSESSIONID=" + mSessionId);
    // The boundary "part" must match the "--part" delimiters written below.
    http.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
    OutputStream out = http.getOutputStream();
    // A plain text field comes first, so the servlet has to pick the file part out of several.
    out.write("--part\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\na field\r\n".getBytes("UTF-8"));
    if (pData != null) {
      // The file part is named Filedata and its bytes are written raw after the headers.
      out.write("--part\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"t.png\"\r\n\r\n".getBytes("UTF-8"));
      out.write(pData);
      out.write("\r\n".getBytes("UTF-8"));
    }
    // The closing delimiter "--part--" ends the body.
    out.write("--part--\r\n".getBytes("UTF-8"));
    out.close();
    // getResponseCode sends the request and waits for the status.
    return http.getResponseCode();
  }

  @Test
  public void anUploadedFileIsStoredInTheBinaryPropertyByUpdateAsset() throws Exception
  {
    // Both arrays hold bytes above 0x7f, and one holds CR LF and a zero byte, so any change to the
    // data fails the byte-for-byte comparisons.
    byte[][] files = { { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, 1 }, { 'G', 'I', 'F', '8', '9', 'a', (byte) 0xff } };
    for (int i = 0; i < files.length; i++) {
      // Each file gets its own new article (edThumb0, edThumb1), which is removed after the test.
      String article = make("new", "article", "edThumb" + i, "name", "Thumb " + i, "title", "Thumb");
      call("getAsset", "e", article);
      call("getAssetViewState", "e", 2);
      assertEquals(200, upload("e", files[i]));
      // Plain mClient.call is used because the result is a byte array, not a map.
      assertArrayEquals(files[i], (byte[]) mClient.call(EDITOR, "getUploadedBinaryData", "e", "thumbnail"));
      // The value names the file; the bytes stored are the uploaded ones, as the reread shows.
      call("updateAsset", "e", update("article:links", "thumbnail", "t.png"));
      assertArrayEquals(files[i], (byte[]) reread(article, 2).get("thumbnail"));
    }

    // a form without a file uploads nothing
    call("getAsset", "f", URI + "article/artWelcome");
    call("getAssetViewState", "f", 2);
    // A form with no file part is still answered with 200.
    assertEquals(200, upload("f", null));
    // Editor "f" then has no pending data; without updateAsset, artWelcome is not changed.
    assertNull(mClient.call(EDITOR, "getUploadedBinaryData", "f", "thumbnail"));
  }
}
