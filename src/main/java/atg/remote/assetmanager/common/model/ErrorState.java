package atg.remote.assetmanager.common.model;

/**
 * An ErrorState holds a list of general errors, and a map of specific
 * errors.
 */
public class ErrorState 
{
	/**
	 * Neither field has a default. Both stay null until set, so callers must check for null before
	 * reading errors.
	 */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/model/ErrorState.java#2 $$Change: 651448 $";
	
	//-------------------------------------
	/**
	 * Property: GeneralErrors
	 */
	private java.util.List mGeneralErrors;
	
	//-------------------------------------
	/**
	 * Set the GeneralErrors property.
	 */
	public void setGeneralErrors(java.util.List pGeneralErrors) { mGeneralErrors = pGeneralErrors; }

	/**
	 * Get the GeneralErrors property.
	 */
	public java.util.List getGeneralErrors() { return mGeneralErrors; }

	//-------------------------------------
	/**
	 * Property: SpecificErrors
	 */
	private java.util.Map mSpecificErrors;
	
	//-------------------------------------
	/**
	 * Set the SpecificErrors property.
	 */
	public void setSpecificErrors(java.util.Map pSpecificErrors) { mSpecificErrors = pSpecificErrors; }

	/**
	 * Get the SpecificErrors property.
	 */
	public java.util.Map getSpecificErrors() { return mSpecificErrors; }

}
