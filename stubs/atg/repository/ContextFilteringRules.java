// Stand-in for the platform's context filter: items of any site, of all, of none, or of the
// sites that the rules name.
package atg.repository;

import java.util.Collection;

public class ContextFilteringRules
{
  private final GlobalContextType mGlobalType;
  private final ContextFilteringRule[] mRules;

  public ContextFilteringRules(GlobalContextType pGlobalType)
  {
    mGlobalType = pGlobalType;
    mRules = null;
  }

  public ContextFilteringRules(ContextFilteringRule[] pRules)
  {
    mGlobalType = null;
    mRules = pRules;
  }

  /** Whether an item with these site memberships passes the filter. */
  public boolean accepts(Collection<String> pMemberships)
  {
    boolean none = pMemberships == null || pMemberships.isEmpty();
    if (mGlobalType == GlobalContextType.NONE)
      return none;
    if (mGlobalType != null)
      return !none;
    for (ContextFilteringRule rule : mRules) {
      if (!none && pMemberships.contains(rule.getContextId()))
        return true;
    }
    return false;
  }
}
