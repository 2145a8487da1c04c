// Stand-in for the platform's view mapping of an item type as an item mapper asked for it: its form
// handler, attributes and item views (the asset editor's tabs). isMapped() is false when no mapping
// serves the type; the other methods then throw ItemMappingException.
package atg.web.viewmapping;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.RepositoryItemDescriptor;
import atg.web.viewmapping.r2j.AttributeValue;
import atg.web.viewmapping.r2j.FormHandler;
import atg.web.viewmapping.r2j.ItemMapping;
import atg.web.viewmapping.r2j.ItemViewMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MappedItem
{
  final ItemMapping mMapping;
  final RepositoryItemDescriptor mItemType;
  final String mEditMode;
  final boolean mShowDefault;
  final boolean mShowExpert;
  final Collection<String> mPropertyNames;
  private final String mDescription;
  private final List<MappedItemView> mViewMappings;

  /** @param pMapping the item mapping that serves the mapper, or null */
  MappedItem(ItemMapper pMapper, ItemMapping pMapping)
  {
    mMapping = pMapping;
    mItemType = pMapper.mItemType;
    mEditMode = pMapper.mEditMode;
    mShowDefault = pMapper.mShowDefault;
    mShowExpert = pMapper.mShowExpert;
    mPropertyNames = pMapper.mPropertyNames;
    mDescription = "item type " + pMapper.mItemType.getItemDescriptorName() + " of " + pMapper.mRepositoryPath
      + " in mapping " + pMapper.mMappingName + ", mode " + pMapper.mMode.getName()
      + (pMapper.mDefaultMode == null ? "" : " or " + pMapper.mDefaultMode.getName());
    List<MappedItemView> views = new ArrayList<MappedItemView>();
    if (pMapping != null) {
      for (ItemViewMapping view : pMapping.getItemViewMappings()) {
        if (pMapper.mItemViewName == null || pMapper.mItemViewName.equals(view.getName()))
          views.add(new MappedItemView(this, view));
      }
    }
    mViewMappings = Collections.unmodifiableList(views);
  }

  public boolean isMapped() { return mMapping != null; }

  public FormHandler getFormHandler() throws ItemMappingException { return getMapping().getFormHandler(); }

  /** The item mapping's attributes, as AttributeValues. */
  public Map<String, AttributeValue> getAttributes() throws ItemMappingException
  {
    return getMapping().getAttributes();
  }

  /** The item views, in the mapping's order. */
  public List<MappedItemView> getViewMappings() throws ItemMappingException
  {
    getMapping();
    return mViewMappings;
  }

  ItemMapping getMapping() throws ItemMappingException
  {
    if (mMapping == null)
      throw new ItemMappingException("no view mapping serves " + mDescription);
    return mMapping;
  }

  /** Whether the mapper asked for views of this property. */
  boolean shows(DynamicPropertyDescriptor pProperty)
  {
    return (mShowExpert || !pProperty.isExpert())
      && (mPropertyNames == null || mPropertyNames.contains(pProperty.getName()));
  }
}
