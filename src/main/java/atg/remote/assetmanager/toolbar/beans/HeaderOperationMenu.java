package atg.remote.assetmanager.toolbar.beans;

/**
 *
 * This bean represents the element for a subMenu in the header of the
 * <code>menuBar</code>.  The contents of the submenu are specified by the
 * inherited <code>operationMenuItems</code> property.
 *
 */
public class HeaderOperationMenu extends OperationMenu {
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/HeaderOperationMenu.java#2 $$Change: 651448 $";


    /**
     * Copies properties from this HeaderOperationMenu to another one
     * passed as parameter
     * @param target the target object where to copy the properties
     */
    public void copyPropertiesTo( HeaderOperationMenu target ) {

    }

    /**
     * Returns string representation of this HeaderOperationMenu
     * @return string representation of this HeaderOperationMenu
     */
    @Override
    public String toString() {
        // Prints only the class name with empty parentheses. The inherited operationMenuItems are
        // not shown.
        StringBuffer buf = new StringBuffer();
        buf.append( getClass().getName() );
        buf.append( "(" );
        buf.append( ")" );
        return buf.toString();
    }

    /**
     * Tests this HeaderOperationMenu for equality with the passed object parameter.
     * If the object parameter is not of the right type, then equality is false.
     * Otherwise test all the properties for equality.
     * @param pObj the object to test for equality
     * @return true if the object parameter is equal to this HeaderOperationMenu
     */
    @Override
    public boolean equals( Object pObj ) {
        // First look at the type.
        if( !( pObj instanceof HeaderOperationMenu ) ) {
            return false;
        } // endif

        // Past the type check, every HeaderOperationMenu counts as equal. The inherited
        // operationMenuItems are never compared.
        HeaderOperationMenu obj = (HeaderOperationMenu) pObj;

        return true;
    }

    /**
     * Returns a hashcode for this HeaderOperationMenu
     * @return a hashcode for this HeaderOperationMenu
     */
    @Override
    public int hashCode() {
        // The hash is always 0, which keeps it consistent with equals above, since all instances
        // are equal.
        int ret = 0;


        return ret;
    }

} // end HeaderOperationMenu
