package atg.remote.assetmanager.configuration;

/**
 * This class contains constants used in Asset Manager Configuration.
 */
public interface AssetManagerConstants
{

	/**
	 * Class version string.
	 */
	public static final String CLASS_VERSION =
		"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/AssetManagerConstants.java#2 $$Change: 651448 $";

	// View location values.
	public static final String LEFT_PANE = "leftPane";
	/**
	 * LEFT_PANE has the same value as LEFT_PANE_ASSET_SELECTOR, "leftPane". They are separate
	 * constants, so changing one does not change the other.
	 */
	public static final String RIGHT_PANE = "rightPane";

	// Pane types.
	public static final String BROWSE_VIEW = "browse";
	/**
	 * These pane types name the browse and find panes.
	 */
	public static final String FIND_VIEW = "find";

	// Reserved identifiers for assetSelectorDialogs map in configuration data.
	public static final String ASSET_SELECTOR_DIALOGS = "assetSelectorDialogs";
	/**
	 * Entries under these keys in the assetSelectorDialogs map are reserved and should not be used
	 * for other dialogs.
	 */
	public static final String DEFAULT_ASSET_SELECTOR_DIALOG = "defaultAssetSelectorDialog";
	public static final String PROJECT_ASSETS_DIALOG = "projectAssetsDialog";

	// Left-pane AssetSelector type.
	public static final String LEFT_PANE_ASSET_SELECTOR = "leftPane";

	// Type used to identify content selector type as left-pane extension point.
	public static final String ASSET_SELECTOR_TYPE_LEFT_PANE = "launchType_leftPanel";

	// AssetSelectorProcessorId values.
	public static final String ASSET_SELECTOR_DEFAULT_PROCESSOR_ID = "default";

	// Item type for an asset type or all asset types within an asset family.
	public static final String ITEM_TYPE_SEPARATOR = ":";
	/**
	 * This is combined with ITEM_TYPE_SEPARATOR to cover every type in a family, as in
	 * "<family>:*".
	 */
	public static final String WILDCARD_MATCH_ALL = "*";

	// AssetSelector required parameters.
	public static final String ASSET_SELECTOR_PARAMETER_NAME_INCLUDE_SUB_TYPES = "includeSubTypes";
	/**
	 * The asset selector requires these parameters.
	 */
	public static final String ASSET_SELECTOR_PARAMETER_NAME_RESOLVE_UNMAPPED_TYPES = "resolveUnmappedTypes";

	// Edit subtypes disabled properties.
	public static final String DISABLED_TYPES_PROPERTY = "disabled-types";
	/**
	 * A disabled-types value of "a,b" lists two types, "a" and "b".
	 */
	public static final String DISABLED_TYPES_SEPARATOR = ",";
}
