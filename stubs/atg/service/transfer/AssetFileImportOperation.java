// Stand-in for the platform's import reader, the base of the readers of each file format: the
// first row is free-form, the second holds the column headers, and each later row is handed out
// keyed by its column's trimmed header. A subclass reads the cells of one row at a time.
package atg.service.transfer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AssetFileImportOperation
{
  public static final String DEFAULT_ENCODING = "UTF-8";

  private InputStream mInputStream;
  private Charset mEncoding = Charset.forName(DEFAULT_ENCODING);
  private Map<String, String> mFormatStrings;
  private boolean mStarted;
  private FileRow mFreeFormRow;
  private String[] mHeaders;

  protected InputStream getInputStream() { return mInputStream; }
  public void setInputStream(InputStream pInputStream) { mInputStream = pInputStream; }

  /** The encoding of a file whose bytes do not tell theirs. */
  public String getEncoding() { return mEncoding.name(); }

  /** An encoding that this Java does not know throws IllegalArgumentException. */
  public void setEncoding(String pEncoding)
  {
    mEncoding = Charset.forName(pEncoding);
  }

  /**
   * The date and timestamp formats by property name, for a reader of typed cells to write a date
   * cell as text in its column's format. Cells that are text already are taken as they are.
   */
  protected Map<String, String> getFormatStrings() { return mFormatStrings; }
  public void setFormatStrings(Map<String, String> pFormatStrings) { mFormatStrings = pFormatStrings; }

  /** Reads the free-form row and the header row. */
  public void startOperation() throws IOException
  {
    mStarted = true;
    mFreeFormRow = null;
    mHeaders = new String[0];
    String[] cells = readRow();
    if (cells == null)
      return;
    mFreeFormRow = new FileRow();
    for (int i = 0; i < cells.length; i++)
      mFreeFormRow.addRowValue(String.valueOf(i), cells[i]);
    String[] headers = readRow();
    if (headers != null)
      mHeaders = headers;
  }

  /** The first row, keyed by column position "0", "1", ...; null for an empty file. */
  public FileRow getFreeFormRow()
  {
    checkStarted();
    return mFreeFormRow;
  }

  /** The second row as it was read; empty when the file has none. */
  public String[] getHeaders()
  {
    checkStarted();
    return mHeaders;
  }

  /**
   * Up to pCount of the next rows, each with a value for every column that has a header, keyed by
   * the trimmed header; a missing cell is empty, and of two columns with the same header the first
   * gives the value. A blank line is a row of empty values. None at the end of the file.
   */
  public FileRow[] getNextRows(int pCount) throws IOException
  {
    checkStarted();
    List<FileRow> rows = new ArrayList<FileRow>();
    String[] cells;
    while (rows.size() < pCount && (cells = readRow()) != null) {
      FileRow row = new FileRow();
      for (int i = 0; i < mHeaders.length; i++) {
        String key = mHeaders[i] == null ? "" : mHeaders[i].trim();
        if (!row.getRowValues().containsKey(key))
          row.addRowValue(key, i < cells.length ? cells[i] : "");
      }
      rows.add(row);
    }
    return rows.toArray(new FileRow[rows.size()]);
  }

  /** The cells of the next row of the file, or null at its end. */
  protected abstract String[] readRow() throws IOException;

  private void checkStarted()
  {
    if (!mStarted)
      throw new IllegalStateException("the operation has not been started");
  }
}
