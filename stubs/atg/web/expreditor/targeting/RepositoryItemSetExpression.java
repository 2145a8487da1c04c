// Stand-in for the platform's item set expression of page editors: the construct's "allowMulti"
// says whether the user may pick several items; without it more than one id is invalid.
package atg.web.expreditor.targeting;

import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.ExpressionContext;

public class RepositoryItemSetExpression extends atg.ui.expreditor.targeting.RepositoryItemSetExpression
{
  public RepositoryItemSetExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
  }

  public boolean allowMulti()
  {
    return Boolean.parseBoolean(String.valueOf(getConstruct().getAttribute("allowMulti")).trim());
  }

  protected String getValidationError()
  {
    Object ids = getValue();
    if (!allowMulti() && ids != null && ids.toString().contains(","))
      return "only one item for " + getLabel();
    return super.getValidationError();
  }
}
