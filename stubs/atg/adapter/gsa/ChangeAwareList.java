// Stand-in for the platform's live list value of an item's list property.
package atg.adapter.gsa;

import java.util.ArrayList;
import java.util.Collection;

public class ChangeAwareList extends ArrayList
{
  private static final long serialVersionUID = 1L;

  public ChangeAwareList() {}

  public ChangeAwareList(Collection pValues) { super(pValues); }
}
