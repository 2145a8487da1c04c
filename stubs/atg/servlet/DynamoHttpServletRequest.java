// Stand-in for the platform's request: a real wrapper of the container's request that also
// resolves components in the request's scope.
package atg.servlet;

import atg.naming.NameResolver;
import atg.nucleus.Nucleus;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class DynamoHttpServletRequest extends HttpServletRequestWrapper implements NameResolver
{
  /** Request attribute that marks the request's session as invalidated. */
  public static final String SESSION_INVALIDATED = "atg.servlet.sessionInvalidated";

  private DynamoHttpServletResponse mResponse;

  public DynamoHttpServletRequest(HttpServletRequest pRequest)
  {
    super(pRequest);
  }

  public DynamoHttpServletResponse getResponse() { return mResponse; }
  public void setResponse(DynamoHttpServletResponse pResponse) { mResponse = pResponse; }

  /** Resolves a component, finding session- and request-scoped ones in this request's scope. */
  public Object resolveName(String pName)
  {
    return Nucleus.getGlobalNucleus().resolveName(pName, this);
  }

  /** Resolves a component; pCreate false gives only one that already exists in its scope. */
  public Object resolveName(String pName, boolean pCreate)
  {
    return Nucleus.getGlobalNucleus().resolveName(pName, this, null, pCreate);
  }

  /** A request parameter, as an object. */
  public Object getObjectParameter(String pName)
  {
    return getParameter(pName);
  }

  /** A parameter of the request's query string. */
  public String getQueryParameter(String pName)
  {
    return getParameter(pName);
  }
}
