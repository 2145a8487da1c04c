/*
 * Holds the PropertyUpdate objects, each a property name with a new value, that make up one asset
 * view update.
 */
package atg.remote.assetmanager.editor.model;

import java.util.Collection;

/**
 * Carries the property updates to apply to an asset view.
 */
public class PropertyEditorAssetViewUpdate extends AssetViewUpdate
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/PropertyEditorAssetViewUpdate.java#2 $$Change: 651448 $";
  /**
   * Not initialized, so getPropertyUpdates returns null until setPropertyUpdates runs.
   */
  private Collection<PropertyUpdate> mPropertyUpdates;
  public void setPropertyUpdates(Collection<PropertyUpdate> pPropertyUpdates)
  {
    mPropertyUpdates = pPropertyUpdates;
  }
  public Collection<PropertyUpdate> getPropertyUpdates()
  {
    return mPropertyUpdates;
  }
}
