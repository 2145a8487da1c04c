package atg.remote.assetmanager.common.model;

import atg.remote.controlcenter.model.ApplicationState;

import java.util.HashMap;
import java.util.Map;

/**
 * This state class provides a data model for managing the layout of the asset
 * manager.  The asset manager holds a set of panes, keyed by id, each of which
 * is independently configured and may have a set of views that determine what
 * the user sees.
 */
public class AssetManagerState
    extends ApplicationState
{
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/model/AssetManagerState.java#2 $$Change: 651448 $";

    // The application specific properties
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
        // Stores the given map without copying and replaces the empty default. The initializer
        // passes in the task configuration's properties here.
        mProperties = pProperties;
    }

    // A collection of panes for this asset manager
    private Map<String, AssetManagerPaneState> mPanes = new HashMap();

    //-------------------------------------
    /**
     * Get the Panes property.
     */
    public Map<String, AssetManagerPaneState> getPanes() { return mPanes; }

    //-------------------------------------
    /**
     * Set the Panes property.
     */
    public void setPanes(Map<String, AssetManagerPaneState> pPanes) 
    { 
        // The initializer attaches its pane map here before filling it, so panes added to that map
        // later still appear in this state.
        mPanes = pPanes;
    }

    // Flag to determine the availability of the preview layer.
    private boolean mPreviewEnabled = true;

    //-------------------------------------
    /**
     * Get the PreviewEnabled property.
     */
    public boolean isPreviewEnabled() { return mPreviewEnabled; }

    public void setPreviewEnabled(boolean pValue)
    {
        // Defaults to true until set. The initializer sets it from whether the preview service
        // component can be resolved.
        mPreviewEnabled = pValue;
    }



    /**
     * Creates a clone of this AssetManagerState object.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies fields one by one, so the properties map and the preview flag still
        // refer to the same values as this object.
        AssetManagerState amcs = (AssetManagerState)super.clone();
        // Gives the clone its own panes map, so adding or removing panes on one state leaves the
        // other alone. The AssetManagerPaneState values themselves are shared. The cast requires
        // that any map passed to setPanes is a HashMap.
        if (mPanes != null)
            amcs.mPanes = (HashMap)((HashMap)mPanes).clone();
            
        return amcs;
    }
}
