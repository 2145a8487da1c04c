package atg.remote.controlcenter.model;

import java.util.List;

/**
 * ControlCenterState contains the state information of the Control Center 
 * - the current state of the shell user interface.
 */
public class ControlCenterState {
    
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/model/ControlCenterState.java#2 $$Change: 651448 $";

    /**
     * Determine if the Memory Monitor is enabled
     */
    protected boolean mEnableMemoryMonitor = false;
    
    /**
     * Used to determine if the Memory Monitor is enabled
     * @return Value of the EnableMemoryMonitor flag
     */
    public boolean isEnableMemoryMonitor() {
        // False unless set. Because the getter uses the is-prefix, the bean property name is
        // enableMemoryMonitor.
        return mEnableMemoryMonitor;
    }
    
    /**
     * Set the value of the Enable Memory Monitor flag
     * 
     * @param pEnableMemoryMonitor Value of the memory monitor flag
     */
    public void setEnableMemoryMonitor(boolean pEnableMemoryMonitor) {
        mEnableMemoryMonitor = pEnableMemoryMonitor;
    }
    
    /**
     * The root of the BCC community.
     */
    protected String mBccCommunityRoot;
    
    /**
     * Set the value of the BCC Community Root
     * @param pBccCommunityRoot  The name of BCC Community Root
     */
    public void setBccCommunityRoot(String pBccCommunityRoot) {
        mBccCommunityRoot = pBccCommunityRoot;
    }
    
    /**
     * Get the value of the BCC Community Root
     * @return The name of BCC Community Root
     */
    public String getBccCommunityRoot() {
        return mBccCommunityRoot;
    }

    /**
     * Identifies the About window URL.
     */
    protected String mAboutURL;
    
    /**
     * Set the identifer for the About frame content window.
     * @param pAboutURL The URL to display.
     */
    public void setAboutURL(String pAboutURL) {
        // Stored as given; no URL check is made, and null is accepted.
        mAboutURL = pAboutURL;
    }
    
    /**
     * Get the identifer for the About frame content window.
     * @return The current URL.
     */
    public String getAboutURL() {
        return mAboutURL;
    }    
    
    /**
     * Identifies the Documentation URL.
     */
    protected String mDocumentationURL;
    
    /**
     * Set the identifier for the Documentation content window.
     * @param pDocumentationURL URL to properly locate the Documentation page.
     */
    public void setDocumentationURL(String pDocumentationURL) {
        mDocumentationURL = pDocumentationURL;
    }
    
    /**
     * Get the Documentation URL.
     * @return Documentation URL.
     */
    public String getDocumentationURL() {
        return mDocumentationURL;
    }    

    /**
     * First name of the currently logged users
     */
    protected String mFirstName;
    
    /**
     * Set the first name of the logged in user
     * @param pFirstName User's first name
     */
    public void setFirstName(String pFirstName) {
        // First name, last name and user URI are carried as given, with no null or format
        // handling.
        mFirstName = pFirstName;
    }
    
    /**
     * Get the first name of the logged in user
     * @return User's first name
     */
    public String getFirstName() {
        return mFirstName;
    }
    
    /**
     * last name of the currently logged users
     */
    protected String mLastName;
    
    /**
     * Set the last name of the logged in user
     * @param pLastName
     */
    public void setLastName(String pLastName) {
        mLastName = pLastName;
    }
    
    /**
     * Get the last name of the logged in user
     * @return User's last name
     */
    public String getLastName() {
        return mLastName;
    }
    
    /**
     * User URI
     */
    protected String mUserUri;
    
    /**
     * Set the user URI
     * @param pUserUri
     */
    public void setUserUri(String pUserUri) {
        mUserUri = pUserUri;
    }
    
    /**
     * Get the user URI
     * @return The user's URI
     */
    public String getUserUri() {
        return mUserUri;
    }
    
    /**
     * List of child applications loaded at startup.
     */
    protected List<ApplicationState> mApplications;
    
    /**
     * Set the list of applications
     * 
     * @param pApplications List of applications
     */
    public void setApplications(List<ApplicationState> pApplications) {
        // Stored by reference, not copied. The list is null until set, so readers must allow for
        // null.
        mApplications = pApplications;
    }
    
    /**
     * Get the list of applications
     * 
     * @return List of applications
     */
    public List<ApplicationState> getApplications() {
        // Returns the stored list itself, so changes made through it alter this state.
        return mApplications;
    }
    
    /**
     * The last loaded application.
     */
    protected ApplicationState mSelectedApplication;
    
    /**
     * Used to set the selected Application
     * 
     * @param pSelectedApplication The state of the selected application
     */
    public void setSelectedApplication(ApplicationState pSelectedApplication) {
        // Not checked against the applications list. Any ApplicationState or null is accepted, and
        // it need not be one of the listed applications.
        mSelectedApplication = pSelectedApplication;
    }
    
    /**
     * Used to get the selected Application
     * 
     * @return The state of the selected application
     */
    public ApplicationState getSelectedApplication() {
    	return mSelectedApplication;
    }
    
    /**
     * Whether live scrolling is enabled.
     */
    protected boolean mLiveScrolling;
    
    /**
     * Determine if live scrolling is enabled or not
     * @return Value indicating that live scrolling is enabled or not
     */
    public boolean isLiveScrolling() {
        // False until set, since the field has no initializer.
        return mLiveScrolling;
    }
    
    /**
     * Set whether live scrolling is enabled.
     * @param pLiveScrolling The value to be set to determine if live scrolling is enabled or not
     */
    public void setLiveScrolling(boolean pLiveScrolling) {
        mLiveScrolling = pLiveScrolling;
    }
    
}
