// Stand-in for the platform's CSV helper: splits one CSV row into its cells and quotes one cell.
package atg.service.transfer.csv;

import java.util.ArrayList;
import java.util.List;

public class CSVFileHandler
{
  public static final char SEPARATOR = ',';
  public static final char QUOTE = '"';

  /**
   * Splits one row at the commas outside quotes. A quote opens a quoted stretch anywhere in a
   * cell, so a cell may be quoted in part, as in k="a,b"; inside one, two quotes stand for one
   * quote and a single quote closes it, and commas and line breaks are text. The quotes that
   * open and close a stretch are dropped; nothing is trimmed. An empty row is one empty cell;
   * null gives null.
   */
  public static String[] tokenizeCSVRow(String pRow)
  {
    if (pRow == null)
      return null;
    List<String> cells = new ArrayList<String>();
    StringBuilder cell = new StringBuilder();
    boolean quoted = false;
    int length = pRow.length();
    for (int i = 0; i < length; i++) {
      char c = pRow.charAt(i);
      if (c == QUOTE) {
        if (quoted && i + 1 < length && pRow.charAt(i + 1) == QUOTE) {
          cell.append(QUOTE);
          i++;
        }
        else
          quoted = !quoted;
      }
      else if (c == SEPARATOR && !quoted) {
        cells.add(cell.toString());
        cell.setLength(0);
      }
      else
        cell.append(c);
    }
    cells.add(cell.toString());
    return cells.toArray(new String[cells.size()]);
  }

  /**
   * The value as one cell of a row whose cells pSeparator divides: in quotes, with each quote
   * doubled, when pOnlyIfNeeded is false or the value holds pSeparator, a comma (where
   * tokenizeCSVRow splits), a quote or a line break; as it is otherwise. Null gives null.
   */
  public static String buildCSVString(String pValue, String pSeparator, boolean pOnlyIfNeeded)
  {
    if (pValue == null)
      return null;
    boolean needed = pValue.indexOf(SEPARATOR) >= 0 || pValue.indexOf(QUOTE) >= 0
      || pValue.indexOf('\n') >= 0 || pValue.indexOf('\r') >= 0
      || (pSeparator != null && pSeparator.length() > 0 && pValue.contains(pSeparator));
    if (pOnlyIfNeeded && !needed)
      return pValue;
    StringBuilder cell = new StringBuilder(pValue.length() + 2);
    cell.append(QUOTE);
    for (int i = 0; i < pValue.length(); i++) {
      char c = pValue.charAt(i);
      if (c == QUOTE)
        cell.append(QUOTE);
      cell.append(c);
    }
    return cell.append(QUOTE).toString();
  }
}
