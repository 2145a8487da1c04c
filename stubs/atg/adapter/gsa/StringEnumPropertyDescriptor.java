// Stand-in for the platform's enumerated property whose codes are strings; the item stores the code.
package atg.adapter.gsa;

public class StringEnumPropertyDescriptor extends EnumPropertyDescriptor
{
  private String[] mStringCodes = new String[0];

  public String[] getStringCodes() { return mStringCodes; }
  public void setStringCodes(String[] pCodes) { mStringCodes = pCodes; }

  @Override
  boolean isOption(Object pValue) { return java.util.Arrays.asList(mStringCodes).contains(pValue); }
}
