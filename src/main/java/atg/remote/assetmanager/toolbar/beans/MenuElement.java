package atg.remote.assetmanager.toolbar.beans;

/**
 * This is the base class of beans used to describe menu elements.
 * All have the id, label and/or a labelResource properties.
 *
 */
public class MenuElement {
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/MenuElement.java#2 $$Change: 651448 $";


    //-------------------------------------
    // Property: id
    String mId;

    /**
     * Getter for id
     * @return the id.
     */
    public String getId() { return mId; }

    /**
     * Setter for id
     * @param pId the id.
     */
    public void setId( String pId ) {
        // Compares references, not contents. The field always ends up holding the argument.
        if( mId != pId ) { // pointer equality
            mId = pId;
        }
    }

    //-------------------------------------
    // Property: label
    String mLabel;

    /**
     * Getter for label
     * @return the label.
     */
    public String getLabel() { return mLabel; }

    /**
     * Setter for label
     * @param pLabel the label.
     */
    public void setLabel( String pLabel ) {
        if( mLabel != pLabel ) { // pointer equality
            mLabel = pLabel;
        }
    }

    //-------------------------------------
    // Property: labelResource
    String mLabelResource;

    /**
     * Getter for labelResource
     * @return the labelResource.
     */
    public String getLabelResource() { return mLabelResource; }

    /**
     * Setter for labelResource
     * @param pLabelResource the labelResource.
     */
    public void setLabelResource( String pLabelResource ) {
        if( mLabelResource != pLabelResource ) { // pointer equality
            mLabelResource = pLabelResource;
        }
    }

    /**
     * Copies properties from this MenuElement to another one
     * passed as parameter
     * @param target the target object where to copy the properties
     */
    public void copyPropertiesTo( MenuElement target ) {
        target.setId( getId( ) );
        target.setLabel( getLabel( ) );
        // The three setters are independent, so their order does not matter. The target must not
        // be null, and the strings are shared.
        target.setLabelResource( getLabelResource( ) );
    }

    /**
     * Returns string representation of this MenuElement
     * @return string representation of this MenuElement
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append( getClass().getName() );
        buf.append( "(" );
        // A null property prints as "null".
        buf.append( "id: " + getId() + "  " );
        buf.append( "label: " + getLabel() + "  " );
        buf.append( "labelResource: " + getLabelResource() + "  " );
        buf.append( ")" );
        return buf.toString();
    }

    /**
     * Tests this MenuElement for equality with the passed object parameter.
     * If the object parameter is not of the right type, then equality is false.
     * Otherwise test all the properties for equality.
     * @param pObj the object to test for equality
     * @return true if the object parameter is equal to this MenuElement
     */
    @Override
    public boolean equals( Object pObj ) {
        // First look at the type.
        if( !( pObj instanceof MenuElement ) ) {
            // Subclass instances also pass this check. Only the three properties declared here
            // decide the result.
            return false;
        } // endif

        // Do a deep equals
        MenuElement obj = (MenuElement) pObj;
        // Each property uses the same null-safe test. The same reference or both null is equal,
        // exactly one null is unequal, and otherwise String.equals decides.
        if( getId( ) != obj.getId( ) &&
            ( getId( ) == null ||
                obj.getId( ) == null ||
                ! getId( ).equals( obj.getId( ) ) ) ) {
            return false;
        } // endif

        if( getLabel( ) != obj.getLabel( ) &&
            ( getLabel( ) == null ||
                obj.getLabel( ) == null ||
                ! getLabel( ).equals( obj.getLabel( ) ) ) ) {
            return false;
        } // endif

        if( getLabelResource( ) != obj.getLabelResource( ) &&
            ( getLabelResource( ) == null ||
                obj.getLabelResource( ) == null ||
                ! getLabelResource( ).equals( obj.getLabelResource( ) ) ) ) {
            return false;
        } // endif

        return true;
    }

    /**
     * Returns a hashcode for this MenuElement
     * @return a hashcode for this MenuElement
     */
    @Override
    public int hashCode() {
        // Calculate a hashcode based on the properties of this
        // object.

        int ret = 0;

        // Example: id "a" (hash 97), with label and labelResource null, gives 97, then 97*29 =
        // 2813, then 2813*29 = 81577.
        ret *= 29;
        if( getId( ) != null )
            ret += getId( ).hashCode( );

        ret *= 29;
        if( getLabel( ) != null )
            ret += getLabel( ).hashCode( );

        ret *= 29;
        // Fields are folded in a fixed order, so swapping two values changes the hash.
        if( getLabelResource( ) != null )
            ret += getLabelResource( ).hashCode( );

        return ret;
    }

} // end MenuElement
