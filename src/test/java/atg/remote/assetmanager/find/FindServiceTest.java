/*
 * Tests the find service over the sample content, with a fresh Asset Manager client in each test.
 * openFind opens an asset selector whose context id "ctx" every later find call names, and returns
 * the find navigator's state. type picks a searchable type from that state, options builds a query
 * for it, and findItems, loadPage and organizeFind run against the same context. fault unwraps the
 * message of a failed call. The expected counts follow from the sample content: six articles and
 * three sections.
 */
package atg.remote.assetmanager.find;

import static atg.remote.AmfTestServer.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.remote.AmfTestServer;
import atg.remote.AmfTestServer.Client;

import flex.messaging.io.amf.ASObject;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;
import flex.messaging.messages.ErrorMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The find pane over the sample content: its context, searches, paging, sorting and filters. */
@SuppressWarnings("unchecked")
public class FindServiceTest
{
  public static final String FIND = "/atg/remote/assetmanager/find/service/FindService";
  /**
   * Filled with a package and a class: ("find", "FindState") gives
   * atg.remote.assetmanager.find.model.FindState.
   */
  static final String MODEL = "atg.remote.assetmanager.%s.model.%s";

  /** A typed object, as the Flex client sends its state classes. */
  public static ASObject typed(String pPackage, String pClass, Object... pKeysAndValues)
  {
    return AmfTestServer.typed(String.format(MODEL, pPackage, pClass), pKeysAndValues);
  }

  /** Opens the Asset Manager's asset selector in a new session; gives the find navigator's state. */
  public static Map<String, Object> openFind(Client pClient, String pLaunchType, String... pAssetTypes) throws Exception
  {
    // Creates the selector context "ctx"; when no asset types are given, null is sent instead of
    // an empty array.
    Map<String, Object> selector = pClient.callMap("/atg/remote/assetmanager/selector/service/AssetSelectorService",
      "initializeAssetSelector",
      typed("selector", "AssetSelectorConfiguration", "multiSelect", false,
            "assetTypes", pAssetTypes.length == 0 ? null : pAssetTypes),
      typed("selector", "AssetSelectorContext", "contextId", "ctx", "type", pLaunchType));
    // The selector's navigators are keyed by name; only the "find" one is returned.
    return (Map<String, Object>) ((Map<String, Object>) selector.get("assetNavigators")).get("find");
  }

  public static Map<String, Object> openFind(Client pClient) throws Exception
  {
    // Opens the selector as the left panel does, with no asset type limits.
    return openFind(pClient, "launchType_leftPanel");
  }

  /** The searchable type of that id in a find state. */
  public static Map<String, Object> type(Map<String, Object> pState, String pId)
  {
    // Looks through every family's searchable types, returning the first whose id matches.
    for (Object family : list(pState.get("assetFamilies"))) {
      for (Object type : list(((Map<String, Object>) family).get("searchableTypes"))) {
        if (pId.equals(((Map<String, Object>) type).get("id")))
          return (Map<String, Object>) type;
      }
    }
    // Fails the test and names the missing id.
    throw new AssertionError("no searchable type " + pId);
  }

  /** Query options for a type, the first page of four, and more options by name. */
  public static ASObject options(Map<String, Object> pType, Object... pKeysAndValues)
  {
    // Starts at index 0 with a page of 4; the extra pairs are put afterwards and replace these, so
    // options(article, "startingIndex", 4) asks for the second page.
    ASObject options = typed("find", "FindQueryOptionState", "assetType", pType, "startingIndex", 0, "pageSize", 4);
    for (int i = 0; i < pKeysAndValues.length; i += 2)
      options.put(pKeysAndValues[i], pKeysAndValues[i + 1]);
    return options;
  }

  /** The ids of a result page's items. */
  public static List<String> ids(Map<String, Object> pPage)
  {
    List<String> ids = new ArrayList<String>();
    // A page with no resultItems gives an empty list.
    if (pPage.get("resultItems") != null) {
      for (Object item : list(pPage.get("resultItems")))
        ids.add((String) ((Map<String, Object>) item).get("assetId"));
    }
    return ids;
  }

  public static Map<String, Object> find(Client pClient, ASObject pOptions) throws Exception
  {
    // Runs the query in the "ctx" context that openFind opened.
    return pClient.callMap(FIND, "findItems", "ctx", pOptions);
  }

  /** The message of the fault that the call ends in. */
  public static String fault(Client pClient, String pDestination, String pOperation, Object... pArguments)
    throws Exception
  {
    try {
      pClient.call(pDestination, pOperation, pArguments);
    }
    catch (ServerStatusException e) {
      // The fault string carries a prefix before " : ", and only the text after it is returned;
      // for "x : There is no asset type nosuch." that is the message. Without " : ", indexOf gives
      // -1 and the first two characters are dropped.
      String fault = ((ErrorMessage) e.getData()).faultString;
      return fault.substring(fault.indexOf(" : ") + 3);
    }
    // A call that returns normally fails the test.
    throw new AssertionError(pOperation + " did not fail");
  }

  static Map<String, Object> toolbar(Map<String, Object> pState)
  {
    return (Map<String, Object>) pState.get("toolbarState");
  }

  static Object path(Map<String, Object> pMap, String... pKeys)
  {
    // Walks nested maps key by key; a missing key in the middle leaves null, and the next get then
    // throws NullPointerException.
    Object value = pMap;
    for (String key : pKeys)
      value = ((Map<String, Object>) value).get(key);
    return value;
  }

  static List<String> menuIds(Map<String, Object> pToolbar, String... pKeys)
  {
    List<String> ids = new ArrayList<String>();
    // Takes the "id" of each state in the list at that path; entries without an id give null.
    for (Object state : list(path(pToolbar, pKeys)))
      ids.add((String) ((Map<String, Object>) state).get("id"));
    return ids;
  }

  @Test
  public void theLeftPaneOpensOnTheDefaultFamilyAndTypeWithTheFindToolbar() throws Exception
  {
    Map<String, Object> state = openFind(AmfTestServer.assetManagerClient());
    assertEquals("content", state.get("selectedAssetFamilyId"));
    assertEquals("article", state.get("selectedAssetTypeId"));
    assertEquals("Articles", type(state, "article").get("displayName"));
    // The configured page size is 4, the same size options asks for.
    assertEquals(4, path(state, "resultListConfiguration", "pageSize"));
    assertEquals("Id or name", state.get("defaultQueryTextPrompt"));
    assertEquals("/atg/remote/expreditor/common/service/ExpressionEditorService",
                 ((Map<String, Object>) list(state.get("criteria")).get(0)).get("servicePath"));
    // the find pane's toolbar: no link menu, no priority filter
    assertEquals(Arrays.asList("duplicate", "delete", null, "export"),
                 menuIds(toolbar(state), "operationMenuState", "operationStates"));
    assertEquals(Arrays.asList("published", "breaking"),
                 menuIds(toolbar(state), "sortMenuState", "filterOptionsState", "filterOptionStates"));
  }

  @Test
  public void aDialogFindsOnlyTheFamiliesOfTheSelectableTypes() throws Exception
  {
    // Launched as a dialog limited to media and folder, so only the family holding them is
    // offered, with media selected.
    Map<String, Object> state = openFind(AmfTestServer.assetManagerClient(), "launchType_dialog",
                                         "/atg/content/ContentRepository:media", "/atg/content/ContentRepository:folder");
    assertEquals("files", state.get("selectedAssetFamilyId"));
    assertEquals("media", state.get("selectedAssetTypeId"));
    assertEquals(1, list(state.get("assetFamilies")).size());
  }

  @Test
  public void findItemsMatchesTheFilterTextAndTheIdOrNameTextAndCountsThem() throws Exception
  {
    Client client = AmfTestServer.assetManagerClient();
    Map<String, Object> article = type(openFind(client), "article");

    // "s" in the name or id, ignoring case; the first page of four, by name; news articles are articles
    Map<String, Object> page = find(client, options(article, "filterAsYouTypeText", "S"));
    // totalCount counts all 5 matches while the page holds 4 of them.
    assertEquals(5, page.get("totalCount"));
    assertEquals(Arrays.asList("newsElection", "newsMarket", "artOld", "artSpring"), ids(page));
    // The toolbar's filter widget shows the same count as the search.
    assertEquals(5, path(toolbar(page), "filterWidgetState", "assetCount"));

    // one of the words, in the name or the id
    assertEquals(Arrays.asList("newsMarket", "artWelcome"),
                 ids(find(client, options(article, "defaultQueryText", "welcome, newsM"))));
    // both boxes: their conditions must both hold
    assertEquals(Arrays.asList("artWelcome"),
                 ids(find(client, options(article, "defaultQueryText", "welcome, newsM", "filterAsYouTypeText", "art"))));

    // No match: the count is 0, and the message depends on which box held the text.
    Map<String, Object> none = find(client, options(article, "filterAsYouTypeText", "zzz"));
    assertEquals(0, none.get("totalCount"));
    assertEquals("No items match the filter.", none.get("noItemsMessage"));
    assertEquals("No items match the search.",
                 find(client, options(article, "defaultQueryText", "zzz")).get("noItemsMessage"));
  }

  @Test
  public void loadPageGivesAnotherPageOfTheLastSearch() throws Exception
  {
    Client client = AmfTestServer.assetManagerClient();
    Map<String, Object> article = type(openFind(client), "article");
    // findItems runs the search that loadPage pages through, over all 6 articles.
    assertEquals(6, find(client, options(article)).get("totalCount"));

    // Starting at 4 of 6, the page holds the last two articles.
    Map<String, Object> page = client.callMap(FIND, "loadPage", "ctx", options(article, "startingIndex", 4));
    assertEquals(Arrays.asList("artSummer", "artWelcome"), ids(page));
    assertEquals(6, page.get("totalCount"));
    assertEquals(4, page.get("index"));
    // Pages loaded this way carry no toolbar state.
    assertNull(page.get("toolbarState"));
    // Start 2 with size 2 gives the second pair of the same order.
    assertEquals(Arrays.asList("artOld", "artSpring"),
                 ids(client.callMap(FIND, "loadPage", "ctx", options(article, "startingIndex", 2, "pageSize", 2))));
  }

  @Test
  public void organizeFindSortsAndFiltersThisAndLaterSearches() throws Exception
  {
    Client client = AmfTestServer.assetManagerClient();
    Map<String, Object> state = openFind(client);
    // The sort menu state from the toolbar is changed in place and sent back whole.
    Map<String, Object> sortMenu = (Map<String, Object>) path(toolbar(state), "sortMenuState");
    // by priority, descending; only the published
    ((Map<String, Object>) sortMenu.get("sortOptionsState")).put("currentSortIndex", 2);
    ((Map<String, Object>) sortMenu.get("sortOptionsState")).put("currentSortDirection", 2);
    ((Map<String, Object>) sortMenu.get("filterOptionsState")).put("currentFilterIndices", Arrays.asList(0));
    // Sort index 2, direction 2 and filter 0 leave three articles.
    Map<String, Object> page = client.callMap(FIND, "organizeFind", "ctx", sortMenu, options(type(state, "article")));
    assertEquals(Arrays.asList("newsElection", "artWelcome", "artOld"), ids(page));
    assertEquals(3, path(toolbar(page), "filterWidgetState", "assetCount"));
    // A later findItems keeps that sort and filter; adding "e" drops artOld.
    assertEquals(Arrays.asList("newsElection", "artWelcome"),
                 ids(find(client, options(type(state, "article"), "filterAsYouTypeText", "e"))));

    // sections have no published property: the filter does not apply to them
    client.call(FIND, "changeSearchableType", "ctx", "content", "section");
    // All 3 sections are counted, so the published filter is not applied to them.
    assertEquals(3, find(client, options(type(state, "section"))).get("totalCount"));

    // no filter again
    ((Map<String, Object>) sortMenu.get("filterOptionsState")).put("currentFilterIndices", new ArrayList<Object>());
    // With an empty filter list, all 6 articles count again; the result comes through plain call
    // and is cast.
    assertEquals(6, ((Map<String, Object>) client.call(FIND, "organizeFind", "ctx", sortMenu,
                                                       options(type(state, "article")))).get("totalCount"));
  }

  @Test
  public void changeSearchableTypeSelectsAFamilyAndTypeAndRejectsUnknownOnes() throws Exception
  {
    Client client = AmfTestServer.assetManagerClient();
    openFind(client);
    // A family with a null type selects that family's default type, media.
    Map<String, Object> state = client.callMap(FIND, "changeSearchableType", "ctx", "files", null);
    assertEquals("files", state.get("selectedAssetFamilyId"));
    assertEquals("media", state.get("selectedAssetTypeId"));
    // Unknown types, families and contexts fail with these messages, which fault unwraps.
    assertEquals("There is no asset type nosuch.", fault(client, FIND, "changeSearchableType", "ctx", "files", "nosuch"));
    assertEquals("There is no asset family nosuch.", fault(client, FIND, "changeSearchableType", "ctx", "nosuch", null));
    assertEquals("There is no find context other.", fault(client, FIND, "changeSearchableType", "other", "files", null));
  }

  @Test
  public void updateFindContextTakesTheSelectionsAndFilterAsYouTypeNeedsTheTypeToo() throws Exception
  {
    Client client = AmfTestServer.assetManagerClient();
    openFind(client);
    // The client sends its FindState with the selections it wants, here news articles.
    Map<String, Object> state = client.callMap(FIND, "updateFindContext", "ctx",
      typed("find", "FindState", "selectedAssetFamilyId", "content", "selectedAssetTypeId", "newsArticle"));
    assertEquals("newsArticle", state.get("selectedAssetTypeId"));
    assertTrue((Boolean) state.get("filterAsYouTypeEnabled"));
    // sections are not filtered as one types, though the configuration allows it
    state = client.callMap(FIND, "updateFindContext", "ctx",
      typed("find", "FindState", "selectedAssetFamilyId", "content", "selectedAssetTypeId", "section"));
    assertFalse((Boolean) state.get("filterAsYouTypeEnabled"));
    assertTrue((Boolean) state.get("defaultQueryTextEnabled"));
    // no selection: the defaults
    state = client.callMap(FIND, "updateFindContext", "ctx", typed("find", "FindState"));
    assertEquals("content", state.get("selectedAssetFamilyId"));
    assertEquals("article", state.get("selectedAssetTypeId"));
  }

  @Test
  public void refreshAllFindGoesBackToTheDefaultsAndClearFindContextEndsTheContext() throws Exception
  {
    Client client = AmfTestServer.assetManagerClient();
    Map<String, Object> article = type(openFind(client), "article");
    // Moves away from the defaults before the refresh.
    client.call(FIND, "changeSearchableType", "ctx", "files", "folder");
    // The criterion brings its own expression editor; its id is kept to check that refreshAllFind
    // removes it.
    Map<String, Object> criterion = client.callMap(FIND, "addNewAdvancedCriteria", "ctx");
    String editor = (String) path(criterion, "expressionEditor", "contextId");

    // The refresh restores the defaults and resets the filter widget's count to 0.
    Map<String, Object> state = client.callMap(FIND, "refreshAllFind", "ctx");
    assertEquals("content", state.get("selectedAssetFamilyId"));
    assertEquals("article", state.get("selectedAssetTypeId"));
    assertEquals(0, path(toolbar(state), "filterWidgetState", "assetCount"));
    // the criterion and its editor are gone
    assertEquals("There is no expression editor with the id " + editor + ".",
                 fault(client, "/atg/remote/expreditor/common/service/ExpressionEditorService", "getRootExpression", editor));
    // The context still serves searches after the refresh.
    assertEquals(6, find(client, options(article)).get("totalCount"));

    client.call(FIND, "clearFindContext", "ctx");
    // After clearFindContext, "ctx" is unknown to the service.
    assertEquals("There is no find context ctx.", fault(client, FIND, "findItems", "ctx", options(article)));
  }
}
