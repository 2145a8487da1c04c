package atg.remote.assetmanager.toolbar.beans;

/**
 *
 * This bean represents the filterOptions menu element.  The available
 * options are defined via FilterOption menu items within the filterOptions
 * element.  The header and/or headerResource properties can be specified
 * to distinguish between multiple filterOptions menus.
 *
 */
public class FilterOptions extends ToolbarElement {
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/FilterOptions.java#2 $$Change: 651448 $";


    //-------------------------------------
    // Property: header
    String mHeader;

    /**
     * Getter for header
     * @return the header.
     */
    public String getHeader() { return mHeader; }

    /**
     * Setter for header
     * @param pHeader the header.
     */
    public void setHeader( String pHeader ) {
        if( mHeader != pHeader ) { // pointer equality
            mHeader = pHeader;
        }
    }

    //-------------------------------------
    // Property: headerResource
    String mHeaderResource;

    /**
     * Getter for headerResource
     * @return the headerResource.
     */
    public String getHeaderResource() { return mHeaderResource; }

    /**
     * Setter for headerResource
     * @param pHeaderResource the headerResource.
     */
    public void setHeaderResource( String pHeaderResource ) {
        if( mHeaderResource != pHeaderResource ) { // pointer equality
            mHeaderResource = pHeaderResource;
        }
    }

    //-------------------------------------
    // Property: filterOptions
    FilterOption[] mFilterOptions;

    /**
     * Getter for filterOptions
     * @return the filterOptions.
     */
    public FilterOption[] getFilterOptions() { return mFilterOptions; }

    /**
     * Setter for filterOptions
     * @param pFilterOptions the filterOptions.
     */
    public void setFilterOptions( FilterOption[] pFilterOptions ) {
        // Stores the caller's array itself, so later changes to its slots show through this bean.
        if( mFilterOptions != pFilterOptions ) { // pointer equality
            mFilterOptions = pFilterOptions;
        }
    }

    /**
     * Copies properties from this FilterOptions to another one
     * passed as parameter
     * @param target the target object where to copy the properties
     */
    public void copyPropertiesTo( FilterOptions target ) {
        target.setHeader( getHeader( ) );
        target.setHeaderResource( getHeaderResource( ) );
        // The array is handed over by reference, so source and target share the same slots
        // afterwards. Only the three properties declared here are copied.
        target.setFilterOptions( getFilterOptions( ) );
    }

    /**
     * Returns string representation of this FilterOptions
     * @return string representation of this FilterOptions
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append( getClass().getName() );
        buf.append( "(" );
        buf.append( "header: " + getHeader() + "  " );
        buf.append( "headerResource: " + getHeaderResource() + "  " );
        buf.append( "filterOptions: " );
        FilterOption[] filterOptions = getFilterOptions();
        // A null array prints as "null", and an empty one as "[]". Elements are joined by a bare
        // comma, and a null element prints as "null".
        if( filterOptions == null )
            buf.append( "null  " );
        else {
            buf.append( "[" );
            for( int i = 0; i < filterOptions.length; i++ ) {
                if( i > 0 ) buf.append( "," );
                buf.append( filterOptions[ i ] );
            }
            buf.append( "]" );
        }
        buf.append( ")" );
        return buf.toString();
    }

    /**
     * Tests this FilterOptions for equality with the passed object parameter.
     * If the object parameter is not of the right type, then equality is false.
     * Otherwise test all the properties for equality.
     * @param pObj the object to test for equality
     * @return true if the object parameter is equal to this FilterOptions
     */
    @Override
    public boolean equals( Object pObj ) {
        // First look at the type.
        if( !( pObj instanceof FilterOptions ) ) {
            return false;
        } // endif

        // Do a deep equals
        FilterOptions obj = (FilterOptions) pObj;
        if( getHeader( ) != obj.getHeader( ) &&
            ( getHeader( ) == null ||
                obj.getHeader( ) == null ||
                ! getHeader( ).equals( obj.getHeader( ) ) ) ) {
            return false;
        } // endif

        if( getHeaderResource( ) != obj.getHeaderResource( ) &&
            ( getHeaderResource( ) == null ||
                obj.getHeaderResource( ) == null ||
                ! getHeaderResource( ).equals( obj.getHeaderResource( ) ) ) ) {
            return false;
        } // endif

        FilterOption[] thisOptions = getFilterOptions( );
        FilterOption[] otherOptions = obj.getFilterOptions( );
        // The same array, or null on both sides, is equal without walking the elements.
        if( thisOptions != otherOptions ) { // pointer equality
            // reference inequality - check other conditions
            if( thisOptions == null ) {
                return false;
            } // endif
            if( otherOptions == null ) {
                return false;
            } // endif
            // Arrays must match in length and then slot by slot in order, so the same options in
            // another order are unequal.
            if( thisOptions.length != otherOptions.length ) {
                return false;
            } // endif

            for( int i = 0; i < thisOptions.length; i++ ) {
                // For each slot, the same reference or null on both sides passes. A single null
                // fails. Otherwise FilterOption.equals decides, which looks only at filter.
                if( thisOptions[ i ] != otherOptions[ i ] ) {
                    // reference inequality - check more conditions
                    if( thisOptions[ i ] == null ) {
                        return false;
                    } // endif
                    if( otherOptions[ i ] == null ) {
                        return false;
                    } // endif
                    if( ! thisOptions[ i ].equals( otherOptions[ i ] ) ) {
                        return false;
                    } // endif
                } // endif
            } // endfor
        } // endif

        return true;
    }

    /**
     * Returns a hashcode for this FilterOptions
     * @return a hashcode for this FilterOptions
     */
    @Override
    public int hashCode() {
        // Calculate a hashcode based on the properties of this
        // object.

        int ret = 0;

        // Example: header "a" (hash 97), with the other two properties null, gives 0*29+97 = 97,
        // then 97*29 = 2813.
        ret *= 29;
        if( getHeader( ) != null )
            ret += getHeader( ).hashCode( );

        ret *= 29;
        if( getHeaderResource( ) != null )
            ret += getHeaderResource( ).hashCode( );

        // Each slot multiplies by 29 even when it is null, so both length and position affect the
        // hash. A null or empty array adds nothing. Int arithmetic wraps on overflow.
        FilterOption[] filterOptions = getFilterOptions( );
        if( filterOptions != null ) {
            for( int i = 0; i < filterOptions.length; i++ ) {
                ret *= 29;
                if( filterOptions[ i ] != null )
                    ret += filterOptions[ i ].hashCode( );
            } // endfor
        } // endif

        return ret;
    }

} // end FilterOptions
