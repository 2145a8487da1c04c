// Stand-in for the platform's item set expression that coerces what it is given into its ids: an
// item, or an array or collection of items or ids, becomes their ids separated by commas.
package atg.web.expreditor.targeting;

import atg.repository.RepositoryItem;
import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.ExpressionContext;

import java.util.Arrays;
import java.util.Collection;

public class CoercableRepositoryItemSetExpression extends RepositoryItemSetExpression
{
  public CoercableRepositoryItemSetExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
  }

  public void setValue(Object pValue)
  {
    Collection<?> values = pValue instanceof Object[] ? Arrays.asList((Object[]) pValue)
      : pValue instanceof Collection ? (Collection<?>) pValue : null;
    if (values != null) {
      StringBuilder ids = new StringBuilder();
      for (Object value : values) {
        if (value != null)
          ids.append(ids.length() > 0 ? "," : "").append(id(value));
      }
      super.setValue(ids.toString());
    }
    else
      super.setValue(pValue == null ? null : id(pValue));
  }

  static String id(Object pValue)
  {
    return pValue instanceof RepositoryItem ? ((RepositoryItem) pValue).getRepositoryId() : pValue.toString();
  }
}
