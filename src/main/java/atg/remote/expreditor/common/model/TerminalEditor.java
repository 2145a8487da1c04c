/*
 * Builds what a client needs to edit one terminal expression: a shallow state object, the terminal
 * choices attached to it, and the name of the editor component. The choice state is built first,
 * the expression state is created through the factory and the choices are attached afterwards, and
 * the component name is resolved last. A failure while creating the state is rethrown as a
 * FlexExpressionEditorException with a localized message.
 */
package atg.remote.expreditor.common.model;

import atg.core.util.ResourceUtils;
import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.remote.expreditor.common.service.FlexExpressionEditorException;
import atg.service.dynamo.LangLicense;
import atg.ui.expreditor.TerminalExpression;

import java.util.ResourceBundle;

/**
 * Used to return information about an editor for a terminal expression as well as the state of the
 * expression
 */
public class TerminalEditor {
	
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/model/TerminalEditor.java#2 $$Change: 651448 $";
	/** Resources reference and constants **/
	private static final String MY_RESOURCE_NAME = "atg.remote.expreditor.Resources";
	protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

	/**
	 * Constructor 
	 */
	public TerminalEditor(TerminalExpression pExpression, ExpressionStateFactory pFactory) throws FlexExpressionEditorException {
		TerminalChoiceState tcs = null;
		// A null expression fails this check, so no choice state is built.
		if (pExpression instanceof TerminalExpression) {
			tcs = new TerminalChoiceState(pExpression, pFactory);
		}
		try {
			// The message is built only when debug logging is on, which avoids the string
			// concatenation otherwise.
			if (pFactory.isLoggingDebug()) {
				pFactory.logDebug("Create expression value object for the expression: " + pExpression.getClass().getName() + ", id=" + pExpression.getIdentifier() + ", constructName=" + pExpression.getConstruct().getName() + ", constructDesc=" + pExpression.getConstruct().getDescription());
			}
			// The state is created with deep set to false, so child elements are not built. If the
			// factory returns something other than a TerminalExpressionState, the resulting
			// ClassCastException is caught below and wrapped.
			mExpression = (TerminalExpressionState)pFactory.createExpressionState(pExpression, false);
		} catch (Exception e) {
			// These two values fill the placeholders of the localized error message.
			Object[] args = { pExpression.getIdentifier(), pExpression.getConstruct().getName() };
			String msg = ResourceUtils.getMsgResource("terminaleditor.state.error", MY_RESOURCE_NAME, sResourceBundle, args);
			throw new FlexExpressionEditorException(msg, e);			
		}
		if (tcs != null) {
			// The choice state is attached afterwards because the factory creates the state object
			// without it.
			mExpression.setTerminalChoice(tcs);
		}
		// This call is outside the try block, so any failure here is not wrapped in
		// FlexExpressionEditorException.
		mFlexComponentName = pFactory.getFlexExpressionEditorType(pExpression);
   }

	private TerminalExpressionState mExpression;

	public TerminalExpressionState getExpression() {
		return mExpression;
	}
	public void setExpression(TerminalExpressionState pExpression) {
		mExpression = pExpression;
	}

	private String mFlexComponentName;
	public String getFlexComponentName() {
		return mFlexComponentName;
	}
	public void setFlexComponentName(String pFlexComponentName) {
		mFlexComponentName = pFlexComponentName;
	}

}
