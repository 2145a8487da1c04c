package atg.remote.assetmanager.toolbar.beans;

/**
 * A header, its resource and an ordered array of TaxonomyOption entries, compared by value.
 */
public class TaxonomyOptions extends ToolbarElement {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/TaxonomyOptions.java#2 $$Change: 651448 $";

  //-------------------------------------
  // member variables

  String mHeader;
  String mHeaderResource;
  TaxonomyOption[] mTaxonomyOptions;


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
   * @return the taxonomyOptions property value.
   */
  public TaxonomyOption[] getTaxonomyOptions() {
    return mTaxonomyOptions;
  }

  /**
   *
   * @param pTaxonomyOptions the taxonomyOptions property value.
   */
  public void setTaxonomyOptions( TaxonomyOption[] pTaxonomyOptions ) {
    // The array is stored by reference, not copied. Later changes to its elements show through
    // this object.
    if ( mTaxonomyOptions != pTaxonomyOptions ) {
      mTaxonomyOptions = pTaxonomyOptions;
    }
  }

  /**
   * Copies this object's property values to the another instance of the same type
   *
   * @param target the target of the copy.
   */
  public void copyPropertiesTo( TaxonomyOptions target ) {
    target.setHeader( getHeader() );
    target.setHeaderResource( getHeaderResource() );
    // This is a shallow copy: the target shares the same TaxonomyOption array.
    target.setTaxonomyOptions( getTaxonomyOptions() );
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
    buf.append( "taxonomyOptions: " );
    TaxonomyOption[] taxonomyOptions = getTaxonomyOptions();
    // A null array prints as "null" and an empty one as "[]", so the two cases stay distinct in
    // output.
    if ( taxonomyOptions == null ) {
      buf.append( "null  " );
    } else {
      buf.append( "[" );
      for ( int i = 0; i < taxonomyOptions.length; i++ ) {
        if ( i > 0 ) buf.append( "," );
        buf.append( taxonomyOptions[ i ] );
      }
      buf.append( "]" );
    }

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * Determines whether another object is equal to this TaxonomyOptions instance.

   * @param pObj the object to compare with this instance.

   * @return <code>true</code> if the object is a TaxonomyOptions instance and has the same value; otherwise
   * <code>false</code>.
   */
  public boolean equals( Object pObj ) {
    if ( !( pObj instanceof TaxonomyOptions ) ) return false;

    TaxonomyOptions obj = ( TaxonomyOptions )pObj;
    if ( getHeader() != obj.getHeader() && 
         ( getHeader() == null || obj.getHeader() == null || !getHeader().equals( obj.getHeader() ) ) ) 
      return false;
    if ( getHeaderResource() != obj.getHeaderResource() && 
         ( getHeaderResource() == null || obj.getHeaderResource() == null || !getHeaderResource().equals( obj.getHeaderResource() ) ) ) 
      return false;
    TaxonomyOption[] thisOptions = getTaxonomyOptions();
    TaxonomyOption[] otherOptions = obj.getTaxonomyOptions();
    // The same reference, including both null, counts as equal. Otherwise the lengths must match,
    // and each position must hold equal elements or null on both sides.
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
   * Returns a hash code for this TaxonomyOptions instance.

   * @return hash code for this instance.
   */
  public int hashCode() {
    int ret = 0;

    int prime = 29;
    // With a null header and resource, one element with hash h gives h, and two elements give
    // h1*29 + h2. A trailing null element still multiplies by 29, so [a, null] hashes to 29 times
    // the hash of [a]. A null array and an empty one hash the same but are not equal.
    ret *= prime;
    if ( getHeader() != null ) ret += getHeader().hashCode();
    ret *= prime;
    if ( getHeaderResource() != null ) ret += getHeaderResource().hashCode();
    TaxonomyOption[] taxonomyOptions = getTaxonomyOptions();
    if ( taxonomyOptions != null ) {
      for ( int i = 0; i < taxonomyOptions.length; i++ ) {
        ret *= prime;
        if ( taxonomyOptions[ i ] != null ) ret += taxonomyOptions[ i ].hashCode();
      }
    }

    return ret;
  }

}
