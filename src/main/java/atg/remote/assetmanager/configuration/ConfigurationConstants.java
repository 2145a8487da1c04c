/*
 * Names every XML element, attribute, combine mode, configuration property and configuration type
 * used when reading the Asset Manager configuration, so parsers and configuration objects share
 * one spelling of each. Element tags are hyphenated (for example "activity-id"), and the matching
 * property names are camel-case (for example "activityId"). ActivityParser passes one of each to
 * parseStringProperty. Interface fields are implicitly public, static and final, and these String
 * and char values are compile-time constants. Any class that reads them must therefore be
 * recompiled when a value here changes, or it keeps using the old text.
 */
package atg.remote.assetmanager.configuration;

/**
 * This class contains constants used in Asset Manager Configuration.
 */
public interface ConfigurationConstants
{

	/**
	 * Class version string.
	 */
	public static final String CLASS_VERSION =
		"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ConfigurationConstants.java#2 $$Change: 651448 $";

	//-------------------------------------
	// DOM element tag constants
	//-------------------------------------
	public static final String TAG_PROPERTY = "property";
	/**
	 * Element names that are matched against the XML configuration. Several share their text with
	 * other groups: "activity", "task", "view", "tab", "pane" and "find" also appear among the
	 * configuration types. Keep each group's constant in its own role rather than swapping
	 * equal-valued names, so the groups can diverge later.
	 */
	public static final String TAG_ACTIVITY = "activity";
	public static final String TAG_ACTIVITY_NAME = "activity-name";
	public static final String TAG_ASSET_MANAGER = "asset-manager-configuration";
	public static final String TAG_DEFAULT_ACTIVITY = "default-activity";
	public static final String TAG_DEFAULT_TASK = "default-task";
	public static final String TAG_RESOURCE_BUNDLE = "resource-bundle";
	public static final String TAG_PAGE = "page";
	public static final String TAG_ASSET_EDITOR = "asset-editor";
	public static final String TAG_TABS = "tabs";
	public static final String TAG_TAB = "tab";
	public static final String TAG_TAB_ID = "tab-id";
	public static final String TAG_TAB_ORDER = "tab-order";
	public static final String TAG_INITIAL_TAB = "initial-tab";
	public static final String TAG_DISPLAY_NAME = "display-name";
	public static final String TAG_DISPLAY_NAME_RESOURCE = "display-name-resource";
	public static final String TAG_CONFIGURATION = "configuration";
	public static final String TAG_VIEWS = "views";
	public static final String TAG_VIEW = "view";
	public static final String TAG_VIEW_ID = "view-id";
	public static final String TAG_VIEW_ORDER = "view-order";
	public static final String TAG_INITIAL_VIEW = "initial-view";
	public static final String TAG_ITEM_TYPES = "item-types";
	public static final String TAG_ITEM_TYPE = "item-type";
	public static final String TAG_PROPERTY_CONFIGURATION_FILE = "property-configuration-file";
	public static final String TAG_VIEW_MAPPING = "view-mapping";
	public static final String TAG_VIEW_MAPPINGS = "view-mappings";
	public static final String TAG_VIEW_MAPPING_MODE_OVERRIDE = "view-mapping-mode-override";
	public static final String TAG_ITEM_MAPPING = "item-mapping";
	public static final String TAG_ITEM_MAPPING_NAME = "item-mapping-name";
	public static final String TAG_TASK = "task";
	public static final String TAG_WORKFLOW_NAME = "workflow-name";
	public static final String TAG_TASK_NAME = "task-name";
	public static final String TAG_OPERATIONS = "operations";
	public static final String TAG_OPERATION = "operation";
	public static final String TAG_TOOLBAR = "toolbar";
	public static final String TAG_REMOVE_ACTION = "remove-action";
	public static final String TAG_FILTER_TYPE = "filter-type";
	public static final String TAG_FILTER_SORT_ORDER = "filter-sort-order";
	public static final String TAG_ACCESS_RIGHTS = "access-rights";
	public static final String TAG_ACCESS_RIGHT = "access-right";
	public static final String TAG_PANES = "panes";
	public static final String TAG_PANE = "pane";
	public static final String TAG_VIEW_COMPONENT = "view-component";
	public static final String TAG_VALUE = "value";
	public static final String TAG_PANE_ORDER = "pane-order";
	public static final String TAG_PANE_ID = "pane-id";
	public static final String TAG_INITIAL_PANE = "initial-pane";
	/**
	 * ActivityParser.parseKeyProperties reads this element and stores it under
	 * PROPERTY_ACTIVITY_ID in a single parseStringProperty call. It then returns the task's
	 * activity ID as its key, so renaming this text changes which element supplies that key.
	 */
	public static final String TAG_ACTIVITY_ID = "activity-id";
	public static final String TAG_FIND = "find";
	public static final String TAG_REMOVE_ASSET = "remove-asset";
	public static final String TAG_ATTRIBUTES = "attributes";
	public static final String TAG_ATTRIBUTE = "attribute";
	
	
	//-------------------------------------
	// DOM attribute name constants
	//-------------------------------------
	public static final String ATTR_ID = "id";
	/**
	 * Attribute names, looked up on an element rather than as child elements. "id" and "value"
	 * also occur as a property name, and "value" also as a tag name. The same text therefore means
	 * different things depending on whether it is used as an attribute, an element or a property
	 * key.
	 */
	public static final String ATTR_IF = "if";
	public static final String ATTR_INHERIT_FROM = "inherit-from";
	public static final String ATTR_COMBINE = "combine";
	public static final String ATTR_MODE = "mode";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_VALUE = "value";
	public static final String ATTR_TYPE = "type";
	public static final String ATTR_ASSET_FAMILIY_ID = "asset-family-id";
	public static final String ATTR_ASSET_TYPE_ID = "asset-type-id";

	//-------------------------------------
	// combine attribute values
	//-------------------------------------
	public static final String COMBINE_APPEND = "append";
	/**
	 * Three allowed values of the combine attribute named by ATTR_COMBINE, each a single distinct
	 * lower-case word.
	 */
	public static final String COMBINE_REMOVE = "remove";
	public static final String COMBINE_REPLACE = "replace";

	//-------------------------------------
	// General configuration constants
	//-------------------------------------

	// Item type for an asset type or all asset types within an asset family
	public static final String ITEM_TYPE_SEPARATOR = ":";
	
	// Task and activity identifiers are delimited with ":".
	public static final String TASK_ID_DELIMITER = ":";

	// Web application separator consists of context root followed by colon.
	public static final String WEB_APPLICATION_SEPARATOR = ":";

	// Wildcard to match all asset-families or asset-types.
	public static final String WILDCARD_MATCH_ALL = "*";
	
	//-------------------------------------
	// Property name constants
	//-------------------------------------

	public static final String PROPERTY_CONFIGURATION_PATH = "configurationPath";
	/**
	 * Property names, all in camel-case. Most mirror a hyphenated tag, for example "activity-id"
	 * becomes "activityId". ActivityParser passes PROPERTY_ACTIVITY_ID together with the
	 * TaskConfiguration it fills, so each name here is the key the parsed value is stored under.
	 */
	public static final String PROPERTY_CONTEXT_ROOT = "contextRoot";
	public static final String PROPERTY_DEFAULT_ITEM_MAPPING = "defaultItemMapping";
	public static final String PROPERTY_DISPLAY_NAME = "displayName";
	public static final String PROPERTY_DISPLAY_NAME_RESOURCE = "displayNameResource";
	public static final String PROPERTY_EDITOR_CONFIGURATION = "editorConfiguration";
	public static final String PROPERTY_ID = "id";
	public static final String PROPERTY_INITIAL_VIEW = "initialView";
	public static final String PROPERTY_INITIAL_TAB = "initialTab";
	public static final String PROPERTY_ITEM_MAPPING_NAME = "itemMappingName";
	public static final String PROPERTY_ITEM_MAPPINGS = "itemMappings";
	public static final String PROPERTY_ITEM_TYPE = "itemType";
	public static final String PROPERTY_ITEM_TYPES = "itemTypes";
	public static final String PROPERTY_VIEW_IDS = "viewIds";
	public static final String PROPERTY_VIEWS = "views";
	public static final String PROPERTY_OPERATIONS = "operations";
	public static final String PROPERTY_TOOLBAR_CONFIGURATION = "toolbarConfiguration";
	public static final String PROPERTY_REMOVE_ACTIONS = "removeActions";
	public static final String PROPERTY_FILTER_TYPE = "filterType";
	public static final String PROPERTY_FILTER_SORT_ORDER = "filterSortOrder";
	public static final String PROPERTY_PAGE = "page";
	public static final String PROPERTY_PAGE_URL = "pageUrl";
	public static final String PROPERTY_PROPERTY_CONFIGURATION_FILE = "propertyConfigurationFile";
	public static final String PROPERTY_RESOURCE_BUNDLE = "resourceBundle";
	public static final String PROPERTY_TAB_IDS = "tabIds";
	public static final String PROPERTY_TABS = "tabs";
	public static final String PROPERTY_TASK_NAME = "taskName";
	public static final String PROPERTY_VIEW_MAPPING_MODE = "viewMappingMode";
	public static final String PROPERTY_VIEW_MAPPINGS = "viewMappings";
	public static final String PROPERTY_WEB_APP_NAME = "webAppName";
	public static final String PROPERTY_WEB_APP_REGISTRY = "webAppRegistry";
	public static final String PROPERTY_WORKFLOW_NAME = "workflowName";
	public static final String PROPERTY_ACTIVITY_NAME = "activityName";
	public static final String PROPERTY_ACCESS_RIGHTS = "accessRights";
	public static final String PROPERTY_PANES = "panes";
	public static final String PROPERTY_PANE_IDS = "paneIds";
	public static final String PROPERTY_VIEW_COMPONENT = "viewComponent";
	public static final String PROPERTY_VALUE = "value";
	public static final String PROPERTY_PANE_ORDER = "paneOrder";
	public static final String PROPERTY_PANE_ID = "paneId";
	public static final String PROPERTY_INITIAL_PANE = "initialPane";
	/**
	 * ActivityParser fills this property from the TAG_ACTIVITY_ID element and then reads it back
	 * through getActivityId to produce its return value.
	 */
	public static final String PROPERTY_ACTIVITY_ID = "activityId";
	public static final String PROPERTY_PROPERTIES = "properties";
	/**
	 * The stored text is "findPaneConfiguration", which is not the constant name spelled out in
	 * camel-case. Any lookup by literal string must use this value.
	 */
	public static final String PROPERTY_FIND_CONFIGURATION = "findPaneConfiguration";
	public static final String PROPERTY_REMOVE_ASSETS = "removeAssets";
	
	//-------------------------------------
	// Configuration types.
	//-------------------------------------
	public static final String CONFIGURATION_ACTIVITY = "activity";
	/**
	 * Names of configuration kinds. Some equal a tag name, such as "task", but others do not:
	 * CONFIGURATION_EDITOR is "assetEditor" while TAG_ASSET_EDITOR is "asset-editor". So a tag
	 * string cannot in general be used as a configuration type.
	 */
	public static final String CONFIGURATION_EDITOR = "assetEditor";
	public static final String CONFIGURATION_ITEM_MAPPING = "itemMapping";
	public static final String CONFIGURATION_VIEW = "view";
	public static final String CONFIGURATION_TAB = "tab";
	public static final String CONFIGURATION_TASK = "task";
	public static final String CONFIGURATION_VIEW_MAPPING = "viewMapping";
	public static final String CONFIGURATION_PANE = "pane";
	public static final String CONFIGURATION_VIEW_COMPONENT = "viewComponent";
	public static final String CONFIGURATION_TOOLBAR = "toolbar";
	/**
	 * Same text as TAG_FIND and as AssetManagerConstants.FIND_VIEW. All three are separate
	 * constants, so changing one leaves the others at "find".
	 */
	public static final String CONFIGURATION_FIND = "find";

	//-------------------------------------
	// Other configuration file constants.
	//-------------------------------------
	public static final char NUCLEUS_PROPERTY_DELIMITER = '.';
	/**
	 * The prefix ends with ':', the same character as PROPERTY_PREFIX_SEPARATOR, and
	 * NUCLEUS_PROPERTY_DELIMITER above is '.'. If either character changes, this prefix text must
	 * change with it to stay consistent.
	 */
	public static final String NUCLEUS_PROPERTY_PREFIX = "nucleus:";
	/**
	 * A char, unlike the String ":" used for ITEM_TYPE_SEPARATOR, TASK_ID_DELIMITER and
	 * WEB_APPLICATION_SEPARATOR, so it suits char-based calls such as String.indexOf(char). It has
	 * the same character value as those separators.
	 */
	public static final char PROPERTY_PREFIX_SEPARATOR = ':';

}
