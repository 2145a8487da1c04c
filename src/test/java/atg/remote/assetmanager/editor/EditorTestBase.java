package atg.remote.assetmanager.editor;

import atg.nucleus.Nucleus;
import atg.remote.AmfTestServer;
import atg.remote.AmfTestServer.Client;
import atg.repository.MutableRepository;

import flex.messaging.io.amf.ASObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;

/**
 * Calls the asset editor as the Flex client does, in the Asset Manager application. The content
 * items a test makes are removed after it, so the sample content stays as other tests expect it.
 */
@SuppressWarnings("unchecked")
public abstract class EditorTestBase
{
  static final String EDITOR = "/atg/remote/assetmanager/editor/service/AssetEditorService";
  static final String VIEW = "AssetManager:AssetManager.default:/atg/content/ContentRepository:";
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
  public void removeMadeItems() throws Exception
  {
    for (String uri : mMade) {
      if (exists(uri))
        repository().removeItem(uri.split("/")[3], uri.split("/")[2]);
    }
  }

  static MutableRepository repository()
  {
    return (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/content/ContentRepository");
  }

  /** Whether the content item of an asset URI exists. */
  static boolean exists(String pUri) throws Exception
  {
    return repository().getItem(pUri.split("/")[3], pUri.split("/")[2]) != null;
  }

  Map<String, Object> call(String pOperation, Object... pArguments) throws Exception
  {
    return mClient.callMap(EDITOR, pOperation, pArguments);
  }

  /** The updates of one tab, as property names and values. */
  static List<Object> update(String pView, Object... pNamesAndValues)
  {
    ASObject update = new ASObject("atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate");
    update.put("id", VIEW + pView);
    List<Object> properties = new ArrayList<Object>();
    for (int i = 0; i < pNamesAndValues.length; i += 2) {
      ASObject property = new ASObject("atg.remote.assetmanager.editor.model.PropertyUpdate");
      property.put("propertyName", pNamesAndValues[i]);
      property.put("propertyValue", pNamesAndValues[i + 1]);
      properties.add(property);
    }
    update.put("propertyUpdates", properties);
    return Arrays.<Object>asList(update);
  }

  /** Makes an item of the content repository in editor pUID: createAsset, then addAsset on its first tab. */
  String make(String pUID, String pType, String pId, Object... pNamesAndValues) throws Exception
  {
    Map<String, Object> created = call("createAsset", pUID, "/atg/content/ContentRepository", pType);
    String view = (String) ((Map<String, Object>) editorState(created).get("currentAssetView")).get("id");
    List<Object> values = new ArrayList<Object>(Arrays.asList(pNamesAndValues));
    values.addAll(0, Arrays.asList("$id", pId));
    Map<String, Object> added = call("addAsset", pUID, update(view.substring(VIEW.length()), values.toArray()));
    String uri = (String) asset(added).get("assetURI");
    mMade.add(uri);
    return uri;
  }

  static Map<String, Object> editorState(Map<String, Object> pReturnState)
  {
    return (Map<String, Object>) pReturnState.get("assetEditorState");
  }

  static Map<String, Object> asset(Map<String, Object> pReturnState)
  {
    return (Map<String, Object>) editorState(pReturnState).get("asset");
  }

  /** The property values of a tab, by property name: what getAssetViewState returned, or a current view. */
  static Map<String, Object> values(Map<String, Object> pViewState)
  {
    if (pViewState.containsKey("assetViewState"))
      pViewState = (Map<String, Object>) pViewState.get("assetViewState");
    Map<String, Object> values = new LinkedHashMap<String, Object>();
    for (Object category : AmfTestServer.list(pViewState.get("propertyCategoryStates"))) {
      for (Object property : AmfTestServer.list(((Map<String, Object>) category).get("propertyStates"))) {
        Map<String, Object> state = (Map<String, Object>) property;
        values.put((String) ((Map<String, Object>) state.get("descriptor")).get("propertyName"), state.get("value"));
      }
    }
    return values;
  }

  /** The property values of tab pIndex of the asset, seen by a new editor. */
  Map<String, Object> reread(String pUri, int pIndex) throws Exception
  {
    call("getAsset", "reread", pUri);
    return values(call("getAssetViewState", "reread", pIndex));
  }

  /** One column of the rows of a collection value or page. */
  static List<Object> column(Object pRows, String pColumn)
  {
    List<Object> values = new ArrayList<Object>();
    for (Object row : AmfTestServer.list(pRows))
      values.add(((Map<String, Object>) row).get(pColumn));
    return values;
  }

  /** The error messages of a return state by property, and under "" the general ones. */
  static Map<String, Object> errors(Map<String, Object> pReturnState)
  {
    Map<String, Object> errors = new LinkedHashMap<String, Object>();
    Map<String, Object> state = (Map<String, Object>) pReturnState.get("errorState");
    if (state != null) {
      if (state.get("specificMessages") != null)
        errors.putAll((Map<String, Object>) state.get("specificMessages"));
      if (state.get("generalMessages") != null)
        errors.put("", AmfTestServer.list(state.get("generalMessages")));
    }
    return errors;
  }
}
