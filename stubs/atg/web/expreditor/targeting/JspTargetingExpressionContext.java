// Stand-in for the platform's targeting expression context of page editors: the repository (its
// Nucleus path) and the item type that the expressions target; reset() forgets both.
package atg.web.expreditor.targeting;

import atg.web.expreditor.JspExpressionContext;

public class JspTargetingExpressionContext extends JspExpressionContext
{
  private String mItemRepository;
  private String mItemType;

  public String getItemRepository() { return mItemRepository; }
  public void setItemRepository(String pItemRepository) { mItemRepository = pItemRepository; }

  public String getItemType() { return mItemType; }
  public void setItemType(String pItemType) { mItemType = pItemType; }

  public void reset()
  {
    super.reset();
    mItemRepository = null;
    mItemType = null;
  }
}
