/*
 * Builds the editor state for a date token expression. It takes the display pattern from the
 * resource bundle, or the default SimpleDateFormat pattern when that entry is blank, and formats
 * the expression's Date into editable text. The date text and the pattern are then exposed as
 * plain bean properties.
 */
package atg.remote.expreditor.common.model;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.service.dynamo.LangLicense;
import atg.ui.expreditor.dynamo.DateTokenExpression;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

public class DateTokenExpressionState extends TokenExpressionState {

	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/model/DateTokenExpressionState.java#2 $$Change: 651448 $";
	/** Resources reference and constants **/
	private static final String MY_RESOURCE_NAME = "atg.remote.expreditor.Resources";
	/**
	 * Loaded once when the class initializes, using the licensed default locale. If the bundle is
	 * missing, that lookup throws and the class cannot load.
	 */
	protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

	/**
	 * mDateFormatter is used to populate mDate; mDateValue holds the expression's date value.
	 */
	private DateFormat mDateFormatter = null;
	/**
	 * Set only in the constructor and never read again after the date text is produced.
	 */
	private Date mDateValue = null;

	public DateTokenExpressionState(DateTokenExpression pExpression, ExpressionStateFactory pFactory, boolean pDeep) {
		// The superclass constructors run first and store the raw value. The initializers of mDate
		// and mDateFormat then run before the lines below, so the assignments made here are not
		// reset to null.
		super(pExpression, pFactory, pDeep);

		mDateFormat = ResourceUtils.getMsgResource("dateEditor.formatString", MY_RESOURCE_NAME, sResourceBundle);
		if (!StringUtils.isBlank(mDateFormat)) {
			mDateFormatter = new SimpleDateFormat(mDateFormat);
		} else {
			mDateFormatter = new SimpleDateFormat();
			// Records the pattern the default formatter really uses, so getDateFormat never
			// returns a blank pattern when the bundle entry is blank.
			mDateFormat = ((SimpleDateFormat)mDateFormatter).toPattern();
		}
		// A value that is not a Date throws ClassCastException here.
		mDateValue = (Date)pExpression.getValue();
		// setDate later replaces only this text; mDateValue keeps the original Date. A cleared date
		// has no text.
		mDate = mDateValue == null ? null : mDateFormatter.format(mDateValue);
   }

	private String mDate = null;
	public String getDate() {
		return mDate;
	}
	public void setDate(String pDate) {
		mDate = pDate;
	}

	private String mDateFormat = null;
	public String getDateFormat() {
		return mDateFormat;
	}
	/**
	 * Only the reported pattern changes. The formatter was already used in the constructor and is
	 * not rebuilt.
	 */
	public void setDateFormat(String pDateFormat) {
		mDateFormat = pDateFormat;
	}

}
