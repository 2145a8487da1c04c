// Stand-in for the platform's export writer, here of CSV: a byte-order mark, the free-form rows,
// the header row and the data rows, in the Unicode encoding that the mark names.
package atg.service.transfer;

import atg.service.transfer.csv.CSVFileHandler;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AssetFileExportOperation
{
  public static final String DEFAULT_ENCODING = "UTF-8";
  /** The encodings that a byte-order mark names, so that the import can tell them apart. */
  private static final List<Charset> ENCODINGS = Arrays.asList(StandardCharsets.UTF_8, StandardCharsets.UTF_16,
                                                               StandardCharsets.UTF_16LE, StandardCharsets.UTF_16BE);
  private static final String SEPARATOR = String.valueOf(CSVFileHandler.SEPARATOR);
  private static final String LINE_END = "\r\n";

  private Charset mEncoding = Charset.forName(DEFAULT_ENCODING);
  private OutputStream mOut;
  private String[] mHeaders;
  private String mAssetTypeDisplayName;
  private Writer mWriter;

  public String getEncoding() { return mEncoding.name(); }

  /**
   * UTF-8, UTF-16 (big-endian), UTF-16LE or UTF-16BE; another name throws
   * IllegalArgumentException.
   */
  public void setEncoding(String pEncoding)
  {
    Charset encoding = Charset.forName(pEncoding);
    if (!ENCODINGS.contains(encoding))
      throw new IllegalArgumentException("not an encoding that a byte-order mark names: " + pEncoding);
    mEncoding = encoding;
  }

  /** The stream the file is written to; the caller keeps it, and endOperation does not close it. */
  public void setOut(OutputStream pOut) { mOut = pOut; }

  /** The column headers, in column order. */
  public void setHeaders(String[] pHeaders) { mHeaders = pHeaders; }

  /** The display name of the exported type. A CSV file has no sheet to name after it. */
  public String getAssetTypeDisplayName() { return mAssetTypeDisplayName; }
  public void setAssetTypeDisplayName(String pAssetTypeDisplayName) { mAssetTypeDisplayName = pAssetTypeDisplayName; }

  public String getContentType() { return "text/csv; charset=" + mEncoding.name(); }

  public String getFileNameExtension() { return ".csv"; }

  /** Starts the file on the stream given to setOut with the byte-order mark. */
  public void startOperation() throws IOException
  {
    if (mOut == null)
      throw new IllegalStateException("no output stream set");
    mWriter = new BufferedWriter(new OutputStreamWriter(mOut, mEncoding));
    // the UTF-16 encoder writes the mark itself
    if (!mEncoding.equals(StandardCharsets.UTF_16))
      mWriter.write('\uFEFF');
  }

  /** Writes each row's cells in column order: the values keyed "0", "1", ...; a gap is empty. */
  public void writeFreeFormRows(FileRow[] pRows) throws IOException
  {
    for (FileRow row : pRows) {
      int count = 0;
      for (String key : row.getRowValues().keySet())
        count = Math.max(count, columnPosition(key) + 1);
      String[] cells = new String[count];
      for (Map.Entry<String, String> value : row.getRowValues().entrySet())
        cells[columnPosition(value.getKey())] = value.getValue();
      writeRow(cells);
    }
  }

  public void writeHeaders() throws IOException
  {
    writeRow(headers());
  }

  /** Writes each row's values in the order of the headers; a value the row lacks is empty. */
  public void writeRows(FileRow[] pRows) throws IOException
  {
    String[] headers = headers();
    for (FileRow row : pRows) {
      String[] cells = new String[headers.length];
      for (int i = 0; i < headers.length; i++)
        cells[i] = row.getRowValues().get(headers[i]);
      writeRow(cells);
    }
  }

  /** Flushes what was written to the stream. */
  public void endOperation() throws IOException
  {
    if (mWriter != null)
      mWriter.flush();
    mWriter = null;
  }

  private void writeRow(String[] pCells) throws IOException
  {
    if (mWriter == null)
      throw new IllegalStateException("the operation has not been started");
    for (int i = 0; i < pCells.length; i++) {
      if (i > 0)
        mWriter.write(SEPARATOR);
      if (pCells[i] != null)
        mWriter.write(CSVFileHandler.buildCSVString(pCells[i], SEPARATOR, true));
    }
    mWriter.write(LINE_END);
  }

  private String[] headers()
  {
    if (mHeaders == null)
      throw new IllegalStateException("no headers set");
    return mHeaders;
  }

  private static int columnPosition(String pKey)
  {
    try {
      int position = Integer.parseInt(pKey);
      if (position >= 0)
        return position;
    }
    catch (NumberFormatException e) {
      // not a position
    }
    throw new IllegalArgumentException("a free-form row is keyed by column position, not: " + pKey);
  }
}
