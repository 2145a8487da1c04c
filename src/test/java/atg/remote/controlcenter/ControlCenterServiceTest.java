/*
 * Calls the Control Center service over AMF and checks the maps and lists it returns. These cover
 * module URLs, the visible application list and its selection, a divided application's workareas,
 * the session-scoped ApplicationContext, and the session timer and session end. Most tests take a
 * fresh client from AmfTestServer.client(). Session effects are read through
 * AmfTestServer.sLastSession, the SESSIONS_DESTROYED counter and sessionComponent.
 */
package atg.remote.controlcenter;

import static atg.remote.AmfTestServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import atg.remote.AmfTestServer;
import atg.remote.AmfTestServer.Client;
import atg.remote.controlcenter.service.ApplicationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.junit.Test;

/** The Control Center's jobs, called over AMF on the running web app. */
public class ControlCenterServiceTest
{
  static final String CONTROL_CENTER = "/atg/remote/controlcenter/service/ControlCenterService";
  static final String APPLICATION_CONTEXT = "/atg/remote/controlcenter/service/ApplicationContext";

  /**
   * Returns the applicationId of each application-state map in list order; the argument must be a
   * list of maps.
   */
  @SuppressWarnings("unchecked")
  static List<String> ids(Object pApplicationStates)
  {
    List<String> ids = new ArrayList<String>();
    for (Object state : (List<Object>) pApplicationStates)
      ids.add((String) ((Map<String, Object>) state).get("applicationId"));
    return ids;
  }

  @Test
  public void createControlCenterGivesTheModuleURLs() throws Exception
  {
    assertEquals(Arrays.asList("/AssetManager/AssetManager.swf", "/ControlCenter/ExpressionEditor.swf"),
                 AmfTestServer.client().callList(CONTROL_CENTER, "createControlCenter"));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void initializeControlCenterListsTheVisibleApplicationsInPriorityOrder() throws Exception
  {
    // The map's id chooses the application that comes back as selectedApplication.
    Map<String, Object> state = AmfTestServer.client().callMap(CONTROL_CENTER, "initializeControlCenter",
                                                               map("id", "assetManager"));
    assertEquals("Ada", state.get("firstName"));
    assertEquals("Lovelace", state.get("lastName"));
    assertEquals("atgasset:/ProfileAdapterRepository/user/admin", state.get("userUri"));
    // home is in category ALL; the workarea and the nucleus:-gated diagnostics are hidden
    assertEquals(Arrays.asList("home", "assetManager", "dividedAssetManager"), ids(state.get("applications")));
    // The selected application's URL carries the mode and locale as query parameters.
    Map<String, Object> selected = (Map<String, Object>) state.get("selectedApplication");
    assertEquals("Asset Manager", selected.get("displayName"));
    assertEquals("/AssetManager/AssetManager.swf?mode=edit&locale=en_US", selected.get("applicationURL"));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void anUnknownApplicationIdIsListedAsAMisconfiguredPlaceholder() throws Exception
  {
    Map<String, Object> state = AmfTestServer.client().callMap(CONTROL_CENTER, "initializeControlCenter",
                                                               map("id", "noSuchApp"));
    // The unknown id is listed ahead of home and is still the selected application.
    assertEquals(Arrays.asList("noSuchApp", "home"), ids(state.get("applications")));
    assertEquals("noSuchApp", ((Map<String, Object>) state.get("selectedApplication")).get("applicationId"));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void initializeApplicationGivesTheDividedApplicationItsWorkareas() throws Exception
  {
    Client client = AmfTestServer.client();
    Map<String, Object> state = client.callMap(CONTROL_CENTER, "initializeApplication", "dividedAssetManager", map());
    assertEquals(3, state.get("maxWorkareas"));
    assertEquals("horizontal", state.get("direction"));
    assertEquals(320, state.get("minimumSize"));
    // A maximum of 3 workareas gives three child applications, numbered from 0.
    assertEquals(Arrays.asList("workarea0", "workarea1", "workarea2"), ids(state.get("childApplications")));
    Map<String, Object> child = (Map<String, Object>) ((List<Object>) state.get("childApplications")).get(1);
    // Each child points back to the divided application through parentId.
    assertEquals("dividedAssetManager", child.get("parentId"));
    assertEquals("Asset Manager workarea", child.get("displayName"));

    // Here an unknown id yields null, while initializeControlCenter lists it as a placeholder.
    assertNull(client.call(CONTROL_CENTER, "initializeApplication", "noSuchApp", map()));
  }

  @Test
  public void onApplicationChangeKeepsTheApplicationForTheSession() throws Exception
  {
    AmfTestServer.client().call(CONTROL_CENTER, "onApplicationChange", "assetManager");
    // The application id is kept in a session-scoped component, read straight from the session.
    ApplicationContext context = (ApplicationContext) AmfTestServer.sessionComponent(APPLICATION_CONTEXT);
    assertEquals("assetManager", context.getApplicationId());
    AmfTestServer.client().call(CONTROL_CENTER, "createControlCenter");
    // After createControlCenter, the session no longer resolves an ApplicationContext.
    assertNull(AmfTestServer.sessionComponent(APPLICATION_CONTEXT));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void theSessionTimerReportsTheTimeoutsAndUpdateSessionEndsTheSession() throws Exception
  {
    Client client = AmfTestServer.client();
    Map<String, Object> timer = client.callMap(CONTROL_CENTER, "initializeSessionTimer");
    assertEquals(1800, timer.get("sessionTimeout"));
    assertEquals(900, timer.get("warningTimeout"));

    // Puts an ApplicationContext in the session, so the checks at the end can show it is gone.
    client.call(CONTROL_CENTER, "onApplicationChange", "assetManager");
    HttpSession session = AmfTestServer.sLastSession;
    int destroyed = AmfTestServer.SESSIONS_DESTROYED.get();
    // false keeps the session: the destroyed count does not move.
    client.call(CONTROL_CENTER, "updateSession", false);
    assertEquals(destroyed, AmfTestServer.SESSIONS_DESTROYED.get());
    // true destroys exactly one session.
    client.call(CONTROL_CENTER, "updateSession", true);
    assertEquals(destroyed + 1, AmfTestServer.SESSIONS_DESTROYED.get());
    // the next call has a new session, without the old one's components
    client.call(CONTROL_CENTER, "initializeSessionTimer");
    assertNotSame(session, AmfTestServer.sLastSession);
    assertNull(AmfTestServer.sessionComponent(APPLICATION_CONTEXT));
  }
}
