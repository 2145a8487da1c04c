// Stand-in for the platform's query options: the range of results and their order.
package atg.repository;

public class QueryOptions
{
  private int mStartingIndex;
  private int mEndingIndex;
  private SortDirectives mSortDirectives;
  private String[] mPrecachedPropertyNames;

  /** pEndingIndex is exclusive; -1 means to the end. */
  public QueryOptions(int pStartingIndex, int pEndingIndex, SortDirectives pSortDirectives, String[] pPrecachedPropertyNames)
  {
    mStartingIndex = pStartingIndex;
    mEndingIndex = pEndingIndex;
    mSortDirectives = pSortDirectives;
    mPrecachedPropertyNames = pPrecachedPropertyNames;
  }

  public int getStartingIndex() { return mStartingIndex; }
  public void setStartingIndex(int pIndex) { mStartingIndex = pIndex; }
  public int getEndingIndex() { return mEndingIndex; }
  public void setEndingIndex(int pIndex) { mEndingIndex = pIndex; }
  public SortDirectives getSortDirectives() { return mSortDirectives; }
  public void setSortDirectives(SortDirectives pSortDirectives) { mSortDirectives = pSortDirectives; }
  public String[] getPrecachedPropertyNames() { return mPrecachedPropertyNames; }
}
