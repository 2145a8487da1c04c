/*
 * Tests export in asset transfer: getTypesProperties groups chosen asset URIs by type,
 * performPreview returns property rows, and generateExport prepares a CSV file that download then
 * fetches once. A Subscriber joins the assetTransferProgress destination on the AMF polling
 * channel before an export, so the progress pushed while the export runs can be collected by poll.
 * The names and rows helpers flatten the returned maps into plain strings, so each whole result is
 * checked with one assertEquals. Failed calls are checked by their fault text.
 */
package atg.remote.assetmanager.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.remote.AmfTestServer;

import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.messages.CommandMessage;
import flex.messaging.messages.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

/** The types and properties of chosen assets, a preview of their export, and the CSV file ExportServlet sends. */
@SuppressWarnings("unchecked")
public class ExportTest extends TransferTestBase
{
  /**
   * Two article URIs in this order; the preview rows and CSV lines follow the same order.
   */
  static final List<String> ARTICLES = Arrays.asList(URI + "article/artWelcome", URI + "article/artSpring");

  /** A client of the progress destination, on the polling channel, as the Flex client subscribes. */
  static class Subscriber
  {
    final AMFConnection mConnection = new AMFConnection();
    /**
     * Taken from the ping reply and set on every later message, so the subscription and the polls
     * all belong to one Flex client.
     */
    final Object mFlexClientId;

    Subscriber() throws Exception
    {
      // The polling endpoint, where pushed messages wait on the server until a poll collects them.
      mConnection.connect(AmfTestServer.baseUrl() + "/messagebroker/amfpolling");
      // Keeps typed objects from the server as maps rather than instances of their classes, which
      // lets poll read message bodies as maps.
      mConnection.setInstantiateTypes(false);
      // The ping goes out with "nil" as its Flex client id; the reply's header carries the id the
      // server assigns.
      mFlexClientId = send(new CommandMessage(CommandMessage.CLIENT_PING_OPERATION), "nil").getHeader(Message.FLEX_CLIENT_ID_HEADER);
      CommandMessage subscribe = new CommandMessage(CommandMessage.SUBSCRIBE_OPERATION);
      subscribe.setDestination("assetTransferProgress");
      // A random client id names this subscription to the progress destination.
      subscribe.setClientId(UUID.randomUUID().toString());
      send(subscribe, mFlexClientId);
    }

    Message send(CommandMessage pMessage, Object pFlexClientId) throws Exception
    {
      // Each message gets its own fresh message id before it is sent.
      pMessage.setMessageId(UUID.randomUUID().toString());
      pMessage.setHeader(Message.FLEX_CLIENT_ID_HEADER, pFlexClientId);
      return (Message) mConnection.call(null, pMessage);
    }

    /** The progress pushed since the last poll, as "current/max". */
    List<String> poll() throws Exception
    {
      List<String> progress = new ArrayList<String>();
      // The body is null when nothing was pushed, and otherwise a list of messages whose bodies
      // carry currentValue and maxValue, for example "2/3".
      Object messages = send(new CommandMessage(CommandMessage.POLL_OPERATION), mFlexClientId).getBody();
      for (Object message : messages == null ? new ArrayList<Object>() : AmfTestServer.list(messages)) {
        Map<String, Object> body = (Map<String, Object>) ((Message) message).getBody();
        progress.add(body.get("currentValue") + "/" + body.get("maxValue"));
      }
      return progress;
    }
  }

  /** The name of each property of an exported type. */
  static List<Object> names(Object pProperties)
  {
    List<Object> names = new ArrayList<Object>();
    for (Object property : list(pProperties))
      names.add(((Map<String, Object>) property).get("name"));
    return names;
  }

  /** The rows of a preview, each a list of "name:type:value". */
  static List<Object> rows(Map<String, Object> pPreview)
  {
    List<Object> rows = new ArrayList<Object>();
    for (Object asset : list(pPreview.get("assets"))) {
      List<Object> row = new ArrayList<Object>();
      for (Object property : list(((Map<String, Object>) asset).get("properties"))) {
        Map<String, Object> value = (Map<String, Object>) property;
        // For example "priority:Integer:5"; the value part may be empty, as for an article with no
        // related articles.
        row.add(value.get("name") + ":" + value.get("type") + ":" + value.get("value"));
      }
      rows.add(row);
    }
    return rows;
  }

  @Test
  public void chosenAssetsArePreviewedAndExportedWithTheirProgressPushed() throws Exception
  {
    // Subscribed first, so the exports below push progress into this client's queue.
    Subscriber subscriber = new Subscriber();
    // the user is of a repository that is not exported: left out
    List<String> chosen = new ArrayList<String>(ARTICLES);
    // The news article adds a second type, while the user's repository is not exported, so three
    // types are never returned: the map has two keys.
    chosen.addAll(Arrays.asList(URI + "newsArticle/newsElection", "atgasset:/ProfileAdapterRepository/user/admin"));
    Map<String, Object> types = callMap("getTypesProperties", chosen);
    assertEquals(2, types.size());
    Map<String, Object> article = (Map<String, Object>) types.get(ARTICLE);
    // The news type key is the article key with the item type swapped.
    Map<String, Object> news = (Map<String, Object>) types.get(ARTICLE.replace("article", "newsArticle"));
    assertEquals("Article", article.get("displayName"));
    assertEquals(ARTICLES, list(article.get("assetURIs")));
    assertEquals(Arrays.asList(news.get("name")), names(article.get("subtypes")));
    assertEquals(ARTICLE, ((Map<String, Object>) news.get("superType")).get("name"));
    // not the id, the sections (not exported), the last-modified time (read-only), the version
    // (hidden) nor the thumbnail (bytes)
    assertEquals(Arrays.asList("name", "title", "priority", "published", "status", "publishDate", "wordCount", "rating", "body",
                               "keywords", "tags", "attributes", "relatedArticles", "image", "parentFolder", "author"),
                 names(article.get("properties")));
    // The article's sixteen properties end with author at index 15, and the news article's own
    // properties follow it.
    assertEquals(Arrays.asList("author", "source", "breaking", "region"), names(news.get("properties")).subList(15, 19));
    // Index 9 is keywords in the property list asserted above.
    Map<String, Object> keywords = (Map<String, Object>) list(article.get("properties")).get(9);
    assertEquals(Arrays.asList("List", true), Arrays.asList(keywords.get("type"), keywords.get("multiValued")));

    List<String> properties = Arrays.asList("name", "priority", "publishDate", "keywords", "relatedArticles");
    // Without itemizing, a multivalued value is joined with commas, and a list of assets keeps a
    // leading space before each id.
    assertEquals(Arrays.asList(
      Arrays.asList("ID:String:artWelcome", "name:String:Welcome", "priority:Integer:5", "publishDate:Date:2026-01-15",
                    "keywords:List of String:welcome,intro", "relatedArticles:List of Asset article: artSpring"),
      Arrays.asList("ID:String:artSpring", "name:String:Spring Launch", "priority:Integer:3", "publishDate:Date:2026-03-20",
                    "keywords:List of String:launch,spring", "relatedArticles:List of Asset article:")),
      rows(callMap("performPreview", ARTICLE, ARTICLES, properties, false)));
    // Itemized, each keyword of an asset becomes its own row beside the ID, so two assets with two
    // keywords each give four rows.
    assertEquals(Arrays.asList(Arrays.asList("ID:String:artWelcome", "keywords:List of String:welcome"),
                               Arrays.asList("ID:String:artWelcome", "keywords:List of String:intro"),
                               Arrays.asList("ID:String:artSpring", "keywords:List of String:launch"),
                               Arrays.asList("ID:String:artSpring", "keywords:List of String:spring")),
                 rows(callMap("performPreview", ARTICLE, ARTICLES, Arrays.asList("keywords"), true)));
    // Previews push no progress, so the first poll is empty.
    assertEquals(Arrays.asList(), subscriber.poll());

    call("generateExport", ARTICLE, ARTICLES, properties, false);
    String[] file = download();
    // download's result holds the status, the content disposition and the body, in that order.
    assertEquals("200", file[0]);
    // Twelve digits, then export.csv.
    assertTrue(file[1], file[1].matches("attachment; filename=\\d{12}export\\.csv"));
    // A byte order mark, a header line with the type and a date format, the column names, then one
    // line per asset; a value holding commas is quoted.
    assertEquals("\uFEFF" + ARTICLE + ", , ,DATEFORMAT=yyyy-MM-dd\r\n"
                 + "ID,name,priority,publishDate,keywords,relatedArticles\r\n"
                 + "artWelcome,Welcome,5,2026-01-15,\"welcome,intro\", artSpring\r\n"
                 + "artSpring,Spring Launch,3,2026-03-20,\"launch,spring\",\r\n", file[2]);
    // One progress step per exported asset, out of the count of assets given.
    assertEquals(Arrays.asList("1/2", "2/2"), subscriber.poll());

    call("generateExport", ARTICLE, ARTICLES, Arrays.asList("keywords"), true);
    // The itemized header names its format, and has no date format since no date column is chosen.
    assertEquals("\uFEFF" + ARTICLE + ",FORMAT=itemized, , \r\n"
                 + "ID,keywords\r\n"
                 + "artWelcome,welcome\r\nartWelcome,intro\r\nartSpring,launch\r\nartSpring,spring\r\n", download()[2]);
    assertEquals(Arrays.asList("1/2", "2/2"), subscriber.poll());
  }

  @Test
  public void aPreviewShowsFiveRowsAndCutsLongValues() throws Exception
  {
    // An extra article whose thirty-plus character name and six keywords exceed both preview
    // limits.
    make("trLong", "name", "A name that is longer than thirty characters", "keywords", Arrays.asList("1", "2", "3", "4", "5", "6"));
    List<String> chosen = Arrays.asList(URI + "article/trLong", URI + "article/artWelcome", URI + "article/artSpring",
                                        URI + "article/artSummer", URI + "article/artOld", URI + "newsArticle/newsElection");
    // Six assets are chosen but only five rows come back; the fifth is artOld, so the news article
    // lies past the cut.
    List<Object> rows = rows(callMap("performPreview", ARTICLE, chosen, Arrays.asList("name"), false));
    assertEquals(5, rows.size());
    // Cut to thirty characters, "A name that is longer than thi", then an ellipsis.
    assertEquals(Arrays.asList("ID:String:trLong", "name:String:A name that is longer than thi..."), rows.get(0));
    assertEquals(Arrays.asList("ID:String:artOld", "name:String:Old Post"), rows.get(4));
    rows = rows(callMap("performPreview", ARTICLE, chosen, Arrays.asList("keywords"), true));
    // Itemized, trLong's six keywords alone fill all five rows, so the last shown is "5".
    assertEquals(Arrays.asList("ID:String:trLong", "keywords:List of String:5"), rows.get(4));
    assertEquals(5, rows.size());
  }

  @Test
  public void anExportHoldsOnlyItemsOfItsTypeAndIsSentOnce() throws Exception
  {
    Subscriber subscriber = new Subscriber();
    String news = ARTICLE.replace("article", "newsArticle");
    // Three assets of which one is an article, while the export type is the news article.
    call("generateExport", news, Arrays.asList(URI + "article/artWelcome", URI + "newsArticle/newsElection", URI + "newsArticle/newsMarket"),
         Arrays.asList("name", "source"), false);
    assertEquals("\uFEFF" + news + ", , , \r\n"
                 + "ID,name,source\r\n"
                 + "newsElection,Election Night,Wire\r\nnewsMarket,Market Update,Desk\r\n", download()[2]);
    // the article is counted, though not written
    assertEquals(Arrays.asList("1/3", "2/3", "3/3"), subscriber.poll());
    // The export is sent once, so a second download fails with status 500.
    String[] again = download();
    assertEquals("500", again[0]);
    assertTrue(again[2], again[2].contains("Export data didn&apos;t generated"));
  }

  @Test
  public void anExportThatCannotBeMadeFaults() throws Exception
  {
    List<String> welcome = Arrays.asList(URI + "article/artWelcome");
    // The fault text is the exception class name, a spaced colon and its message.
    String vertical = "atg.remote.assetmanager.transfer.service.ExportException : Can't do vertical format for more than id plus one "
      + "other multivalued column";
    // Itemized output allows the ID plus only one multivalued column, so two are refused in
    // preview and export alike.
    assertEquals(vertical, fault("performPreview", ARTICLE, welcome, Arrays.asList("keywords", "tags"), true));
    assertEquals(vertical, fault("generateExport", ARTICLE, welcome, Arrays.asList("keywords", "tags"), true));
    // Itemizing also requires the chosen property to be multivalued.
    assertTrue(fault("performPreview", ARTICLE, welcome, Arrays.asList("name"), true).endsWith("name is non multivalued property"));
    assertTrue(fault("performPreview", ARTICLE, Arrays.asList(), Arrays.asList("name"), false).endsWith("Illegal arguments to perform a preview operation"));
    // An empty list of URIs is refused before any type lookup.
    assertTrue(fault("getTypesProperties", Arrays.asList()).endsWith("list of assetURIs shouldn't be null or empty"));
    // An item type the repository does not define fails when its descriptor is looked up.
    assertTrue(fault("generateExport", ARTICLE.replace("article", "widget"), welcome, Arrays.asList("name"), false)
               .endsWith("can't get Item Descriptor for Asset type /atg/content/ContentRepository:widget"));
  }
}
