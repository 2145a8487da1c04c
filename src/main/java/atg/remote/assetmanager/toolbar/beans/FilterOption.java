package atg.remote.assetmanager.toolbar.beans;

/**
 *
 * This is the bean that specifies a filter option that appears within a FilterOptions menu.
 * In addition to the properties inherited from MenuElement, it just has a 'filter' property
 * used to specify a filter expression.
 *
 */
public class FilterOption extends MenuElement {
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/FilterOption.java#2 $$Change: 651448 $";


    //-------------------------------------
    // Property: filter
    String mFilter;

    /**
     * Getter for filter
     * @return the filter.
     */
    public String getFilter() { return mFilter; }

    /**
     * Setter for filter
     * @param pFilter the filter.
     */
    public void setFilter( String pFilter ) {
        // Compares references, not contents. The field always ends up holding the argument.
        if( mFilter != pFilter ) { // pointer equality
            mFilter = pFilter;
        }
    }

    /**
     * Copies properties from this FilterOption to another one
     * passed as parameter
     * @param target the target object where to copy the properties
     */
    public void copyPropertiesTo( FilterOption target ) {
        // Only filter is copied. The inherited id, label and labelResource keep whatever the
        // target already has.
        target.setFilter( getFilter( ) );
    }

    /**
     * Returns string representation of this FilterOption
     * @return string representation of this FilterOption
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append( getClass().getName() );
        buf.append( "(" );
        buf.append( "filter: " + getFilter() + "  " );
        buf.append( ")" );
        return buf.toString();
    }

    /**
     * Tests this FilterOption for equality with the passed object parameter.
     * If the object parameter is not of the right type, then equality is false.
     * Otherwise test all the properties for equality.
     * @param pObj the object to test for equality
     * @return true if the object parameter is equal to this FilterOption
     */
    @Override
    public boolean equals( Object pObj ) {
        // First look at the type.
        if( !( pObj instanceof FilterOption ) ) {
            return false;
        } // endif

        // Do a deep equals
        FilterOption obj = (FilterOption) pObj;
        // Only filter is compared. Two options whose id or label differ are still equal when their
        // filters match, and a null filter on both sides counts as equal.
        if( getFilter( ) != obj.getFilter( ) &&
            ( getFilter( ) == null ||
                obj.getFilter( ) == null ||
                ! getFilter( ).equals( obj.getFilter( ) ) ) ) {
            return false;
        } // endif

        return true;
    }

    /**
     * Returns a hashcode for this FilterOption
     * @return a hashcode for this FilterOption
     */
    @Override
    public int hashCode() {
        // Calculate a hashcode based on the properties of this
        // object.

        int ret = 0;

        // 0 * 29 stays 0, so the hash is the filter's hash, or 0 when it is null.
        ret *= 29;
        if( getFilter( ) != null )
            ret += getFilter( ).hashCode( );

        return ret;
    }

} // end FilterOption
