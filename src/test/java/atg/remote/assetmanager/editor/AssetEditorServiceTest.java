/*
 * Exercises the asset editor service over AMF, using the helpers inherited from EditorTestBase.
 * Each call names an editor id such as "e" or "u"; getAsset opens an asset in that editor, and
 * getAssetViewState, updateAsset, addCollectionPropertyValue and cancelOrRevertAsset then act on
 * the asset and tab that editor has open. Tests that save work on assets they create with make,
 * then reread them to see what was stored. A second client, in its own session, stands in for
 * another editor when a conflict is tested.
 */
package atg.remote.assetmanager.editor;

import static atg.remote.AmfTestServer.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.remote.AmfTestServer;
import atg.remote.AmfTestServer.Client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/** The asset editor: opening assets and their tabs, saving them, cancelling, closing. */
@SuppressWarnings("unchecked")
public class AssetEditorServiceTest extends EditorTestBase
{
  @Test
  public void getAssetGivesTheCurrentTabAndGetAssetViewStateTheOthers() throws Exception
  {
    // getAsset answers with the names of every tab but the values of only the current one, the
    // first; the other tabs come from getAssetViewState by index.
    Map<String, Object> welcome = call("getAsset", "e", URI + "article/artWelcome");
    assertEquals(Arrays.asList("General", "Content", "Links and media"), list(editorState(welcome).get("viewDisplayNames")));
    Map<String, Object> general = values((Map<String, Object>) editorState(welcome).get("currentAssetView"));
    // Copying keySet into a list compares the order too, so the General tab must give its
    // properties in this order.
    assertEquals(Arrays.asList("name", "priority", "published", "status", "title", "lastModified", "publishDate"),
                 new ArrayList<String>(general.keySet()));
    assertEquals("Welcome to the site", general.get("title"));
    assertEquals("2026-01-15", general.get("publishDate"));
    Map<String, Object> content = values(call("getAssetViewState", "e", 1));
    // Collection values arrive as lists of entries; column picks one field from each entry, in
    // order.
    assertEquals(Arrays.asList("welcome", "intro"), column(content.get("keywords"), "value"));
    assertEquals(Arrays.asList("Introduction", "More"), column(content.get("sections"), "title"));
    assertEquals(4.5, content.get("rating"));
    assertEquals(URI + "media/medLogo", values(call("getAssetViewState", "e", 2)).get("image"));
    // Index 3 asks for a fourth tab when three are named; the failure is reported under the empty
    // key, which holds messages tied to no property.
    assertEquals(Arrays.asList("There was an error creating this tab"), errors(call("getAssetViewState", "e", 3)).get(""));

    // a news article has its super-type's tabs, its own properties on the first
    Map<String, Object> news = values((Map<String, Object>) editorState(call("getAsset", "e", URI + "newsArticle/newsElection"))
                                        .get("currentAssetView"));
    // A news article's own region and breaking properties show up on the first tab, next to the
    // properties it has from the article type.
    assertEquals("na", news.get("region"));
    assertEquals(true, news.get("breaking"));
    // a user of the profile repository, through the property-editor view service
    Map<String, Object> user = call("getAsset", "u", "atgasset:/ProfileAdapterRepository/user/admin");
    assertEquals(Arrays.asList("User", "Access rights"), list(editorState(user).get("viewDisplayNames")));
    assertEquals("Ada", values((Map<String, Object>) editorState(user).get("currentAssetView")).get("firstName"));
    assertEquals(Arrays.asList("advancedAssetTasks"), column(values(call("getAssetViewState", "u", 1)).get("accessRights"), "name"));
  }

  @Test
  public void getMediaUrlPropertyGivesTheUrlOfMedia() throws Exception
  {
    assertEquals("/media/logo.png", mClient.call(EDITOR, "getMediaUrlProperty", URI + "media/medLogo"));
    assertEquals("/media/banner.jpg", mClient.call(EDITOR, "getMediaUrlProperty", URI + "media/medBanner"));
    // An asset that is not media has no URL, and the answer is null.
    assertNull(mClient.call(EDITOR, "getMediaUrlProperty", URI + "article/artWelcome"));
  }

  @Test
  public void updateAssetStoresScalarEnumeratedDateAndReferenceValues() throws Exception
  {
    String first = make("new", "article", "edUpdated", "name", "First", "title", "First");
    call("getAsset", "e", first);
    // Every value is sent as a string and stored with the property's type: "8" reads back as 8 and
    // "true" as true. The view id names the tab that the update is for.
    Map<String, Object> saved = call("updateAsset", "e", update("article:general", "title", "Renamed", "priority", "8",
                                                                "published", "true", "status", "Review", "publishDate", "2026-08-09"));
    // The success message names the asset by its name property.
    assertEquals(Arrays.asList("First was saved."), list(((Map<String, Object>) saved.get("successState")).get("generalMessages")));
    // Opens the links tab before sending its update, as the client does.
    call("getAssetViewState", "e", 2);
    call("updateAsset", "e", update("article:links", "image", URI + "media/medBanner",
                                    "author", "atgasset:/ProfileAdapterRepository/user/admin"));
    Map<String, Object> general = reread(first, 0);
    assertEquals("Renamed", general.get("title"));
    assertEquals(8, general.get("priority"));
    assertEquals(true, general.get("published"));
    assertEquals("Review", general.get("status"));
    assertEquals("2026-08-09", general.get("publishDate"));
    Map<String, Object> links = reread(first, 2);
    assertEquals(URI + "media/medBanner", links.get("image"));
    assertEquals("atgasset:/ProfileAdapterRepository/user/admin", links.get("author"));

    // an empty value clears a reference
    String second = make("new", "article", "edCleared", "name", "Second", "title", "Second");
    call("getAsset", "e", second);
    call("getAssetViewState", "e", 2);
    call("updateAsset", "e", update("article:links", "image", URI + "media/medLogo"));
    assertEquals(URI + "media/medLogo", reread(second, 2).get("image"));
    // An empty string for a reference removes the reference, so the value reads back as null.
    call("updateAsset", "e", update("article:links", "image", ""));
    assertNull(reread(second, 2).get("image"));
  }

  @Test
  public void valuesThatTheTypesOrTheMappingRejectAreReportedAndNotSaved() throws Exception
  {
    String article = make("new", "article", "edRejected", "name", "Kept", "title", "Kept");
    call("getAsset", "e", article);
    // Each rejected value gets an error under its own property name: a priority that is not a
    // number, a date in another format, and an empty required title.
    Map<String, Object> errors = errors(call("updateAsset", "e", update("article:general", "priority", "high",
                                                                          "publishDate", "9.8.2026", "title", "")));
    assertEquals("The value is not of type Integer.", errors.get("priority"));
    assertEquals("The value is not of type Date.", errors.get("publishDate"));
    assertEquals("A value is needed.", errors.get("title"));
    // an option that the enumeration lacks
    assertEquals("The value is not of type String.", errors(call("updateAsset", "e", update("article:general", "status", "Gone")))
                 .get("status"));
    // Nothing from the rejected updates was stored: title, priority and status keep the values
    // they were created with or their defaults.
    Map<String, Object> general = reread(article, 0);
    assertEquals("Kept", general.get("title"));
    assertEquals(0, general.get("priority"));
    assertEquals("Draft", general.get("status"));
  }

  @Test
  public void aChangeByAnotherEditorSinceGetAssetIsAConflict() throws Exception
  {
    String article = make("new", "article", "edConflict", "name", "Shared", "title", "Shared");
    call("getAsset", "e", article);
    Client other = AmfTestServer.assetManagerClient();
    other.call(EDITOR, "getAsset", "e", article);
    // The other session opens the same asset after this one did and saves first, so this session's
    // later save is refused.
    other.call(EDITOR, "updateAsset", "e", update("article:general", "title", "Theirs"));
    assertEquals(Arrays.asList("Someone else changed this asset since you opened it."),
                 errors(call("updateAsset", "e", update("article:general", "title", "Mine"))).get(""));
    assertEquals("Theirs", reread(article, 0).get("title"));

    // opened again, the asset is saved
    call("getAsset", "e", article);
    // Once the asset is opened again, the save goes through, and a successful update has no
    // errorState.
    assertNull(call("updateAsset", "e", update("article:general", "title", "Mine")).get("errorState"));
    assertEquals("Mine", reread(article, 0).get("title"));
  }

  @Test
  public void theEditorKeepsItsAssetAndTheTabOfEachTypeUntilItIsRemoved() throws Exception
  {
    call("getAsset", "e", URI + "article/artWelcome");
    mClient.call(EDITOR, "setAssetViewIndex", "e", 2);
    // An empty URI keeps the asset the editor already has, along with its tab index.
    Map<String, Object> again = call("getAsset", "e", "");
    assertEquals("artWelcome", asset(again).get("id"));
    assertEquals(2, editorState(again).get("currentViewIndex"));
    // The tab index is kept for each asset type: another article opens on tab 2, but a news
    // article opens on its first tab.
    assertEquals(2, editorState(call("getAsset", "e", URI + "article/artSpring")).get("currentViewIndex"));
    assertEquals(0, editorState(call("getAsset", "e", URI + "newsArticle/newsMarket")).get("currentViewIndex"));

    mClient.call(EDITOR, "removeEditorInfo", "e");
    // After removeEditorInfo the editor has nothing to show, and a null URI yields no editor state
    // and no error.
    Map<String, Object> removed = call("getAsset", "e", null);
    assertNull(removed.get("assetEditorState"));
    assertNull(removed.get("errorState"));
  }

  @Test
  public void cancelOrRevertAssetDeletesTheNewSectionsThatTheArticleDoesNotHold() throws Exception
  {
    String saved = make("new", "section", "edSaved", "title", "Saved");
    String article = make("new", "article", "edCancelled", "name", "Cancelled", "title", "Cancelled");
    call("getAsset", "e", article);
    call("getAssetViewState", "e", 1);
    // Adds the saved section at index 0 of the article's sections, and the update that follows
    // stores it on the article.
    call("addCollectionPropertyValue", "e", "sections", 0, null, saved, false);
    call("updateAsset", "e", update("article:content", "sections", null));

    String first = make("new", "section", "edUnsaved1", "title", "Unsaved 1");
    String second = make("new", "section", "edUnsaved2", "title", "Unsaved 2");
    call("addCollectionPropertyValue", "e", "sections", 1, null, first, false);
    call("addCollectionPropertyValue", "e", "sections", 2, null, second, false);
    // Cancelling with the two unsaved sections still in the list deletes them from the repository,
    // while the section that the article holds is kept.
    mClient.call(EDITOR, "cancelOrRevertAsset", "e", update("article:content", "sections", null));
    assertFalse(exists(first));
    assertFalse(exists(second));
    assertTrue(exists(saved));
    assertEquals(Arrays.asList("Saved"), column(reread(article, 1).get("sections"), "title"));
  }
}
