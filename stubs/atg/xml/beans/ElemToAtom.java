// Stand-in for the platform's XML-to-bean mapping: an element whose text is its value.
package atg.xml.beans;

import org.w3c.dom.Element;

public class ElemToAtom extends ElemHandler
{
  private final Class<?> mType;

  public ElemToAtom(String pElementName, Class<?> pType)
  {
    super(pElementName);
    mType = pType;
  }

  Object createValue(Element pElement, ElemHandlerTagProcessor pProcessor)
  {
    return coerce(pElement.getTextContent().trim(), mType);
  }
}
