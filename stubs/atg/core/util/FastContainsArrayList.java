// Stand-in for the platform's array list with a fast contains; a plain array list here.
package atg.core.util;

import java.util.ArrayList;
import java.util.Collection;

public class FastContainsArrayList extends ArrayList
{
  private static final long serialVersionUID = 1L;

  public FastContainsArrayList() {}

  public FastContainsArrayList(Collection pValues) { super(pValues); }
}
