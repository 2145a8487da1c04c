// Stand-in for the platform's record of the view mapping of an item type: its form handler, its
// attributes, its item views (tabs) and the views of its properties, which all its tabs share.
package atg.web.viewmapping.r2j;

import java.util.List;
import java.util.Map;

public class ItemMapping
{
  private final String mItemType;
  private final FormHandler mFormHandler;
  private final Map<String, AttributeValue> mAttributes;
  private final List<ItemViewMapping> mItemViewMappings;
  private final Map<String, PropertyViewMapping> mPropertyViewMappings;

  public ItemMapping(String pItemType, FormHandler pFormHandler, Map<String, AttributeValue> pAttributes,
                     List<ItemViewMapping> pItemViewMappings, Map<String, PropertyViewMapping> pPropertyViewMappings)
  {
    mItemType = pItemType;
    mFormHandler = pFormHandler;
    mAttributes = pAttributes;
    mItemViewMappings = pItemViewMappings;
    mPropertyViewMappings = pPropertyViewMappings;
  }

  public String getItemType() { return mItemType; }

  public FormHandler getFormHandler() { return mFormHandler; }

  public Map<String, AttributeValue> getAttributes() { return mAttributes; }

  public List<ItemViewMapping> getItemViewMappings() { return mItemViewMappings; }

  /** The property views by property name. */
  public Map<String, PropertyViewMapping> getPropertyViewMappings() { return mPropertyViewMappings; }
}
