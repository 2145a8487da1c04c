// Stand-in for the platform's repository form handler: the attribute test the import calls.
package atg.repository.servlet;

import atg.beans.DynamicPropertyDescriptor;

public class RepositoryFormHandler
{
  /** Whether the property's attribute has the value (as text, ignoring case). */
  public static boolean testPropertyAttribute(DynamicPropertyDescriptor pProperty, String pAttribute, String pValue)
  {
    Object value = pProperty.getValue(pAttribute);
    return value != null && value.toString().equalsIgnoreCase(pValue);
  }
}
