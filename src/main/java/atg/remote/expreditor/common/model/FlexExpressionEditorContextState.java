package atg.remote.expreditor.common.model;

/**
 * Container object for information about the context needed for an editor
 */
public class FlexExpressionEditorContextState {
	
	
	/**
	 * Plain holder with no checks. contextId is null and debug is false until set.
	 */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/model/FlexExpressionEditorContextState.java#2 $$Change: 651448 $";
	
	/**
	 * Holds value of property contextId.
	 */
	private String mContextId;

	/**
	 * Getter for property contextId.
	 * @return Value of property contextId.
	 */
	public String getContextId() {
		return this.mContextId;
	}

	/**
	 * Setter for property contextId.
	 * @param pContextId New value of property contextId.
	 */
	public void setContextId(String pContextId) {
		this.mContextId = pContextId;
	}

	/**
	 * Holds value of property debug.
	 */
	private boolean mDebug;

	/**
	 * Getter for property debug.
	 * @return Value of property debug.
	 */
	public boolean getDebug() {
		return this.mDebug;
	}

	/**
	 * Setter for property debug.
	 * @param pDebug New value of property debug.
	 */
	public void setDebug(boolean pDebug) {
		this.mDebug = pDebug;
	}

}
