// Stand-in for the platform's response: a real wrapper of the container's response.
package atg.servlet;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class DynamoHttpServletResponse extends HttpServletResponseWrapper
{
  public DynamoHttpServletResponse(HttpServletResponse pResponse)
  {
    super(pResponse);
  }
}
