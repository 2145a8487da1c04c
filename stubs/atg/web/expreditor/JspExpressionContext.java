// Stand-in for the platform's expression context of page editors: it names the page that edits an
// expression (its construct's "jspEditor") and the web application that has the page (the
// construct's "jspEditorContextRoot", else this context's).
package atg.web.expreditor;

import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionContext;

public class JspExpressionContext implements ExpressionContext
{
  private String mJspEditorContextRoot;

  public String getJspEditorContextRoot() { return mJspEditorContextRoot; }
  public void setJspEditorContextRoot(String pContextRoot) { mJspEditorContextRoot = pContextRoot; }

  public String getJspEditorContextRoot(Expression pExpression)
  {
    Object root = pExpression.getConstruct().getAttribute("jspEditorContextRoot");
    return root != null ? root.toString() : mJspEditorContextRoot;
  }

  /** The page, or null when the construct names none. */
  public String getJspEditor(Expression pExpression)
  {
    Object page = pExpression.getConstruct().getAttribute("jspEditor");
    return page == null ? null : page.toString();
  }

  /** Forgets the state of an editing session; this context keeps none, subclasses may. */
  public void reset()
  {
  }
}
