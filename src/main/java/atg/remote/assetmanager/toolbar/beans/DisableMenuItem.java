package atg.remote.assetmanager.toolbar.beans;

/**
 *
 * This bean is used to specify menu items to be disabled.
 *
 */
public class DisableMenuItem {
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/DisableMenuItem.java#2 $$Change: 651448 $";


    //-------------------------------------
    // Property: menuItemId
    String mMenuItemId;

    /**
     * Getter for menuItemId
     * @return the menuItemId.
     */
    public String getMenuItemId() { return mMenuItemId; }

    /**
     * Setter for menuItemId
     * @param pMenuItemId the menuItemId.
     */
    public void setMenuItemId( String pMenuItemId ) {
        // Compares references, not contents, so an equal but distinct string still replaces the
        // stored one. Either way the field ends up holding the argument.
        if( mMenuItemId != pMenuItemId ) { // pointer equality
            mMenuItemId = pMenuItemId;
        }
    }

    /**
     * Copies properties from this DisableMenuItem to another one
     * passed as parameter
     * @param target the target object where to copy the properties
     */
    public void copyPropertiesTo( DisableMenuItem target ) {
        // The target must not be null. The id string is shared with the target.
        target.setMenuItemId( getMenuItemId( ) );
    }

    /**
     * Returns string representation of this DisableMenuItem
     * @return string representation of this DisableMenuItem
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append( getClass().getName() );
        buf.append( "(" );
        buf.append( "menuItemId: " + getMenuItemId() + "  " );
        buf.append( ")" );
        return buf.toString();
    }

    /**
     * Tests this DisableMenuItem for equality with the passed object parameter.
     * If the object parameter is not of the right type, then equality is false.
     * Otherwise test all the properties for equality.
     * @param pObj the object to test for equality
     * @return true if the object parameter is equal to this DisableMenuItem
     */
    @Override
    public boolean equals( Object pObj ) {
        // First look at the type.
        if( !( pObj instanceof DisableMenuItem ) ) {
            return false;
        } // endif

        // Do a deep equals
        DisableMenuItem obj = (DisableMenuItem) pObj;
        // Null-safe test. The same reference, including both null, counts as equal. Exactly one
        // null counts as unequal. Otherwise String.equals decides.
        if( getMenuItemId( ) != obj.getMenuItemId( ) &&
            ( getMenuItemId( ) == null ||
                obj.getMenuItemId( ) == null ||
                ! getMenuItemId( ).equals( obj.getMenuItemId( ) ) ) ) {
            return false;
        } // endif

        return true;
    }

    /**
     * Returns a hashcode for this DisableMenuItem
     * @return a hashcode for this DisableMenuItem
     */
    @Override
    public int hashCode() {
        // Calculate a hashcode based on the properties of this
        // object.

        int ret = 0;

        // Multiplying the starting 0 leaves 0, so the result is the id's hash, or 0 when the id is
        // null.
        ret *= 29;
        if( getMenuItemId( ) != null )
            ret += getMenuItemId( ).hashCode( );

        return ret;
    }

} // end DisableMenuItem
