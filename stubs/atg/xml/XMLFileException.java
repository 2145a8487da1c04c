// Stand-in for the platform's exception for an XML file that cannot be had.
package atg.xml;

public class XMLFileException extends Exception
{
  private static final long serialVersionUID = 1L;

  public XMLFileException(String pMessage) { super(pMessage); }
}
