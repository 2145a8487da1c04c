/*
 * Extends AssetType with three site-filtering properties: an on/off flag, an array of SiteFilter
 * beans and a default filter given as a String. Setters store values as given. copyPropertiesTo
 * pushes the three values through a target's setters. toString, equals and hashCode are built from
 * these same three properties. Fields inherited from AssetType take no part in them.
 */
package atg.remote.assetmanager.find.beans;

/**
 * An asset type that can be filtered by site
 */

public class SiteAssetType extends AssetType {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/SiteAssetType.java#2 $$Change: 651448 $";
    
    static final String mCLASS_VERSION =
        "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/SiteAssetType.java#2 $";

    //-------------------------------------
    // constructors
    //-------------------------------------
    public SiteAssetType () {
    }

    //-------------------------------------
    // member variables
    //-------------------------------------

    // The siteFilteringEnabled property
    boolean mSiteFilteringEnabled;

    // The siteFilters property
    SiteFilter[] mSiteFilters;

    // The defaultSiteFilter property
    String mDefaultSiteFilter;

    //-------------------------------------
    // properties
    //-------------------------------------

    /**
     * Get the siteFilteringEnabled property.
     **/
    public boolean getSiteFilteringEnabled () {
        return mSiteFilteringEnabled;
    }

    /**
     * Set the siteFilteringEnabled property.
     **/
    public void setSiteFilteringEnabled (boolean pSiteFilteringEnabled) {
        if (mSiteFilteringEnabled != pSiteFilteringEnabled) {
            mSiteFilteringEnabled = pSiteFilteringEnabled;
        }
    }
    
    /**
     * Get the siteFilters property.
     **/
    public SiteFilter[] getSiteFilters () {
        return mSiteFilters;
    }

    /**
     * Set the siteFilters property.
     **/
    public void setSiteFilters (SiteFilter[] pSiteFilters) {
        // The array is stored by reference, not copied, so later changes the caller makes to its
        // elements show through this bean.
        if (mSiteFilters != pSiteFilters) {
            mSiteFilters = pSiteFilters;
        }
    }

    /**
     * Get the defaultSiteFilter property.
     **/
    public String getDefaultSiteFilter () {
        return mDefaultSiteFilter;
    }

    /**
     * Set the defaultSiteFilter property.
     **/
    public void setDefaultSiteFilter (String pDefaultSiteFilter) {
        // Compares String references, so a different String with the same text is still assigned;
        // either way the stored text ends up the same.
        if (mDefaultSiteFilter != pDefaultSiteFilter) {
            mDefaultSiteFilter = pDefaultSiteFilter;
        }
    }

    //-------------------------------------
    // methods
    //-------------------------------------

    /**
     * @param target The object that this SiteAssetType's property values
     * are copied to.
     **/
    public void copyPropertiesTo (SiteAssetType target) {
        // The target receives the same SiteFilter array reference, so source and target then share
        // one array. A null target throws NullPointerException here.
        target.setSiteFilteringEnabled (getSiteFilteringEnabled());
        target.setSiteFilters (getSiteFilters());
        target.setDefaultSiteFilter (getDefaultSiteFilter());
    }

    /**
     * String containing the various properties of this SiteAssetType used for
     * debugging.
     **/
    public String toString () {
        // Yields, for example, "<class name>(siteFilteringEnabled: true  defaultSiteFilter: null
        // siteFilters: [f1,f2])", where each element prints through its own toString and a null
        // element prints as "null".
        StringBuffer buf = new StringBuffer();
        buf.append (getClass().getName());
        buf.append ("(");

        buf.append ("siteFilteringEnabled: " + getSiteFilteringEnabled() + "  ");
        buf.append ("defaultSiteFilter: " + getDefaultSiteFilter() + "  ");
        buf.append ("siteFilters: ");
        SiteFilter[] siteFilterArray = getSiteFilters();
        if (siteFilterArray == null)
            buf.append ("null  ");
        else {
            buf.append ("[");
            for (int i = 0; i < siteFilterArray.length; i++) {
                if (i > 0)
                    buf.append (",");
                buf.append (siteFilterArray[i]);
            }
            buf.append ("]");
        }

        buf.append (")");
        return buf.toString();
    }

    /**
     * Checks the values of all the properties to determine if two objects
     * are equivalent. Array properties are compared element by element
     * using equals.
     **/
    public boolean equals (Object pObj) {
        // instanceof is false for null, so equals(null) returns false. Subclasses of SiteAssetType
        // also pass this check.
        if (! (pObj instanceof SiteAssetType))
            return false;

        SiteAssetType obj = (SiteAssetType) pObj;
        if (getSiteFilteringEnabled() != obj.mSiteFilteringEnabled)
            return false;
        // Null-safe text match: two nulls or the same reference are equal, one null is unequal,
        // and otherwise String.equals decides.
        if ((getDefaultSiteFilter() != obj.getDefaultSiteFilter()) &&
            (getDefaultSiteFilter() == null || obj.getDefaultSiteFilter() == null ||
             ! getDefaultSiteFilter().equals (obj.getDefaultSiteFilter())))
            return false;

        SiteFilter[] thisFilters = getSiteFilters();
        SiteFilter[] otherFilters = obj.getSiteFilters();
        // The same reference, including both null, counts as equal without looking at elements. A
        // null array and an empty array are unequal.
        if (thisFilters != otherFilters) {
            if (thisFilters == null || otherFilters == null)
                return false;
            if (thisFilters.length != otherFilters.length)
                return false;
            // Elements are compared in order. A null matches only a null in the same slot, so [a,
            // null] equals [b, null] when a.equals(b).
            for (int i = 0; i < thisFilters.length; i++)
                if (thisFilters[i] != otherFilters[i]) {
                    if (thisFilters[i] == null || otherFilters[i] == null)
                        return false;
                    if (! thisFilters[i].equals (otherFilters[i]))
                        return false;
                }
        }
        
        return true;
    }
    
    /**
     * Returns a value used for hashing.
     **/
    public int hashCode () {
        // Each property is folded in with a factor of 29. Example: flag true, default null,
        // filters null gives 0*29+1 = 1, then 1*29 = 29. Adding a one-element array whose element
        // hashes to h gives 29*29+h = 841+h. Overflow wraps silently in int arithmetic.
        int ret = 0;
        ret = 29 * ret + (getSiteFilteringEnabled() ? 1 : 0);
        ret = 29 * ret;
        if (getDefaultSiteFilter() != null)
            ret += getDefaultSiteFilter().hashCode();

        SiteFilter[] siteFilterArray = getSiteFilters();
        if (siteFilterArray != null)
            for (int i = 0; i < siteFilterArray.length; i++) {
                // Each slot multiplies by 29 even when it is null, so position matters. Equal
                // objects still hash alike, because equals compares the same fields in the same
                // order.
                ret = 29 * ret;
                if (siteFilterArray[i] != null)
                    ret += siteFilterArray[i].hashCode();
            }

        return ret;
    }
}
