/*
 * Extends PropertyDescriptorState with enumerated codes, their display strings and a flag for
 * using the code as the value, so a property can be shown as a pick list. Codes and display
 * strings are independent arrays set by their own setters.
 */
package atg.remote.assetmanager.editor.model;

/**
 * The property may be displayed as a pick list.
 * 
 */
public class EnumPropertyDescriptorState extends PropertyDescriptorState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/EnumPropertyDescriptorState.java#2 $$Change: 651448 $";
  /**
   * Stored by reference, so changes to the caller's array after setEnumeratedCodes are visible
   * through the getter.
   */
  private Object[] mEnumeratedCodes;
  public void setEnumeratedCodes(Object[] pEnumeratedCodes)
  {
    mEnumeratedCodes = pEnumeratedCodes;
  }
  public Object[] getEnumeratedCodes()
  {
    return mEnumeratedCodes;    
  }
  private String[] mEnumeratedValues;
  public void setEnumeratedValues(String[] pEnumeratedValues)
  {
    mEnumeratedValues = pEnumeratedValues;    
  }
  public String[] getEnumeratedValues()
  {
    return mEnumeratedValues;    
  }
  /**
   * Defaults to false when setUseCodeForValue is never called.
   */
  private boolean mUseCodeForValue;
  public void setUseCodeForValue(boolean pUseCodeForValue)
  {
    mUseCodeForValue = pUseCodeForValue;    
  }
  public boolean getUseCodeForValue()
  {
    return mUseCodeForValue;    
  }
}
