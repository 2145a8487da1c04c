package atg.remote.assetmanager.transfer.model;

/**
 * This class is used to update progress of a long running operation. The update is sent via the
 * push stream. The 'currentValue' attribute indicates the progress level and maxValue points to the
 * end of the progress span.
 */
public class Progress {
    /** Version info. */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/Progress.java#2 $$Change: 651448 $";
    /**
     * current value of progress.
     */
    private int mCurrentValue;
    /**
     * max value of progress.
     */
    private int mMaxValue;

    /**
     * default constructor.
     */
    public Progress() {}

    /**
     * user constructor to create a progress object with current and max values.
     * 
     * @param pCurrentValue progress of a long running operation
     * @param pMaxValue maximum progress value.
     */
    public Progress(int pCurrentValue, int pMaxValue) {
        // initialize the current and max values
        mCurrentValue = pCurrentValue;
        // No check ties the two values together; a zero max is accepted, which is what an empty
        // asset list produces in ExportEngine.
        mMaxValue = pMaxValue;
    }

    /**
     * @return current value of progress
     */
    public int getCurrentValue() {
        return mCurrentValue;
    }

    /**
     * @param pCurrentValue progress value.
     */
    public void setCurrentValue(int pCurrentValue) {
        // ExportEngine sets this to the number of uris visited so far, invisible ones included, so
        // it reaches maxValue only when the loop finishes every uri.
        mCurrentValue = pCurrentValue;
    }

    /**
     * @return the maximum value of progress.
     */
    public int getMaxValue() {
        return mMaxValue;
    }

    /**
     * set the max value of progress.
     * 
     * @param pMaxValue the maximum progress value.
     */
    public void setMaxValue(int pMaxValue) {
        mMaxValue = pMaxValue;
    }
}
