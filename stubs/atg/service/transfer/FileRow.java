// Stand-in for the platform's row of a transfer file: the row's cells by column header, or by
// column position ("0", "1", ...) in a free-form row.
package atg.service.transfer;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileRow
{
  private Map<String, String> mRowValues = new LinkedHashMap<String, String>();

  public Map<String, String> getRowValues() { return mRowValues; }

  /** Takes the map itself, not a copy. */
  public void setRowValues(Map<String, String> pRowValues) { mRowValues = pRowValues; }

  public void addRowValue(String pName, String pValue)
  {
    mRowValues.put(pName, pValue);
  }

  public String toString()
  {
    return "FileRow" + mRowValues;
  }
}
