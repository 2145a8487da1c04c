package atg.remote.assetmanager.editor.model;

import java.util.ArrayList;
import java.util.List;

/** represents a view that can be rendered as property categories. */
public class PropertyCategoryAssetViewState extends AssetViewState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/PropertyCategoryAssetViewState.java#2 $$Change: 651448 $";

  /**
   * Sets the property category states
   * 
   * @param pPropertyCategoryStates
   *            - the property category states
   */
  public void setPropertyCategoryStates(
      List<PropertyCategoryState> pPropertyCategoryStates)
  {
    // Keeps the caller's list, not a copy, so edits through either reference are shared; passing
    // null makes the getter return null.
    mPropertyCategoryStates = pPropertyCategoryStates;
  }

  /**
   * Gets the property category states
   * 
   * @return the property category states
   */
  public List<PropertyCategoryState> getPropertyCategoryStates()
  {
    return mPropertyCategoryStates;
  }

  /**
   * Starts as an empty list, so the getter returns a usable list before any setter call.
   */
  private List<PropertyCategoryState> mPropertyCategoryStates = new ArrayList<PropertyCategoryState>();

}
