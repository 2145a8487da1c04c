package atg.remote.assetmanager.common.model;

/**
 * A MessageState holds a list of general messages, and a map of specific
 * messages.
 */
public class MessageState
{
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/model/MessageState.java#2 $$Change: 651448 $";
	
	//-------------------------------------
	/**
	 * Property: GeneralMessages
	 */
	private java.util.List mGeneralMessages;
	
	//-------------------------------------
	/**
	 * Set the GeneralMessages property.
	 */
	public void setGeneralMessages(java.util.List pGeneralMessages) 
	{ 
		// Stores the list as given. There is no default value, so getGeneralMessages returns null
		// until this is called.
		mGeneralMessages = pGeneralMessages; 
	}

	/**
	 * Get the GeneralMessages property.
	 */
	public java.util.List getGeneralMessages() { return mGeneralMessages; }

	//-------------------------------------
	/**
	 * Property: SpecificMessages
	 */
	private java.util.Map mSpecificMessages;
	
	//-------------------------------------
	/**
	 * Set the SpecificMessages property.
	 */
	public void setSpecificMessages(java.util.Map pSpecificMessages) 
	{ 
		// Stores the map as given. There is no default value, so getSpecificMessages returns null
		// until this is called.
		mSpecificMessages = pSpecificMessages; 
	}

	/**
	 * Get the SpecificMessages property.
	 */
	public java.util.Map getSpecificMessages() { return mSpecificMessages; }

}
