// Stand-in for the platform's default factory of XML tools.
package atg.xml.tools;

public class DefaultXMLToolsFactory implements XMLToolsFactory
{
  private static final DefaultXMLToolsFactory sInstance = new DefaultXMLToolsFactory();

  public static XMLToolsFactory getInstance() { return sInstance; }

  public XMLToDOMParser createXMLToDOMParser() { return new XMLToDOMParser(); }
}
