package atg.remote.assetmanager.editor.model;

/**
 * <p/>
 * Contains all the information for a column of a collection property.
 */
public class CollectionPropertyColumnState
{
  public static String CLASS_VERSION =
  	"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/CollectionPropertyColumnState.java#2 $$Change: 651448 $";

  /**
   * Column type codes for setType. They start at 1, so the int default 0 of a new column matches
   * none of them until setType is called.
   */
  public final static int LIST_INDEX = 1;
  public final static int MAP_KEY = 2;
  public final static int ITEM_ID = 3;
  public final static int ITEM_DISPLAY_NAME = 4;
  public final static int SUB_PROPERTY = 5;
  public final static int VALUE = 6;

  private String mDisplayName;

  /**
   * Sets the display name
   */
  public void setDisplayName(String pDisplayName)
  {
    mDisplayName = pDisplayName;
  }

  /**
   * Returns the display name
   */
  public String getDisplayName()
  {
    return mDisplayName;
  }

  private String mPropertyName;

  /**
   * Sets the property name
   */
  public void setPropertyName(String pPropertyName)
  {
    mPropertyName = pPropertyName;
  }

  /**
   * Returns the property name
   */
  public String getPropertyName()
  {
    return mPropertyName;
  }

  private String mSubPropertyName;

  /**
   * Sets the sub property name
   */
  public void setSubPropertyName(String pSubPropertyName)
  {
    // Set independently of the type; nothing here requires it for SUB_PROPERTY columns.
    mSubPropertyName = pSubPropertyName;
  }

  /**
   * returns the sub property name
   */
  public String getSubPropertyName()
  {
    return mSubPropertyName;
  }

  private int mType;

  /**
   *  Sets type of column, one of above constants
   */
  public void setType(int pType)
  {
    // Any int is stored; values outside 1 to 6 are not rejected here.
    mType = pType;
  }

  /**
   * returns the type of column
   */
  public int getType()
  {
    return mType;
  }

  private String mColumnClass;

  /**
   * sets the column class
   */
  public void setColumnClass(String pColumnClass)
  {
    mColumnClass = pColumnClass;
  }

  /**
    * returns the column class
    */
   public String getColumnClass()
   {
     return mColumnClass;
   }
}
