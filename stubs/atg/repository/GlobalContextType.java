// Stand-in for the platform's site-filter kinds of a context filter.
package atg.repository;

public class GlobalContextType
{
  public static final GlobalContextType ALL = new GlobalContextType("all");
  public static final GlobalContextType ANY = new GlobalContextType("any");
  public static final GlobalContextType NONE = new GlobalContextType("none");

  private final String mName;

  GlobalContextType(String pName) { mName = pName; }

  public String toString() { return mName; }
}
