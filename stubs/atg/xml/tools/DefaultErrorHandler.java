// Stand-in for the platform's XML error handler: logs warnings and errors to the component, and
// stops the parse on errors and fatal errors when told to.
package atg.xml.tools;

import atg.nucleus.logging.ApplicationLogging;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DefaultErrorHandler implements ErrorHandler
{
  private final ApplicationLogging mLogger;
  private final boolean mStopOnError;
  private final boolean mStopOnFatalError;

  public DefaultErrorHandler(ApplicationLogging pLogger, boolean pStopOnError, boolean pStopOnFatalError)
  {
    mLogger = pLogger;
    mStopOnError = pStopOnError;
    mStopOnFatalError = pStopOnFatalError;
  }

  public void warning(SAXParseException pException)
  {
    if (mLogger.isLoggingWarning())
      mLogger.logWarning(describe(pException));
  }

  public void error(SAXParseException pException) throws SAXException
  {
    if (mLogger.isLoggingError())
      mLogger.logError(describe(pException));
    if (mStopOnError)
      throw pException;
  }

  public void fatalError(SAXParseException pException) throws SAXException
  {
    if (mLogger.isLoggingError())
      mLogger.logError(describe(pException));
    if (mStopOnFatalError)
      throw pException;
  }

  static String describe(SAXParseException pException)
  {
    return "line " + pException.getLineNumber() + ", column " + pException.getColumnNumber() + ": " + pException.getMessage();
  }
}
