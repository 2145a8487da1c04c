package atg.remote.assetmanager.toolbar.beans;

/**
 * Names one menu item by its id. Two instances are equal exactly when their ids are equal or both
 * null.
 */
public class RemoveMenuItem {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/RemoveMenuItem.java#2 $$Change: 651448 $";

  //-------------------------------------
  // member variables

  String mMenuItemId;


  /**
   *
   * @return the menuItemId property value.
   */
  public String getMenuItemId() {
    return mMenuItemId;
  }

  /**
   *
   * @param pMenuItemId the menuItemId property value.
   */
  public void setMenuItemId( String pMenuItemId ) {
    // This is a reference check only, so an equal but distinct string is still stored.
    if ( mMenuItemId != pMenuItemId ) {
      mMenuItemId = pMenuItemId;
    }
  }

  /**
   * Copies this object's property values to the another instance of the same type
   *
   * @param target the target of the copy.
   */
  public void copyPropertiesTo( RemoveMenuItem target ) {
    // The target ends up holding the same id reference.
    target.setMenuItemId( getMenuItemId() );
  }

  /**
   * Returns a String that represents the value of this object.

   * @return a string representation of the receiver.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append( this.getClass().getName() );
    buf.append( "(" );

    buf.append( "menuItemId: " + getMenuItemId() + "  " );

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * Determines whether another object is equal to this RemoveMenuItem instance.

   * @param pObj the object to compare with this instance.

   * @return <code>true</code> if the object is a RemoveMenuItem instance and has the same value; otherwise
   * <code>false</code>.
   */
  public boolean equals( Object pObj ) {
    if ( !( pObj instanceof RemoveMenuItem ) ) return false;

    RemoveMenuItem obj = ( RemoveMenuItem )pObj;
    if ( getMenuItemId() != obj.getMenuItemId() && 
         ( getMenuItemId() == null || obj.getMenuItemId() == null || !getMenuItemId().equals( obj.getMenuItemId() ) ) ) 
      return false;

    return true;
  }

  /**
   * Returns a hash code for this RemoveMenuItem instance.

   * @return hash code for this instance.
   */
  public int hashCode() {
    int ret = 0;

    int prime = 29;
    // ret starts at 0 and 0*29 stays 0, so the result is the id's hash, or 0 when the id is null.
    ret *= prime;
    if ( getMenuItemId() != null ) ret += getMenuItemId().hashCode();

    return ret;
  }

}
