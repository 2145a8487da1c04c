/*
 * Checked exception for a transfer context that cannot be set up: TransferContext.initialize
 * throws it with a message for a null asset type or property list, and wraps datatype-resolver
 * failures as its cause.
 */
package atg.remote.assetmanager.transfer.service;

/**
 * Exception which is thrown when attempting to initialize transfer context
 *
 */
public class TransferContextInitializationException extends Exception {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/TransferContextInitializationException.java#2 $$Change: 651448 $";

  public TransferContextInitializationException(String pMessage) {
    super(pMessage);
  }

  public TransferContextInitializationException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  /**
   * Java's Exception(Throwable) takes the cause's toString() as this exception's message.
   */
  public TransferContextInitializationException(Throwable pCause) {
    super(pCause);
  }
}
