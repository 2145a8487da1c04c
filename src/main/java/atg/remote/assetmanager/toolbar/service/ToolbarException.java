/*
 * Signals toolbar failures as a container exception; each constructor hands its message, its
 * cause, or both straight to the superclass constructor of the same shape.
 */
package atg.remote.assetmanager.toolbar.service;

import atg.core.exception.ContainerException;

public class ToolbarException extends ContainerException {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/ToolbarException.java#2 $$Change: 651448 $";

  /**
   * A fixed serialVersionUID keeps the serialized form's class identity stable when this class is
   * recompiled.
   */
  private static final long serialVersionUID = 4122538791081883698L;

  public ToolbarException(String pMsg, Throwable pThrowable) {
    super(pMsg, pThrowable);
  }
  public ToolbarException(Throwable pThrowable) {
    super(pThrowable);
  }
  public ToolbarException(String pMsg) {
    super(pMsg);
  }
}
