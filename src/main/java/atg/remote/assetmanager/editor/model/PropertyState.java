package atg.remote.assetmanager.editor.model;

/**
 * <p>
 * Represents a single property's value
 * 
 */
public class PropertyState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/PropertyState.java#2 $$Change: 651448 $";
  /**
   * Both fields start null; a state without a descriptor carries a value with no property name or
   * type attached.
   */
  private PropertyDescriptorState mDescriptor;
  /**
   * Untyped, so a null value cannot be told apart from one that was never set.
   */
  private Object mValue;

  /**
   * Sets the property descriptor
   * 
   * @param pDescriptor
   *            - the property descriptor state representing the property
   */
  public void setDescriptor(PropertyDescriptorState pDescriptor)
  {
    mDescriptor = pDescriptor;
  }
  
  /**
   * Gets the property descriptor
   * 
   * @return the property descriptor state represents the property
   */
  public PropertyDescriptorState getDescriptor()
  {
    return mDescriptor;
  }
  
  /**
   * sets the value of the property
   * 
   * @param pValue
   *            - the property value
   */
  public void setValue(Object pValue)
  {
    mValue = pValue;
  }
  
  /**
   * gets the value of the property
   * 
   * @return the property value
   */
  public Object getValue()
  {
    return mValue;
  }
}
