package atg.remote.assetmanager.toolbar.beans;

/**
 * A menu item with two flags, divider and submenu. Only these two flags take part in equals,
 * hashCode and copyPropertiesTo.
 */
public class OperationMenuItem extends MenuElement {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/OperationMenuItem.java#2 $$Change: 651448 $";

  //-------------------------------------
  // member variables

  boolean mDivider;
  boolean mSubmenu;


  /**
   * Default constructor
   */
  public OperationMenuItem() {
  }

  /**
   *
   * @return the divider property value.
   */
  public boolean getDivider() {
    return mDivider;
  }

  /**
   *
   * @param pDivider the divider property value.
   */
  public void setDivider( boolean pDivider ) {
    if ( mDivider != pDivider ) {
      mDivider = pDivider;
    }
  }

  /**
   *
   * @return the submenu property value.
   */
  public boolean getSubmenu() {
    return mSubmenu;
  }

  /**
   *
   * @param pSubmenu the submenu property value.
   */
  public void setSubmenu( boolean pSubmenu ) {
    if ( mSubmenu != pSubmenu ) {
      mSubmenu = pSubmenu;
    }
  }

  /**
   * Copies this object's property values to the another instance of the same type
   *
   * @param target the target of the copy.
   */
  public void copyPropertiesTo( OperationMenuItem target ) {
    target.setDivider( getDivider() );
    target.setSubmenu( getSubmenu() );
  }

  /**
   * Returns a String that represents the value of this object.

   * @return a string representation of the receiver.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append( this.getClass().getName() );
    buf.append( "(" );

    buf.append( "divider: " + getDivider() + "  " );
    buf.append( "submenu: " + getSubmenu() + "  " );

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * Determines whether another object is equal to this OperationMenuItem instance.

   * @param pObj the object to compare with this instance.

   * @return <code>true</code> if the object is a OperationMenuItem instance and has the same value; otherwise
   * <code>false</code>.
   */
  public boolean equals( Object pObj ) {
    // A null argument fails the instanceof test, so the result is false.
    if ( !( pObj instanceof OperationMenuItem ) ) return false;

    OperationMenuItem obj = ( OperationMenuItem )pObj;
    if ( getDivider() != obj.mDivider ) return false;
    if ( getSubmenu() != obj.mSubmenu ) return false;

    return true;
  }

  /**
   * Returns a hash code for this OperationMenuItem instance.

   * @return hash code for this instance.
   */
  public int hashCode() {
    int ret = 0;

    int prime = 29;
    // Divider alone gives (0*29+1)*29 = 29, submenu alone gives 1, both give 30 and neither gives
    // 0. The four states never collide.
    ret = ret * prime + ( getDivider() ? 1 : 0 );
    ret = ret * prime + ( getSubmenu() ? 1 : 0 );

    return ret;
  }

}
