package atg.remote.assetmanager.transfer.model;

/**
 * This class holds the state of pre import validation done as the user selects asset ids to import.
 */
public class ValidationState {
    /** Version info. */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/ValidationState.java#2 $$Change: 651448 $";
    /**
     * number of import records to validate.
     */
    private int mInitialValidationLimit;
    /**
     * true if validation is finished, false otherwise.
     */
    private boolean mFinishedValidation;

    /**
     * default constructor.
     */
    public ValidationState() {}

    /**
     * user constructor to initialize validation limit and finishedValidation attributes.
     * 
     * @param pInitialValidationLimit Size of initial set of asset ids to validate
     * @param pFinishedValidation true is validation is finished.
     */
    public ValidationState(int pInitialValidationLimit, boolean pFinishedValidation) {
        // Values are stored as given. No check rejects a zero or negative limit, and the default
        // constructor leaves the limit at 0 and the flag false.
        this.mInitialValidationLimit = pInitialValidationLimit;
        this.mFinishedValidation = pFinishedValidation;
    }

    /**
     * gets initial validation limit.
     * 
     * @return Size of initial asset id set to validate
     */
    public int getInitialValidationLimit() {
        return mInitialValidationLimit;
    }

    /**
     * sets initial validation limit on the records to validate.
     * 
     * @param pInitialValidationLimit the initialValidationLimit
     */
    public void setInitialValidationLimit(int pInitialValidationLimit) {
        // Changing the limit never changes the finished flag, and setting the flag never changes
        // the limit; the two are independent.
        this.mInitialValidationLimit = pInitialValidationLimit;
    }

    /**
     * is validation finished?
     * 
     * @return true is validation is finished, false otherwise.
     */
    public boolean isFinishedValidation() {
        return mFinishedValidation;
    }

    /**
     * sets the state of validation finish state.
     * 
     * @param pFinishedValidation true if validation has finished, false otherwise.
     */
    public void setFinishedValidation(boolean pFinishedValidation) {
        // The flag is set directly and is never derived from the limit or from any count of
        // records.
        this.mFinishedValidation = pFinishedValidation;
    }
}
