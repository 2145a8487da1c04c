// Stand-in for the platform's enumerated property: options with a value and an integer code; the
// item stores the value, or the code when useCodeForValue is set.
package atg.adapter.gsa;

public class EnumPropertyDescriptor extends GSAPropertyDescriptor
{
  private String[] mEnumeratedValues = new String[0];
  private Integer[] mEnumeratedCodes = new Integer[0];
  private boolean mUseCodeForValue;

  public String[] getEnumeratedValues() { return mEnumeratedValues; }
  public void setEnumeratedValues(String[] pValues) { mEnumeratedValues = pValues; }

  public Integer[] getEnumeratedCodes() { return mEnumeratedCodes; }
  public void setEnumeratedCodes(Integer[] pCodes) { mEnumeratedCodes = pCodes; }

  public boolean getUseCodeForValue() { return mUseCodeForValue; }
  public void setUseCodeForValue(boolean pUseCodeForValue) { mUseCodeForValue = pUseCodeForValue; }

  /** Whether an item may hold the value: one of the codes when they are stored, else of the values. */
  boolean isOption(Object pValue)
  {
    return java.util.Arrays.asList(mUseCodeForValue ? mEnumeratedCodes : (Object[]) mEnumeratedValues).contains(pValue);
  }
}
