package atg.remote.assetmanager.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class provides information about a change to an asset.
 */
public class AssetChangeDetails
{
	/**
	 * All three flags start false and the changed-property list starts empty, so a fresh instance
	 * describes no change at all.
	 */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/model/AssetChangeDetails.java#2 $$Change: 651448 $";

    //-------------------------------------
    /**
     * Property: IsDeleted
     */
    private boolean mIsDeleted = false;

    //-------------------------------------
    /**
     * Set the IsDeleted property.
     */
    public void setIsDeleted(boolean pIsDeleted) { mIsDeleted = pIsDeleted; }

    /**
     * Get the IsDeleted property.
     */
    public boolean getIsDeleted() { return mIsDeleted; }

    //-------------------------------------
    /**
     * Property: IsCreated
     */
    private boolean mIsCreated = false;

    //-------------------------------------
    /**
     * Set the IsCreated property.
     */
    public void setIsCreated(boolean pIsCreated) { mIsCreated = pIsCreated; }

    /**
     * Get the IsCreated property.
     */
    public boolean getIsCreated() { return mIsCreated; }

    //-------------------------------------
    /**
     * Property: IsAddToProject
     */
    private boolean mIsAddToProject = false;

    //-------------------------------------
    /**
     * Set the IsAddToProject property.
     */
    public void setIsAddToProject(boolean pIsAddToProject) { mIsAddToProject = pIsAddToProject; }

    /**
     * Get the IsAddToProject property.
     */
    public boolean getIsAddToProject() { return mIsAddToProject; }

    //-------------------------------------
    /**
     * Property: Type
     */
    private String mType;

    //-------------------------------------
    /**
     * Set the Type property.
     */
    public void setType(String pType) { mType = pType; }

    /**
     * Get the Type property.
     */
    public String getType() { return mType; }

    //-------------------------------------
    /**
     * Property: PropertiesChanged
     */
    private List<String> mPropertiesChanged = new ArrayList<String>();

    //-------------------------------------
    /**
     * Set the PropertiesChanged property.
     */
    public void setPropertiesChanged(List<String> pPropertiesChanged) 
    { 
        // Stores the caller's list without copying and replaces the empty default. Passing null
        // makes getPropertiesChanged return null, so callers must then check before iterating.
        mPropertiesChanged = pPropertiesChanged; 
    }

    /**
     * Get the PropertiesChanged property.
     */
    public List<String> getPropertiesChanged() { return mPropertiesChanged; }

}
