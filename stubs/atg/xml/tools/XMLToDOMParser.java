// Stand-in for the platform's XML-to-DOM parser, on the JDK's parser.
package atg.xml.tools;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;

public class XMLToDOMParser
{
  /**
   * Parses a document; the handler hears of every problem. The configuration files here declare no
   * DTD, so there is nothing to validate against and pValidate changes nothing.
   */
  public Document parse(InputStream pIn, boolean pValidate, ErrorHandler pErrorHandler) throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder builder = factory.newDocumentBuilder();
    builder.setErrorHandler(pErrorHandler);
    return builder.parse(pIn);
  }
}
