// Stand-in for the platform's terminal set: the terminals that may stand at one place of a tree,
// in grammar order.
package atg.ui.expreditor;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class TerminalSet
{
  private final List<TerminalExpression> mTerminals;

  public TerminalSet(List<TerminalExpression> pTerminals)
  {
    mTerminals = pTerminals;
  }

  public int getSize() { return mTerminals.size(); }
  public Enumeration getTerminals() { return Collections.enumeration(mTerminals); }
  public TerminalExpression terminalAt(int pIndex) { return mTerminals.get(pIndex); }
}
