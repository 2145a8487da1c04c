// Stand-in for the platform's terminal choice: what a terminal can be replaced with. When the
// terminal leads the chosen alternative of choices above it, the outermost such choice offers the
// leading terminals of all its alternatives (through nested choices that lead them): the live one
// for what is chosen, newly built ones, not yet in the tree, for the others. TerminalMatcher puts
// the one picked in place. A terminal that leads no choice can only be itself.
package atg.ui.expreditor;

import java.util.ArrayList;
import java.util.List;

public class TerminalChoice
{
  private final TerminalExpression mTerminal;
  private TerminalSet mTerminals;

  public TerminalChoice(TerminalExpression pTerminal)
  {
    mTerminal = pTerminal;
  }

  public TerminalSet getTerminals()
  {
    if (mTerminals == null) {
      ChoiceExpression outermost = null;
      Expression child = mTerminal;
      for (Expression parent = child.getParent(); parent != null; child = parent, parent = parent.getParent()) {
        if (parent instanceof ChoiceExpression)
          outermost = (ChoiceExpression) parent;
        else if (parent.getNumElements() == 0 || parent.getElements().get(0) != child)
          break;
      }
      List<TerminalExpression> terminals = new ArrayList<TerminalExpression>();
      if (outermost == null)
        terminals.add(mTerminal);
      else
        collectLeading(outermost, terminals);
      mTerminals = new TerminalSet(terminals);
    }
    return mTerminals;
  }

  /** Whether there is more than the terminal itself to choose from. */
  public boolean isNonTrivial() { return getTerminals().getSize() > 1; }

  static void collectLeading(Expression pExpression, List<TerminalExpression> pTerminals)
  {
    if (pExpression instanceof TerminalExpression)
      pTerminals.add((TerminalExpression) pExpression);
    else if (pExpression instanceof ChoiceExpression) {
      ChoiceExpression choice = (ChoiceExpression) pExpression;
      for (int i = 0; i < choice.getConstruct().getElements().size(); i++)
        collectLeading(i == choice.getChosenIndex() ? choice.getChosen() : choice.buildAlternative(i), pTerminals);
    }
    else if (pExpression.getNumElements() > 0)
      collectLeading(pExpression.getElements().get(0), pTerminals);
  }
}
