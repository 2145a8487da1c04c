package atg.remote.assetmanager.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * This state class provides a data model for a single view within a pane
 * of the asset manager.
 */
public class AssetManagerViewState implements Cloneable
{
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/model/AssetManagerViewState.java#2 $$Change: 651448 $";


    /**
     * The unique id for the view.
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
     * The id of the pane containing this view.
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
     * The id of the application which this view relates to.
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
     * The display name of the view.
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
     * The name of any Java class loaded by this view.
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
     * Holds any other information pertaining to the view.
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
        // Stores the given map without copying and replaces the empty default. Passing null leaves
        // getProperties returning null. The initializer passes in the view configuration's
        // properties.
        mProperties = pProperties;
    }

    /**
     * Creates an AssetManagerViewState based on current values.
     */
    @Override
    protected Object clone() 
        throws CloneNotSupportedException
    {
        AssetManagerViewState amvs = 
            (AssetManagerViewState)super.clone();
        if (mProperties != null)
            amvs.mProperties = (HashMap)((HashMap)mProperties).clone();

        return amvs;
    }
}
