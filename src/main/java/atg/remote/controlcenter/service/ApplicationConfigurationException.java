/*
 * Checked exception for application configuration failures. Its three constructors hand a message,
 * a cause or both straight to Exception and add no state.
 */
package atg.remote.controlcenter.service;

public class ApplicationConfigurationException extends Exception {

    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/ApplicationConfigurationException.java#2 $$Change: 651448 $";

	/**
	 * Fixed serialization identifier for this exception class.
	 */
	private static final long serialVersionUID = 1992392695384873494L;


	public ApplicationConfigurationException(String pMsg, Throwable pCause) {
        super(pMsg, pCause);
    }
    
    public ApplicationConfigurationException(Throwable pCause) {
        super(pCause);
    }
    
    public ApplicationConfigurationException(String pMsg) {
        super(pMsg);
    }

}
