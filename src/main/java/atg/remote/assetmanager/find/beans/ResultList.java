package atg.remote.assetmanager.find.beans;

//---------------------------------------------------------------------------
// class ResultList
//---------------------------------------------------------------------------

/**
 * This class encapsulates information about how results should be displayed.
 */
public class ResultList
{
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/ResultList.java#2 $" +
      "$Change: 651448 $";

  static final String mCLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/ResultList.java#2 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  int                 mPageSize;


  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Get the number of results to display in each page.
   */
  public int getPageSize()
  {
    return mPageSize;
  }

  /**
   * Set the number of results to display in each page.
   */
  public void setPageSize( int pPageSize )
  {
    // No range check: zero and negative page sizes are stored as given.
    if (mPageSize != pPageSize)
      mPageSize = pPageSize;
  }

  /**
   * This copies the properties of this ResultList to another instance.
   */
  public void copyPropertiesTo( ResultList target )
  {
    // A null target throws NullPointerException.
    target.setPageSize( getPageSize() );
  }

  //-------------------------------------
  // Object overrides
  //-------------------------------------

  /**
   * We override *toString()* to generate an output containing
   * all the property values of this bean.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append( getClass().getName() );
    buf.append( "(" );

    buf.append( "pageSize: " + getPageSize() + "  " );

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * All the properties of this bean must match between two ResultList objects for
   * the two objects to be considered equal.
   */
  public boolean equals( Object pObj )
  {
    if ( !( pObj instanceof ResultList ) )
      return false;

    ResultList obj = (ResultList)pObj;

    // Reads the other object's field directly instead of its getter. instanceof already rejected
    // null.
    if( getPageSize() != obj.mPageSize  ) return false;

    // if we got here then we found all property values equal.
    return true;
  }


  /**
   * Generate a hashcode using all the properties of this bean. 
   * This method uses multiply and add iteration technique.
   */
  public int hashCode()
  {
    int ret = 0;
    // ret starts at 0, so the hash is just the page size; for example, 25 hashes to 25. Equal page
    // sizes always give equal hashes.
    ret = ret * 23 + getPageSize();

    return ret;
  }
}
