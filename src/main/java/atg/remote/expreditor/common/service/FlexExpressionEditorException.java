/*
 * Signals failures in the expression editor by carrying a message, a cause, or both, and handing
 * them unchanged to the ContainerException superclass.
 */
package atg.remote.expreditor.common.service;

import atg.core.exception.ContainerException;

/**
 * Thrown for exceptions within the expression editor.
 */
public class FlexExpressionEditorException extends ContainerException
{
  private static final long serialVersionUID = 1L;

  /**
   * Version string.
   */
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/service/FlexExpressionEditorException.java#2 $$Change: 651448 $";
  
  /**
   * Use this form when rethrowing a lower-level failure so that its cause stays attached along
   * with the message.
   */
  public FlexExpressionEditorException(String pMsg,
                                 Throwable pSourceException)
  {
    super(pMsg, pSourceException);
  }

  public FlexExpressionEditorException(String pMsg)
  {
    super(pMsg);
  }

  public FlexExpressionEditorException(Throwable pSourceException)
  {
    super(pSourceException);
  }

}
