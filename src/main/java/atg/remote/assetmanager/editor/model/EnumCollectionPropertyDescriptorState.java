/*
 * Adds enumerated codes and their display strings to the collection property descriptor, kept as
 * two arrays that are set separately.
 */
package atg.remote.assetmanager.editor.model;

public class EnumCollectionPropertyDescriptorState extends CollectionPropertyDescriptorState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/EnumCollectionPropertyDescriptorState.java#2 $$Change: 651448 $";
  /**
   * The setter and getter pass the array reference through, so a caller's later changes to the
   * array show up here.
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
}
