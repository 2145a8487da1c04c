// Stand-in for the platform's expression model: the root expression of an editor, made on first use
// from the grammar construct it names, in the user's locale; reset() drops it.
package atg.web.expreditor;

import atg.servlet.ServletUtil;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionContext;

public class ExpressionModel
{
  private ConstructService mConstructService;
  private String mRootConstructName;
  private ExpressionContext mExpressionContext;
  private Expression mRootExpression;

  public ConstructService getConstructService() { return mConstructService; }
  public void setConstructService(ConstructService pConstructService) { mConstructService = pConstructService; }

  public String getRootConstructName() { return mRootConstructName; }
  public void setRootConstructName(String pRootConstructName) { mRootConstructName = pRootConstructName; }

  public ExpressionContext getExpressionContext() { return mExpressionContext; }
  public void setExpressionContext(ExpressionContext pExpressionContext) { mExpressionContext = pExpressionContext; }

  /** @throws IllegalStateException when the grammar has no such construct */
  public Expression getRootExpression()
  {
    if (mRootExpression == null) {
      try {
        mRootExpression = mConstructService.getGrammarConstruct(mRootConstructName, ServletUtil.getUserLocale())
          .createExpression(mExpressionContext);
      }
      catch (ExpressionModelException e) {
        throw new IllegalStateException(e.getMessage(), e);
      }
    }
    return mRootExpression;
  }

  public void reset() { mRootExpression = null; }

  /** Finds an expression of a tree by its identifier. */
  public static class ExpressionFinder
  {
    /** @return the expression, depth first, or null */
    public Expression findExpression(Expression pRoot, String pIdentifier)
    {
      if (pRoot == null || pRoot.getIdentifier().equals(pIdentifier))
        return pRoot;
      for (Expression element : pRoot.getElements()) {
        Expression found = findExpression(element, pIdentifier);
        if (found != null)
          return found;
      }
      return null;
    }
  }
}
