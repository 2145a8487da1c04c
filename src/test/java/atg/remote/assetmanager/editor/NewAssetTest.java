/*
 * Tests creating content items through the editor. createAsset opens a transient item in an editor
 * UID, and addAsset with the first tab's updates stores it under the given $id. createAssetAndLink
 * also ties the new item to a folder or article. Each URI that may get stored is put in mMade,
 * directly or by make, so EditorTestBase removes it after the test. The error cases check
 * per-property messages and the message for a type with no view mapping.
 */
package atg.remote.assetmanager.editor;

import static atg.remote.AmfTestServer.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/** New assets: createAsset gives a new item to edit, addAsset stores it, createAssetAndLink links it. */
@SuppressWarnings("unchecked")
public class NewAssetTest extends EditorTestBase
{
  @Test
  public void createAssetGivesANewItemThatAddAssetStores() throws Exception
  {
    // Editor "n" now holds an article that is not stored yet, which asset reports as transient.
    Map<String, Object> created = call("createAsset", "n", "/atg/content/ContentRepository", "article");
    assertEquals(true, asset(created).get("transient"));
    // The current view is the general tab: it shows the generated id as $id and status Draft, and
    // has no lastModified property for the unsaved item.
    Map<String, Object> general = values((Map<String, Object>) editorState(created).get("currentAssetView"));
    assertEquals(asset(created).get("id"), general.get("$id"));
    assertEquals("Draft", general.get("status"));
    assertFalse(general.containsKey("lastModified"));

    // Recorded before addAsset, so the item is removed after the test even if an assertion below
    // fails.
    mMade.add(URI + "article/edNew");
    // $id sets the repository id to edNew; the success message names the item by its name, Fresh.
    Map<String, Object> added = call("addAsset", "n", update("article:general", "$id", "edNew", "name", "Fresh", "title", "Hello"));
    assertEquals(Arrays.asList("Fresh was created."), list(((Map<String, Object>) added.get("successState")).get("generalMessages")));
    // Once stored, the same editor's asset is no longer transient.
    assertEquals(false, asset(added).get("transient"));
    assertEquals("Hello", reread(URI + "article/edNew", 0).get("title"));

    // a news article, through its super-type's mapping
    String news = make("n", "newsArticle", "edNewNews", "name", "Flash", "title", "Flash", "region", "eu");
    // region belongs to newsArticle, and it is stored and read back through the mapping the
    // existing comment names.
    assertEquals("eu", reread(news, 0).get("region"));
  }

  @Test
  public void createAssetAndLinkPutsTheNewItemIntoAFolderOrAnArticle() throws Exception
  {
    // the new media item holds the link: its parentFolder
    call("createAssetAndLink", "m", "/atg/content/ContentRepository", "media", URI + "folder/fldShared", "parentFolder", true);
    // Recorded so the stored media item is removed after the test.
    mMade.add(URI + "media/edNewMedia");
    // parentFolder is not among the updates; the link given to createAssetAndLink sets it.
    call("addAsset", "m", update("media:general", "$id", "edNewMedia", "name", "Photo", "url", "/media/photo.png"));
    assertEquals(URI + "folder/fldShared", reread(URI + "media/edNewMedia", 0).get("parentFolder"));

    // the article holds the link: its sections
    String article = make("a", "article", "edParent", "name", "Parent", "title", "Parent");
    // Here the link goes into the article's sections property; the final argument is false, unlike
    // the media case.
    call("createAssetAndLink", "s", "/atg/content/ContentRepository", "section", article, "sections", false);
    mMade.add(URI + "section/edNewSection");
    Map<String, Object> added = call("addAsset", "s", update("section:general", "$id", "edNewSection", "title", "Epilogue"));
    // addAsset reports the article as changed, since its sections gained the new section.
    assertTrue(((Map<String, Object>) editorState(added).get("assetChangeDetailsMap")).containsKey(article));
    assertEquals(Arrays.asList("Epilogue"), column(reread(article, 1).get("sections"), "title"));
  }

  @Test
  public void addAssetRefusesAMissingRequiredValueAndATakenId() throws Exception
  {
    call("createAsset", "n", "/atg/content/ContentRepository", "article");
    // artWelcome is an existing sample article and name is missing, so errors come back keyed by
    // property: "name" and "$id".
    Map<String, Object> errors = errors(call("addAsset", "n", update("article:general", "$id", "artWelcome", "title", "Nameless")));
    assertEquals("A value is needed.", errors.get("name"));
    assertEquals("The id is taken.", errors.get("$id"));
    // The refused add leaves the existing artWelcome with its name.
    assertEquals("Welcome", reread(URI + "article/artWelcome", 0).get("name"));

    mMade.add(URI + "article/edNamed");
    // The same editor accepts the add once a free id and a name are given, so no errorState is
    // returned.
    assertNull(call("addAsset", "n", update("article:general", "$id", "edNamed", "name", "Named", "title", "Nameless")).get("errorState"));
    assertEquals("Named", reread(URI + "article/edNamed", 0).get("name"));
  }

  @Test
  public void createAssetOfAnUnmappedTypeReportsTheMissingMapping() throws Exception
  {
    // siteConfiguration of the site repository has no view mapping; the general message mentions
    // "viewmapping", and nothing is stored.
    Map<String, Object> created = call("createAsset", "u", "/atg/multisite/SiteRepository", "siteConfiguration");
    assertTrue(errors(created).get("").toString().contains("viewmapping"));
  }
}
