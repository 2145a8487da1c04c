package atg.remote.assetmanager.toolbar.beans;

/**
 * Holds an id, an asset type and an ordered DisableMenuItem array. equals and hashCode compare
 * these by value, including each array element.
 */
public class OperationMenuAdjustments {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/OperationMenuAdjustments.java#2 $$Change: 651448 $";

  //-------------------------------------
  // member variables

  String mId;
  String mAssetType;
  DisableMenuItem[] mDisableMenuItems;


  /**
   *
   * @return the id property value.
   */
  public String getId() {
    return mId;
  }

  /**
   *
   * @param pId the id property value.
   */
  public void setId( String pId ) {
    // This compares references only, so an equal but distinct string still replaces the stored
    // one.
    if ( mId != pId ) {
      mId = pId;
    }
  }

  /**
   *
   * @return the assetType property value.
   */
  public String getAssetType() {
    return mAssetType;
  }

  /**
   *
   * @param pAssetType the assetType property value.
   */
  public void setAssetType( String pAssetType ) {
    if ( mAssetType != pAssetType ) {
      mAssetType = pAssetType;
    }
  }

  /**
   *
   * @return the disableMenuItems property value.
   */
  public DisableMenuItem[] getDisableMenuItems() {
    return mDisableMenuItems;
  }

  /**
   *
   * @param pDisableMenuItems the disableMenuItems property value.
   */
  public void setDisableMenuItems( DisableMenuItem[] pDisableMenuItems ) {
    // The array is stored by reference, not copied. Later changes to its elements show through
    // this object.
    if ( mDisableMenuItems != pDisableMenuItems ) {
      mDisableMenuItems = pDisableMenuItems;
    }
  }

  /**
   * Copies this object's property values to the another instance of the same type
   *
   * @param target the target of the copy.
   */
  public void copyPropertiesTo( OperationMenuAdjustments target ) {
    // This is a shallow copy: the target ends up sharing the same DisableMenuItem array.
    target.setId( getId() );
    target.setAssetType( getAssetType() );
    target.setDisableMenuItems( getDisableMenuItems() );
  }

  /**
   * Returns a String that represents the value of this object.

   * @return a string representation of the receiver.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append( this.getClass().getName() );
    buf.append( "(" );

    buf.append( "id: " + getId() + "  " );
    buf.append( "assetType: " + getAssetType() + "  " );
    buf.append( "disableMenuItems: " );
    DisableMenuItem[] disableMenuItems = getDisableMenuItems();
    // A null array prints as "null" and an empty one as "[]", so the two cases can be told apart.
    if ( disableMenuItems == null ) {
      buf.append( "null  " );
    } else {
      buf.append( "[" );
      for ( int i = 0; i < disableMenuItems.length; i++ ) {
        if ( i > 0 ) buf.append( "," );
        buf.append( disableMenuItems[ i ] );
      }
      buf.append( "]" );
    }

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * Determines whether another object is equal to this OperationMenuAdjustments instance.

   * @param pObj the object to compare with this instance.

   * @return <code>true</code> if the object is a OperationMenuAdjustments instance and has the same value; otherwise
   * <code>false</code>.
   */
  public boolean equals( Object pObj ) {
    if ( !( pObj instanceof OperationMenuAdjustments ) ) return false;

    OperationMenuAdjustments obj = ( OperationMenuAdjustments )pObj;
    // Two nulls count as equal, and a null never equals a non-null string.
    if ( getId() != obj.getId() && 
         ( getId() == null || obj.getId() == null || !getId().equals( obj.getId() ) ) ) 
      return false;
    if ( getAssetType() != obj.getAssetType() && 
         ( getAssetType() == null || obj.getAssetType() == null || !getAssetType().equals( obj.getAssetType() ) ) ) 
      return false;
    DisableMenuItem[] thisItems = getDisableMenuItems();
    DisableMenuItem[] otherItems = obj.getDisableMenuItems();
    // Arrays match only if they have the same length and equal elements at each position. A null
    // element matches only null.
    if ( thisItems != otherItems ) {
      if ( thisItems == null || otherItems == null ) {
        return false;
      } else {
        if ( thisItems.length != otherItems.length ) return false;
        for ( int i = 0; i < thisItems.length; i++ ) {
          if ( thisItems[ i ] != otherItems[ i ] ) {
            if ( thisItems[ i ] == null || otherItems[ i ] == null ) {
              return false;
            } else {
              if ( !thisItems[ i ].equals( otherItems[ i ] ) ) return false;
            }
          }
        }
      }
    }

    return true;
  }

  /**
   * Returns a hash code for this OperationMenuAdjustments instance.

   * @return hash code for this instance.
   */
  public int hashCode() {
    // Each field multiplies the running value by 29 before its hash is added, so field order
    // matters. Null fields and null elements add 0, and a null array adds nothing, the same as an
    // empty one. Overflow wraps silently.
    int ret = 0;

    int prime = 29;
    ret *= prime;
    if ( getId() != null ) ret += getId().hashCode();
    ret *= prime;
    if ( getAssetType() != null ) ret += getAssetType().hashCode();
    DisableMenuItem[] disableMenuItems = getDisableMenuItems();
    if ( disableMenuItems != null ) {
      for ( int i = 0; i < disableMenuItems.length; i++ ) {
        ret *= prime;
        if ( disableMenuItems[ i ] != null ) ret += disableMenuItems[ i ].hashCode();
      }
    }

    return ret;
  }

}
