// Stand-in for the platform's ordered list of sort directives.
package atg.repository;

import java.util.ArrayList;
import java.util.List;

public class SortDirectives
{
  private final List<SortDirective> mDirectives = new ArrayList<SortDirective>();

  public void addDirective(SortDirective pDirective) { mDirectives.add(pDirective); }
  public SortDirective getDirective(int pIndex) { return mDirectives.get(pIndex); }
  public int getNumDirectives() { return mDirectives.size(); }
  public boolean isEmpty() { return mDirectives.isEmpty(); }
  public SortDirective[] getDirectives() { return mDirectives.toArray(new SortDirective[mDirectives.size()]); }
}
