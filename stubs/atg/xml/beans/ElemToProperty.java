// Stand-in for the platform's XML-to-bean mapping: a child element that fills a bean property;
// repeated children fill an array or list property.
package atg.xml.beans;

public class ElemToProperty
{
  private final String mElementName;
  private final String mPropertyName;

  public ElemToProperty(String pElementName, String pPropertyName)
  {
    mElementName = pElementName;
    mPropertyName = pPropertyName;
  }

  public String getElementName() { return mElementName; }
  public String getPropertyName() { return mPropertyName; }
}
