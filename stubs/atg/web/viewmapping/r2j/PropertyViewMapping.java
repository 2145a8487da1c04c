// Stand-in for the platform's record of how an item mapping shows one property: its view (the
// property editor), whether it is read-only, and its attributes.
package atg.web.viewmapping.r2j;

import java.util.Map;

public class PropertyViewMapping
{
  private final String mPropertyName;
  private final View mView;
  private final boolean mReadOnly;
  private final Map<String, String> mAttributes;

  /** @param pView the property editor, or null to leave it to the client */
  public PropertyViewMapping(String pPropertyName, View pView, boolean pReadOnly, Map<String, String> pAttributes)
  {
    mPropertyName = pPropertyName;
    mView = pView;
    mReadOnly = pReadOnly;
    mAttributes = pAttributes;
  }

  public String getPropertyName() { return mPropertyName; }

  public View getView() { return mView; }

  public boolean isReadOnly() { return mReadOnly; }

  /** The attributes, as strings. */
  public Map<String, String> getAttributes() { return mAttributes; }
}
