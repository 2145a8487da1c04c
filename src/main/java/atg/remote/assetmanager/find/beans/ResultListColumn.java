package atg.remote.assetmanager.find.beans;

//---------------------------------------------------------------------------
// class ResultListColumn
//---------------------------------------------------------------------------

/**
 * This class represents a column in a Find screen ResultList.
 */
public class ResultListColumn extends atg.remote.assetmanager.find.beans.FindConfigItem
{
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/ResultListColumn.java#2 $" +
      "$Change: 651448 $";

  static final String mCLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/ResultListColumn.java#2 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  boolean             mSortable;
  String              mPropertyName;


  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Get a boolean value which indicates whether this column is sortable or not.
   */
  public boolean getSortable()
  {
    return mSortable;
  }

  /**
   * Set a boolean value which indicates whether this column is sortable or not.
   */
  public void setSortable( boolean pSortable )
  {
    if ((mSortable ? 1 : 0) != (pSortable ? 1 : 0))
      mSortable = pSortable;
  }

  /**
   * Get the name of the asset property shown in this column.
   */
  public String getPropertyName()
  {
    return mPropertyName;
  }

  /**
   * Set the name of the asset property shown in this column.
   */
  public void setPropertyName( String pPropertyName )
  {
    if (mPropertyName != pPropertyName)
      mPropertyName = pPropertyName;
  }

  /**
   * This copies the properties declared in this class to another instance.
   */
  public void copyPropertiesTo( ResultListColumn target )
  {
    // Only sortable and propertyName are copied; nothing from the superclass is touched.
    target.setSortable( getSortable() );
    target.setPropertyName( getPropertyName() );
  }

  //-------------------------------------
  // Object overrides
  //-------------------------------------

  /**
   * We override *toString()* to generate an output containing
   * the property values declared in this class.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append( getClass().getName() );
    buf.append( "(" );

    buf.append( "sortable: " + getSortable() + "  " );
    buf.append( "propertyName: " + getPropertyName() + "  " );

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * The properties declared in this class must match between two ResultListColumn
   * objects for the two objects to be considered equal.
   */
  public boolean equals( Object pObj )
  {
    // super.equals is not called, so state inherited from the superclass does not affect equality.
    // null never matches.
    if ( !( pObj instanceof ResultListColumn ) )
      return false;

    ResultListColumn obj = (ResultListColumn)pObj;

    // Reads the other object's field directly instead of its getter.
    if( getSortable() != obj.mSortable  ) return false;
    if( (getPropertyName() != obj.getPropertyName()) &&
        ((getPropertyName() == null) || (obj.getPropertyName() == null) || (!getPropertyName().equals( obj.getPropertyName() ))) )
      return false;

    // if we got here then we found all property values equal.
    return true;
  }


  /**
   * Generate a hashcode using the properties declared in this class. 
   * This method uses multiply and add iteration technique.
   */
  public int hashCode()
  {
    int ret = 0;
    // Worked example: sortable true and propertyName "a" give 1 * 29 + 97 = 126. With a null name
    // the result is 29, and with sortable false and a null name it is 0.
    ret = ret * 29 + (getSortable() ? 1 : 0);
    ret = ret * 29;
    if( getPropertyName() != null ) ret += getPropertyName().hashCode();

    return ret;
  }
}
