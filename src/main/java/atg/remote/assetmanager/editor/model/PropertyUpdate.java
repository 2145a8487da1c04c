package atg.remote.assetmanager.editor.model;

/** reports a new value for a named property. */
public class PropertyUpdate
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/PropertyUpdate.java#2 $$Change: 651448 $";
  /**
   * Null until set; nothing here requires a name before a value is set.
   */
  private String mPropertyName;
  /**
   * sets the name of the property.
   */
  public void setPropertyName(String pPropertyName)
  {
    mPropertyName = pPropertyName;
  }
  /**
   * gets the name of the property.
   */
  public String getPropertyName()
  {
    return mPropertyName;
  }

  /**
   * A null value is stored like any other, so it cannot be told apart from an update whose value
   * was never set.
   */
  private Object mPropertyValue;

  public void setPropertyValue(Object pPropertyValue)
  {
    mPropertyValue = pPropertyValue;
  }

  public Object getPropertyValue()
  {
    return mPropertyValue;
  }
}
