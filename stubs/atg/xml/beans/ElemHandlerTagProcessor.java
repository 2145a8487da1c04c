// Stand-in for the platform's XML-to-bean mapping: parses a document and gives the value of its
// root element, as the handlers for the element names build it.
package atg.xml.beans;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ElemHandlerTagProcessor
{
  private final Map<String, ElemHandler> mHandlers = new HashMap<String, ElemHandler>();

  public ElemHandlerTagProcessor(ElemHandler[] pHandlers)
  {
    if (pHandlers != null) {
      for (ElemHandler handler : pHandlers)
        mHandlers.put(handler.getElementName(), handler);
    }
  }

  ElemHandler getHandler(String pElementName)
  {
    return mHandlers.get(pElementName);
  }

  public Object parse(InputStream pIn) throws IOException, SAXException
  {
    Element root;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      root = factory.newDocumentBuilder().parse(pIn).getDocumentElement();
    }
    catch (ParserConfigurationException e) {
      throw new SAXException(e);
    }
    ElemHandler handler = getHandler(root.getNodeName());
    if (handler == null)
      throw new SAXException("unknown root element " + root.getNodeName());
    return handler.createValue(root, this);
  }
}
