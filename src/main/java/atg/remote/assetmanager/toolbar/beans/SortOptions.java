package atg.remote.assetmanager.toolbar.beans;

/**
 * Sort settings: a header, its resource, the ordered SortOption entries, and a default option and
 * direction. Instances compare by value, field by field.
 */
public class SortOptions extends ToolbarElement {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/SortOptions.java#2 $$Change: 651448 $";

  //-------------------------------------
  // member variables

  String mHeader;
  String mHeaderResource;
  SortOption[] mSortOptions;
  String mDefaultSortOption;
  /**
   * This is a primitive int, so it stays 0 until set.
   */
  int mDefaultSortDirection;

  /**
   *
   * @return the header property value.
   */
  public String getHeader() {
    return mHeader;
  }

  /**
   *
   * @param pHeader the header property value.
   */
  public void setHeader( String pHeader ) {
    if ( mHeader != pHeader ) {
      mHeader = pHeader;
    }
  }

  /**
   *
   * @return the headerResource property value.
   */
  public String getHeaderResource() {
    return mHeaderResource;
  }

  /**
   *
   * @param pHeaderResource the headerResource property value.
   */
  public void setHeaderResource( String pHeaderResource ) {
    if ( mHeaderResource != pHeaderResource ) {
      mHeaderResource = pHeaderResource;
    }
  }

  /**
   *
   * @return the sortOptions property value.
   */
  public SortOption[] getSortOptions() {
    return mSortOptions;
  }

  /**
   *
   * @param pSortOptions the sortOptions property value.
   */
  public void setSortOptions( SortOption[] pSortOptions ) {
    // The array is stored by reference, not copied. Later changes to its elements show through
    // this object.
    if ( mSortOptions != pSortOptions ) {
      mSortOptions = pSortOptions;
    }
  }

  /**
   *
   * @return the defaultSortOption property value.
   */
  public String getDefaultSortOption() {
    return mDefaultSortOption;
  }

  /**
   *
   * @param pDefaultSortOption the defaultSortOption property value.
   */
  public void setDefaultSortOption( String pDefaultSortOption ) {
    if ( mDefaultSortOption != pDefaultSortOption ) {
      mDefaultSortOption = pDefaultSortOption;
    }
  }

  /**
   *
   * @return the defaultSortDirection property value.
   */
  public int getDefaultSortDirection() {
    return mDefaultSortDirection;
  }

  /**
   *
   * @param pDefaultSortDirection the defaultSortDirection property value.
   */
  public void setDefaultSortDirection( int pDefaultSortDirection ) {
    if ( mDefaultSortDirection != pDefaultSortDirection ) {
      mDefaultSortDirection = pDefaultSortDirection;
    }
  }

  /**
   * Copies this object's property values to the another instance of the same type
   *
   * @param target the target of the copy.
   */
  public void copyPropertiesTo( SortOptions target ) {
    target.setHeader( getHeader() );
    target.setHeaderResource( getHeaderResource() );
    // This is a shallow copy: the target shares the same SortOption array.
    target.setSortOptions( getSortOptions() );
    target.setDefaultSortOption( getDefaultSortOption() );
    target.setDefaultSortDirection( getDefaultSortDirection() );
  }

  /**
   * Returns a String that represents the value of this object.

   * @return a string representation of the receiver.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append( this.getClass().getName() );
    buf.append( "(" );

    buf.append( "header: " + getHeader() + "  " );
    buf.append( "headerResource: " + getHeaderResource() + "  " );
    buf.append( "defaultSortOption: " + getDefaultSortOption() + "  " );
    buf.append( "defaultSortDirection: " + getDefaultSortDirection() + "  " );
    buf.append( "sortOptions: " );
    SortOption[] sortOptions = getSortOptions();
    // A null array prints as "null" and an empty one as "[]".
    if ( sortOptions == null ) {
      buf.append( "null  " );
    } else {
      buf.append( "[" );
      for ( int i = 0; i < sortOptions.length; i++ ) {
        if ( i > 0 ) buf.append( "," );
        buf.append( sortOptions[ i ] );
      }
      buf.append( "]" );
    }

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * Determines whether another object is equal to this SortOptions instance.

   * @param pObj the object to compare with this instance.

   * @return <code>true</code> if the object is a SortOptions instance and has the same value; otherwise
   * <code>false</code>.
   */
  public boolean equals( Object pObj ) {
    if ( !( pObj instanceof SortOptions ) ) return false;

    SortOptions obj = ( SortOptions )pObj;
    // The int is compared first; changing the order of the checks does not change the result.
    if ( getDefaultSortDirection() != obj.mDefaultSortDirection ) return false;
    if ( getHeader() != obj.getHeader() && 
         ( getHeader() == null || obj.getHeader() == null || !getHeader().equals( obj.getHeader() ) ) ) 
      return false;
    if ( getHeaderResource() != obj.getHeaderResource() && 
         ( getHeaderResource() == null || obj.getHeaderResource() == null || !getHeaderResource().equals( obj.getHeaderResource() ) ) ) 
      return false;
    if ( getDefaultSortOption() != obj.getDefaultSortOption() && 
         ( getDefaultSortOption() == null || obj.getDefaultSortOption() == null || !getDefaultSortOption().equals( obj.getDefaultSortOption() ) ) ) 
      return false;
    SortOption[] thisOptions = getSortOptions();
    SortOption[] otherOptions = obj.getSortOptions();
    // Element order counts, so the same options in a different order are not equal. A null element
    // matches only null.
    if ( thisOptions != otherOptions ) {
      if ( thisOptions == null || otherOptions == null ) {
        return false;
      } else {
        if ( thisOptions.length != otherOptions.length ) return false;
        for ( int i = 0; i < thisOptions.length; i++ ) {
          if ( thisOptions[ i ] != otherOptions[ i ] ) {
            if ( thisOptions[ i ] == null || otherOptions[ i ] == null ) {
              return false;
            } else {
              if ( !thisOptions[ i ].equals( otherOptions[ i ] ) ) return false;
            }
          }
        }
      }
    }

    return true;
  }

  /**
   * Returns a hash code for this SortOptions instance.

   * @return hash code for this instance.
   */
  public int hashCode() {
    int ret = 0;

    // The direction is seeded with 23 and every later field uses 29. For example, direction 2 with
    // all other fields null gives 2*29*29*29 = 48778. A null or empty array adds nothing, and
    // overflow wraps silently.
    int prime = 23;
    ret = ret * prime + getDefaultSortDirection();
    prime = 29;
    ret *= prime;
    if ( getHeader() != null ) ret += getHeader().hashCode();
    ret *= prime;
    if ( getHeaderResource() != null ) ret += getHeaderResource().hashCode();
    ret *= prime;
    if ( getDefaultSortOption() != null ) ret += getDefaultSortOption().hashCode();
    SortOption[] sortOptions = getSortOptions();
    if ( sortOptions != null ) {
      for ( int i = 0; i < sortOptions.length; i++ ) {
        ret *= prime;
        if ( sortOptions[ i ] != null ) ret += sortOptions[ i ].hashCode();
      }
    }

    return ret;
  }

}
