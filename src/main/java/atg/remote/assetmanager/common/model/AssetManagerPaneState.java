package atg.remote.assetmanager.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * This state class provides a data model for a single pane of the asset
 * manager.  Each pane is independently configured, and may have a set of
 * views that determine what the user sees.
 */
public class AssetManagerPaneState implements Cloneable
{
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/model/AssetManagerPaneState.java#2 $$Change: 651448 $";


    /**
     * The unique id for the pane.
     */
    private String mId;
    
    public String getId()
    {
        return mId;
    }
    
    public void setId (String pValue)
    {
        mId = pValue;
    }
    
    /**
     * The id of the parent of this pane.
     */
    private String mParentId;
    
    public String getParentId()
    {
        return mParentId;
    }
    
    public void setParentId(String pValue)
    {
        mParentId = pValue;
    }
    
    /**
     * The id of the application which this pane relates to.
     */
    private String mApplicationId;
    
    public String getApplicationId()
    {
        return mApplicationId;
    }
    
    public void setApplicationId(String pValue)
    {
        mApplicationId = pValue;
    }
    
    /**
     * The display name of the pane.
     */
    private String mDisplayName;
    
    public String getDisplayName()
    {
        return mDisplayName;
    }
    
    public void setDisplayName(String pValue)
    {
        mDisplayName = pValue;
    }
    
    /**
     * The name of any Java class loaded by this pane.
     */
    private String mClassName;
    
    public String getClassName()
    {
        return mClassName;
    }
    
    public void setClassName(String pValue)
    {
        mClassName = pValue;
    }
    
    /**
     * The unique ID of the initial view to be used to initialise this pane.
     */
    private String mInitialView;
    
    public String getInitialView()
    {
        return mInitialView;
    }
    
    public void setInitialView(String pValue)
    {
        mInitialView = pValue;
    }
    
    /**
     * The views contained by this pane.
     */
    private AssetManagerViewState[] mViews;
    
    public AssetManagerViewState[] getViews()
    {
        return mViews;
    }
    
    public void setViews(AssetManagerViewState[] pValue)
    {
        // Stores the array as given, and getViews returns that same array. The initializer sets it
        // to an array with no null slots, which is empty when no view resolves.
        mViews = pValue;
    }
    
    /**
     * Set of properties as specified by the pane configuration for this asset manager.
     */
    private Map<String, Object> mProperties = new HashMap();

    //-------------------------------------
    /**
     * Get the Properties property.
     */
    public Map<String, Object> getProperties() { return mProperties; }

    //-------------------------------------
    /**
     * Set the Properties property.
     */
    public void setProperties(Map<String, Object> pProperties) 
    { 
        // Replaces the empty default map with the caller's map, which is stored without copying.
        // Passing null leaves getProperties returning null.
        mProperties = pProperties;
    }

    /**
     * Creates an AssetManagerPaneState based on current values.
     */
    @Override
    protected Object clone() 
        throws CloneNotSupportedException
    {
        AssetManagerPaneState amps = 
            (AssetManagerPaneState)super.clone();
        if (mViews != null)
        {
            amps.mViews = new AssetManagerViewState[mViews.length];
            System.arraycopy(mViews, 0, amps.mViews, 0, mViews.length);
        }
        if (mProperties != null)
            amps.mProperties = (HashMap)((HashMap)mProperties).clone();

        return amps;
    }
}
