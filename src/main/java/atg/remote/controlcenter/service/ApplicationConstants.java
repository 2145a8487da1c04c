package atg.remote.controlcenter.service;

/**
 * Implemented by Application and ApplicationConfigurationManager so they can use these names
 * unqualified. The manager files any application with an empty category under
 * DEFAULT_APP_CATEGORY.
 */
public interface ApplicationConstants {
    
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/ApplicationConstants.java#2 $$Change: 651448 $";


    // configuration
    public static final String APPLICATION_ID="id";
    public static final String APPLICATION_CLASSNAME="class";
    public static final String APPLICATION_URL="url";
    public static final String APPLICATION_DISPLAYNAME="display";
	
	// the category used for applications without an explicit category
	public static final String DEFAULT_APP_CATEGORY = "__default_app__";
	
	// misconfigured application category
	// intended for applications with security problems or other
	// exceptions thrown during processing.
	public static final String MISCONFIGURED_APP_CATEGORY = "__misconfigured_app__";

	/**
	 * An empty string.
	 */
	public static final String EMPTY_STRING = "";
	/**
	 * The category that allows you to get all possible applications.
	 */
	public static final String ALL_CATEGORY = "ALL";
	
	/**
	 * Constants for various split properties.
	 */
	public static final String DIRECTION_HORIZONTAL = "horizontal";
	/**
	 * These are the two direction values documented on ApplicationState; DEFAULT_DIRECTION is the
	 * vertical one.
	 */
	public static final String DIRECTION_VERTICAL = "vertical";
	/**
	 * These keys match the ApplicationState bean properties maxWorkareas, direction, minimumSize,
	 * snapThreshold and workareaApplicationId.
	 */
	public static final String PROPERTY_MAX_WORKAREAS  = "maxWorkareas";
	public static final String PROPERTY_DIRECTION = "direction";
	public static final String PROPERTY_MINIMUM_SIZE = "minimumSize";
	public static final String PROPERTY_SNAP_THRESHOLD = "snapThreshold";
	public static final String PROPERTY_WORKAREA_APPLICATION_ID = "workareaApplicationId";
	
    /**
     * by default we allow only two workareas.
     */
	public static final int DEFAULT_MAX_WORKAREAS = 2; 
	
     /**
      * If not specified in the XML, this is the direction of the split.
     * Valid values are horizontal and vertical.
      */
	public static final String DEFAULT_DIRECTION = DIRECTION_VERTICAL;
	
	/**
	 * Default minimum size of the split pane
	 */
	public static final int DEFAULT_MINIMUM_SIZE = 320;
	
	/**
	 * Default snap threshold of the split pane
	 */
	public static final int DEFAULT_SNAP_THRESHOLD = 50;
	/**
	 * Prefix marking a string value in the application descriptor file as a
	 * nucleus component lookup instead of a static string value.
	 */
	public static final String NUCLEUS_PROPERTY_PREFIX = "nucleus:";
	
	/**
	 * The delimiter between the nucleus component and the property being retrieved.
	 */
	public static final char NUCLEUS_PROPERTY_DELIMITER = '.';
	
}
