// Stand-in for the platform's sort directive: a property (dotted path) and a direction.
package atg.repository;

public class SortDirective
{
  public static final int DIR_ASCENDING = 1;
  public static final int DIR_DESCENDING = 2;

  private final String mSortProperty;
  private final int mDirection;
  private boolean mCaseSensitive;

  public SortDirective(String pSortProperty)
  {
    this(pSortProperty, DIR_ASCENDING);
  }

  public SortDirective(String pSortProperty, int pDirection)
  {
    mSortProperty = pSortProperty;
    mDirection = pDirection;
  }

  public String getSortProperty() { return mSortProperty; }
  public int getDirection() { return mDirection; }
  public boolean isCaseSensitive() { return mCaseSensitive; }
  public void setCaseSensitive(boolean pCaseSensitive) { mCaseSensitive = pCaseSensitive; }
}
