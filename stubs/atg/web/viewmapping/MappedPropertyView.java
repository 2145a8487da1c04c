// Stand-in for the platform's view of one property in an item view of a mapped item: its editor,
// whether it is read-only, its own attributes and those of its editor. A default view has no
// editor (the client picks one by the property's type) and no attributes.
package atg.web.viewmapping;

import atg.web.viewmapping.r2j.PropertyViewMapping;
import atg.web.viewmapping.r2j.View;

import java.util.Collections;
import java.util.Map;

public class MappedPropertyView
{
  private final MappedItemView mView;
  private final PropertyViewMapping mMapping;

  /** @param pMapping the mapping's view of the property, or null for a default view */
  MappedPropertyView(MappedItemView pView, PropertyViewMapping pMapping)
  {
    mView = pView;
    mMapping = pMapping;
  }

  /** The item view that holds this property view. */
  public MappedItemView getView() { return mView; }

  /** The property view's own attributes, as strings. */
  public Map<String, String> getAttributes()
  {
    return mMapping == null ? Collections.<String, String>emptyMap() : mMapping.getAttributes();
  }

  /** The attributes of the property's editor, as strings. */
  public Map<String, String> getComponentAttributes()
  {
    View editor = getEditor();
    return editor == null ? Collections.<String, String>emptyMap() : editor.getAttributes();
  }

  public boolean isReadOnly() { return mMapping != null && mMapping.isReadOnly(); }

  public String getContextRoot()
  {
    View editor = getEditor();
    return editor == null ? null : editor.getContextRoot();
  }

  public String getUri()
  {
    View editor = getEditor();
    return editor == null ? null : editor.getUri();
  }

  public String getViewComponent()
  {
    View editor = getEditor();
    return editor == null ? null : editor.getViewComponent(mView.getItemMapping().mEditMode);
  }

  private View getEditor() { return mMapping == null ? null : mMapping.getView(); }
}
