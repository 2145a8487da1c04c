// Stand-in for the platform's servlet base: serves the request as the platform's request and
// response, as the request filter wrapped them.
package atg.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class DynamoServlet extends HttpServlet
{
  private static final long serialVersionUID = 1L;

  @Override
  protected void service(HttpServletRequest pRequest, HttpServletResponse pResponse) throws ServletException, IOException
  {
    DynamoHttpServletRequest request = pRequest instanceof DynamoHttpServletRequest ? (DynamoHttpServletRequest) pRequest
      : ServletUtil.getCurrentRequest();
    DynamoHttpServletResponse response = pResponse instanceof DynamoHttpServletResponse ? (DynamoHttpServletResponse) pResponse
      : request.getResponse();
    service(request, response);
  }

  public abstract void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException;
}
