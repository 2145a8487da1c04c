package atg.remote.assetmanager.browse.service;

/**
 * Defines constant values that are used by both configuration classes and the
 * services that process them.
 */
public interface BrowseConstants {
	/**
	 * In an interface every field is implicitly public, static and final, so this is a constant
	 * even though final is not written.
	 */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/BrowseConstants.java#2 $$Change: 651448 $";

    /** Token standing for the id of the current item. */
    public static final String ITEM_ID_TOKEN = "__THIS__";

    /** Marker for values in a list. */
    static public final String IN_LIST = "_IN_LIST_";

    /**
     * Value used for the nodeType when the node corresponds to a navigation
     * item.
     */
    public static final String NODE_TYPE_NAV_ITEM = "navigationItem";

    /**
     * Value used for the nodeType when the node corresponds to an asset.
     */
    public static final String NODE_TYPE_ASSET = "asset";

    /**
     * Value used for the nodeType when the node corresponds to a sub-list
     * header.
     */
    public final static String NODE_TYPE_SUB_LIST_HEADER = "subListHeader";

    /**
     * Value used for the nodeType of bins.
     */
    public static final String NODE_TYPE_BIN = "bin";

    /**
     * For use with showListHeader, always show the list header.
     */
    public static final String SHOW_LIST_HEADER_ALWAYS = "always";

    /**
     * For use with showListHeader, never show the list header.
     */
    public static final String SHOW_LIST_HEADER_NEVER = "never";

    /**
     * For use with showListHeader, show the list header conditionally.
     */
    public static final String SHOW_LIST_HEADER_CONDITIONALLY = "conditionally";

    /** Location of the current child list. */
    public static final String LOCATION_CHILD_LIST = "childList";

    /**
     * Location of the parent asset.
     */
    public static final String LOCATION_PARENT_ASSET = "parentAsset";

    /**
     * Location of the ancestor list.
     */
    public static final String LOCATION_ANCESTOR_LIST = "ancestorList";

    /** Show only when multisite is enabled. */
    public static final String SHOW_ONLY_FOR_MULTISITE_ENABLED = "enabled";

    /**
     * Show only when multisite is disabled.
     */
    public static final String SHOW_ONLY_FOR_MULTISITE_DISABLED = "disabled";

    /**
     * Show regardless of whether multisite is enabled.
     */
    public static final String SHOW_REGARDLESS_OF_MULTISITE = "any";
}
