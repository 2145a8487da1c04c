// Stand-in for the platform's XML file of the configuration layer, named by its absolute path there.
package atg.xml;

import atg.nucleus.Nucleus;

import java.io.InputStream;

public class XMLFile
{
  private final String mXMLFileName;

  public XMLFile(String pXMLFileName)
  {
    mXMLFileName = pXMLFileName;
  }

  public String getXMLFileName() { return mXMLFileName; }

  public InputStream getAsStream() throws XMLFileException
  {
    InputStream in = Nucleus.getConfigurationStream(mXMLFileName);
    if (in == null)
      throw new XMLFileException("no file " + mXMLFileName + " in the configuration layer");
    return in;
  }

  public String toString() { return mXMLFileName; }
}
