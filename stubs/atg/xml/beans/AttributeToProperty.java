// Stand-in for the platform's XML-to-bean mapping: an attribute that fills a bean property.
package atg.xml.beans;

import org.xml.sax.SAXException;

public class AttributeToProperty
{
  private final String mAttributeName;
  private final String mPropertyName;
  Class<?> mPropertyType = String.class;

  public AttributeToProperty(String pAttributeName, String pPropertyName)
  {
    mAttributeName = pAttributeName;
    mPropertyName = pPropertyName;
  }

  public String getAttributeName() { return mAttributeName; }
  public String getPropertyName() { return mPropertyName; }

  /** Converts the attribute's text to the property's type. */
  Object convertToPropertyType(String pPropertyValue) throws SAXException
  {
    try {
      return ElemHandler.coerce(pPropertyValue, mPropertyType);
    }
    catch (NumberFormatException e) {
      throw new SAXException("attribute " + mAttributeName + ": " + e.getMessage());
    }
  }
}
