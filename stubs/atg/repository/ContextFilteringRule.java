// Stand-in for the platform's context filter on one site.
package atg.repository;

public class ContextFilteringRule
{
  private final String mContextId;

  public ContextFilteringRule(String pContextId) { mContextId = pContextId; }

  public String getContextId() { return mContextId; }
}
