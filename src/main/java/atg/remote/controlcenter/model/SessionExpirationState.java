/*
 * Holds two integer timeouts, a session timeout and a warning timeout, as a plain mutable bean.
 * The two-argument constructor sets both at once, and each setter replaces one value. Neither the
 * constructor nor the setters check ranges or compare the two values.
 */
package atg.remote.controlcenter.model;

public class SessionExpirationState {

    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/model/SessionExpirationState.java#2 $$Change: 651448 $";

    protected int mSessionTimeout;
    protected int mWarningTimeout;

    /**
     * Leaves both timeouts at the int default of zero until the setters are called.
     */
    public SessionExpirationState() {

    }

    /**
     * Parameters map in order: the first is the session timeout, the second the warning timeout.
     */
    public SessionExpirationState(int pSessionTimeout, int pWarningTimeout) {
        this.mSessionTimeout = pSessionTimeout;
        this.mWarningTimeout = pWarningTimeout;
    }

    /**
     * @return the sessionTimeout
     */
    public int getSessionTimeout() {
        return mSessionTimeout;
    }

    /**
     * @param sessionTimeout the sessionTimeout to set
     */
    public void setSessionTimeout(int sessionTimeout) {
        this.mSessionTimeout = sessionTimeout;
    }

    /**
     * @return the warningTimeout
     */
    public int getWarningTimeout() {
        return mWarningTimeout;
    }

    /**
     * @param warningTimeout the warningTimeout to set
     */
    public void setWarningTimeout(int warningTimeout) {
        this.mWarningTimeout = warningTimeout;
    }
    
    
    
}
