/*
 * Drives the CSV import through the transfer service the way the client does. Each test uploads
 * lines through the base class and checks the header with performFileHeaderValidation. It then
 * calls performInitialValidation, optionally performCompleteValidation, and performImport. Results
 * are read back from preview pages, validation counts, confirmation pages and the repository.
 * Articles that exist beforehand are made with make, and ids an import may create are added to
 * mMade, so every article is removed after the test. The validation and import calls act on the
 * session's latest upload, so each test keeps that order of calls.
 */
package atg.remote.assetmanager.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import atg.nucleus.Nucleus;
import atg.remote.assetmanager.transfer.service.UploadEngine;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** A CSV file uploaded to ImportServlet, validated and imported into articles. */
@SuppressWarnings("unchecked")
public class ImportTest extends TransferTestBase
{
  /**
   * One file covers skipped lines, unchanged and ignored values, new and existing rows, and
   * per-row type failures; failing rows are left out of the repository while the rest are written.
   */
  @Test
  public void anUploadedFileIsValidatedAndImported() throws Exception
  {
    // trA, trB and trE exist before the upload, so their rows count as changes to existing
    // articles; a failing trE is therefore listed as failed, not failedNew.
    make("trA", "name", "Alpha", "priority", 1);
    make("trB", "name", "Beta", "priority", 1, "title", "Kept");
    make("trE", "name", "Epsilon", "priority", 1);
    // trC and trD are only registered for removal, so whatever the import creates under these ids
    // is deleted after the test.
    mMade.addAll(Arrays.asList("trC", "trD"));
    // a blank line and a row marked IGNORE are passed over, as is a cell marked IGNORE
    Map<String, Object> header = uploadAndValidateHeader(
      ARTICLE + ", , ,DATEFORMAT=dd.MM.yyyy",
      "ID,name,title,priority,publishDate,keywords,relatedArticles,image",
      "trA,Alpha,,2,01.02.2026,\"x,y\",trB,medLogo",
      "trB,Beta,IGNORE,1,,,,",
      "",
      "IGNORE,Nobody,,1,,,,",
      "trE,Epsilon,,lots,,,,",
      "trC,Gamma,,3,03.02.2026,z,\"trA, trB\",",
      "trD,Delta,,x,,,,");
    // The header line holds the repository path and item type, two empty option fields and a
    // DATEFORMAT option; the empty fields still leave the header valid.
    assertEquals("success", header.get("headerStatus"));

    // Five rows stay under the initial validation limit of 20 seen in
    // validationGoesOnFromItsFirstPage, so this one call finishes validation.
    call("performInitialValidation");
    assertEquals(Boolean.TRUE, callMap("getValidationState").get("finishedValidation"));
    Map<String, Object> page = callMap("getImportPreviewListPage", 0);
    // Seven lines follow the column row; the blank line and the IGNORE row drop out, leaving 5
    // assets.
    assertEquals(5, page.get("totalSize"));
    Map<String, Map<String, Object>> assets = assets(page);
    // The preview keeps the file's row order, since assets() builds an insertion-ordered map.
    assertEquals(Arrays.asList("trA", "trB", "trE", "trC", "trD"), Arrays.asList(assets.keySet().toArray()));
    // trA differs in priority and more; trB repeats its name and priority and ignores title, so it
    // is unchanged; trE is marked modified even though it fails; the new trC and trD are never
    // modified.
    assertEquals(Arrays.asList(true, false, true, false, false), column(assets, "modified"));
    assertEquals(Arrays.asList(false, false, false, true, true), column(assets, "isNew"));
    // trE fails on "lots" and trD on "x", both in the integer priority column.
    assertEquals(Arrays.asList("SUCCESS", "SUCCESS", "FAILURE", "SUCCESS", "FAILURE"), column(assets, "validateResult"));
    // Each asset carries its per-property states keyed by column name, and the failing property
    // holds the message.
    Map<String, Object> priority = (Map<String, Object>) ((Map<String, Object>) assets.get("trE").get("propertyImportStates")).get("priority");
    assertEquals("The value is not a java.lang.Integer.", priority.get("errorMessage"));

    call("performCompleteValidation");
    Map<String, Object> counts = callMap("getCompleteValidationResult");
    // The five assets split as new trC, modified trA, unchanged trB and errors trE and trD:
    // 1+1+1+2 = 5. The failing new trD counts as an error, not as new.
    assertEquals(Arrays.asList(5, 1, 1, 1, 2), Arrays.asList(counts.get("totalAssetCount"), counts.get("validateNewCount"),
      counts.get("validateModifiedCount"), counts.get("validateUnchangedCount"), counts.get("validateErrorCount")));

    call("performImport", "import");
    assertEquals("SUCCESS", callMap("getImportResult").get("status"));
    // Each confirmation type is paired with the single id at the same index in ids below.
    String[] types = { "changed", "failed", "new", "failedNew", "noChange" };
    Object[] ids = { "trA", "trE", "trC", "trD", "trB" };
    for (int i = 0; i < types.length; i++) {
      Map<String, Object> confirmation = callMap("getConfirmationListPage", types[i], 0);
      assertEquals(types[i], confirmation.get("type"));
      assertEquals(Arrays.asList(ids[i]), ids(confirmation));
    }
    // On a failedNew item, the error message is prefixed with the failing property's name and a
    // colon.
    assertEquals("priority:The value is not a java.lang.Integer.",
                 ((Map<String, Object>) list(callMap("getConfirmationListPage", "failedNew", 0).get("items")).get(0)).get("errorMessage"));

    // The cell text "2" is stored as an integer.
    assertEquals(2, article("trA").getPropertyValue("priority"));
    // The quoted cell "x,y" becomes a two-element list.
    assertEquals(Arrays.asList("x", "y"), article("trA").getPropertyValue("keywords"));
    // Ids in a reference column resolve to repository items: trB to an article, medLogo to an item
    // of type media.
    assertEquals(Arrays.asList(article("trB")), article("trA").getPropertyValue("relatedArticles"));
    assertEquals(repository().getItem("medLogo", "media"), article("trA").getPropertyValue("image"));
    // The IGNORE cell left trB's title as it was.
    assertEquals("Kept", article("trB").getPropertyValue("title"));
    assertEquals("Gamma", article("trC").getPropertyValue("name"));
    // "trA, trB" resolves both ids despite the space after the comma.
    assertEquals(Arrays.asList(article("trA"), article("trB")), article("trC").getPropertyValue("relatedArticles"));
    // The cell was read with the header's day-first DATEFORMAT; it equals the same day parsed with
    // yyyy-MM-dd.
    assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-02-03"), article("trC").getPropertyValue("publishDate"));
    // trD failed validation, so it was never created.
    assertNull(article("trD"));
    // trE failed, so it keeps its old priority of 1.
    assertEquals(1, article("trE").getPropertyValue("priority"));
  }

  @Test
  public void aBadHeaderIsNamed() throws Exception
  {
    // Each case holds the header line, the column row, the expected headerStatus and the expected
    // errorDetails (null where there are none); the last case passes because its empty and IGNORE
    // columns are dropped.
    String[][] files = {
      { ARTICLE, "name,ID", "noIdColumn", null },
      { ARTICLE, "ID,name,colour,size", "notFoundPropertyNames", "colour,size" },
      { ARTICLE, "ID,name,&name", "duplicateColumnName", "name" },
      { ARTICLE, "ID,lastModified", "noWritePropertyNames", "lastModified" },
      { "article", "ID,name", "badFullType", null },
      { "/atg/content/Nowhere:article", "ID,name", "badRepositoryPath", "/atg/content/Nowhere" },
      { "/atg/userprofiling/ProfileAdapterRepository:user", "ID,login", "repositoryNotImportable",
        "/atg/userprofiling/ProfileAdapterRepository" },
      { ARTICLE.replace("article", "widget"), "ID,name", "badType", "widget" },
      { ARTICLE + ",DATEFORMAT=qq", "ID,publishDate", "badDateFormat", "qq" },
      { ARTICLE + ",FORMAT=itemized", "ID,keywords,tags", "tooManyVerticalProperties", null },
      // empty columns and columns marked IGNORE are left out
      { ARTICLE, "ID, ,IGNORE,name", "success", null } };
    for (String[] file : files) {
      // Every case shares the same data row, so only the header line and the column row decide the
      // outcome.
      Map<String, Object> header = uploadAndValidateHeader(file[0], file[1], "trA,a,b,c");
      // The column row is the assertion message, so a failure names its case.
      assertEquals(file[1], Arrays.asList(file[2], file[3]), Arrays.asList(header.get("headerStatus"), header.get("errorDetails")));
    }
  }

  @Test
  public void aBadValueFailsItsAssetAndAMissingItemWarns() throws Exception
  {
    make("trA", "name", "Alpha");
    mMade.add("trN");
    // trA's cells hit several failures: a non-boolean, an unreadable date, an empty list element,
    // an unknown image id, and a reference list naming one missing id; trN's row has an empty name
    // and a non-number rating.
    uploadAndValidateHeader(ARTICLE + ", ,DATEFORMAT=yyyy-MM-dd",
                            "ID,name,published,publishDate,rating,tags,image,relatedArticles",
                            "trA,Alpha,yes,soon,4.5,\"a,,b\",nowhere,\"artWelcome, trNext\"",
                            "trN,,true,2026-01-01,abc,,,trNext");
    call("performInitialValidation");
    Map<String, Map<String, Object>> assets = assets(callMap("getImportPreviewListPage", 0));
    Map<String, Object> trA = (Map<String, Object>) assets.get("trA").get("propertyImportStates");
    Map<String, Object> trN = (Map<String, Object>) assets.get("trN").get("propertyImportStates");
    // Each row gives the property, its expected validateResult and its message; rating 4.5 passes,
    // and the half-missing reference list only warns.
    String[][] expected = {
      { "published", "FAILURE", "Use true or false." }, { "publishDate", "FAILURE", "Use the date format yyyy-MM-dd." },
      { "rating", "SUCCESS", null }, { "tags", "FAILURE", "A list may not hold empty values." },
      { "image", "FAILURE", "No asset has this id." },
      // an article of that id could be made by the same import
      { "relatedArticles", "WARNING", "1 of the 2 ids name no asset yet." } };
    for (String[] property : expected) {
      Map<String, Object> state = (Map<String, Object>) trA.get(property[0]);
      assertEquals(Arrays.asList(property), Arrays.asList(property[0], state.get("validateResult"), state.get("errorMessage")));
    }
    // The new row's empty name fails as a required value.
    assertEquals("A value is needed.", ((Map<String, Object>) trN.get("name")).get("errorMessage"));
    assertEquals("The value is not a java.lang.Double.", ((Map<String, Object>) trN.get("rating")).get("errorMessage"));
    Map<String, Object> counts = callMap("getCompleteValidationResult");
    // Both rows fail, so there are 2 errors, and trN is not counted as new.
    assertEquals(Arrays.asList(2, 0), Arrays.asList(counts.get("validateErrorCount"), counts.get("validateNewCount")));

    call("performImport", "import");
    assertEquals(Arrays.asList("trA"), ids(callMap("getConfirmationListPage", "failed", 0)));
    assertEquals(Arrays.asList("trN"), ids(callMap("getConfirmationListPage", "failedNew", 0)));
    // The failed trA was not written, so the unreadable date left publishDate null.
    assertNull(article("trA").getPropertyValue("publishDate"));
    assertNull(article("trN"));
  }

  /** A file of new articles trP1 to trPn, named Page 1 to Page n. */
  static String[] pages(int pCount)
  {
    // Two header lines plus one per page: pages(3) gives 5 lines, with trP1 to trP3 at indexes 2
    // to 4.
    String[] lines = new String[pCount + 2];
    lines[0] = ARTICLE;
    lines[1] = "ID,name";
    for (int i = 1; i <= pCount; i++)
      lines[i + 1] = "trP" + i + ",Page " + i;
    return lines;
  }

  @Test
  public void validationGoesOnFromItsFirstPage() throws Exception
  {
    uploadAndValidateHeader(pages(25));
    // Initial validation stops at its limit of 20 of the 25 rows and reports that it has not
    // finished.
    call("performInitialValidation");
    assertEquals(Arrays.asList(false, 20), Arrays.asList(callMap("getValidationState").get("finishedValidation"),
                                                         callMap("getValidationState").get("initialValidationLimit")));
    Map<String, Object> page = callMap("getImportPreviewListPage", 0);
    // The preview only counts and lists the rows validated so far.
    assertEquals(Arrays.asList(20, 20), Arrays.asList(page.get("totalSize"), list(page.get("items")).size()));
    // Complete validation carries on from row 21 and finishes the file.
    call("performCompleteValidation");
    assertEquals(Boolean.TRUE, callMap("getValidationState").get("finishedValidation"));
    // The argument is a start offset: 20 yields the last five of the 25 rows.
    page = callMap("getImportPreviewListPage", 20);
    assertEquals(25, page.get("totalSize"));
    assertEquals(Arrays.asList("trP21", "trP22", "trP23", "trP24", "trP25"), Arrays.asList(assets(page).keySet().toArray()));
    assertEquals(25, callMap("getCompleteValidationResult").get("validateNewCount"));
  }

  @Test
  public void collectionsAreImportedItemizedOrAddedToAtEitherEnd() throws Exception
  {
    // trA starts with the keyword "old", and trB starts with trA as a related article.
    make("trA", "name", "Alpha", "keywords", Arrays.asList("old"));
    make("trB", "name", "Beta", "relatedArticles", Arrays.asList(article("trA")));
    mMade.add("trN");
    // one row for each value, the rows of an asset one after the other
    uploadAndValidateHeader(ARTICLE + ",FORMAT=itemized", "ID,keywords", "trA,k1", "trA,k2", "trB,k3", "trN,k4");
    call("performInitialValidation");
    call("performImport", "import");
    // Both existing articles are changed; trN is the only new one.
    assertEquals(Arrays.asList("trA", "trB"), ids(callMap("getConfirmationListPage", "changed", 0)));
    assertEquals(Arrays.asList("trN"), ids(callMap("getConfirmationListPage", "new", 0)));
    // Itemized rows replace the old list, so "old" is gone.
    assertEquals(Arrays.asList("k1", "k2"), article("trA").getPropertyValue("keywords"));
    assertEquals(Arrays.asList("k4"), article("trN").getPropertyValue("keywords"));

    // "&name" adds the values first, "name&" last
    uploadAndValidateHeader(ARTICLE, "ID,&keywords,relatedArticles&", "trA,\"p1,p2\",", "trB,,trB");
    call("performInitialValidation");
    call("performImport", "import");
    // p1 and p2 go before the k1 and k2 from the first import.
    assertEquals(Arrays.asList("p1", "p2", "k1", "k2"), article("trA").getPropertyValue("keywords"));
    // trB's empty cell under &keywords leaves its list as it was.
    assertEquals(Arrays.asList("k3"), article("trB").getPropertyValue("keywords"));
    // trB is appended after the trA it already held.
    assertEquals(Arrays.asList(article("trA"), article("trB")), article("trB").getPropertyValue("relatedArticles"));
  }

  @Test
  public void anExportedFileImportsWithoutChange() throws Exception
  {
    // trA covers many property kinds: integer, boolean, string, date, long, double, multi-line
    // text with a comma and quotes, list, set and item reference.
    make("trA", "name", "Alpha", "priority", 1, "published", true, "status", "Live", "publishDate", new Date(0),
         "wordCount", 12L, "rating", 2.5, "body", "Two lines,\n\"quoted\"", "keywords", Arrays.asList("a", "b"),
         "tags", new HashSet<String>(Arrays.asList("t")), "image", repository().getItem("medLogo", "media"));
    make("trB", "name", "Beta", "relatedArticles", Arrays.asList(article("trA")));
    List<String> uris = Arrays.asList(URI + "article/trA", URI + "article/trB");
    // The first pass exports the full property list; the second exports keywords alone, itemized
    // because vertical is true.
    Object[] properties = { Arrays.asList("name", "title", "priority", "published", "status", "publishDate", "wordCount", "rating",
                                          "body", "keywords", "tags", "relatedArticles", "image", "parentFolder", "author"),
                            Arrays.asList("keywords") };
    for (int vertical = 0; vertical < 2; vertical++) {
      call("generateExport", ARTICLE, uris, properties[vertical], vertical == 1);
      // Element 2 of download() is the body, uploaded back as the file to import.
      upload("export.csv", download()[2].getBytes("UTF-8"));
      assertEquals("success", callMap("performFileHeaderValidation", mSessionId).get("headerStatus"));
      call("performInitialValidation");
      call("performImport", "import");
      // Re-importing the exported file changes nothing for either article.
      assertEquals(Arrays.asList("trA", "trB"), ids(callMap("getConfirmationListPage", "noChange", 0)));
      assertEquals(Collections.emptyList(), ids(callMap("getConfirmationListPage", "changed", 0)));
    }
    // Both versions still read 0 after the two imports.
    assertEquals(Arrays.asList(0, 0), Arrays.asList(article("trA").getPropertyValue("version"), article("trB").getPropertyValue("version")));
  }

  @Test
  public void endingTheSessionDropsItsUpload() throws Exception
  {
    // An upload of just the header line and column row is enough to be held for the session.
    upload("import.csv", (ARTICLE + "\r\nID,name\r\n").getBytes("UTF-8"));
    UploadEngine engine = (UploadEngine) Nucleus.getGlobalNucleus().resolveName("/atg/remote/assetmanager/transfer/service/UploadEngine");
    assertNotNull(engine.getUploadedFile(mSessionId));
    // updateSession with true ends the HTTP session, and the upload engine drops the file kept
    // under that session id.
    mClient.call("/atg/remote/controlcenter/service/ControlCenterService", "updateSession", true);
    assertNull(engine.getUploadedFile(mSessionId));
  }

  @Test
  public void anAssetRemovedBeforeTheImportIsListedAsFailed() throws Exception
  {
    make("trA", "name", "Alpha");
    uploadAndValidateHeader(ARTICLE, "ID,name", "trA,Beta");
    call("performInitialValidation");
    // The article is removed after validation found it existing, so the import lists it as failed
    // rather than new.
    repository().removeItem("trA", "article");
    call("performImport", "import");
    assertEquals(Arrays.asList("trA"), ids(callMap("getConfirmationListPage", "failed", 0)));
  }

  @Test
  public void aNewFileStartsWithItsOwnFirstRow() throws Exception
  {
    // With 21 rows, initial validation stops at 20 and leaves one row pending.
    uploadAndValidateHeader(pages(21));
    call("performInitialValidation");
    uploadAndValidateHeader(ARTICLE, "ID,name", "trQ,Q");
    call("performInitialValidation");
    // Only the new file's row is listed: neither the pending trP21 nor the earlier rows carry
    // over.
    assertEquals(Arrays.asList("trQ"), Arrays.asList(assets(callMap("getImportPreviewListPage", 0)).keySet().toArray()));
  }
}
