// Stand-in for the platform's factory of XML tools.
package atg.xml.tools;

public interface XMLToolsFactory
{
  public XMLToDOMParser createXMLToDOMParser();
}
