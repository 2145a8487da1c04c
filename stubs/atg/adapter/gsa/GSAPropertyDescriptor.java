// Stand-in for the platform's property of the in-memory repository's item types, as the
// repository definition declares it.
package atg.adapter.gsa;

import atg.repository.RepositoryPropertyDescriptor;

public class GSAPropertyDescriptor extends RepositoryPropertyDescriptor
{
  // data type codes
  public static final int STRING = 0;
  public static final int BIG_STRING = 1;
  public static final int BINARY = 2;
  public static final int ENUMERATED = 3;
  public static final int STRING_ENUMERATED = 4;
  public static final int INT = 5;
  public static final int LONG = 6;
  public static final int DOUBLE = 7;
  public static final int BOOLEAN = 8;
  public static final int DATE = 9;
  public static final int TIMESTAMP = 10;
  public static final int ITEM = 11;

  private int[] mDataTypes = { STRING };
  private boolean mProhibitDuplicates;
  private boolean mAllowNullValues = true;

  /** The data types of the property's values, never empty; the first is the value's own. */
  public int[] getDataTypes() { return mDataTypes; }
  public void setDataTypes(int[] pDataTypes) { mDataTypes = pDataTypes; }

  public boolean isProhibitDuplicates() { return mProhibitDuplicates; }
  public void setProhibitDuplicates(boolean pProhibitDuplicates) { mProhibitDuplicates = pProhibitDuplicates; }

  public boolean getAllowNullValues() { return mAllowNullValues; }
  public void setAllowNullValues(boolean pAllowNullValues) { mAllowNullValues = pAllowNullValues; }
}
