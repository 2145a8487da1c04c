package atg.remote.controlcenter.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>The state information associated with a single application.</p>
 * <p> This class may also contain the state for multiple embedded sub
 * applications, which can also be positioned and upposed to each other.</p>
 */
public class ApplicationState implements Cloneable {
    
    /**
     * Cloning needs the property map to be a HashMap and the child list an ArrayList, or null;
     * clone() casts both.
     */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/model/ApplicationState.java#2 $$Change: 651448 $";

    /**
     * A new state has enabled true, an empty property map, a null child list and 0 for all sizes.
     * The defaults in ApplicationConstants are not applied here.
     */
    public ApplicationState() {
    }
    
 
    // Global properties
    //-------------------------------------------------------
    private String mApplicationId; 
    
    /**
     * Set the object's ID. This should be unique within the whole 
     * configuration.
     * @param pApplicationId The object's ID.
     */
    public void setApplicationId(String pApplicationId) {
        // No uniqueness check is made here. ApplicationConfigurationManager keys its registry by
        // this ID, so a repeated ID replaces the earlier entry there.
        mApplicationId = pApplicationId;
    }
    
    /**
     * Get the ID associated with the object. 
     * @return The object's ID.
     */
    public String getApplicationId() {
        return mApplicationId;
    }
    
    /**
     * The ID of the parent of this object.
     */
    private String mParentId = null;
    /**
     * Set the ID of the parent object.
     * @param pParentId The parent's ID.
     */
    public void setParentId(String pParentId) {
        mParentId = pParentId;
    }
    
    /**
     * Get the ID of the parent object. 
     * @return The parent's ID.
     */
    public String getParentId() {
        return mParentId;
    }

    /**
     * The relative URL of the ATG application represented
     * by this object. The URLs are ATG-specific, such as
     * as "/atg/svc" or "/atg/epub".
     */
    private String mApplicationURL;

    /**
     * Set the URL associated with this object.
     * @param pApplicationURL The URL used to display this object.
     */
    public void setApplicationURL(String pApplicationURL) {
        mApplicationURL = pApplicationURL;
    }
   
    /**
     * Get the URL associated with this object.
     * @return The URL used to display this object.
     */
    public String getApplicationURL() {
        return mApplicationURL;
    }  
    
    /**
     * The relative class name of the ATG application 
     * represented by this object. 
     * Normally either the class or URL is specified.
     */
    private String mApplicationClassName;
    /**
     * Set the class name associated with this object.
     * @param pApplicationClassName The class name associated with this object.
     */
    public void setApplicationClassName(String pApplicationClassName) {
        mApplicationClassName = pApplicationClassName;
    }
 
    /**
     * Get the class name associated with this object.
     * @return The class name identifying the Java class to use as the interface for this application.
     */
    public String getApplicationClassName() {
        return mApplicationClassName;
    }
    
     /**
     * The display name for this application object.
     */
    private String mDisplayName;

    /**
     * Set the display name associated with this object.
     * @param pDisplayName The display name for this object.
     */
    public void setDisplayName(String pDisplayName) {
        mDisplayName = pDisplayName;
    }
    
    /**
     * Get the display name for this object.
     * @return The display name associated with this object.
     */
    public String getDisplayName() {
        return mDisplayName;
    }    
   
    // ATG specific /////////////////////////////////////////  
    
    private Map<String, Object> mApplicationProperties = new HashMap<String, Object>();

    /**
     * Set the application's properties that will configure the application.
     * @param pApplicationProperties The application specific properties
     */
    public void setApplicationProperties(Map<String, Object> pApplicationProperties) {
        // Stores the caller's map itself, not a copy. clone() casts it to HashMap, so any other
        // Map implementation throws ClassCastException when the state is cloned. Null is accepted
        // and skipped by clone().
        mApplicationProperties = pApplicationProperties;
    }
   
    /**
     * Get the application's properties that will configure the application.
     * @return The application specific properties
     */
    public Map<String, Object> getApplicationProperties() {
        // Returns the live map, so changes made through it alter this state. It is null only if
        // null was set.
        return mApplicationProperties;
    }
    
    /**
     * True if this application is enabled.
     */
    private boolean mEnabled = true;
    
    /**
     * Set whether this application is enabled.
     * @param pEnabled True if this application is enabled. 
     */
    public void setEnabled(boolean pEnabled) {
        mEnabled = pEnabled;
    }
    
    /**
     * Whether this application is currently enabled.
     * @return True if this application is enabled.
     */
    public boolean getEnabled() {
        return mEnabled;
    }

    /**
     * Defines the allowable number of concurrent instances of the workarea
     * for this application.
     */
    private int mMaxWorkareas;

    /**
     * Set the allowable number of concurrent instances of the
     * workarea for this application
     * @param pMaxWorkareas The maximum allowable number.
     */
    public void setMaxWorkareas(int pMaxWorkareas) {
        // No range check is made. The value stays 0 until set; this class does not fall back to
        // DEFAULT_MAX_WORKAREAS.
        mMaxWorkareas = pMaxWorkareas;
    }   
    
    /**
     * Get the allowable number of concurrent instances of the
     * workarea for this application
     * @return The maximum allowable number.
     */
    public int getMaxWorkareas() {
        return mMaxWorkareas;
    }

    /**
     * The sub applications of this application (space).
     */
    private List<ApplicationState> mChildApplications;

    /**
     * Set the sub spaces of this application (space).
     * @param pChildApplications The sub applications of this object.
     */
    public void setChildApplications(List<ApplicationState> pChildApplications) {
        // Stores the list as given, not a copy. clone() casts it to ArrayList, so another List
        // implementation fails there. Null, the initial value, means no sub applications were set.
        mChildApplications = pChildApplications;
    }
 
    /**
     * Get the sub spaces of this application (space).
     * @return The sub applications of this object.
     */
    public List<ApplicationState> getChildApplications() {
        // May return null when no children were set.
        return mChildApplications;
    }    
    
    /**
     * The minimum size(in pixels) that a sub application (space) can be resized, if 
     * this property is defined on a parent application and not defined on an existing
     * child application.
     */
    private int mMinimumSize;
    
    /**
     * Set the minimum size(in pixels) that a sub application (space) can be resized, if 
     * this property is defined on a parent application and not defined on an existing
     * child application.
     * @param pMinimumSize The minimum size(in pixels) to set this object.
     */
    public void setMinimumSize(int pMinimumSize) {
        // Starts at 0. This class does not apply DEFAULT_MINIMUM_SIZE, and it does not take over a
        // parent's value as the field comment describes.
        mMinimumSize = pMinimumSize;
    }
    
    /**
     * Get the minimum size(in pixels) for this child application (space).
     * @return minimum size(in pixels) for this object.
     */
    public int getMinimumSize()  {
        return mMinimumSize;
    }

    /**
     * Interval (in pixels) in which a child application (space) should be resized
     * to get snapped to the next grid position, if 
     * this property is defined on a parent application and not defined on an existing
     * child application.
     */
    private int mSnapThreshold;

    /**
     * Set the snap threshold (in pixels) for this object.
     * @param pSnapThreshold The Snap threshold (in pixels) to be set for this object.
     */
    public void setSnapThreshold(int pSnapThreshold) {
        // Starts at 0. DEFAULT_SNAP_THRESHOLD is not applied here.
        mSnapThreshold = pSnapThreshold;
    }
    
    /**
    * Get the snap threshold (in pixels) for this object.
    * @return Snap threshold (in pixels) for this object.
    */
    public int getSnapThreshold() {
        return mSnapThreshold;
    }
    
    /**
    * Direction in which this child application should be split, if 
     * this property is defined on a parent application and not defined on an existing
     * child application.
     * Valid values are horizontal or vertical.
    */
    private String mDirection;
    
    /**
     * Set the direction in which this child application should be split. Valid values
     * are horizontal and vertical.
     * @param pDirection  The split direction for this child application
     */
    public void setDirection(String pDirection) {
        // Not validated: any string, including null, is stored. Readers compare it with
        // DIRECTION_HORIZONTAL or DIRECTION_VERTICAL.
        mDirection = pDirection;
    }
    
    /**
     * Get the direction in which this child application should be split. 
     * @return  The split direction for this child application
     */
    public String getDirection() {
        return mDirection;
    }

    /**
     * The ID of the application to display in the workarea when the user 
     * selects this application from the shell.
     */
    private String mWorkareaApplicationId;
    
    /**
     * Set the workarea application ID.
     * @param pWorkareaApplicationId Workarea application ID.
     */
    public void setWorkareaApplicationId(String pWorkareaApplicationId) {
        mWorkareaApplicationId = pWorkareaApplicationId;
    }
    
    /**
     * Get the workarea application ID.
     * @return Workarea Application Id.
     */
    public String getWorkareaApplicationId() {
        return mWorkareaApplicationId;
    }
    
    //----------------------------------------------------------
    // End Global Properties
    //----------------------------------------------------------
        
    //----------------------------------------------------------
    // Cloneable
    //----------------------------------------------------------
    @Override
    public Object clone() throws CloneNotSupportedException {

        // shallow copies of the property map and the child list are made
        ApplicationState appState = (ApplicationState) super.clone();
        
        // super.clone() cannot throw here because this class implements Cloneable. Without the
        // copies below, the clone would share the map and the list with the original. Copying lets
        // either side add or remove entries independently. The map values and the child
        // ApplicationState objects are still shared.
        if (mApplicationProperties != null) {
            appState.mApplicationProperties = (HashMap<String, Object>) ((HashMap<String, Object>) mApplicationProperties).clone();
        }

        if (mChildApplications != null) {
            // As with the map, the child list is copied only when present, so a null list stays
            // null in the clone.
            appState.mChildApplications = (ArrayList<ApplicationState>) ((ArrayList<ApplicationState>) mChildApplications).clone();
        }

        return appState;
    }    
}
