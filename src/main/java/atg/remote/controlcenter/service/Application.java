package atg.remote.controlcenter.service;

import atg.remote.controlcenter.model.ApplicationState;
import atg.security.AccessControlList;
import atg.security.GenericSecuredObject;
import atg.security.SecurityConfiguration;
import atg.security.SecurityContext;

/**
 * Holds detailed metadata about a single user interface application.
 */
public class Application extends GenericSecuredObject implements ApplicationConstants, Comparable {
    
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/Application.java#2 $$Change: 651448 $";
    
    /**
     * Public Application constructor .It needs the application state
     * and other dynamic properties.
     * 
     * @param pApplicationState Application state to represent the application
     * @param pInitializer The class name of the application to be initialized
     * @param pSortPriority Sort priority of the application
     * @param pAcl ACL representation of the application
     * @param pCategory Category of the application
     * @param pDisplay Indicates whether the application should display in the shell menu
     * @param pConfigurationPath JNDI configuration path representing the application
     * @param pSecurityConfig Security configuration represents the application
     * @throws atg.security.SecurityException If the security context cannot be created
     */
    public Application(ApplicationState pApplicationState,
    					  String pInitializer,
            			  String pSortPriority,
            			  String pAcl,
            			  String pCategory,
            			  boolean pDisplay,
            			  String pConfigurationPath,
                          SecurityConfiguration pSecurityConfig)
      throws atg.security.SecurityException {
    	
        // These plain properties are set first and are kept even when no security configuration is
        // given.
        setApplicationState(pApplicationState);
    	setInitializer(pInitializer);
    	setSortPriority(pSortPriority);
    	setCategory(pCategory);
    	setDisplay(pDisplay);
        setConfigurationPath(pConfigurationPath);
        
        // with a security configuration, set up the security context and the parsed ACL
        if (pSecurityConfig != null) {
            // Without a configuration, pAcl is ignored and neither a context nor an ACL is set.
            // The context is created before the ACL is applied.
            setSecurityContext(new SecurityContext(pSecurityConfig, this));

            // The ACL string is parsed against the same configuration. Any exception leaves the
            // constructor; the manager's callers catch it, log it and skip that application.
            AccessControlList acl = AccessControlList.parse(pAcl, pSecurityConfig);
            unsecuredSetAccessControlList(acl);
        }
    }

    
    /**
     * The application state loaded from the XML configuration file.
     */
    ApplicationState mApplicationState;
    /**
     * Sets a new application state
     * 
     * @param pApplicationState New application state
     */
    public void setApplicationState(ApplicationState pApplicationState) {
        // The state is held by reference, so later changes to it show through this application.
        mApplicationState = pApplicationState;
    }
    
    /**
     * Get the application state object.
     * 
     * @return  the application state as an object.
     */
    public ApplicationState getApplicationState() {
        return mApplicationState;
    }
    
    /**
     * The name of the Java class that will be instantiated when the application
     * is loaded.
     */
    String mInitializer;
    /**
     * Set the initializer (class) name
     * @param pInitializer New class name
     */
    public void setInitializer(String pInitializer) {
        mInitializer = pInitializer;
    }
    /**
     * Get the initializer (class) name
     * @return Current class name
     */
    public String getInitializer() {
        return mInitializer;
    }
    
    /**
     * The prefix of the application's property file that is specified in the
     * nucleus component tree.  
     */
    String mConfigurationPath;
    /**
     * Set the configuration path (JNDI component)
     * @param pConfigurationPath New Configuration related properties
     */
    public void setConfigurationPath(String pConfigurationPath) {
        mConfigurationPath = pConfigurationPath;
    }
    
    /**
     * Get the configuration path (JNDI component)
     * @return Current configuration path
     */
    public String getConfigurationPath() {
        return mConfigurationPath;
    }
    
    /**
     * Represents sort priority of the application
     */
    String mSortPriority;
    /**
     * Set the sort priority of the application
     * @param pSortPriority New sort priority of the application
     */
    public void setSortPriority(String pSortPriority) {
        mSortPriority = pSortPriority;
    }
    /**
     * Get the current sort priority of the application
     * @return Current sort priority of the application
     */
    public String getSortPriority() {
        return mSortPriority;
    }
    
    /**
     * The category of the application.
     */
    String mCategory;
    /**
     * Set the category of the application.
     * @param pCategory New category of the application
     */
    public void setCategory(String pCategory) {
        mCategory = pCategory;
    }
    /**
     * Get the category of the application.
     * @return Current category of the application 
     */
    public String getCategory() {
        return mCategory;
    }
    
    /**
     * Whether or not this application should display in the shell menu.
     */
    boolean mDisplay;
    /**
     * Set if the application should display in the shell menu
     * @param pDisplay New condition whether the application should display in the shell menu or not
     */
    public void setDisplay(boolean pDisplay) {
        mDisplay = pDisplay;
    }
    /**
     * Find out if the application should display in the shell menu
     * @return Condition whether the application should display in the shell menu or not
     */
    public boolean isDisplay() {
        return mDisplay;
    }
    
    
    /**
     * Very basic implementation of sort priority defined in the application
     * the lower the value, the earlier we sort it. A missing priority sorts last.
     * @param o Object to be compared
     * @return Integer value based on the the preferred sort priority
     * 0 - Equal values
     * 1 - This application has the greater priority value
     * -1 - This application has the lower priority value
     */
    public int compareTo(Object o) {
    
        // Comparing to anything other than an Application throws ClassCastException.
        Application app = (Application) o;
        
        // A null priority becomes Integer.MAX_VALUE, so it sorts after every explicit priority,
        // and an explicit MAX_VALUE ties with it. A non-numeric priority, including surrounding
        // whitespace, throws NumberFormatException.
        int value = Integer.MAX_VALUE;
        if (mSortPriority != null)
            value = Integer.parseInt(mSortPriority);
        
        int value2 = Integer.MAX_VALUE;
        if (app.getSortPriority() != null)
            value2 = Integer.parseInt(app.getSortPriority());
        
        // Priorities compare as numbers, not strings. For example, "5" against "10" gives 5 > 10
        // false and 5 == 10 false, so -1 is returned and "5" sorts first. Compared as strings,
        // "10" would come first.
        if (value > value2)
            return 1;
        
        if (value == value2)
            return 0;
        
        return -1;
    }
}
