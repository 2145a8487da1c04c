/*
 * Holds the import state of one property: its raw string value, its per-component values and
 * validation results when multi-valued, an overall validation result, an error message and the
 * converted object. Every field is set and read through plain accessors with no checks, and a
 * field never set stays null, or false for the multi-valued flag.
 */
package atg.remote.assetmanager.transfer.model;

public class PropertyImportState {
    /** Version info. */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/PropertyImportState.java#2 $$Change: 651448 $";
    private String mErrorMessage;
    private String mValidateResult;
    private String[] mComponentValidateResults;
    private String mValue;
    private String[] mComponentValues;
    private Object mConvertedValue;
    private boolean mMultiValued;

    public PropertyImportState() {
    }

    public void setErrorMessage(String pErrorMessage) {
        mErrorMessage = pErrorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setValidateResult(String pValidateResult) {
        mValidateResult = pValidateResult;
    }

    public String getValidateResult() {
        return mValidateResult;
    }

    /**
     * The array reference is stored as given, not copied, so later changes the caller makes to it
     * show through the getter; the same holds for the component values below.
     */
    public void setComponentValidateResults(String[] pComponentValidateResults) {
        mComponentValidateResults = pComponentValidateResults;
    }

    public String[] getComponentValidateResults() {
        return mComponentValidateResults;
    }

    public void setValue(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }

    public void setComponentValues(String[] pComponentValues) {
        mComponentValues = pComponentValues;
    }

    public String[] getComponentValues() {
        return mComponentValues;
    }

    public void setConvertedValue(Object pConvertedValue) {
        mConvertedValue = pConvertedValue;
    }

    public Object getConvertedValue() {
        return mConvertedValue;
    }

    public boolean isMultiValued() {
        return mMultiValued;
    }

    public void setMultiValued(boolean pMultiValued) {
        mMultiValued = pMultiValued;
    }
}
