/*
 * Mutable bean for one creatable asset type, extending ToolbarElementState with a Nucleus path
 * name, a repository name and a type name. It also holds an optional parent asset URI, a link
 * property name and a reverse-link flag, each set and read independently through plain accessors.
 */
package atg.remote.assetmanager.toolbar.model;

/**
 * The state objects used to manage the Toolbar.
 */

public class CreatableTypeState extends ToolbarElementState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/CreatableTypeState.java#2 $$Change: 651448 $";

  public CreatableTypeState()
  {
    // default constructor
  };

  /**
   * The string fields have no initializer and stay null until set. They are package-private, so
   * other classes in this package can also write them without going through the setters.
   */
  String mNucleusPathName;

  public String getNucleusPathName()
  {
    return mNucleusPathName;
  }

  public void setNucleusPathName(String pNucleusPathName)
  {
    mNucleusPathName = pNucleusPathName;
  }

  String mRepositoryName;

  public String getRepositoryName()
  {
    return mRepositoryName;
  }

  public void setRepositoryName(String pRepositoryName)
  {
    mRepositoryName = pRepositoryName;
  }

  String mTypeName;

  public String getTypeName()
  {
    return mTypeName;
  }

  public void setTypeName(String pTypeName)
  {
    mTypeName = pTypeName;
  }

  String mParentAssetURI;

  public String getParentAssetURI() 
  {
    return mParentAssetURI;
  }

  public void setParentAssetURI(String pParentAssetURI) 
  {
    mParentAssetURI = pParentAssetURI;
  }
  
  String mLinkPropertyName;

  public String getLinkPropertyName() 
  {
    return mLinkPropertyName;
  }

  public void setLinkPropertyName(String pLinkPropertyName) 
  {
    mLinkPropertyName = pLinkPropertyName;
  }
  
  /**
   * Defaults to false when never set.
   */
  boolean mReverseLink;

  public boolean isReverseLink() 
  {
    return mReverseLink;
  }

  public void setReverseLink(boolean pReverseLink) 
  {
    mReverseLink = pReverseLink;
  }
  
}
