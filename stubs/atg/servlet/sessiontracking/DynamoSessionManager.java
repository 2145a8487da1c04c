// Stand-in for the platform's session manager: the web app's live HTTP sessions by id. It is
// registered in web.xml as a session listener.
package atg.servlet.sessiontracking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class DynamoSessionManager implements HttpSessionListener
{
  static final Map<String, HttpSession> sSessions = new ConcurrentHashMap<String, HttpSession>();

  public void sessionCreated(HttpSessionEvent pEvent)
  {
    sSessions.put(pEvent.getSession().getId(), pEvent.getSession());
  }

  public void sessionDestroyed(HttpSessionEvent pEvent)
  {
    sSessions.remove(pEvent.getSession().getId());
  }

  /** The live session with that id, or null. */
  public HttpSession getSession(String pId)
  {
    return pId == null ? null : sSessions.get(pId);
  }
}
