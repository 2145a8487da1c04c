package atg.remote.controlcenter.service;

import atg.core.exception.ContainerException;

/**
 * This class represents general exceptions thrown by BCC components.
 */
public class ControlCenterException extends ContainerException
{
/**
	 *  Declare a Serial Version UID to ensure serialization between versions
	 */
	private static final long serialVersionUID = -8535052411685545219L;
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/ControlCenterException.java#2 $$Change: 651448 $";

  /**
   * Constructs an ControlCenterException with default properties.
   */
  public ControlCenterException()
  { }

  /**
   * Constructs an ControlCenterException with a detailed message.
   * @param pMessage the detailed message for the exception.
   */
  public ControlCenterException(String pMessage)
  {
    // Use this form for failures that have no underlying exception.
    super(pMessage);
  }

  /**
   * Constructs an ControlCenterException for a Throwable source exception.
   * @param pSourceException the source exception for the current exception.
   */
  public ControlCenterException(Throwable pSourceException)
  {
    // Wraps a lower-level failure, so callers catch one exception type while the source exception
    // stays attached.
    super(pSourceException);
  }

  /**
   * Constructs an ControlCenterException for a Throwable source exception and a detailed message.
   * @param pMessage the detailed message for the exception.
   * @param pSourceException the source exception for the current exception.
   */
  public ControlCenterException(String pMessage, Throwable pSourceException)
  {
    // Use this form when the message should add context beyond what the source exception states.
    super(pMessage, pSourceException);
  }
}
