package atg.remote.assetmanager.transfer;

import atg.nucleus.Nucleus;
import atg.remote.AmfTestServer;
import atg.remote.AmfTestServer.Client;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import flex.messaging.io.amf.client.exceptions.ServerStatusException;
import flex.messaging.messages.ErrorMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;

/**
 * Calls the CSV transfer as the Flex client does, in the Asset Manager application, with the
 * upload and the download in the client's HTTP session. The articles a test makes, by hand or by
 * an import, are removed after it.
 */
@SuppressWarnings("unchecked")
public abstract class TransferTestBase
{
  static final String TRANSFER = "/atg/remote/assetmanager/transfer/service/TransferService";
  static final String ARTICLE = "/atg/content/ContentRepository:article";
  static final String URI = "atgasset:/ContentRepository/";

  Client mClient;
  String mSessionId;
  final List<String> mMade = new ArrayList<String>();

  @Before
  public void openClient() throws Exception
  {
    mClient = AmfTestServer.assetManagerClient();
    mSessionId = AmfTestServer.sLastSession.getId();
  }

  @After
  public void removeMadeArticles() throws Exception
  {
    for (String id : mMade) {
      if (repository().getItem(id, "article") != null)
        repository().removeItem(id, "article");
    }
  }

  static MutableRepository repository()
  {
    return (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/content/ContentRepository");
  }

  static RepositoryItem article(String pId) throws Exception
  {
    return repository().getItem(pId, "article");
  }

  /** Makes an article in the repository with the given property values; it is removed after the test. */
  void make(String pId, Object... pNamesAndValues) throws Exception
  {
    MutableRepositoryItem item = repository().createItem(pId, "article");
    for (int i = 0; i < pNamesAndValues.length; i += 2)
      item.setPropertyValue((String) pNamesAndValues[i], pNamesAndValues[i + 1]);
    repository().addItem(item);
    mMade.add(pId);
  }

  Object call(String pOperation, Object... pArguments) throws Exception
  {
    return mClient.call(TRANSFER, pOperation, pArguments);
  }

  Map<String, Object> callMap(String pOperation, Object... pArguments) throws Exception
  {
    return mClient.callMap(TRANSFER, pOperation, pArguments);
  }

  /** The fault string of a call that fails; a call that succeeds fails the test. */
  String fault(String pOperation, Object... pArguments) throws Exception
  {
    try {
      call(pOperation, pArguments);
    }
    catch (ServerStatusException e) {
      return ((ErrorMessage) e.getData()).faultString;
    }
    throw new AssertionError(pOperation + " did not fail");
  }

  /** Posts the file to ImportServlet as a multipart form, under the session id the upload engine keys on. */
  int upload(String pFileName, byte[] pContent) throws Exception
  {
    HttpURLConnection http = (HttpURLConnection) new URL(AmfTestServer.baseUrl() + "/assetManager/import?jsessionid="
                                                         + mSessionId).openConnection();
    http.setDoOutput(true);
    http.setRequestProperty("Cookie", "JSESSIONID=" + mSessionId);
    http.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
    OutputStream out = http.getOutputStream();
    out.write(("--part\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"" + pFileName + "\"\r\n\r\n").getBytes("UTF-8"));
    out.write(pContent);
    out.write("\r\n--part--\r\n".getBytes("UTF-8"));
    out.close();
    return http.getResponseCode();
  }

  /** Uploads a CSV file of the given lines and validates its header. */
  Map<String, Object> uploadAndValidateHeader(String... pLines) throws Exception
  {
    upload("import.csv", (String.join("\r\n", pLines) + "\r\n").getBytes("UTF-8"));
    return callMap("performFileHeaderValidation", mSessionId);
  }

  /** GETs ExportServlet in the client's session: the status, the Content-Disposition and the body. */
  String[] download() throws Exception
  {
    HttpURLConnection http = (HttpURLConnection) new URL(AmfTestServer.baseUrl() + "/assetManager/export").openConnection();
    http.setRequestProperty("Cookie", "JSESSIONID=" + mSessionId);
    int status = http.getResponseCode();
    InputStream in = status == 200 ? http.getInputStream() : http.getErrorStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int read; in != null && (read = in.read(buffer)) > 0;)
      body.write(buffer, 0, read);
    return new String[] { String.valueOf(status), http.getHeaderField("Content-Disposition"), body.toString("UTF-8") };
  }

  /** The property import states of the validated assets of a page, each by property name, by asset id. */
  static Map<String, Map<String, Object>> assets(Map<String, Object> pPage)
  {
    Map<String, Map<String, Object>> assets = new LinkedHashMap<String, Map<String, Object>>();
    for (Object asset : AmfTestServer.list(pPage.get("items"))) {
      Map<String, Object> states = (Map<String, Object>) ((Map<String, Object>) asset).get("propertyImportStates");
      assets.put((String) ((Map<String, Object>) states.get("ID")).get("value"), (Map<String, Object>) asset);
    }
    return assets;
  }

  /** One property of each of the validated assets. */
  static List<Object> column(Map<String, Map<String, Object>> pAssets, String pProperty)
  {
    List<Object> values = new ArrayList<Object>();
    for (Map<String, Object> asset : pAssets.values())
      values.add(asset.get(pProperty));
    return values;
  }

  static List<Object> list(Object pValue)
  {
    return AmfTestServer.list(pValue);
  }

  /** The ids of the items of a confirmation page. */
  static List<Object> ids(Map<String, Object> pPage)
  {
    List<Object> ids = new ArrayList<Object>();
    for (Object item : AmfTestServer.list(pPage.get("items")))
      ids.add(((Map<String, Object>) item).get("id"));
    return ids;
  }
}
