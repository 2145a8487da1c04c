// Stand-in for the platform's hashtable that keeps its keys in insertion order.
package atg.core.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

public class OrderedHashtable extends LinkedHashMap
{
  private static final long serialVersionUID = 1L;

  public Enumeration keys() { return Collections.enumeration(keySet()); }
}
