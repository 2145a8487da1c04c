// Stand-in for the platform's servlet utilities: the current request of this thread, the user's
// profile and locale, and the end of a session.
package atg.servlet;

import atg.naming.NameContext;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;

import java.util.Locale;

import javax.servlet.http.HttpSession;

public class ServletUtil
{
  /** The session-scoped profile of the signed-in user. */
  public static final String PROFILE_PATH = "/atg/userprofiling/Profile";

  private static final ThreadLocal<DynamoHttpServletRequest> sCurrentRequest = new ThreadLocal<DynamoHttpServletRequest>();

  public static DynamoHttpServletRequest getCurrentRequest()
  {
    return sCurrentRequest.get();
  }

  public static void setCurrentRequest(DynamoHttpServletRequest pRequest)
  {
    if (pRequest == null)
      sCurrentRequest.remove();
    else
      sCurrentRequest.set(pRequest);
  }

  /** The profile of the current request's user, or null outside a request. */
  public static RepositoryItem getCurrentUserProfile()
  {
    DynamoHttpServletRequest request = getCurrentRequest();
    return request == null ? null : (RepositoryItem) request.resolveName(PROFILE_PATH);
  }

  /** The locale of the current request, or the default locale outside a request. */
  public static Locale getUserLocale()
  {
    DynamoHttpServletRequest request = getCurrentRequest();
    return request == null || request.getLocale() == null ? Locale.getDefault() : request.getLocale();
  }

  /** The naming context of a session's components; pRequest is not needed. */
  public static NameContext getSessionNameContext(DynamoHttpServletRequest pRequest, final HttpSession pSession,
                                                  final Nucleus pNucleus)
  {
    return new NameContext() {
      public Object resolveName(String pName) { return pNucleus.resolveName(pName, null, pSession); }
    };
  }

  /** Stops and forgets the session's components. */
  public static void invalidateSessionNameContext(DynamoHttpServletRequest pRequest, HttpSession pSession)
  {
    Nucleus.stopSessionComponents(pSession);
  }

  public static void invalidateSession(DynamoHttpServletRequest pRequest, HttpSession pSession)
  {
    pSession.invalidate();
  }

  /** This web app runs on Jetty. */
  public static boolean isWebLogic() { return false; }

  public static boolean isWebSphere() { return false; }
}
