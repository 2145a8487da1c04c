// Stand-in for the platform's attribute of an item mapping, a bean over the mapping's record whose
// properties are "name" and "value".
package atg.web.viewmapping.r2j;

import atg.repository.tojava.runtime.RepositoryItemWrapper;

public class AttributeValue implements RepositoryItemWrapper
{
  private final String mName;
  private final String mValue;

  public AttributeValue(String pName, String pValue)
  {
    mName = pName;
    mValue = pValue;
  }

  public String getValue() { return mValue; }

  /** The attribute's "name" or "value". */
  public Object getPropertyValue(String pPropertyName)
  {
    if ("name".equals(pPropertyName))
      return mName;
    if ("value".equals(pPropertyName))
      return mValue;
    throw new IllegalArgumentException("an attribute value has no property " + pPropertyName);
  }
}
