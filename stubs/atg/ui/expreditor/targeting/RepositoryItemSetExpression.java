// Stand-in for the platform's item set expression: a token whose value is the ids, separated by
// commas, of items of one item type in one repository (its construct's "itemType" and
// "repository", a Nucleus path).
package atg.ui.expreditor.targeting;

import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.MutableTokenExpression;

public class RepositoryItemSetExpression extends MutableTokenExpression
{
  public RepositoryItemSetExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
  }

  public String getItemSetItemType() { return (String) getConstruct().getAttribute("itemType"); }
  public String getItemSetRepository() { return (String) getConstruct().getAttribute("repository"); }

  /** Takes the ids as text. */
  public void setValue(Object pValue)
  {
    if (pValue != null && !(pValue instanceof String))
      throw new IllegalArgumentException(getLabel() + " takes ids as text, not " + pValue.getClass().getName());
    super.setValue(pValue);
  }
}
