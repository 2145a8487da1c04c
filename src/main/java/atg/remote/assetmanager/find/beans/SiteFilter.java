package atg.remote.assetmanager.find.beans;

/**
 * A filter for selecting sites when finding assets
 */

public class SiteFilter extends FindConfigItem {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/SiteFilter.java#2 $$Change: 651448 $";
    
    static final String mCLASS_VERSION =
        "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/SiteFilter.java#2 $";

    //-------------------------------------
    // constructors
    //-------------------------------------
    public SiteFilter () {
    }

    //-------------------------------------
    // member variables
    //-------------------------------------

    // The siteSelectionEnabled property
    boolean mSiteSelectionEnabled;

    // The allowMultiple property
    boolean mAllowMultiple;

    // The selectionTypes property
    AssetType[] mSelectionTypes;

    //-------------------------------------
    // properties
    //-------------------------------------

    /**
     * Get the siteSelectionEnabled property.
     **/
    public boolean getSiteSelectionEnabled () {
        return mSiteSelectionEnabled;
    }

    /**
     * Set the siteSelectionEnabled property.
     **/
    public void setSiteSelectionEnabled (boolean pSiteSelectionEnabled) {
        if (mSiteSelectionEnabled != pSiteSelectionEnabled) {
            mSiteSelectionEnabled = pSiteSelectionEnabled;
        }
    }
    
    /**
     * Get the allowMultiple property.
     **/
    public boolean getAllowMultiple () {
        return mAllowMultiple;
    }

    /**
     * Set the allowMultiple property.
     **/
    public void setAllowMultiple (boolean pAllowMultiple) {
        if (mAllowMultiple != pAllowMultiple) {
            mAllowMultiple = pAllowMultiple;
        }
    }
    
    /**
     * Get the selectionTypes property.
     **/
    public AssetType[] getSelectionTypes () {
        return mSelectionTypes;
    }

    /**
     * Set the selectionTypes property.
     **/
    public void setSelectionTypes (AssetType[] pSelectionTypes) {
        // The array is stored by reference, as in SiteAssetType, and no copy is made.
        if (mSelectionTypes != pSelectionTypes) {
            mSelectionTypes = pSelectionTypes;
        }
    }

    //-------------------------------------
    // methods
    //-------------------------------------

    /**
     * @param target The object that this SiteFilter's property values
     * are copied to.
     **/
    public void copyPropertiesTo (SiteFilter target) {
        // Only these three properties are copied. Anything inherited from FindConfigItem stays as
        // it is on the target, and selectionTypes is shared rather than cloned.
        target.setSiteSelectionEnabled (getSiteSelectionEnabled());
        target.setAllowMultiple (getAllowMultiple());
        target.setSelectionTypes (getSelectionTypes());
    }

    /**
     * String containing the various properties of this SiteFilter used for
     * debugging.
     **/
    public String toString () {
        StringBuffer buf = new StringBuffer();
        buf.append (getClass().getName());
        buf.append ("(");

        buf.append ("siteSelectionEnabled: " + getSiteSelectionEnabled() + "  ");
        buf.append ("allowMultiple: " + getAllowMultiple() + "  ");
        buf.append ("selectionTypes: ");
        AssetType[] selectionTypeArray = getSelectionTypes();
        // Null prints as "null" and an empty array as "[]".
        if (selectionTypeArray == null)
            buf.append ("null  ");
        else {
            buf.append ("[");
            for (int i = 0; i < selectionTypeArray.length; i++) {
                if (i > 0)
                    buf.append (",");
                buf.append (selectionTypeArray[i]);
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
        // Only the properties declared here are compared, and inherited FindConfigItem state is
        // ignored. A null argument returns false.
        if (! (pObj instanceof SiteFilter))
            return false;

        SiteFilter obj = (SiteFilter) pObj;
        if (getSiteSelectionEnabled() != obj.mSiteSelectionEnabled)
            return false;
        if (getAllowMultiple() != obj.mAllowMultiple)
            return false;

        AssetType[] thisTypes = getSelectionTypes();
        AssetType[] otherTypes = obj.getSelectionTypes();
        // The same reference, including both null, counts as equal. Otherwise the lengths are
        // compared, then each element, and a null element matches only null.
        if (thisTypes != otherTypes) {
            if (thisTypes == null || otherTypes == null)
                return false;
            if (thisTypes.length != otherTypes.length)
                return false;
            for (int i = 0; i < thisTypes.length; i++)
                if (thisTypes[i] != otherTypes[i]) {
                    if (thisTypes[i] == null || otherTypes[i] == null)
                        return false;
                    if (! thisTypes[i].equals (otherTypes[i]))
                        return false;
                }
        }
        
        return true;
    }
    
    /**
     * Returns a value used for hashing.
     **/
    public int hashCode () {
        // This mirrors equals so that equal filters hash alike. For example, both flags true with
        // null selectionTypes gives 1, then 29 * 1 + 1 = 30.
        int ret = 0;
        ret = 29 * ret + (getSiteSelectionEnabled() ? 1 : 0);
        ret = 29 * ret + (getAllowMultiple() ? 1 : 0);

        AssetType[] selectionTypeArray = getSelectionTypes();
        if (selectionTypeArray != null)
            for (int i = 0; i < selectionTypeArray.length; i++) {
                // A null element still shifts the hash by 29, so [null, x] and [x, null] usually
                // hash differently. A null array and an empty array both add nothing.
                ret = 29 * ret;
                if (selectionTypeArray[i] != null)
                    ret += selectionTypeArray[i].hashCode();
            }

        return ret;
    }
}
