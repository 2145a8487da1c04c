// Stand-in for the platform's XML-to-bean mapping: the handler of one element name, giving the
// element's value.
package atg.xml.beans;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class ElemHandler
{
  private final String mElementName;

  protected ElemHandler(String pElementName)
  {
    mElementName = pElementName;
  }

  public String getElementName() { return mElementName; }

  /** The value of the element, built with the processor's handlers for its children. */
  abstract Object createValue(Element pElement, ElemHandlerTagProcessor pProcessor) throws SAXException;

  /** Converts a value read from XML to the type of the setter that takes it. */
  static Object coerce(Object pValue, Class<?> pType)
  {
    if (!(pValue instanceof String) || pType == String.class || pType == Object.class)
      return pValue;
    String text = ((String) pValue).trim();
    if (pType == boolean.class || pType == Boolean.class)
      return Boolean.valueOf(text);
    if (pType == int.class || pType == Integer.class)
      return Integer.valueOf(text);
    if (pType == long.class || pType == Long.class)
      return Long.valueOf(text);
    if (pType == double.class || pType == Double.class)
      return Double.valueOf(text);
    return pValue;
  }
}
