package atg.remote.assetmanager.toolbar.beans;

/**
 *
 * This bean acts as a container element for a sequence of
 * <code>operationMenuItems</code>.
 *
 */
public class OperationMenu extends ToolbarElement {
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/OperationMenu.java#2 $$Change: 651448 $";


    //-------------------------------------
    // Property: operationMenuItems
    OperationMenuItem[] mOperationMenuItems;

    /**
     * Getter for operationMenuItems
     * @return the operationMenuItems.
     */
    public OperationMenuItem[] getOperationMenuItems() { return mOperationMenuItems; }

    /**
     * Setter for operationMenuItems
     * @param pOperationMenuItems the operationMenuItems.
     */
    public void setOperationMenuItems( OperationMenuItem[] pOperationMenuItems ) {
        // Stores the caller's array itself, so later changes to its slots show through this bean.
        if( mOperationMenuItems != pOperationMenuItems ) { // pointer equality
            mOperationMenuItems = pOperationMenuItems;
        }
    }

    /**
     * Copies properties from this OperationMenu to another one
     * passed as parameter
     * @param target the target object where to copy the properties
     */
    public void copyPropertiesTo( OperationMenu target ) {
        // The array goes over by reference, so both menus share the same item slots.
        target.setOperationMenuItems( getOperationMenuItems( ) );
    }

    /**
     * Returns string representation of this OperationMenu
     * @return string representation of this OperationMenu
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append( getClass().getName() );
        buf.append( "(" );
        buf.append( "operationMenuItems: " );
        OperationMenuItem[] operationMenuItems = getOperationMenuItems();
        // A null array prints as "null", and an empty one as "[]". Items are joined by a bare
        // comma, and a null item prints as "null".
        if( operationMenuItems == null )
            buf.append( "null  " );
        else {
            buf.append( "[" );
            for( int i = 0; i < operationMenuItems.length; i++ ) {
                if( i > 0 ) buf.append( "," );
                buf.append( operationMenuItems[ i ] );
            }
            buf.append( "]" );
        }
        buf.append( ")" );
        return buf.toString();
    }

    /**
     * Tests this OperationMenu for equality with the passed object parameter.
     * If the object parameter is not of the right type, then equality is false.
     * Otherwise tests all the properties for equality.
     * @param pObj the object to test for equality
     * @return true if the object parameter is equal to this OperationMenu
     */
    @Override
    public boolean equals( Object pObj ) {
        // First look at the type.
        if( !( pObj instanceof OperationMenu ) ) {
            // Subclass instances such as HeaderOperationMenu pass this check. Only the items
            // decide the result here.
            return false;
        } // endif

        // Do a deep equals
        OperationMenu obj = (OperationMenu) pObj;
        OperationMenuItem[] thisItems = getOperationMenuItems( );
        OperationMenuItem[] otherItems = obj.getOperationMenuItems( );
        // The same array, or null on both sides, is equal without walking the items.
        if( thisItems != otherItems ) { // pointer equality
            // reference inequality - check other conditions
            if( thisItems == null ) {
                return false;
            } // endif
            if( otherItems == null ) {
                return false;
            } // endif
            // Arrays must match in length and then slot by slot in order.
            if( thisItems.length != otherItems.length ) {
                return false;
            } // endif

            for( int i = 0; i < thisItems.length; i++ ) {
                // For each slot, the same reference or null on both sides passes. A single null
                // fails. Otherwise OperationMenuItem.equals decides.
                if( thisItems[ i ] != otherItems[ i ] ) {
                    // reference inequality - check more conditions
                    if( thisItems[ i ] == null ) {
                        return false;
                    } // endif
                    if( otherItems[ i ] == null ) {
                        return false;
                    } // endif
                    if( ! thisItems[ i ].equals( otherItems[ i ] ) ) {
                        return false;
                    } // endif
                } // endif
            } // endfor
        } // endif

        return true;
    }

    /**
     * Returns a hashcode for this OperationMenu
     * @return a hashcode for this OperationMenu
     */
    @Override
    public int hashCode() {
        // Calculate a hashcode based on the properties of this
        // object.

        int ret = 0;

        // Items h1 and h2 give (0*29+h1)*29+h2 = 29*h1+h2. A null slot still multiplies by 29. A
        // null or empty array gives 0.
        OperationMenuItem[] operationMenuItems = getOperationMenuItems( );
        if( operationMenuItems != null ) {
            for( int i = 0; i < operationMenuItems.length; i++ ) {
                ret *= 29;
                if( operationMenuItems[ i ] != null )
                    ret += operationMenuItems[ i ].hashCode( );
            } // endfor
        } // endif

        return ret;
    }

} // end OperationMenu
