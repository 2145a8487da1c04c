// Stand-in for the platform's item view of a mapped item: one tab of the asset editor, with its
// view, its attributes and the views of the properties it may show.
package atg.web.viewmapping;

import atg.beans.DynamicPropertyDescriptor;
import atg.web.viewmapping.r2j.ItemViewMapping;
import atg.web.viewmapping.r2j.PropertyViewMapping;
import atg.web.viewmapping.r2j.View;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MappedItemView
{
  private final MappedItem mItem;
  private final ItemViewMapping mMapping;
  private Map<String, MappedPropertyView> mPropertyMappings;

  MappedItemView(MappedItem pItem, ItemViewMapping pMapping)
  {
    mItem = pItem;
    mMapping = pMapping;
  }

  public String getName() { return mMapping.getName(); }

  /** The display name, or its key in the resource bundle of the view or of the item mapping. */
  public String getDisplayName() { return mMapping.getDisplayName(); }

  /** The item view's attributes, as strings. */
  public Map<String, String> getAttributes() { return mMapping.getAttributes(); }

  public ItemViewMapping getItemViewMapping() { return mMapping; }

  public MappedItem getItemMapping() { return mItem; }

  public String getContextRoot()
  {
    View view = mMapping.getView();
    return view == null ? null : view.getContextRoot();
  }

  public String getUri()
  {
    View view = mMapping.getView();
    return view == null ? null : view.getUri();
  }

  public String getViewComponent()
  {
    View view = mMapping.getView();
    return view == null ? null : view.getViewComponent(mItem.mEditMode);
  }

  /**
   * The property views by property name: the item mapping's, then, when the mapper shows defaults,
   * a default one for each other property that is not hidden; only those the mapper asked for.
   * @throws ItemMappingException when the mapping names a property that the item type lacks
   */
  public synchronized Map<String, MappedPropertyView> getPropertyMappings() throws ItemMappingException
  {
    if (mPropertyMappings == null) {
      Map<String, MappedPropertyView> views = new LinkedHashMap<String, MappedPropertyView>();
      for (PropertyViewMapping mapping : mItem.getMapping().getPropertyViewMappings().values()) {
        DynamicPropertyDescriptor property = mItem.mItemType.getPropertyDescriptor(mapping.getPropertyName());
        if (property == null)
          throw new ItemMappingException("the view mapping of " + mItem.mMapping.getItemType() + " names property "
                                         + mapping.getPropertyName() + ", which item type "
                                         + mItem.mItemType.getItemDescriptorName() + " lacks");
        if (mItem.shows(property))
          views.put(property.getName(), new MappedPropertyView(this, mapping));
      }
      if (mItem.mShowDefault) {
        for (DynamicPropertyDescriptor property : mItem.mItemType.getPropertyDescriptors()) {
          if (!property.isHidden() && !views.containsKey(property.getName()) && mItem.shows(property))
            views.put(property.getName(), new MappedPropertyView(this, null));
        }
      }
      mPropertyMappings = Collections.unmodifiableMap(views);
    }
    return mPropertyMappings;
  }
}
