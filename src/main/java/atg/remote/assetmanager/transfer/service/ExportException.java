/*
 * Checked exception for export failures, built from a message, a message and cause, or a cause
 * alone, whose message then becomes the cause's string form per Throwable.
 */
package atg.remote.assetmanager.transfer.service;

public class ExportException extends Exception {
    /** Version info. */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/ExportException.java#2 $$Change: 651448 $";

    public ExportException(String pMessage) {
        super(pMessage);
    }

    public ExportException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }

    public ExportException(Throwable pCause) {
        super(pCause);
    }
}
