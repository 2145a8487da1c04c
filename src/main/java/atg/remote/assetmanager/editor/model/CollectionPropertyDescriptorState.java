package atg.remote.assetmanager.editor.model;

import java.util.List;

/**
 * <p/>
 * Contains additional descriptor fields specific to a collection property.
 */
public class CollectionPropertyDescriptorState
  extends PropertyDescriptorState
{
  public static String CLASS_VERSION =
  	"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/CollectionPropertyDescriptorState.java#2 $$Change: 651448 $";

  /**
   * Null until set; the caller's list is stored as is.
   */
  private List<CollectionPropertyColumnState> mColumns;

  /**
   * sets the columns
   */
  public void setColumns(List<CollectionPropertyColumnState> pColumns)
  {
    mColumns = pColumns;
  }

  /**
   * returns the column state
   */
  public List<CollectionPropertyColumnState> getColumns()
  {
    return mColumns;
  }

  /**
   * Defaults to 0 and is not checked here, so a zero or negative size passes through unchanged.
   */
  private int mPageSize;

  /**
   * sets the page size
   */
  public void setPageSize(int pPageSize)
  {
    mPageSize = pPageSize;
  }

  /**
   * return the page size
   */
  public int getPageSize()
  {
    return mPageSize;
  }

  /**
   * mIsList, mIsMap and mIsSet are separate flags, all false by default. Nothing here keeps them
   * mutually exclusive, so a property can report none or several.
   */
  private boolean mIsList;

  /**
   * sets whether the property is a list
   */
  public void setIsList(boolean pIsList)
  {
    mIsList = pIsList;
  }

  /**
   * returns true if the property is a list
   */
  public boolean getIsList()
  {
    return mIsList;
  }

  private boolean mIsMap;

  /**
   * sets whether the property is a map
   */
  public void setIsMap(boolean pIsMap)
  {
    mIsMap = pIsMap;
  }

  /**
   * returns true if the property is a map
   */
  public boolean getIsMap()
  {
    return mIsMap;
  }

  private boolean mIsSet;

  /**
   * sets whether the property is a set
   */
  public void setIsSet(boolean pIsSet)
  {
    mIsSet = pIsSet;
  }

  /**
   * returns true if the property is a set
   */
  public boolean getIsSet()
  {
    return mIsSet;
  }

  /**
   * Both this flag and mProhibitDuplicates default to false and are only carried here; no
   * collection is filtered by this class.
   */
  private boolean mRemoveNullValues;

  /**
   * sets the remove null value
   */
  public void setRemoveNullValues(boolean pRemoveNullValues)
  {
    mRemoveNullValues = pRemoveNullValues;
  }

  /**
   * return true if null values should be removed
   */
  public boolean getRemoveNullValues()
  {
    return mRemoveNullValues;
  }

  private boolean mProhibitDuplicates;

  /**
   * sets the  prohibit duplicates
   */
  public void setProhibitDuplicates(boolean pProhibitDuplicates)
  {
    mProhibitDuplicates = pProhibitDuplicates;
  }

  /**
   * gets the prohibit duplicates
   */
  public boolean getProhibitDuplicates()
  {
    return mProhibitDuplicates;
  }
}
