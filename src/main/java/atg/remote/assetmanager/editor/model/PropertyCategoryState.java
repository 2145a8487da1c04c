/*
 * Groups a list of PropertyState objects under a display name, with a category image URL, its
 * width and height, and a context help string. A PropertyCategoryAssetViewState holds a list of
 * these categories, so each category carries the property values rendered together in one view.
 */
package atg.remote.assetmanager.editor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Represents a category of property descriptors.
 */
public class PropertyCategoryState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/PropertyCategoryState.java#2 $$Change: 651448 $";

  private String mDisplayName;

  public void setDisplayName(String pDisplayName)
  {
    mDisplayName = pDisplayName;
  }

  public String getDisplayName()
  {
    return mDisplayName;
  }

  /**
   * Starts as an empty ArrayList so getPropertyStates returns a usable list before any set;
   * setPropertyStates swaps in the caller's list itself, which may be null.
   */
  private List<PropertyState> mPropertyStates = new ArrayList<PropertyState>();

  public void setPropertyStates(List<PropertyState> pPropertyStates)
  {
    mPropertyStates = pPropertyStates;
  }

  public List<PropertyState> getPropertyStates()
  {
    return mPropertyStates;
  }

  private String mCategoryImageURL;

  public void setCategoryImageURL(String pCategoryImageURL)
  {
    mCategoryImageURL = pCategoryImageURL;
  }

  public String getCategoryImageURL()
  {
    return mCategoryImageURL;
  }

  /**
   * Width and height are plain ints that stay 0 until their setters run.
   */
  private int mCategoryImageWidth;

  public void setCategoryImageWidth(int pWidth)
  {
    mCategoryImageWidth = pWidth;
  }

  public int getCategoryImageWidth()
  {
    return mCategoryImageWidth;
  }

  private int mCategoryImageHeight;

  public void setCategoryImageHeight(int pHeight)
  {
    mCategoryImageHeight = pHeight;
  }

  public int getCategoryImageHeight()
  {
    return mCategoryImageHeight;
  }

  private String mContextHelpString;

  public void setContextHelpString(String pContextHelpString)
  {
    mContextHelpString = pContextHelpString;
  }

  public String getContextHelpString()
  {
    return mContextHelpString;
  }

}
