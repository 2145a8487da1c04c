package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.LiteralExpression;

/**
 * Container object for information about a atg.ui.expreditor.LiteralExpression.
 */
public class LiteralExpressionState extends TerminalExpressionState {
	
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/model/LiteralExpressionState.java#2 $$Change: 651448 $";

	/**
	 * The literal's text form is captured once. Changing it here does not touch the expression,
	 * and the superclass already holds the raw value.
	 */
	public LiteralExpressionState(LiteralExpression pExpression, ExpressionStateFactory pFactory, boolean pDeep) {
		super(pExpression, pFactory, pDeep);
		mValueAsText = pExpression.getValueAsText();
   }

	/**
	 * Holds value of property valueAsText.
	 */
	private String mValueAsText;

	/**
	 * Getter for property valueAsText.
	 * @return Value of property valueAsText.
	 */
	public String getValueAsText() {
		return this.mValueAsText;
	}

	/**
	 * Setter for property valueAsText.
	 * @param pValueAsText New value of property valueAsText.
	 */
	public void setValueAsText(String pValueAsText) {
		this.mValueAsText = pValueAsText;
	}

}
