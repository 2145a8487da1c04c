/*
 * Drives the left pane's browse navigator over AMF against the sample content. Before each test a
 * new session is opened with the Asset Manager as its current application; each test then
 * initializes the left-pane selector under its own context id and passes that id to every
 * BrowseService call. Within a session the server keeps each context's place, so drillDown,
 * drillUp, organize, filter and getChildren all act on the folder that context last moved to.
 * Lists are paged: childList holds the first page, and getChildren takes the index to start from,
 * counting header items such as "Folders" and "Articles" as items.
 */
package atg.remote.assetmanager.browse;

import static atg.remote.AmfTestServer.list;
import static atg.remote.AmfTestServer.map;
import static atg.remote.AmfTestServer.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.remote.AmfTestServer;
import atg.remote.AmfTestServer.Client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The browse navigator of the left pane, over AMF on the sample content. */
@SuppressWarnings("unchecked")
public class BrowseServiceTest
{
  static final String BROWSE = "/atg/remote/assetmanager/browse/service/BrowseService";
  static final String SELECTOR = "/atg/remote/assetmanager/selector/service/AssetSelectorService";
  /**
   * Folder ids as the tests pass them to drillDown, drillUp, refreshNode and getChildURIs;
   * getChildURIs answers with plain asset URIs that lack the suffix these ids carry.
   */
  static final String HOME = "atgasset:/ContentRepository/folder/fldHome_IN_LIST_topFolders";
  static final String FEATURES = "atgasset:/ContentRepository/folder/fldFeatures_IN_LIST_subFolders";
  static final String NEWS = "atgasset:/ContentRepository/folder/fldNews_IN_LIST_subFolders";

  /**
   * Set anew before each test, so no context or sort choice from one test reaches the next.
   */
  Client mClient;


  /** The selector of the left pane, with the browse navigator of the sample content. */
  public static Map<String, Object> leftPaneSelector(Client pClient, String pContextId) throws Exception
  {
    // Both arguments are typed objects, so the server receives its selector configuration and
    // context beans. The BrowseNavStateFactoryName parameter names the component that builds the
    // browse state, and the contextId given here is the key for every later BrowseService call.
    return pClient.callMap(SELECTOR, "initializeAssetSelector",
      typed("atg.remote.assetmanager.selector.model.AssetSelectorConfiguration", "multiSelect", true,
            "additionalParameters", map("BrowseNavStateFactoryName", "/atg/remote/assetmanager/browse/service/ContentBrowseManager")),
      typed("atg.remote.assetmanager.selector.model.AssetSelectorContext", "contextId", pContextId, "type", "launchType_leftPanel"));
  }

  static Map<String, Object> navigator(Map<String, Object> pSelector, String pName)
  {
    // The selector's navigators are keyed by name, such as "browse" for the folder tree.
    return (Map<String, Object>) ((Map<String, Object>) pSelector.get("assetNavigators")).get(pName);
  }

  /** The labels of a list page's items. */
  static List<String> labels(Object pPage)
  {
    List<String> labels = new ArrayList<String>();
    // Labels keep the list's order, headers included, so assertions check both order and the
    // headers' positions.
    for (Object item : list(((Map<String, Object>) pPage).get("items")))
      labels.add((String) ((Map<String, Object>) item).get("label"));
    return labels;
  }

  static Map<String, Object> childList(Map<String, Object> pNavState)
  {
    return (Map<String, Object>) pNavState.get("childList");
  }

  static Map<String, Object> sortMenu(Map<String, Object> pNavState)
  {
    // The tests change values in this map and send the whole menu back through organize; the
    // server sees a change only when that call is made.
    return (Map<String, Object>) ((Map<String, Object>) pNavState.get("toolbarState")).get("sortMenuState");
  }

  @Before
  public void openSession() throws Exception
  {
    mClient = AmfTestServer.assetManagerClient();
  }

  @Test
  public void theLeftPaneStartsAtTheRootWithItsToolbar() throws Exception
  {
    Map<String, Object> browse = navigator(leftPaneSelector(mClient, "root"), "browse");
    // The root's first page starts with the bin, then the top folders.
    assertEquals(Arrays.asList("Unfiled articles", "Home", "Shared"), labels(childList(browse)));
    // a page that starts past the bin does not repeat it
    assertEquals(Arrays.asList("Home", "Shared"), labels(mClient.call(BROWSE, "getChildren", "root", 1)));
    // atRoot is true only for the root; the view switcher's label names the navigator that comes
    // next.
    assertEquals(true, browse.get("atRoot"));
    Map<String, Object> toolbar = (Map<String, Object>) browse.get("toolbarState");
    assertEquals(true, toolbar.get("showSelectionWidget"));
    Map<String, Object> sort = (Map<String, Object>) sortMenu(browse).get("sortOptionsState");
    assertEquals(0, sort.get("currentSortIndex"));
    Map<String, Object> taxonomy = (Map<String, Object>) sortMenu(browse).get("taxonomyOptionsState");
    assertEquals(0, taxonomy.get("currentTaxonomyIndex"));
    // the view switcher leads to the next navigator, find
    assertEquals("Find", ((Map<String, Object>) toolbar.get("viewSwitcherState")).get("label"));
    List<Object> creatable = list(((Map<String, Object>) toolbar.get("createMenuState")).get("creatableTypeStates"));
    assertEquals("folder", ((Map<String, Object>) creatable.get(0)).get("typeName"));
  }

  @Test
  public void drillingIntoFoldersPagesThroughTheirListsAndDrillingUpReturns() throws Exception
  {
    leftPaneSelector(mClient, "drill");
    Map<String, Object> home = mClient.callMap(BROWSE, "drillDown", "drill", HOME);
    // Home has five items (Folders, Features, News, Articles, Welcome), and the first page holds
    // three of them; getChildren from index 3 returns the remaining two.
    assertEquals(Arrays.asList("Folders", "Features", "News"), labels(childList(home)));
    assertEquals(5, childList(home).get("totalCount"));
    assertEquals(Arrays.asList("Articles", "Welcome"), labels(mClient.call(BROWSE, "getChildren", "drill", 3)));

    Map<String, Object> features = mClient.callMap(BROWSE, "drillDown", "drill", FEATURES);
    assertEquals(Arrays.asList("Articles", "Spring Launch", "Summer Preview"), labels(childList(features)));
    // Index 2 is the third item on the page, after the Articles header and Spring Launch. Its
    // propertyMap has keys that are dotted paths, such as parentFolder.name for the name of its
    // folder.
    Map<String, Object> summer = (Map<String, Object>) list(childList(features).get("items")).get(2);
    assertEquals("Features", ((Map<String, Object>) summer.get("propertyMap")).get("parentFolder.name"));
    assertEquals("2026-06-01", ((Map<String, Object>) summer.get("propertyMap")).get("publishDate"));
    // The same paging inside Features: index 3 starts at the Media header and returns the banner
    // after it.
    assertEquals(Arrays.asList("Media", "Banner"), labels(mClient.call(BROWSE, "getChildren", "drill", 3)));
    List<String> ancestors = new ArrayList<String>();
    for (Object ancestor : list(features.get("ancestors")))
      ancestors.add((String) ((Map<String, Object>) ancestor).get("label"));
    // Ancestors are listed nearest first, so Home comes before Content.
    assertEquals(Arrays.asList("Home", "Content"), ancestors);

    // Drilling up to Home answers with Home as the parent node, and refresh then lists Home's
    // first page again, as drillDown gave it.
    Map<String, Object> up = mClient.callMap(BROWSE, "drillUp", "drill", HOME);
    assertEquals("Home", ((Map<String, Object>) up.get("parentNode")).get("label"));
    assertEquals(Arrays.asList("Folders", "Features", "News"), labels(childList(mClient.callMap(BROWSE, "refresh", "drill"))));
  }

  @Test
  public void organizeSortsFiltersAndSwitchesTheTaxonomyView() throws Exception
  {
    leftPaneSelector(mClient, "organize");
    Map<String, Object> news = mClient.callMap(BROWSE, "drillDown", "organize", NEWS);
    // sort by priority, descending: the menu the client got back, with its choice
    Map<String, Object> menu = sortMenu(news);
    Map<String, Object> sort = (Map<String, Object>) menu.get("sortOptionsState");
    // These maps are the client's copies of the menu: index 2 picks the priority sort and
    // direction 2 picks descending.
    sort.put("currentSortIndex", 2);
    sort.put("currentSortDirection", 2);
    // a page does not end with a list's header: the next page starts with it
    assertEquals(Arrays.asList("Folders", "Archive"), labels(childList(mClient.callMap(BROWSE, "organize", "organize", menu))));
    // With the descending sort, the page from index 2 begins with the Articles header, and
    // Election Night comes before Market Update. Direction 1 below turns the two articles around
    // while the header stays first.
    assertEquals(Arrays.asList("Articles", "Election Night", "Market Update"),
                 labels(mClient.call(BROWSE, "getChildren", "organize", 2)));
    sort.put("currentSortDirection", 1);
    // Only the server-side order matters here, so the returned state is not read.
    mClient.call(BROWSE, "organize", "organize", menu);
    assertEquals(Arrays.asList("Articles", "Market Update", "Election Night"),
                 labels(mClient.call(BROWSE, "getChildren", "organize", 2)));

    // the "published" filter option
    Map<String, Object> filters = (Map<String, Object>) menu.get("filterOptionsState");
    // Indices of the chosen filter options; here only option 0, the published filter, is chosen.
    filters.put("currentFilterIndices", new ArrayList<Object>(Arrays.asList(0)));
    Map<String, Object> filtered = mClient.callMap(BROWSE, "organize", "organize", menu);
    // Four items remain: the two before index 2, then Articles and Election Night. Market Update,
    // which came after Election Night before the filter was applied, is no longer listed.
    assertEquals(4, childList(filtered).get("totalCount"));
    assertEquals(Arrays.asList("Articles", "Election Night"), labels(mClient.call(BROWSE, "getChildren", "organize", 2)));

    // the taxonomy view of all articles, from the root
    mClient.callMap(BROWSE, "drillUp", "organize", "content");
    // null clears the chosen filters, so the taxonomy view below counts every article; the
    // priority sort chosen above is sent again with the menu.
    filters.put("currentFilterIndices", null);
    Map<String, Object> taxonomy = (Map<String, Object>) menu.get("taxonomyOptionsState");
    taxonomy.put("currentTaxonomyIndex", 1);
    Map<String, Object> articles = mClient.callMap(BROWSE, "organize", "organize", menu);
    // The taxonomy view of the root lists seven items, and the returned menu reports index 1, the
    // taxonomy that was chosen.
    assertEquals(7, childList(articles).get("totalCount"));
    assertEquals(1, ((Map<String, Object>) sortMenu(articles).get("taxonomyOptionsState")).get("currentTaxonomyIndex"));
  }

  @Test
  public void filterAsYouTypeNarrowsTheListAndAnEmptyBinSaysSo() throws Exception
  {
    leftPaneSelector(mClient, "filter");
    mClient.call(BROWSE, "drillDown", "filter", HOME);
    mClient.call(BROWSE, "drillDown", "filter", FEATURES);
    // Every item in Features matches "s"; "sum" drops Spring Launch but keeps the Articles header
    // before Summer Preview.
    assertEquals(Arrays.asList("Articles", "Spring Launch", "Summer Preview"),
                 labels(childList(mClient.callMap(BROWSE, "filter", "filter", "s"))));
    Map<String, Object> summer = mClient.callMap(BROWSE, "filter", "filter", "sum");
    assertEquals(Arrays.asList("Articles", "Summer Preview"), labels(childList(summer)));
    // The filter text is echoed back in the toolbar state, so the client's filter field can show
    // it again.
    assertEquals("sum", ((Map<String, Object>) ((Map<String, Object>) summer.get("toolbarState")).get("filterWidgetState")).get("initialFilterText"));

    // The bin is drilled into by its plain id; it holds no items, so totalCount is 0 and the state
    // carries a message to show in place of the list.
    Map<String, Object> bin = mClient.callMap(BROWSE, "drillDown", "filter", "unfiled");
    assertEquals(0, childList(bin).get("totalCount"));
    assertEquals("There are no items here.", bin.get("noItemsMessage"));
  }

  @Test
  public void childURIsNodesAndClearedContexts() throws Exception
  {
    leftPaneSelector(mClient, "nodes");
    mClient.call(BROWSE, "drillDown", "nodes", HOME);
    mClient.call(BROWSE, "drillDown", "nodes", FEATURES);
    // The children of the current parent as asset URIs, headers left out; Features gives its two
    // articles and its banner.
    assertEquals(Arrays.asList("atgasset:/ContentRepository/article/artSpring", "atgasset:/ContentRepository/article/artSummer",
                               "atgasset:/ContentRepository/media/medBanner"),
                 mClient.callList(BROWSE, "getChildURIs", "nodes", FEATURES));
    // a node other than the current parent answers for itself, and the context stays at Features
    assertEquals(Arrays.asList("atgasset:/ContentRepository/folder/fldFeatures", "atgasset:/ContentRepository/folder/fldNews",
                               "atgasset:/ContentRepository/article/artWelcome"),
                 mClient.callList(BROWSE, "getChildURIs", "nodes", HOME));
    // Asking about Home above did not move the context, so page 0 is still Features' first page.
    assertEquals(Arrays.asList("Articles", "Spring Launch", "Summer Preview"), labels(mClient.call(BROWSE, "getChildren", "nodes", 0)));
    // The arguments are the node id, the context id and the list name. News reports three
    // children.
    Map<String, Object> node = mClient.callMap(BROWSE, "refreshNode", NEWS, "nodes", "childList");
    assertEquals("News", node.get("label"));
    assertEquals(3, node.get("childCount"));
    // The nodes come back in the order of the ids sent, so the second is Features.
    List<Object> nodes = mClient.callList(BROWSE, "refreshNodes", Arrays.asList(HOME, FEATURES), "nodes", "childList");
    assertEquals("Features", ((Map<String, Object>) nodes.get(1)).get("label"));

    // clearContext drops the context, so the calls that follow find none and get their empty
    // answers: null items, a null childList and an empty list of nodes.
    mClient.call(BROWSE, "clearContext", "nodes");
    // an unknown context gives the empty answers
    Map<String, Object> page = mClient.callMap(BROWSE, "getChildren", "nodes", 0);
    assertNull(page.get("items"));
    Map<String, Object> state = mClient.callMap(BROWSE, "drillDown", "nodes", HOME);
    assertNull(state.get("childList"));
    assertTrue(mClient.callList(BROWSE, "refreshNodes", Arrays.asList(HOME), "nodes", "childList").isEmpty());
  }
}
