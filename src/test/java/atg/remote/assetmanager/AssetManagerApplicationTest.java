/*
 * Checks what the Control Center returns for the Asset Manager application over AMF, and what the
 * publishing service reports. Each test opens a new client, so each has its own HTTP session;
 * initialize first makes assetManager the session's current application and then asks for its
 * state, which pane and viewIds take apart by pane name and view id.
 */
package atg.remote.assetmanager;

import static atg.remote.AmfTestServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.remote.AmfTestServer;
import atg.remote.AmfTestServer.Client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The Asset Manager application's state from its task configuration, and its publishing state. */
public class AssetManagerApplicationTest
{
  static final String CONTROL_CENTER = "/atg/remote/controlcenter/service/ControlCenterService";

  @SuppressWarnings("unchecked")
  static Map<String, Object> pane(Map<String, Object> pState, String pPane)
  {
    // The state maps pane names to pane maps; an unknown pane name gives null, and the caller's
    // next get on it throws NullPointerException.
    return (Map<String, Object>) ((Map<String, Object>) pState.get("panes")).get(pPane);
  }

  @SuppressWarnings("unchecked")
  static List<String> viewIds(Map<String, Object> pPane)
  {
    List<String> ids = new ArrayList<String>();
    // The views may arrive as an array or a list; AmfTestServer.list turns either into a list in
    // the same order, so the assertions check the order of the ids too.
    for (Object view : AmfTestServer.list(pPane.get("views")))
      ids.add((String) ((Map<String, Object>) view).get("id"));
    return ids;
  }

  static Map<String, Object> initialize(Client pClient) throws Exception
  {
    // Switches the current application before asking for its state, as the Flex client does when
    // it opens the Asset Manager; the empty map sends no parameters.
    pClient.call(CONTROL_CENTER, "onApplicationChange", "assetManager");
    return pClient.callMap(CONTROL_CENTER, "initializeApplication", "assetManager", map());
  }

  @Test
  @SuppressWarnings("unchecked")
  public void initializeApplicationGivesThePanesOfTheDefaultActivity() throws Exception
  {
    Map<String, Object> state = initialize(AmfTestServer.client());
    Map<String, Object> left = pane(state, "leftPane");
    assertEquals("Assets", left.get("displayName"));
    assertEquals("browse", left.get("initialView"));
    assertEquals(java.util.Arrays.asList("browse", "find"), viewIds(left));
    assertEquals(java.util.Arrays.asList("welcome", "assetEditor"), viewIds(pane(state, "rightPane")));
    // Property values come back as strings, so the page size is compared with "5", not 5.
    assertEquals("5", ((Map<String, Object>) state.get("properties")).get("pageSize"));
    assertFalse((Boolean) state.get("previewEnabled"));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void anActivityTheUserHasTheRightForOverridesTheDefault() throws Exception
  {
    // The query string rides on every request of this client, so aId chooses the activity that the
    // state is built from.
    Map<String, Object> advanced = initialize(AmfTestServer.client("?aId=advanced"));
    assertEquals("Assets (advanced)", pane(advanced, "leftPane").get("displayName"));
    assertEquals("find", pane(advanced, "leftPane").get("initialView"));
    assertEquals("20", ((Map<String, Object>) advanced.get("properties")).get("pageSize"));

    // the sample user lacks the right that siteAdmin asks for, so the default activity is used
    Map<String, Object> siteAdmin = initialize(AmfTestServer.client("?aId=siteAdmin"));
    assertEquals("Assets", pane(siteAdmin, "leftPane").get("displayName"));
    assertEquals("5", ((Map<String, Object>) siteAdmin.get("properties")).get("pageSize"));
  }

  @Test
  public void thePublishingStateIsEditable() throws Exception
  {
    // Asked on a bare client, without onApplicationChange or initializeApplication first.
    Map<String, Object> state = AmfTestServer.client().callMap("/atg/remote/assetmanager/epub/service/PublishingService",
                                                               "getPublishingState");
    assertTrue((Boolean) state.get("projectEditable"));
  }
}
