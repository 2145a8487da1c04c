// Stand-in for the platform's base component: logging, its name in the Nucleus, name resolution
// and the start hook that the Nucleus calls once the component's properties are set.
package atg.nucleus;

import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

public class GenericService implements ApplicationLogging, NameResolver
{
  private String mAbsoluteName;
  private Nucleus mNucleus;
  private boolean mLoggingError = true;
  private boolean mLoggingWarning = true;
  private boolean mLoggingInfo = true;
  private boolean mLoggingDebug = false;

  public String getAbsoluteName() { return mAbsoluteName; }
  public void setAbsoluteName(String pAbsoluteName) { mAbsoluteName = pAbsoluteName; }

  public String getName()
  {
    return mAbsoluteName == null ? null : mAbsoluteName.substring(mAbsoluteName.lastIndexOf('/') + 1);
  }

  public Nucleus getNucleus() { return mNucleus == null ? Nucleus.getGlobalNucleus() : mNucleus; }
  public void setNucleus(Nucleus pNucleus) { mNucleus = pNucleus; }

  /** Called by the Nucleus after the component's properties are set. */
  public void doStartService() throws ServiceException {}

  /** Called when the component's scope ends. */
  public void doStopService() throws ServiceException {}

  /**
   * Resolves an absolute name, or a name relative to this component's folder.
   * @return the component, or null when there is none
   */
  public Object resolveName(String pName)
  {
    return getNucleus().resolveName(Nucleus.absolutePath(pName, mAbsoluteName));
  }

  public boolean isLoggingError() { return mLoggingError; }
  public void setLoggingError(boolean pLogging) { mLoggingError = pLogging; }
  public boolean isLoggingWarning() { return mLoggingWarning; }
  public void setLoggingWarning(boolean pLogging) { mLoggingWarning = pLogging; }
  public boolean isLoggingInfo() { return mLoggingInfo; }
  public void setLoggingInfo(boolean pLogging) { mLoggingInfo = pLogging; }
  public boolean isLoggingDebug() { return mLoggingDebug; }
  public void setLoggingDebug(boolean pLogging) { mLoggingDebug = pLogging; }

  public void logError(String pMessage) { log("error", pMessage, null); }
  public void logError(Throwable pThrowable) { log("error", null, pThrowable); }
  public void logError(String pMessage, Throwable pThrowable) { log("error", pMessage, pThrowable); }
  public void logWarning(String pMessage) { log("warning", pMessage, null); }
  public void logWarning(Throwable pThrowable) { log("warning", null, pThrowable); }
  public void logWarning(String pMessage, Throwable pThrowable) { log("warning", pMessage, pThrowable); }
  public void logInfo(String pMessage) { log("info", pMessage, null); }
  public void logInfo(Throwable pThrowable) { log("info", null, pThrowable); }
  public void logInfo(String pMessage, Throwable pThrowable) { log("info", pMessage, pThrowable); }
  public void logDebug(String pMessage) { log("debug", pMessage, null); }
  public void logDebug(Throwable pThrowable) { log("debug", null, pThrowable); }
  public void logDebug(String pMessage, Throwable pThrowable) { log("debug", pMessage, pThrowable); }

  private void log(String pLevel, String pMessage, Throwable pThrowable)
  {
    Nucleus.log(pLevel, mAbsoluteName == null ? getClass().getName() : mAbsoluteName, pMessage, pThrowable);
  }
}
