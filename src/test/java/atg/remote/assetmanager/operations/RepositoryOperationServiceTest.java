/*
 * Tests the repository operation service over AMF on items made directly in the content
 * repository. makeItems builds the tree described in the class comment and records each added item
 * in mMade. removeItems deletes those still present afterwards, so items a test deleted are
 * skipped. Each operation takes one RepositoryOperationInvocationState built from key and value
 * pairs, and returns a map with status, message and assetChangeDetailsMap keyed by asset URI.
 * browse reads the left pane's listings through the browse service in context "ops", opened before
 * each test, to check what an operation changed.
 */
package atg.remote.assetmanager.operations;

import static atg.remote.AmfTestServer.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.remote.AmfTestServer;
import atg.remote.AmfTestServer.Client;
import atg.remote.assetmanager.browse.BrowseServiceTest;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import flex.messaging.io.amf.ASObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Repository operations over AMF, on a folder tree, articles and sections that each test makes in
 * the sample content repository and removes again:
 * Ops / Alpha (articles First with sections One, Two, and Second relating First) / Alpha One;
 * Ops / Beta; section Three in no article.
 */
@SuppressWarnings("unchecked")
public class RepositoryOperationServiceTest
{
  static final String OPS = "/atg/remote/assetmanager/operations/service/RepositoryOperationService";
  static final String BROWSE = "/atg/remote/assetmanager/browse/service/BrowseService";
  static final String URI = "atgasset:/ContentRepository/";
  /**
   * Fixture URIs: the last two segments are the item type and id, which item splits off.
   */
  static final String TOP = URI + "folder/opsTop", ALPHA = URI + "folder/opsA", ALPHA_ONE = URI + "folder/opsA1",
    BETA = URI + "folder/opsB", FIRST = URI + "article/opsArt1", SECOND = URI + "article/opsArt2",
    ONE = URI + "section/opsSec1", TWO = URI + "section/opsSec2", THREE = URI + "section/opsSec3";

  Client mClient;
  GSARepository mRepository;
  /**
   * Holds the fixture items and any copies a test makes, for removal after the test.
   */
  List<RepositoryItem> mMade = new ArrayList<RepositoryItem>();

  @Before
  public void makeItems() throws Exception
  {
    mClient = AmfTestServer.assetManagerClient();
    // Opens the browse context "ops", which browse and the browseContextId arguments below use.
    BrowseServiceTest.leftPaneSelector(mClient, "ops");
    // The repository that make writes to and item reads from.
    mRepository = (GSARepository) Nucleus.getGlobalNucleus().resolveName("/atg/content/ContentRepository", null);
    // Parents are made before their children, because item(TOP) must already find Top when Alpha
    // is made.
    make("folder", "opsTop", "name", "Ops");
    make("folder", "opsA", "name", "Alpha", "parentFolder", item(TOP));
    make("folder", "opsA1", "name", "Alpha One", "parentFolder", item(ALPHA));
    make("folder", "opsB", "name", "Beta", "parentFolder", item(TOP));
    make("section", "opsSec1", "title", "One");
    make("section", "opsSec2", "title", "Two");
    make("section", "opsSec3", "title", "Three");
    // First holds sections One and Two; Three stays in no article.
    make("article", "opsArt1", "name", "First", "parentFolder", item(ALPHA), "sections", Arrays.asList(item(ONE), item(TWO)));
    // Second relates to First, so deleting First must clear this reference.
    make("article", "opsArt2", "name", "Second", "parentFolder", item(ALPHA), "relatedArticles", Arrays.asList(item(FIRST)));
  }

  @After
  public void removeItems() throws Exception
  {
    // A test may have deleted an item already, directly or by cascade, so only items still found
    // are removed.
    for (RepositoryItem made : mMade) {
      if (mRepository.getItem(made.getRepositoryId(), made.getItemDescriptor().getItemDescriptorName()) != null)
        mRepository.removeItem(made.getRepositoryId(), made.getItemDescriptor().getItemDescriptorName());
    }
  }

  void make(String pType, String pId, Object... pNamesAndValues) throws Exception
  {
    // Creates the item with the given id and type, then sets each name and value pair.
    MutableRepositoryItem item = mRepository.createItem(pId, pType);
    for (int i = 0; i < pNamesAndValues.length; i += 2)
      item.setPropertyValue((String) pNamesAndValues[i], pNamesAndValues[i + 1]);
    // addItem stores the item, and the item it returns is the one recorded for removal.
    mMade.add(mRepository.addItem(item));
  }

  /** The item of an asset URI, or null when there is none. */
  RepositoryItem item(String pUri) throws Exception
  {
    // For TOP the rest is "folder/opsTop", giving getItem("opsTop", "folder").
    String[] parts = pUri.substring(URI.length()).split("/");
    return mRepository.getItem(parts[1], parts[0]);
  }


  static ASObject state(Object... pKeysAndValues)
  {
    // The single argument object of every operation call, filled from alternating keys and values.
    return typed("atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState", pKeysAndValues);
  }

  Map<String, Object> call(String pOperation, Object... pKeysAndValues) throws Exception
  {
    // Every pair goes into one invocation state, e.g. call("deleteItems", "subjectAssetURIs",
    // uris).
    return mClient.callMap(OPS, pOperation, state(pKeysAndValues));
  }

  static Map<String, Object> changes(Map<String, Object> pResult, String pUri)
  {
    // The change details of one URI; null when the result does not name it.
    return (Map<String, Object>) ((Map<String, Object>) pResult.get("assetChangeDetailsMap")).get(pUri);
  }

  /** The asset URIs that the left pane's browse lists under the root ("content") or, drilling down, a node. */
  List<Object> browse(String pNodeId) throws Exception
  {
    // A node below the root must be drilled into before its child URIs can be read; node ids look
    // like ALPHA + "_IN_LIST_subFolders".
    if (!pNodeId.equals("content"))
      mClient.call(BROWSE, "drillDown", "ops", pNodeId);
    // Lists the child URIs of the node in context "ops".
    return mClient.callList(BROWSE, "getChildURIs", "ops", pNodeId);
  }

  @Test
  public void deleteRemovesCascadeChildrenAndReferencesToTheDeletedItems() throws Exception
  {
    // The confirmation gives the total, then one tab-indented line for each type with its count.
    String confirm = (String) mClient.call(OPS, "getDeleteConfirmationMessage", state("subjectAssetURIs", Arrays.asList(FIRST, SECOND, ALPHA_ONE)));
    assertTrue(confirm, confirm.startsWith("Delete 3 assets?\n"));
    assertTrue(confirm, confirm.contains("\n\t2 Article") && confirm.contains("\n\t1 Folder"));

    // Third also holds First's section One, which First's delete removes with First
    make("article", "opsArt3", "name", "Third", "parentFolder", item(ALPHA), "relatedArticles", Arrays.asList(item(FIRST)),
         "sections", new ArrayList<RepositoryItem>(Arrays.asList(item(ONE))));
    // Deletes First and Second, while Third (made just above) refers to both First and section
    // One.
    Map<String, Object> result = call("deleteItems", "subjectAssetURIs", Arrays.asList(FIRST, SECOND));
    assertEquals("success", result.get("status"));
    assertEquals("2 assets were deleted.", result.get("message"));
    // Each deleted subject is marked isDeleted in the change map.
    assertEquals(true, changes(result, FIRST).get("isDeleted"));
    assertEquals(true, changes(result, SECOND).get("isDeleted"));
    assertNull(item(FIRST));
    // First's sections, One and Two, go with First even though Third also holds One.
    assertNull(item(ONE));
    assertNull(item(TWO));
    // Third keeps none of its references to deleted items.
    assertEquals(Collections.emptyList(), item(URI + "article/opsArt3").getPropertyValue("relatedArticles"));
    assertEquals(Collections.emptyList(), item(URI + "article/opsArt3").getPropertyValue("sections"));
    // Alpha now lists Alpha One and Third only.
    assertEquals(Arrays.asList(ALPHA_ONE, URI + "article/opsArt3"), browse(ALPHA + "_IN_LIST_subFolders"));
  }

  @Test
  public void aDeletedFolderLeavesItsChildrenAtTheTopAndAnUnknownItemIsNotFound() throws Exception
  {
    // Alpha exists and opsNone does not, so the status is partial_success; the message joins the
    // two outcomes with a blank line.
    Map<String, Object> result = call("deleteItems", "subjectAssetURIs", Arrays.asList(ALPHA, URI + "folder/opsNone"));
    assertEquals("partial_success", result.get("status"));
    assertEquals("1 asset was deleted.\n\n1 asset could not be deleted: no such asset was found.", result.get("message"));
    // The unknown URI still has an entry, with isDeleted false.
    assertEquals(false, changes(result, URI + "folder/opsNone").get("isDeleted"));
    // Unlike First's sections, Alpha's children are kept and lose their parentFolder instead.
    assertNull(item(ALPHA_ONE).getPropertyValue("parentFolder"));
    assertNull(item(FIRST).getPropertyValue("parentFolder"));
    // Alpha One, now without a parent, lists at the root.
    assertTrue(browse("content").contains(ALPHA_ONE));
    // Top keeps only Beta.
    assertEquals(Arrays.asList(BETA), browse(TOP + "_IN_LIST_topFolders"));
  }

  @Test
  public void duplicatesAreNamedCopiesUnderTheNewParent() throws Exception
  {
    // Alpha One is already in Alpha: its copy joins it there without a warning
    Map<String, Object> result = call("duplicateItems", "subjectAssetURIs", Arrays.asList(ALPHA_ONE, BETA), "objectAssetURIs", Arrays.asList(ALPHA));
    List<String> copies = new ArrayList<String>();
    // Collects the created entries, which are the copies.
    for (Map.Entry<String, Object> entry : ((Map<String, Object>) result.get("assetChangeDetailsMap")).entrySet()) {
      if (Boolean.TRUE.equals(((Map<String, Object>) entry.getValue()).get("isCreated"))) {
        copies.add(entry.getKey());
        // Copies are recorded so they are removed after the test.
        mMade.add(item(entry.getKey()));
        // A copy differs from its source only in name and parentFolder.
        assertEquals(Arrays.asList("name", "parentFolder"), ((Map<String, Object>) entry.getValue()).get("propertiesChanged"));
      }
    }
    assertEquals("success", result.get("status"));
    assertEquals("2 assets were duplicated.", result.get("message"));
    assertEquals(2, copies.size());
    // Alpha's first three entries are Alpha One and both copies, in any order.
    assertEquals(new HashSet<Object>(Arrays.asList(ALPHA_ONE, copies.get(0), copies.get(1))),
                 new HashSet<Object>(browse(ALPHA + "_IN_LIST_subFolders").subList(0, 3)));
    // Each copy is named "Copy of " plus its source's name.
    assertEquals(new HashSet<String>(Arrays.asList("Copy of Alpha One", "Copy of Beta")),
                 new HashSet<String>(Arrays.asList(item(copies.get(0)).getItemDisplayName(), item(copies.get(1)).getItemDisplayName())));

    // without a new parent, an article's copy stays where it was and holds copies of its sections
    result = call("duplicateItems", "subjectAssetURIs", Arrays.asList(FIRST));
    RepositoryItem copy = null;
    // Keeps the last URI other than First; the assertions below expect it to be First's copy.
    for (String uri : ((Map<String, Object>) result.get("assetChangeDetailsMap")).keySet())
      copy = uri.equals(FIRST) ? copy : item(uri);
    mMade.add(copy);
    assertEquals("Copy of First", copy.getItemDisplayName());
    // The copy stays in Alpha with First.
    assertEquals(item(ALPHA), copy.getPropertyValue("parentFolder"));
    List<RepositoryItem> sections = (List<RepositoryItem>) copy.getPropertyValue("sections");
    assertEquals(2, sections.size());
    // The copy's two sections are new items, not One or Two.
    assertFalse(sections.contains(item(ONE)) || sections.contains(item(TWO)));
  }

  @Test
  public void linkAddsEachSubjectToEachObject() throws Exception
  {
    // Links Three and One to Second, with the browse context passed along.
    Map<String, Object> result = call("linkItems", "subjectAssetURIs", Arrays.asList(THREE, ONE), "objectAssetURIs", Arrays.asList(SECOND),
                                      "browseContextId", "ops");
    assertEquals("success", result.get("status"));
    assertEquals("2 assets were linked.", result.get("message"));
    // Only Second's sections property changed.
    assertEquals(Arrays.asList("sections"), changes(result, SECOND).get("propertiesChanged"));
    // The subjects are added in the order given: Three, then One.
    assertEquals(Arrays.asList(item(THREE), item(ONE)), item(SECOND).getPropertyValue("sections"));
    // Linking adds a link and does not move: First still holds One.
    assertEquals(Arrays.asList(item(ONE), item(TWO)), item(FIRST).getPropertyValue("sections"));

    // a folder has one parent: linking it elsewhere replaces that
    result = call("linkItems", "subjectAssetURIs", Arrays.asList(ALPHA_ONE, BETA), "objectAssetURIs", Arrays.asList(BETA));
    // Beta cannot be linked to itself, while Alpha One moves under Beta.
    assertEquals("partial_success", result.get("status"));
    assertEquals("1 asset was linked.\n\n1 asset could not be linked: an asset cannot be linked to itself.", result.get("message"));
    // Alpha One is under Beta now and no longer under Alpha.
    assertEquals(Arrays.asList(ALPHA_ONE), browse(BETA + "_IN_LIST_subFolders"));
    assertEquals(Arrays.asList(FIRST, SECOND), browse(ALPHA + "_IN_LIST_subFolders"));
  }

  @Test
  public void linksThatWouldMakeARootAChildOrACircleAreRefusedAndARepeatedLinkIsAWarning() throws Exception
  {
    // Top may not go under another asset, and Alpha may not go under its own child Alpha One.
    Map<String, Object> result = call("linkItems", "subjectAssetURIs", Arrays.asList(TOP, ALPHA), "objectAssetURIs", Arrays.asList(ALPHA_ONE));
    assertEquals("no_success", result.get("status"));
    // The two refusals may come in either order, so the message is split on blank lines and
    // compared as a set.
    assertEquals(new HashSet<String>(Arrays.asList("1 asset could not be linked: a top-level asset cannot be linked under another asset.",
                                                   "1 asset could not be changed: an asset cannot be placed under its own descendant.")),
                 new HashSet<String>(Arrays.asList(((String) result.get("message")).split("\n\n"))));
    // Neither refused link changed a parent.
    assertEquals(item(TOP), item(ALPHA).getPropertyValue("parentFolder"));
    assertNull(item(TOP).getPropertyValue("parentFolder"));

    // Both are already under Top: the status is success with a warning, and nothing changes.
    result = call("linkItems", "subjectAssetURIs", Arrays.asList(ALPHA, BETA), "objectAssetURIs", Arrays.asList(TOP));
    assertEquals("success", result.get("status"));
    assertEquals("2 assets were already linked there.", result.get("message"));
    assertEquals(Collections.emptyList(), changes(result, ALPHA).get("propertiesChanged"));
  }

  @Test
  public void anUnfiledArticleCanBeLinkedIntoAFolder() throws Exception
  {
    // An article with no parentFolder.
    make("article", "opsArt3", "name", "Loose");
    Map<String, Object> result = call("linkItems", "subjectAssetURIs", Arrays.asList(URI + "article/opsArt3"), "objectAssetURIs", Arrays.asList(BETA));
    assertEquals("success", result.get("status"));
    // Linking to Beta sets its parentFolder.
    assertEquals(item(BETA), item(URI + "article/opsArt3").getPropertyValue("parentFolder"));
  }

  /**
   * Fails rather than hangs if reading the page blocks after the delete.
   */
  @Test(timeout = 10000)
  public void aPageReadAfterADeleteHoldsTheMembersLeft() throws Exception
  {
    // Drills into Alpha before the delete, so the context already has the listing when Second
    // goes.
    mClient.call(BROWSE, "drillDown", "ops", ALPHA + "_IN_LIST_subFolders");
    // Deletes Second while that listing is open.
    call("deleteItems", "subjectAssetURIs", Arrays.asList(SECOND));
    // the page after Alpha One: the Articles header and First, no longer Second
    List<Object> items = AmfTestServer.list(mClient.callMap(BROWSE, "getChildren", "ops", 2).get("items"));
    // The expected page holds two items, the Articles header and First.
    assertEquals(2, items.size());
    // The second item is First, not the deleted Second.
    assertEquals(FIRST, ((Map<String, Object>) items.get(1)).get("assetURI"));
  }

  @Test
  public void moveLinksToTheDestinationAndUnlinksFromTheOldParent() throws Exception
  {
    // Moves One and Two from their old parent First to Second.
    Map<String, Object> result = call("moveItems", "subjectAssetURIs", Arrays.asList(ONE, TWO), "parentAssetURI", FIRST,
                                      "objectAssetURIs", Arrays.asList(SECOND), "browseContextId", "ops");
    assertEquals("success", result.get("status"));
    assertEquals("2 assets were moved.", result.get("message"));
    // First's sections changed, and it is left with none.
    assertEquals(Arrays.asList("sections"), changes(result, FIRST).get("propertiesChanged"));
    assertEquals(Arrays.asList(item(ONE), item(TWO)), item(SECOND).getPropertyValue("sections"));
    assertEquals(Collections.emptyList(), item(FIRST).getPropertyValue("sections"));

    // Moves folder Alpha One from Alpha to Beta.
    result = call("moveItems", "subjectAssetURIs", Arrays.asList(ALPHA_ONE), "parentAssetURI", ALPHA, "objectAssetURIs", Arrays.asList(BETA));
    assertEquals("1 asset was moved.", result.get("message"));
    assertEquals(Arrays.asList(ALPHA_ONE), browse(BETA + "_IN_LIST_subFolders"));
    assertEquals(Arrays.asList(FIRST, SECOND), browse(ALPHA + "_IN_LIST_subFolders"));

    // An article moves the same way, from Alpha to Beta.
    result = call("moveItems", "subjectAssetURIs", Arrays.asList(FIRST), "parentAssetURI", ALPHA, "objectAssetURIs", Arrays.asList(BETA));
    assertEquals("1 asset was moved.", result.get("message"));
    // Beta now lists Alpha One and then First, and Alpha keeps only Second.
    assertEquals(Arrays.asList(ALPHA_ONE, FIRST), browse(BETA + "_IN_LIST_subFolders"));
    assertEquals(Arrays.asList(SECOND), browse(ALPHA + "_IN_LIST_subFolders"));
  }

  @Test
  public void movesToTheCurrentPlaceIntoItselfOrUnderItsOwnChildAreRefused() throws Exception
  {
    // Each row is subject, old parent, destination: already there, into itself, under its own
    // child.
    String[][] moves = { { BETA, TOP, TOP }, { BETA, TOP, BETA }, { ALPHA, TOP, ALPHA_ONE } };
    String[] messages = { "the destination is the current location", "an asset cannot be moved into itself",
                          "an asset cannot be moved under its own descendant" };
    for (int i = 0; i < moves.length; i++) {
      // The subject is listed twice, so each message counts 2 assets.
      Map<String, Object> result = call("moveItems", "subjectAssetURIs", Arrays.asList(moves[i][0], moves[i][0]),
                                        "parentAssetURI", moves[i][1], "objectAssetURIs", Arrays.asList(moves[i][2]));
      assertEquals("no_success", result.get("status"));
      // E.g. Beta from Top to Top gives "2 assets could not be moved: the destination is the
      // current location.".
      assertEquals("2 assets could not be moved: " + messages[i] + ".", result.get("message"));
    }
    // None of the refused moves changed a parent.
    assertEquals(item(TOP), item(BETA).getPropertyValue("parentFolder"));
    assertEquals(item(TOP), item(ALPHA).getPropertyValue("parentFolder"));

    // told the wrong old parent, a folder already in the destination stays
    Map<String, Object> result = call("moveItems", "subjectAssetURIs", Arrays.asList(ALPHA_ONE), "parentAssetURI", BETA,
                                      "objectAssetURIs", Arrays.asList(ALPHA));
    // Alpha One already sits in Alpha, so nothing moves and the status is still success.
    assertEquals("success", result.get("status"));
    assertEquals("1 asset was already in the destination.", result.get("message"));
  }

  @Test
  public void unlinkRemovesTheSubjectsFromTheParent() throws Exception
  {
    // Paths run from the root names; Three is not in First, yet it still gets a path under it.
    assertEquals(Arrays.asList("/Ops/Alpha/First/One", "/Ops/Alpha/First/Three"),
                 mClient.callList(OPS, "getUnlinkPaths", state("subjectAssetURIs", Arrays.asList(ONE, THREE), "parentAssetURI", FIRST)));
    assertEquals(Arrays.asList("/Ops/Alpha/Alpha One"),
                 mClient.callList(OPS, "getUnlinkPaths", state("subjectAssetURIs", Arrays.asList(ALPHA_ONE), "parentAssetURI", ALPHA)));
    // With no parent given, there are no paths.
    assertEquals(Collections.emptyList(), mClient.callList(OPS, "getUnlinkPaths", state("subjectAssetURIs", Arrays.asList(ONE))));

    // One leaves First, and Three, which was never there, only gets a note; the status stays
    // success.
    Map<String, Object> result = call("unlinkItems", "subjectAssetURIs", Arrays.asList(ONE, THREE), "parentAssetURI", FIRST);
    assertEquals("success", result.get("status"));
    assertEquals("1 asset was unlinked.\n\n1 asset was not linked there.", result.get("message"));
    // First keeps Two.
    assertEquals(Arrays.asList(item(TWO)), item(FIRST).getPropertyValue("sections"));

    // Alpha and Beta leave Top and become root items, leaving Top empty.
    result = call("unlinkItems", "subjectAssetURIs", Arrays.asList(ALPHA, BETA), "parentAssetURI", TOP);
    assertEquals("2 assets were unlinked.", result.get("message"));
    assertTrue(browse("content").containsAll(Arrays.asList(TOP, ALPHA, BETA)));
    assertEquals(Collections.emptyList(), browse(TOP + "_IN_LIST_topFolders"));
  }

  @Test
  public void unlinkAllRemovesTheSubjectsFromEveryParent() throws Exception
  {
    // Top has no parent, so only two paths are listed for three subjects.
    assertEquals(Arrays.asList("/Ops/Alpha/Alpha One", "/Ops/Beta"),
                 mClient.callList(OPS, "getUnlinkAllPaths", state("subjectAssetURIs", Arrays.asList(ALPHA_ONE, BETA, TOP))));

    // the top folder has no parent to leave
    Map<String, Object> result = call("unlinkAllItems", "subjectAssetURIs", Arrays.asList(ALPHA_ONE, BETA, TOP));
    // Top's lack of a parent still counts as success; only the two unlinked items are counted.
    assertEquals("success", result.get("status"));
    assertEquals("2 assets were unlinked.", result.get("message"));
    // Beta's parentFolder is the property changed.
    assertEquals(Arrays.asList("parentFolder"), changes(result, BETA).get("propertiesChanged"));
    assertTrue(browse("content").containsAll(Arrays.asList(TOP, ALPHA_ONE, BETA)));
    // Top keeps Alpha, which was not a subject.
    assertEquals(Arrays.asList(ALPHA), browse(TOP + "_IN_LIST_topFolders"));

    // a section leaves every article that holds it
    call("linkItems", "subjectAssetURIs", Arrays.asList(ONE), "objectAssetURIs", Arrays.asList(SECOND));
    // One is now in both First and Second.
    assertEquals(Arrays.asList("/Ops/Alpha/First/One", "/Ops/Alpha/Second/One"),
                 mClient.callList(OPS, "getUnlinkAllPaths", state("subjectAssetURIs", Arrays.asList(ONE))));
    // One leaves every article holding it and counts once.
    assertEquals("1 asset was unlinked.", call("unlinkAllItems", "subjectAssetURIs", Arrays.asList(ONE)).get("message"));
    assertEquals(Arrays.asList(item(TWO)), item(FIRST).getPropertyValue("sections"));
    assertEquals(Collections.emptyList(), item(SECOND).getPropertyValue("sections"));
  }

  @Test
  public void theConfiguredHelperLetsACustomOperationPassEverySubjectUnchanged() throws Exception
  {
    // customOperation returns exactly the two subjects, with no properties changed.
    Map<String, Object> result = call("customOperation", "subjectAssetURIs", Arrays.asList(ALPHA, FIRST));
    assertEquals(new HashSet<String>(Arrays.asList(ALPHA, FIRST)), ((Map<String, Object>) result.get("assetChangeDetailsMap")).keySet());
    assertEquals(Collections.emptyList(), changes(result, FIRST).get("propertiesChanged"));
    // First is still in Alpha after the custom operation.
    assertEquals(item(ALPHA), item(FIRST).getPropertyValue("parentFolder"));
  }
}
