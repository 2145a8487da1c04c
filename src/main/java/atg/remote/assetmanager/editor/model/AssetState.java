package atg.remote.assetmanager.editor.model;

import java.util.List;

/**
 * <p/>
 * POJO to transfer Asset state from server to client.
 */
public class AssetState
{
  public static String CLASS_VERSION =
  	"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/AssetState.java#2 $$Change: 651448 $";

  /**
   * All fields are plain bean values with no validation; strings stay null and booleans false
   * unless a default is given below.
   */
  private String mAssetURI;

  /**
   * sets the asset Uri
   */
  public void setAssetURI(String pAssetURI)
  {
    mAssetURI = pAssetURI;
  }

  /**
   * returns the asset uri
   */
  public String getAssetURI()
  {
    return mAssetURI;
  }

  /**
   * The date is carried as a String, so no format is imposed here; whoever fills it decides the
   * format.
   */
  private String mLastModifiedDate;

  /**
   * sets the last modified date for the asset
   */
  public void setLastModifiedDate(String pLastModifiedDate)
  {
    mLastModifiedDate = pLastModifiedDate;
  }

  /**
   * returns the last modified date
   */
  public String getLastModifiedDate()
  {
    return mLastModifiedDate;
  }

  private String mDisplayName;

  /**
   * sets a disply name
   */
  public void setDisplayName(String pDisplayName)
  {
    mDisplayName = pDisplayName;
  }

  /**
   * returns the asset display name
   */
  public String getDisplayName()
  {
    return mDisplayName;
  }

  /**
   * Kept apart from mAssetURI; nothing here derives one from the other.
   */
  private String mId;

  /**
   * sets the asset Id
   */
  public void setId(String pId)
  {
    mId = pId;
  }

  /**
   * returns the asset Id
   */
  public String getId()
  {
    return mId;
  }

  /**
   * Image locations are plain strings; they are neither checked nor resolved here.
   */
  private String mLargeImageURL;

  /**
   * sets the large image Url
   */
  public void setLargeImageURL(String pLargeImageURL)
  {
    mLargeImageURL = pLargeImageURL;
  }

  /**
   * returns  the large image Url
   */
  public String getLargeImageURL()
  {
    return mLargeImageURL;
  }

  private String mSmallImageURL;

  /**
   * sets the small image Url
   */
  public void setSmallImageURL(String pSmallImageURL)
  {
    mSmallImageURL = pSmallImageURL;
  }

  /**
   * returns the small image URL
   */
  public String getSmallImageURL()
  {
    return mSmallImageURL;
  }

  private String mStatus;

  /**
   * sets the asset status
   */
  public void setStatus(String pStatus)
  {
    mStatus = pStatus;
  }

  /**
   * returns the asset status
   */
  public String getStatus()
  {
    return mStatus;
  }

  private boolean mTransient;

  /**
   * sets the transient status of the asset
   */
  public void setTransient(boolean pTransient)
  {
    mTransient = pTransient;
  }

  /**
   * returns true if the asset is transient
   */
  public boolean getTransient()
  {
    return mTransient;
  }

  private String mRepositoryPath;

  /**
   * sets the RepositoryPath
   */
  public void setRepositoryPath(String pRepositoryPath)
  {
    mRepositoryPath = pRepositoryPath;
  }

  /**
   * returns the thr repository path
   */
  public String getRepositoryPath()
  {
    return mRepositoryPath;
  }

  private String mRepositoryName;

  /**
   * sets the repository name
   */
  public void setRepositoryName(String pRepositoryName)
  {
    mRepositoryName = pRepositoryName;
  }

  /**
   * returns the repositoryname
   */
  public String getRepositoryName()
  {
    return mRepositoryName;
  }

  private String mItemType;

  /**
   * sets the item type
   */
  public void setItemType(String pItemType)
  {
    mItemType = pItemType;
  }

  /**
   * returns the Item type
   */
  public String getItemType()
  {
    return mItemType;
  }

  private String mTypeDisplayName;

  /**
   * sets the type display name
   */
  public void setTypeDisplayName(String pTypeDisplayName)
  {
    mTypeDisplayName = pTypeDisplayName;
  }

  /**
   * returns the type display name
   */
  public String getTypeDisplayName()
  {
    return mTypeDisplayName;
  }

  /**
   * mLocked, mDataEditable and mProjectInContext are independent flags; nothing here makes a
   * locked asset non-editable.
   */
  private boolean mLocked;

  /**
   * sets the asset lock status
   */
  public void setLocked(boolean pLocked)
  {
    mLocked = pLocked;
  }

  /**
   * returns the lock status of the asset
   */
  public boolean getLocked()
  {
    return mLocked;
  }

  private boolean mDataEditable;

  /**
   * sets the asset editable status
   */
  public void setDataEditable(boolean pDataEditable)
  {
    mDataEditable = pDataEditable;
  }

  /**
   * return the aseet editable status
   */
  public boolean getDataEditable()
  {
    return mDataEditable;
  }

  private boolean mProjectInContext;

  /**
   * sets the project in the context
   */
  public void setProjectInContext(boolean pProjectInContext)
  {
    mProjectInContext = pProjectInContext;
  }

  /**
   * returns true if the project is in context for an asset
   */
   public boolean getProjectInContext()
  {
    return mProjectInContext;
  }

  /**
   * Defaults to true, so a new state counts as current until setUpToDate(false) is called.
   */
  private boolean mUpToDate = true;

  /**
   * <p/>
   * Flag indicating whether the asset is up to date.
   */
  public void setUpToDate(boolean pUpToDate)
  {
    mUpToDate = pUpToDate;
  }

  /**
   * <p/>
   * Returns true if the contents of this asset are current.
   */
  public boolean getUpToDate()
  {
    return mUpToDate;
  }

  /**
   *Check if the asset is site aware
   */
  private boolean mSiteAware = false;

  /**
   * The sites of this asset.
   */
  private List<SiteState> mSites;

  /**
   * Sets whether the asset is site aware.
   */
  public void setSiteAware(boolean pSiteAware)
  {
    mSiteAware = pSiteAware;
  }

  /**
   * Returns true if the asset is site aware.
   */
  public boolean getSiteAware()
  {
    return mSiteAware;
  }

  /**
   * Set the sites of this asset
   */
  public void setSites(List<SiteState> pSites)
  {
    // Stores the caller's list as is. It stays null until set and is not tied to mSiteAware, so a
    // site-aware asset may still report no sites.
    mSites  = pSites;
  }

  /**
   * Get the sites of this asset
   */
  public List<SiteState> getSites()
  {
    return mSites;
  }

  /**
   * Defaults to true, so a freshly built state permits operations until it is disabled.
   */
  private boolean mEnabled = true;

  /**
   * <p/>
   * If false, no operations are allowed on this asset.
   */
  public void setEnabled(boolean pEnabled)
  {
    mEnabled = pEnabled;
  }

  /**
   * <p/>
   * If false, no operations are allowed on this asset.
   */
  public boolean getEnabled()
  {
    return mEnabled;
  }
}
