package atg.remote.assetmanager.transfer.service.csv;

import atg.service.transfer.AssetFileImportOperation;
import atg.service.transfer.csv.CSVFileHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.PushbackReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads an uploaded CSV file, as the export writes it. The byte-order mark at its start gives the
 * encoding (UTF-8, UTF-16LE or UTF-16BE); a file without one is read in the configured encoding,
 * UTF-8 unless set. A row ends at a line break (CR LF, LF or CR) outside quotes, so a quoted cell
 * may hold commas, doubled quotes and line breaks. A blank line is a row of empty cells, not the
 * end of the file.
 */
public class AssetUnicodeCSVFileImportOperation extends AssetFileImportOperation
{
  private PushbackReader mReader;

  public AssetUnicodeCSVFileImportOperation(InputStream pInputStream)
  {
    setInputStream(pInputStream);
  }

  /** Reads the byte-order mark, then the free-form row and the header row. */
  public void startOperation() throws IOException
  {
    if (getInputStream() == null)
      throw new IllegalStateException("no input stream set");
    PushbackInputStream in = new PushbackInputStream(getInputStream(), 3);
    byte[] start = new byte[3];
    int count = 0;
    int read;
    while (count < start.length && (read = in.read(start, count, start.length - count)) > 0)
      count += read;
    Charset encoding;
    int markLength;
    if (count >= 3 && (start[0] & 0xFF) == 0xEF && (start[1] & 0xFF) == 0xBB && (start[2] & 0xFF) == 0xBF) {
      encoding = StandardCharsets.UTF_8;
      markLength = 3;
    }
    else if (count >= 2 && (start[0] & 0xFF) == 0xFF && (start[1] & 0xFF) == 0xFE) {
      encoding = StandardCharsets.UTF_16LE;
      markLength = 2;
    }
    else if (count >= 2 && (start[0] & 0xFF) == 0xFE && (start[1] & 0xFF) == 0xFF) {
      encoding = StandardCharsets.UTF_16BE;
      markLength = 2;
    }
    else {
      encoding = Charset.forName(getEncoding());
      markLength = 0;
    }
    in.unread(start, markLength, count - markLength);
    mReader = new PushbackReader(new BufferedReader(new InputStreamReader(in, encoding)), 1);
    super.startOperation();
  }

  /** The cells of the next row, or null at the end of the file. */
  protected String[] readRow() throws IOException
  {
    if (mReader == null)
      throw new IllegalStateException("the operation has not been started");
    StringBuilder row = new StringBuilder();
    boolean quoted = false;
    int c = mReader.read();
    if (c < 0)
      return null;
    for (; c >= 0; c = mReader.read()) {
      if (!quoted && (c == '\n' || c == '\r')) {
        if (c == '\r') {
          int next = mReader.read();
          if (next >= 0 && next != '\n')
            mReader.unread(next);
        }
        break;
      }
      // within a row, an odd number of quotes so far leaves a quoted stretch open
      if (c == CSVFileHandler.QUOTE)
        quoted = !quoted;
      row.append((char) c);
    }
    return CSVFileHandler.tokenizeCSVRow(row.toString());
  }
}
