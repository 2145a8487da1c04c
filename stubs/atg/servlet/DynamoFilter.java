// Stand-in for the platform's request pipeline: wraps each request and response in the platform's
// wrappers and makes the request the current one for this thread while it is served.
package atg.servlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DynamoFilter implements Filter
{
  public void init(FilterConfig pConfig) {}

  public void destroy() {}

  public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
    throws IOException, ServletException
  {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest((HttpServletRequest) pRequest);
    DynamoHttpServletResponse response = new DynamoHttpServletResponse((HttpServletResponse) pResponse);
    request.setResponse(response);
    DynamoHttpServletRequest previous = ServletUtil.getCurrentRequest();
    ServletUtil.setCurrentRequest(request);
    try {
      pChain.doFilter(request, response);
    }
    finally {
      ServletUtil.setCurrentRequest(previous);
    }
  }
}
