/*
 * Builds advanced find criteria with the expression editor service and runs them through the find
 * service, using FindServiceTest's helpers. openCriterion opens an Asset Manager client, picks the
 * article type on the find context "ctx", and adds a criterion whose editor id drives the editor
 * calls. Terminals are addressed by position, and each helper fetches the terminal list again, so
 * indexes follow the tree as it is after the last change. found runs findItems with mArticle's
 * options and returns the ids.
 */
package atg.remote.expreditor;

import static atg.remote.AmfTestServer.list;
import static atg.remote.AmfTestServer.map;
import static atg.remote.assetmanager.find.FindServiceTest.FIND;
import static atg.remote.assetmanager.find.FindServiceTest.fault;
import static atg.remote.assetmanager.find.FindServiceTest.find;
import static atg.remote.assetmanager.find.FindServiceTest.ids;
import static atg.remote.assetmanager.find.FindServiceTest.openFind;
import static atg.remote.assetmanager.find.FindServiceTest.options;
import static atg.remote.assetmanager.find.FindServiceTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.remote.AmfTestServer;
import atg.remote.AmfTestServer.Client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Advanced find criteria, edited in the expression editor, and editors opened on their own. */
@SuppressWarnings("unchecked")
public class ExpressionEditorServiceTest
{
  static final String EDITOR = "/atg/remote/expreditor/common/service/ExpressionEditorService";

  /**
   * Set by openCriterion, or directly by the standalone-editor test; every helper uses it.
   */
  Client mClient;
  /**
   * The article type's find options, which found() builds on; openCriterion sets it.
   */
  Map<String, Object> mArticle;

  /** A left pane's find context, and a new criterion's editor id. */
  String openCriterion() throws Exception
  {
    mClient = AmfTestServer.assetManagerClient();
    // Chooses the article type on the find context that openFind returned.
    mArticle = type(openFind(mClient), "article");
    return addCriterion();
  }

  String addCriterion() throws Exception
  {
    // "ctx" is the find context id that every call in this class passes to the find service.
    Map<String, Object> criterion = mClient.callMap(FIND, "addNewAdvancedCriteria", "ctx");
    Map<String, Object> editor = (Map<String, Object>) criterion.get("expressionEditor");
    // Criteria added through the find service have debug off, unlike the standalone editor opened
    // with debug true.
    assertFalse((Boolean) editor.get("debug"));
    return (String) editor.get("contextId");
  }

  List<Map<String, Object>> terminals(String pEditor) throws Exception
  {
    List<Map<String, Object>> terminals = new ArrayList<Map<String, Object>>();
    for (Object editor : mClient.callList(EDITOR, "getTerminalEditors", pEditor))
      terminals.add((Map<String, Object>) editor);
    return terminals;
  }

  /** The identifier of the editor's terminal at that place. */
  String terminal(String pEditor, int pIndex) throws Exception
  {
    // Update calls take the identifier, not the position; in "Name contains text add a condition",
    // index 2 is the text to type.
    return (String) ((Map<String, Object>) terminals(pEditor).get(pIndex).get("expression")).get("identifier");
  }

  /** The words of the terminals. */
  List<String> words(String pEditor) throws Exception
  {
    List<String> words = new ArrayList<String>();
    for (Map<String, Object> terminal : terminals(pEditor))
      words.add((String) ((Map<String, Object>) terminal.get("expression")).get("text"));
    return words;
  }

  void choose(String pEditor, int pTerminal, int pChoice) throws Exception
  {
    // The choice goes as a string index: choose(editor, 0, 2) turns Name into Priority, as the
    // value test shows.
    mClient.call(EDITOR, "updateChoice", pEditor, terminal(pEditor, pTerminal), String.valueOf(pChoice));
  }

  List<String> found(Object... pOptions) throws Exception
  {
    // Extra name and value pairs, such as filterAsYouTypeText, are added to the article options.
    return ids(find(mClient, options(mArticle, pOptions)));
  }

  @Test
  public void aNewCriterionIsATreeOfTerminalsWithTheirChoicesAndEditors() throws Exception
  {
    String editor = openCriterion();
    Map<String, Object> root = mClient.callMap(EDITOR, "getRootExpression", editor);
    // The root's text joins the words of its four terminals.
    assertEquals("Name contains text add a condition", root.get("text"));
    assertEquals("find-criterion", ((Map<String, Object>) root.get("construct")).get("name"));
    assertEquals(2, list(root.get("elements")).size());

    List<Map<String, Object>> terminals = terminals(editor);
    assertEquals(Arrays.asList("Name", "contains", "text", "add a condition"), words(editor));
    Map<String, Object> property = (Map<String, Object>) terminals.get(0).get("expression");
    Map<String, Object> choice = (Map<String, Object>) property.get("terminalChoice");
    // The property terminal offers 7 properties; index 4, Publish date, is the choice
    // aDateIsSetClearedAndCompared makes.
    assertEquals(7, choice.get("terminalSize"));
    assertEquals("Publish date", ((Map<String, Object>) list(choice.get("terminals")).get(4)).get("text"));
    // Each kind of terminal names its own Flex editor class: token, literal or button.
    assertEquals("atg.remote.expreditor.editors.TokenEditor", terminals.get(0).get("flexComponentName"));
    assertEquals("atg.remote.expreditor.editors.LiteralEditor", terminals.get(2).get("flexComponentName"));
    assertEquals("atg.remote.expreditor.editors.ButtonEditor", terminals.get(3).get("flexComponentName"));
    // a value to type in offers nothing to choose
    assertFalse((Boolean) ((Map<String, Object>) ((Map<String, Object>) terminals.get(2).get("expression"))
                             .get("terminalChoice")).get("hasTerminals"));
  }

  @Test
  public void aPropertyAnOperatorAndAValueNarrowTheSearch() throws Exception
  {
    String editor = openCriterion();
    // an empty value cannot be searched for
    assertEquals("atg.repository.RepositoryException: atg.targeting.TargetingValidationException: no value for Text",
                 fault(mClient, FIND, "findItems", "ctx", options(mArticle)));

    mClient.call(EDITOR, "updateLiteral", editor, terminal(editor, 2), "LAUNCH");
    assertEquals(Arrays.asList("artSpring"), found());

    // Property 2 is Priority, and operator 5 is "is at least".
    choose(editor, 0, 2);
    choose(editor, 1, 5);
    mClient.call(EDITOR, "updateLiteral", editor, terminal(editor, 2), "4");
    assertEquals(Arrays.asList("Priority", "is at least", "4", "add a condition"), words(editor));
    // The literal "4" is held as the number 4.
    assertEquals(4, ((Map<String, Object>) terminals(editor).get(2).get("expression")).get("value"));
    assertEquals(Arrays.asList("newsElection", "newsMarket", "artWelcome"), found());
    // with the other text boxes too
    assertEquals(Arrays.asList("newsElection", "newsMarket"), found("filterAsYouTypeText", "news"));

    // not a number: kept, but not searched for
    mClient.call(EDITOR, "updateLiteral", editor, terminal(editor, 2), "four");
    // A non-number is kept as valueAsText, but the search rejects it.
    assertEquals("four", ((Map<String, Object>) terminals(editor).get(2).get("expression")).get("valueAsText"));
    assertTrue(fault(mClient, FIND, "findItems", "ctx", options(mArticle)).contains("'four' is not right for Number"));

    // published: a token stands for the value
    choose(editor, 0, 3);
    assertEquals(Arrays.asList("Published", "is true", "add a condition"), words(editor));
    choose(editor, 1, 1);
    assertEquals(Arrays.asList("newsMarket", "artSpring", "artSummer"), found());
  }

  @Test
  public void theStatusIsOneValueOrSeveralTokens() throws Exception
  {
    String editor = openCriterion();
    // Status shows its value as the token Draft, which choice 2 replaces below.
    choose(editor, 0, 5);
    assertEquals(Arrays.asList("Status", "is", "Draft", "add a condition"), words(editor));
    choose(editor, 2, 2);
    assertEquals(Arrays.asList("newsElection", "artOld", "artWelcome"), found());

    // Operator 2, "is one of", takes several tokens.
    choose(editor, 1, 2);
    mClient.call(EDITOR, "updateToken", editor, terminal(editor, 2), "Review, draft");
    // The typed tokens are shown by their display names, in the order given.
    assertEquals(Arrays.asList("Status", "is one of", "In review, Draft", "add a condition"), words(editor));
    assertEquals(Arrays.asList("newsMarket", "artSpring", "artSummer"), found());

    // The unknown token Gone is accepted by the editor and only fails when the search runs.
    mClient.call(EDITOR, "updateToken", editor, terminal(editor, 2), "Review, Gone");
    assertTrue(fault(mClient, FIND, "findItems", "ctx", options(mArticle)).endsWith("no Gone among the choices of Statuses"));
    // a token is no value to type in
    assertTrue(fault(mClient, EDITOR, "updateToken", editor, terminal(editor, 1), "x").contains("ClassCastException"));
  }

  @Test
  public void aDateIsSetClearedAndCompared() throws Exception
  {
    String editor = openCriterion();
    choose(editor, 0, 4);
    choose(editor, 1, 1);
    // The date terminal's identifier is kept so that both setDate and clearDate act on the same
    // terminal.
    String date = terminal(editor, 2);
    mClient.call(EDITOR, "setDate", editor, date, "2026-06-01");
    assertEquals(Arrays.asList("Publish date", "is after", "2026-06-01", "add a condition"), words(editor));
    assertEquals(Arrays.asList("newsElection", "newsMarket"), found());

    mClient.call(EDITOR, "clearDate", editor, date);
    Map<String, Object> state = (Map<String, Object>) terminals(editor).get(2).get("expression");
    assertNull(state.get("date"));
    assertEquals("yyyy-MM-dd", state.get("dateFormat"));
    // Once cleared, the date terminal shows the placeholder word "date".
    assertEquals("Publish date is after date add a condition",
                 mClient.callMap(EDITOR, "getRootExpression", editor).get("text"));
    assertTrue(fault(mClient, FIND, "findItems", "ctx", options(mArticle)).endsWith("no value for Date"));

    // An unreadable date and an unknown expression id each fail with a message naming the problem.
    assertEquals("The date June 1 could not be read: the format is yyyy-MM-dd.", fault(mClient, EDITOR, "setDate", editor, date, "June 1"));
    assertEquals("There is no expression expr0.", fault(mClient, EDITOR, "setDate", editor, "expr0", "2026-06-01"));
  }

  @Test
  public void theButtonAddsAConditionThatMustAlsoHold() throws Exception
  {
    String editor = openCriterion();
    choose(editor, 0, 3);
    // Published has three terminals, so the button sits at index 2; clicking it adds "and" and a
    // default Name condition, whose text literal is then at index 5.
    mClient.call(EDITOR, "clickButton", editor, terminal(editor, 2), null);
    assertEquals(Arrays.asList("Published", "is true", "and", "Name", "contains", "text", "add a condition"),
                 words(editor));
    mClient.call(EDITOR, "updateLiteral", editor, terminal(editor, 5), "o");
    assertEquals(Arrays.asList("newsElection", "artOld", "artWelcome"), found());

    // a property that the searched type lacks
    Map<String, Object> state = mClient.callMap(FIND, "changeSearchableType", "ctx", "files", "folder");
    assertTrue(fault(mClient, FIND, "findItems", "ctx", options(type(state, "folder")))
                 .endsWith("no property published in items of type folder"));
  }

  @Test
  public void criteriaMatchOneOrAllAndAreRemovedByPlace() throws Exception
  {
    String first = openCriterion();
    choose(first, 0, 3);
    String second = addCriterion();
    choose(second, 0, 6);
    // The first criterion asks for published articles; the second takes a comma-separated list of
    // ids.
    mClient.call(EDITOR, "updateLiteral", second, terminal(second, 2), "artSpring, newsMarket");

    // By default an article that matches either criterion is found.
    assertEquals(Arrays.asList("newsElection", "newsMarket", "artOld", "artSpring"), found());
    assertEquals(Arrays.asList("newsElection", "newsMarket", "artSpring"), found("filterAsYouTypeText", "n"));
    // With matchAllCriteria, no article matches both.
    assertEquals(new ArrayList<String>(), found("matchAllCriteria", true));

    // Removing by position 0 drops the first criterion and its editor, so calls on that editor
    // fail.
    assertTrue((Boolean) mClient.call(FIND, "removeAdvancedCriteria", "ctx", 0));
    assertEquals(Arrays.asList("newsMarket", "artSpring"), found());
    assertTrue(fault(mClient, EDITOR, "getTerminalEditors", first).endsWith(first + "."));
    // The second criterion has moved to position 0.
    assertTrue((Boolean) mClient.call(FIND, "removeAdvancedCriteria", "ctx", 0));
    // With no criteria left, all 6 articles are found.
    assertEquals(6, find(mClient, options(mArticle)).get("totalCount"));
  }

  @Test
  public void anEditorOpenedByItsModelIsResetAndRemoved() throws Exception
  {
    mClient = AmfTestServer.client();
    // Opens an editor on its model path, outside any find context, with debug on.
    Map<String, Object> state = mClient.callMap(EDITOR, "initializeExpressionEditor",
      map("modelPath", "/atg/remote/assetmanager/find/FindCriterionModel", "debug", true));
    assertTrue((Boolean) state.get("debug"));
    String editor = (String) state.get("contextId");
    choose(editor, 0, 1);
    mClient.call(EDITOR, "updateLiteral", editor, terminal(editor, 2), "spring");
    assertEquals(Arrays.asList("Title", "contains", "spring", "add a condition"), words(editor));

    // reset brings back the model's default tree.
    mClient.call(EDITOR, "reset", editor);
    assertEquals(Arrays.asList("Name", "contains", "text", "add a condition"), words(editor));
    // the same editor again, without debug
    assertFalse((Boolean) mClient.callMap(EDITOR, "initializeExpressionEditor", map("contextId", editor)).get("debug"));

    // The first removal returns true; a second on the same id returns false.
    assertTrue((Boolean) mClient.call(EDITOR, "removeExpressionEditor", editor));
    assertFalse((Boolean) mClient.call(EDITOR, "removeExpressionEditor", editor));
    assertEquals("There is no expression editor with the id " + editor + ".", fault(mClient, EDITOR, "reset", editor));
    assertEquals("There is no expression model at /atg/nothing.",
                 fault(mClient, EDITOR, "initializeExpressionEditor", map("modelPath", "/atg/nothing")));
  }
}
