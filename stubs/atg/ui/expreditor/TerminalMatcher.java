// Stand-in for the platform's terminal matcher: puts a terminal picked from a TerminalSet in place,
// by making every choice above it choose the alternative that leads to it; the other
// alternatives' subtrees are dropped. A terminal already in place changes nothing.
package atg.ui.expreditor;

public class TerminalMatcher
{
  /** @return whether the tree changed */
  public static boolean match(TerminalExpression pTerminal)
  {
    boolean changed = false;
    Expression child = pTerminal;
    for (Expression parent = child.getParent(); parent != null; child = parent, parent = parent.getParent()) {
      if (parent instanceof ChoiceExpression && ((ChoiceExpression) parent).getChosen() != child) {
        ((ChoiceExpression) parent).choose((ExpressionImpl) child);
        changed = true;
      }
    }
    return changed;
  }
}
