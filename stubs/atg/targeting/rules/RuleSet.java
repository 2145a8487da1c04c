// Stand-in for the platform's rule set: accept rules, of which an item must meet one; its rules are
// those joined into one rule node.
package atg.targeting.rules;

import java.util.ArrayList;
import java.util.List;

public class RuleSet
{
  private final List<RuleTree> mAccepts = new ArrayList<RuleTree>();
  private RuleNode mRules;

  public void addAccept(RuleTree pAccept)
  {
    mAccepts.add(pAccept);
    mRules = null;
  }

  /** Joins the accept rules again when pForce is set or they changed since they were last joined. */
  public void updateRules(boolean pForce)
  {
    if (!pForce && mRules != null)
      return;
    AnyRuleTree any = new AnyRuleTree();
    for (RuleTree accept : mAccepts)
      any.addNode(accept);
    mRules = mAccepts.size() == 1 ? mAccepts.get(0) : any;
  }

  /** The joined rules: the one accept rule, or an ANY tree of them all (of none: no item). */
  public RuleNode getRules()
  {
    updateRules(false);
    return mRules;
  }
}
