// Stand-in for the platform's live set value of an item's set property (in insertion order).
package atg.adapter.gsa;

import java.util.Collection;
import java.util.LinkedHashSet;

public class ChangeAwareSet extends LinkedHashSet
{
  private static final long serialVersionUID = 1L;

  public ChangeAwareSet() {}

  public ChangeAwareSet(Collection pValues) { super(pValues); }
}
