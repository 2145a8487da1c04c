/*
 * Tests collection-valued properties on an article's content tab. Editor "e" is opened on a
 * freshly made article, and values are added, updated, reordered and removed one call at a time
 * through the editor service. Each call's return state carries the current rows under
 * "collectionItems". Nothing reaches the repository until updateAsset, which reread checks through
 * a second editor. make records each article, so EditorTestBase removes it after the test.
 */
package atg.remote.assetmanager.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/** Collection properties: edited a value at a time in the editor, stored by updateAsset. */
public class CollectionPropertyTest extends EditorTestBase
{
  /**
   * The general message the service gives for a position the collection does not have; the error
   * test finds it under the "" key that errors uses for general messages.
   */
  static final String OUTSIDE = "The position is outside the list.";

  /** Opens a new article's content tab in editor "e". */
  String openNewArticle(String pId) throws Exception
  {
    // Made in editor "new", so "e" holds only the edits below; a name is passed because addAsset
    // refuses an article without one, as NewAssetTest shows.
    String article = make("new", "article", pId, "name", pId, "title", pId);
    // getAsset loads the article into editor "e", and getAssetViewState selects tab 1, the content
    // tab; the collection calls and update("article:content", ...) work on that tab.
    call("getAsset", "e", article);
    call("getAssetViewState", "e", 1);
    return article;
  }

  /**
   * Picks the rows out of a return state, for column to read one field of each.
   */
  Object rows(Map<String, Object> pReturnState)
  {
    return pReturnState.get("collectionItems");
  }

  @Test
  public void theEditsOfAListAreStoredByUpdateAsset() throws Exception
  {
    String article = openNewArticle("edKeywords");
    // Arguments after the property are the position, a key (null for a list), the value and a
    // flag; adding at 0 to the empty keywords list gives the single row "spring".
    assertEquals(Arrays.asList("spring"), column(rows(call("addCollectionPropertyValue", "e", "keywords", 0, null, "spring", false)), "value"));
    call("addCollectionPropertyValue", "e", "keywords", 1, null, "summer", false);
    // After spring and summer, adding at position 2 appends autumn; the rows returned here are
    // expected to be one row, with __INDEX__ 3.
    assertEquals(Arrays.asList(3), column(rows(call("addCollectionPropertyValue", "e", "keywords", 2, null, "autumn", false)), "__INDEX__"));
    // Position 0 changes from spring to winter, so the list is winter, summer, autumn.
    call("updateCollectionPropertyValue", "e", "keywords", 0, null, "winter");
    // "2,0" moves the value at position 2 to position 0: winter, summer, autumn becomes autumn,
    // winter, summer.
    assertEquals(Arrays.asList("autumn", "winter", "summer"),
                 column(rows(call("reorderCollectionPropertyValues", "e", "keywords", "2,0")), "value"));
    // Removing position 1 drops winter, leaving autumn, summer, so the page at 1 holds only
    // summer.
    call("removeCollectionPropertyValue", "e", "keywords", 1);
    assertEquals(Arrays.asList("summer"), column(rows(call("getCollectionPropertyPage", "e", "keywords", 1)), "value"));

    // A null value for keywords in the tab update stores the list as edited in the editor.
    call("updateAsset", "e", update("article:content", "keywords", null));
    // A fresh editor reads back the stored order autumn, summer, which shows the edits survived
    // updateAsset.
    assertEquals(Arrays.asList("autumn", "summer"), column(reread(article, 1).get("keywords"), "value"));
  }

  @Test
  public void mapsSetsAndListsOfItemsAreEditedAlike() throws Exception
  {
    // A real section, so the sections list below can take its URI.
    String section = make("new", "section", "edHeld", "title", "Held");
    String article = openNewArticle("edCollections");
    // attributes is a map: the key "layout" goes in the key argument and comes back in each row's
    // "key" column.
    assertEquals(Arrays.asList("layout"), column(rows(call("addCollectionPropertyValue", "e", "attributes", 0, "layout", "narrow", false)), "key"));
    call("addCollectionPropertyValue", "e", "tags", 0, null, "news", false);
    // Replaces the tags as a whole, so "news" added just before is gone; they read back as local,
    // world, not in the order given.
    call("updateCollectionProperty", "e", "tags", null, Arrays.asList("world", "local"), -1);
    // A list of items takes the section's asset URI as its value, and its row shows the section's
    // title.
    assertEquals(Arrays.asList("Held"), column(rows(call("addCollectionPropertyValue", "e", "sections", 0, null, section, false)), "title"));

    // One updateAsset stores all three collections, each named with a null value.
    call("updateAsset", "e", update("article:content", "attributes", null, "tags", null, "sections", null));
    Map<String, Object> content = reread(article, 1);
    assertEquals(Arrays.asList("narrow"), column(content.get("attributes"), "value"));
    assertEquals(Arrays.asList("local", "world"), column(content.get("tags"), "value"));
    // A stored item list reads back as rows carrying the item id.
    assertEquals(Arrays.asList("edHeld"), column(content.get("sections"), "id"));
  }

  @Test
  public void positionsOutsideTheCollectionAndValuesItCannotHoldAreErrors() throws Exception
  {
    String article = openNewArticle("edErrors");
    // With one value, only position 0 exists to read, change or move, while adding may still use
    // position 1.
    call("addCollectionPropertyValue", "e", "keywords", 0, null, "only", false);
    // Reading from position 1 of a one-value list is outside it.
    assertEquals(Arrays.asList(OUTSIDE), errors(call("getCollectionPropertyPage", "e", "keywords", 1)).get(""));
    // Adding at 2 skips past the end at 1, so it is refused.
    assertEquals(Arrays.asList(OUTSIDE), errors(call("addCollectionPropertyValue", "e", "keywords", 2, null, "far", false)).get(""));
    assertEquals(Arrays.asList(OUTSIDE), errors(call("updateCollectionPropertyValue", "e", "keywords", 1, null, "far")).get(""));
    // A negative position is refused like one past the end.
    assertEquals(Arrays.asList(OUTSIDE), errors(call("removeCollectionPropertyValue", "e", "keywords", -1)).get(""));
    // "1,0" names position 1, which the one-value list lacks.
    assertEquals(Arrays.asList(OUTSIDE), errors(call("reorderCollectionPropertyValues", "e", "keywords", "1,0")).get(""));
    assertEquals(Arrays.asList("The position is not a number."),
                 errors(call("reorderCollectionPropertyValues", "e", "keywords", "0,first")).get(""));
    // The value is a section URI with no item behind it.
    assertEquals(Arrays.asList("The asset could not be found."),
                 errors(call("addCollectionPropertyValue", "e", "sections", 0, null, URI + "section/none", false)).get(""));

    // a map value without a key is refused when saved, and nothing is saved
    call("addCollectionPropertyValue", "e", "attributes", 0, null, "keyless", false);
    // The keyless map entry is accepted when added but refused by updateAsset under "attributes";
    // keywords in the same update is not stored either, as the null reread shows.
    assertEquals("A key may not be empty.",
                 errors(call("updateAsset", "e", update("article:content", "keywords", null, "attributes", null))).get("attributes"));
    assertNull(reread(article, 1).get("keywords"));
  }
}
