package atg.remote.assetmanager.toolbar.beans;

/**
 * A sort choice that holds a property name. Only that name takes part in equals, hashCode and
 * copyPropertiesTo.
 */
public class SortOption extends MenuElement {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/SortOption.java#2 $$Change: 651448 $";

  //-------------------------------------
  // member variables

  String mProperty;


  /**
   * Default constructor
   */
  public SortOption() {
  }

  /**
   *
   * @return the property property value.
   */
  public String getProperty() {
    return mProperty;
  }

  /**
   *
   * @param pProperty the property property value.
   */
  public void setProperty( String pProperty ) {
    // This is a reference check only, so an equal but distinct string is still stored.
    if ( mProperty != pProperty ) {
      mProperty = pProperty;
    }
  }

  /**
   * Copies this object's property values to the another instance of the same type
   *
   * @param target the target of the copy.
   */
  public void copyPropertiesTo( SortOption target ) {
    target.setProperty( getProperty() );
  }

  /**
   * Returns a String that represents the value of this object.

   * @return a string representation of the receiver.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append( this.getClass().getName() );
    buf.append( "(" );

    buf.append( "property: " + getProperty() + "  " );

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * Determines whether another object is equal to this SortOption instance.

   * @param pObj the object to compare with this instance.

   * @return <code>true</code> if the object is a SortOption instance and has the same value; otherwise
   * <code>false</code>.
   */
  public boolean equals( Object pObj ) {
    if ( !( pObj instanceof SortOption ) ) return false;

    SortOption obj = ( SortOption )pObj;
    // Two null properties are equal, and a null and a non-null one are not.
    if ( getProperty() != obj.getProperty() && 
         ( getProperty() == null || obj.getProperty() == null || !getProperty().equals( obj.getProperty() ) ) ) 
      return false;

    return true;
  }

  /**
   * Returns a hash code for this SortOption instance.

   * @return hash code for this instance.
   */
  public int hashCode() {
    int ret = 0;

    int prime = 29;
    // Since ret starts at 0, the result is the property's hash, or 0 when it is null.
    ret *= prime;
    if ( getProperty() != null ) ret += getProperty().hashCode();

    return ret;
  }

}
