package atg.remote.assetmanager.common.service;

/**
 * A representation of a message 
 * consisting of a key and a message string
 *
 */
public class MessageInfo 
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/MessageInfo.java#2 $$Change: 651448 $";
  
  private String mMessage;
  private String mMessageKey;
  private String mMessageCode;
  
  /**
   * Sets the message
   * 
   * @param pMessage
   *          the message text
   */
  public void setMessage(String pMessage) 
  {
    mMessage = pMessage;
  }
  
  /**
   * returns the message
   * 
   * @return the message text
   */
  public String getMessage() 
  {
    return mMessage;
  }
  
  /**
   * Sets the message key
   * 
   * @param pMessageKey
   *          message key 
   */
  public void setMessageKey(String pMessageKey) 
  {
    mMessageKey = pMessageKey;
  }
  
  /**
   * returns the message key
   * 
   * @return the message key
   */
  public String getMessageKey() 
  {
    return mMessageKey;
  }
  
  /**
   * Sets the message code - This code is from the service 
   * that generated the message
   * 
   * @param pMessageCode
   *          message code 
   */
  public void setMessageCode(String pMessageCode) 
  {
    mMessageCode = pMessageCode;
  }
  
  /**
   * returns the message Code
   * 
   * @return the message Code
   */
  public String getMessageCode() 
  {
    return mMessageCode;
  }

  /**
   * Constructor
   */
  public MessageInfo()
  {
  }
  
  /**
   * Constructor
   * Would start out with only a message
   * gets the key assigned later
   */
  public MessageInfo(String pMessage)
  {
    // The key and code stay null here. Until a key is set, toString returns the message alone.
    this.mMessage = pMessage; 
  }
  
  /**
   * Constructor
   * creates MessageInfo from the Key & Message
   * 
   * @param pMessageKey
   * @param pMessage
   */
  public MessageInfo(String pMessageKey, String pMessage)
  {
    // The message code is not set by any constructor; only setMessageCode assigns it.
    this.mMessageKey = pMessageKey;
    this.mMessage = pMessage;
  }

  /**
   * generates the string representation of this object.
   * 
   * @return String
   */
  @Override
  public String toString() 
  {
    // With key "k1" and message "Saved" this gives "k1 : Saved". The code is never included. A
    // null message with a key gives "k1 : null", and with no key toString returns the message even
    // if it is null.
    if (mMessageKey != null)
    {
      return new String(mMessageKey+ " : " + mMessage);
    }
    else 
    {
      return mMessage;
    }
  }
}
