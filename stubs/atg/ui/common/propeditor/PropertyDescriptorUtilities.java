// Stand-in for the platform's property-editor utilities: whether the UI may write a property.
package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;

public class PropertyDescriptorUtilities
{
  /** Writable, and not marked uiwritable=false. */
  public static boolean isPropertyUIWritable(DynamicPropertyDescriptor pProperty)
  {
    return pProperty.isWritable() && !"false".equalsIgnoreCase(String.valueOf(pProperty.getValue("uiwritable")));
  }
}
