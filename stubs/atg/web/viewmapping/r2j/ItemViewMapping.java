// Stand-in for the platform's record of an item view of an item mapping: one tab of the asset
// editor, with its view and its attributes (which properties it shows, its asset-view service...).
package atg.web.viewmapping.r2j;

import java.util.Map;

public class ItemViewMapping
{
  private final String mId;
  private final String mName;
  private final String mDisplayName;
  private final View mView;
  private final Map<String, String> mAttributes;

  /** @param pView the tab's view, or null to leave it to the client */
  public ItemViewMapping(String pId, String pName, String pDisplayName, View pView, Map<String, String> pAttributes)
  {
    mId = pId;
    mName = pName;
    mDisplayName = pDisplayName;
    mView = pView;
    mAttributes = pAttributes;
  }

  /** Unique among all item views of all mappings. */
  public String getId() { return mId; }

  public String getName() { return mName; }

  /** The display name, or its key in the resource bundle of the view or of the item mapping. */
  public String getDisplayName() { return mDisplayName; }

  public View getView() { return mView; }

  /** The attributes, as strings. */
  public Map<String, String> getAttributes() { return mAttributes; }
}
