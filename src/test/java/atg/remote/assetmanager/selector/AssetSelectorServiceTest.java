/*
 * Drives the asset selector service over AMF through a client from AmfTestServer, opened fresh
 * before each test. config and context build the two typed arguments of initializeAssetSelector,
 * and the returned state map is read for its current navigator, selectable names and types, and
 * each navigator's child list and toolbar. The context id ties later calls to that state:
 * drillDown reuses "dialog", and updateCurrentNavigatorName stores a navigator under "remembered"
 * before the next initialize reads it back.
 */
package atg.remote.assetmanager.selector;

import static atg.remote.AmfTestServer.list;
import static atg.remote.AmfTestServer.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.remote.AmfTestServer;
import atg.remote.AmfTestServer.Client;

import flex.messaging.io.amf.ASObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The asset selector, for the left pane and for a dialog of one asset type. */
@SuppressWarnings("unchecked")
public class AssetSelectorServiceTest
{
  /**
   * Component path of the selector service, passed as the first argument of every selector call.
   */
  static final String SELECTOR = "/atg/remote/assetmanager/selector/service/AssetSelectorService";
  /**
   * A repository path and item type joined by a colon, the form used both for assetTypes entries
   * and for selectableTypes results.
   */
  static final String ARTICLE = "/atg/content/ContentRepository:article";

  /**
   * Set anew by openApplication before each test, so no test shares a client with another.
   */
  Client mClient;


  /**
   * Takes alternating keys and values, for example "assetTypes", an array of types, "multiSelect",
   * false.
   */
  static ASObject config(Object... pKeysAndValues)
  {
    return typed("atg.remote.assetmanager.selector.model.AssetSelectorConfiguration", pKeysAndValues);
  }

  /**
   * The contextId keys state kept by the server, which is why later calls in a test pass the same
   * id given here.
   */
  static ASObject context(String pContextId, String pType)
  {
    return typed("atg.remote.assetmanager.selector.model.AssetSelectorContext", "contextId", pContextId, "type", pType);
  }

  @Before
  public void openApplication() throws Exception
  {
    mClient = AmfTestServer.assetManagerClient();
  }

  /**
   * The unchecked cast assumes assetNavigators is a map keyed by navigator name, such as "browse".
   */
  static Map<String, Object> navigators(Map<String, Object> pState)
  {
    return (Map<String, Object>) pState.get("assetNavigators");
  }

  @Test
  public void aDialogForOneTypeSelectsOnlyItsItems() throws Exception
  {
    Map<String, Object> state = mClient.callMap(SELECTOR, "initializeAssetSelector",
      config("assetTypes", new String[] { ARTICLE }, "multiSelect", false), context("dialog", "launchType_dialog"));
    assertEquals("browse", state.get("currentNavigatorName"));
    assertEquals(Arrays.asList("Article"), list(state.get("selectableNames")));
    Map<String, Object> browse = (Map<String, Object>) navigators(state).get("browse");
    assertEquals("atg.remote.assetmanager.browse.BrowseNavigator", browse.get("componentClass"));
    // folders lead to articles but are not themselves selectable
    Map<String, Object> home = (Map<String, Object>) list(((Map<String, Object>) browse.get("childList")).get("items")).get(1);
    assertEquals("Home", home.get("label"));
    assertFalse((Boolean) home.get("isSelectable"));
    // The first argument is the context id of the dialog opened above, so the drill-down is judged
    // against that dialog's single article type.
    Map<String, Object> features = mClient.callMap("/atg/remote/assetmanager/browse/service/BrowseService", "drillDown", "dialog",
                                                   "atgasset:/ContentRepository/folder/fldFeatures_IN_LIST_topFolders");
    // Item 1 among the folder's children is an article, so unlike the Home folder it is
    // selectable.
    Map<String, Object> spring = (Map<String, Object>) list(((Map<String, Object>) features.get("childList")).get("items")).get(1);
    assertEquals("Spring Launch", spring.get("label"));
    assertTrue((Boolean) spring.get("isSelectable"));
    // a dialog's selection widget follows its multi-select setting
    assertFalse((Boolean) ((Map<String, Object>) browse.get("toolbarState")).get("showSelectionWidget"));
  }

  @Test
  public void theTypeProcessorsWidenOrLiftTheSelectableTypes() throws Exception
  {
    Map<String, Object> subTypes = mClient.callMap(SELECTOR, "initializeAssetSelector",
      config("assetTypes", new String[] { ARTICLE }, "typeProcessorName", "subTypes", "multiSelect", true),
      context("subTypes", "launchType_dialog"));
    // Compared as sets because only the names are asserted, not their order; the subTypes
    // processor widens the one article type to include news articles.
    assertEquals(new HashSet<Object>(Arrays.asList("Articles", "News articles")), new HashSet<Object>(list(subTypes.get("selectableNames"))));

    Map<String, Object> parents = mClient.callMap(SELECTOR, "initializeAssetSelector",
      config("assetTypes", new String[] { ARTICLE }, "typeProcessorName", "parentTypes", "multiSelect", false), context("parents", "launchType_dialog"));
    // The parentTypes processor replaces the article type with the folder type that holds
    // articles.
    assertEquals(Arrays.asList("/atg/content/ContentRepository:folder"), list(parents.get("selectableTypes")));
  }

  @Test
  public void flippingAndRememberingTheCurrentNavigator() throws Exception
  {
    Map<String, Object> state = mClient.callMap(SELECTOR, "initializeAssetSelector",
      config("assetTypes", new String[] { ARTICLE }, "multiSelect", false), context("flip", "launchType_dialog"));
    ((Map<String, Object>) state.get("config")).put("navigatorName", "browse");
    // The whole state goes back, with config's navigatorName set to browse, and the reply is that
    // navigator's view with its childList.
    Map<String, Object> flipped = mClient.callMap(SELECTOR, "flipAssetSelector", state);
    assertNotNull(flipped.get("childList"));

    // Stores "browse" for the context id that the next initialize passes, which is why that state
    // opens on browse.
    mClient.call(SELECTOR, "updateCurrentNavigatorName", "remembered", "browse");
    Map<String, Object> again = mClient.callMap(SELECTOR, "initializeAssetSelector",
      config("assetTypes", new String[] { ARTICLE }, "multiSelect", false), context("remembered", "launchType_dialog"));
    assertEquals("browse", again.get("currentNavigatorName"));

    // a type that no browse hierarchy holds: no navigator can show it
    Map<String, Object> none = mClient.callMap(SELECTOR, "initializeAssetSelector",
      config("assetTypes", new String[] { "/atg/userprofiling/ProfileAdapterRepository:user" }, "multiSelect", false), context("none", "launchType_dialog"));
    // The failure comes back as an error key in the state rather than as a fault.
    assertEquals("assetSelector.error.init.generic", none.get("initError"));
  }
}
