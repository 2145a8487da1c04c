package atg.remote.assetmanager.find.beans;

//---------------------------------------------------------------------------
// class FindConfiguration
//---------------------------------------------------------------------------

/**
 * This class holds the configuration information for the Asset Management Find screen.
 */
public class FindConfiguration
{
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/FindConfiguration.java#2 $" +
      "$Change: 651448 $";

  static final String mCLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/FindConfiguration.java#2 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  String              mResourceFormatter;
  String              mDisplayName;
  String              mDisplayNameResource;
  boolean             mEnableDefaultQueryText;
  String              mDefaultQueryTextPrompt;
  boolean             mEnableFilterAsYouType;
  String              mFilterAsYouTypePrompt;
  String              mDefaultAssetFamily;
  FindCriterion       mCriterion;
  /**
   * May be null, and may hold null elements; equals, hashCode and toString each handle both cases.
   */
  AssetFamily         mAssetFamilies[];
  boolean             mSiteFilteringEnabled;
  ResultList          mResultList;


  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Get the resource formatter.
   */
  public String getResourceFormatter()
  {
    return mResourceFormatter;
  }
  
  /**
   * Set the resource formatter.
   */
  public void setResourceFormatter(String pResourceFormatter)
  {
    // Reference comparison: an equal but distinct string still replaces the stored one, and the
    // field holds the argument afterwards in every case. The other reference setters behave the
    // same way.
    if(mResourceFormatter != pResourceFormatter)
      mResourceFormatter = pResourceFormatter;
  }
  
  /**
   * Get the display name of the Find screen.
   */
  public String getDisplayName()
  {
    return mDisplayName;
  }

  /**
   * Set the display name of the Find screen.
   */
  public void setDisplayName( String pDisplayName )
  {
    if (mDisplayName != pDisplayName)
      mDisplayName = pDisplayName;
  }

  /**
   * Get the resource key for the display name.
   */
  public String getDisplayNameResource()
  {
    return mDisplayNameResource;
  }

  /**
   * Set the resource key for the display name.
   */
  public void setDisplayNameResource( String pDisplayNameResource )
  {
    if (mDisplayNameResource != pDisplayNameResource)
      mDisplayNameResource = pDisplayNameResource;
  }

  /**
   * Get a boolean value which specifies whether the default query text should be
   * displayed.
   */
  public boolean getEnableDefaultQueryText()
  {
    return mEnableDefaultQueryText;
  }

  /**
   * Set a boolean value which specifies whether the default query text should be
   * displayed.
   */
  public void setEnableDefaultQueryText( boolean pEnableDefaultQueryText )
  {
    // The booleans are mapped to 1 and 0 before comparing; the field ends up equal to the argument
    // either way.
    if ((mEnableDefaultQueryText ? 1 : 0) != (pEnableDefaultQueryText ? 1 : 0))
      mEnableDefaultQueryText = pEnableDefaultQueryText;
  }

  /**
   * Get the default query text prompt.
   */
  public String getDefaultQueryTextPrompt()
  {
    return mDefaultQueryTextPrompt;
  }

  /**
   * Set the default query text prompt.
   */
  public void setDefaultQueryTextPrompt( String pDefaultQueryTextPrompt )
  {
    if (mDefaultQueryTextPrompt != pDefaultQueryTextPrompt)
      mDefaultQueryTextPrompt = pDefaultQueryTextPrompt;
  }

  /**
   * Get a boolean value which specifies whether filter as you type should be enabled.
   */
  public boolean getEnableFilterAsYouType()
  {
    return mEnableFilterAsYouType;
  }

  /**
   * Set a boolean value which specifies whether filter as you type should be enabled.
   */
  public void setEnableFilterAsYouType( boolean pEnableFilterAsYouType )
  {
    if ((mEnableFilterAsYouType ? 1 : 0) != (pEnableFilterAsYouType ? 1 : 0))
      mEnableFilterAsYouType = pEnableFilterAsYouType;
  }

  /**
   * Get the filter as you type prompt.
   */
  public String getFilterAsYouTypePrompt()
  {
    return mFilterAsYouTypePrompt;
  }

  /**
   * Set the filter as you type prompt.
   */
  public void setFilterAsYouTypePrompt( String pFilterAsYouTypePrompt )
  {
    if (mFilterAsYouTypePrompt != pFilterAsYouTypePrompt)
      mFilterAsYouTypePrompt = pFilterAsYouTypePrompt;
  }

  /**
   * Get the default asset family.
   */
  public String getDefaultAssetFamily()
  {
    return mDefaultAssetFamily;
  }

  /**
   * Set the default asset family.
   */
  public void setDefaultAssetFamily( String pDefaultAssetFamily )
  {
    if (mDefaultAssetFamily != pDefaultAssetFamily)
      mDefaultAssetFamily = pDefaultAssetFamily;
  }

  /**
   * Get the FindCriterion element.
   */
  public FindCriterion getCriterion()
  {
    return mCriterion;
  }

  /**
   * Set the FindCriterion element.
   */
  public void setCriterion( FindCriterion pCriterion )
  {
    if (mCriterion != pCriterion)
      mCriterion = pCriterion;
  }

  /**
   * Get the array of AssetFamily values.
   */
  public AssetFamily[] getAssetFamilies()
  {
    return mAssetFamilies;
  }

  /**
   * Set the array of AssetFamily values.
   */
  public void setAssetFamilies( AssetFamily[] pAssetFamilies )
  {
    // Stores the caller's array itself, so later changes to its elements show through this bean.
    if (mAssetFamilies != pAssetFamilies)
      mAssetFamilies = pAssetFamilies;
  }

  /**
   * Get a boolean value indicating whether site filtering is enabled.
   */
  public boolean getSiteFilteringEnabled()
  {
    return mSiteFilteringEnabled;
  }

  /**
   * Set a boolean value indicating whether site filtering is enabled.
   */
  public void setSiteFilteringEnabled( boolean pSiteFilteringEnabled )
  {
    if ((mSiteFilteringEnabled ? 1 : 0) != (pSiteFilteringEnabled ? 1 : 0))
      mSiteFilteringEnabled = pSiteFilteringEnabled;
  }

  /**
   * Get the ResultList element.
   */
  public ResultList getResultList()
  {
    return mResultList;
  }

  /**
   * Set the ResultList element.
   */
  public void setResultList( ResultList pResultList )
  {
    if (mResultList != pResultList)
      mResultList = pResultList;
  }

  /**
   * This copies the properties of this FindConfiguration to another instance.
   */
  public void copyPropertiesTo( FindConfiguration target )
  {
    // Shallow copy: criterion, resultList and the assetFamilies array end up shared with target,
    // not duplicated, so changes made through one bean show in the other. A null target throws
    // NullPointerException before anything is copied.
    target.setResourceFormatter(getResourceFormatter());
    target.setDisplayName( getDisplayName() );
    target.setDisplayNameResource( getDisplayNameResource() );
    target.setEnableDefaultQueryText( getEnableDefaultQueryText() );
    target.setDefaultQueryTextPrompt( getDefaultQueryTextPrompt() );
    target.setEnableFilterAsYouType( getEnableFilterAsYouType() );
    target.setFilterAsYouTypePrompt( getFilterAsYouTypePrompt() );
    target.setDefaultAssetFamily( getDefaultAssetFamily() );
    target.setCriterion( getCriterion() );
    target.setAssetFamilies( getAssetFamilies() );
    target.setSiteFilteringEnabled( getSiteFilteringEnabled() );
    target.setResultList( getResultList() );
  }

  //-------------------------------------
  // Object overrides
  //-------------------------------------

  /**
   * We override *toString()* to generate an output containing
   * all the property values of this bean.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append( getClass().getName() );
    buf.append( "(" );

    buf.append( "resourceFormatter: " + getResourceFormatter() + "  " );
    buf.append( "displayName: " + getDisplayName() + "  " );
    buf.append( "displayNameResource: " + getDisplayNameResource() + "  " );
    buf.append( "enableDefaultQueryText: " + getEnableDefaultQueryText() + "  " );
    buf.append( "defaultQueryTextPrompt: " + getDefaultQueryTextPrompt() + "  " );
    buf.append( "enableFilterAsYouType: " + getEnableFilterAsYouType() + "  " );
    buf.append( "filterAsYouTypePrompt: " + getFilterAsYouTypePrompt() + "  " );
    buf.append( "defaultAssetFamily: " + getDefaultAssetFamily() + "  " );
    buf.append( "criterion: " + getCriterion() + "  " );
    buf.append( "siteFilteringEnabled: " + getSiteFilteringEnabled() + "  " );
    buf.append( "resultList: " + getResultList() + "  " );
    // assetFamilies is written last, after resultList. Elements are joined by a bare comma, and a
    // null element prints as null.
    buf.append( "assetFamilies: " );
    AssetFamily[] assetFamilies = getAssetFamilies();
    if( assetFamilies == null )
      buf.append( "null  " );
    else
    {
      buf.append( "[" );
      for( int i = 0; i < assetFamilies.length; i++ )
      {
        if( i > 0 ) buf.append(",");
        buf.append( assetFamilies[i] );
      }
      buf.append( "]" );
    }
    buf.append( ")" );
    return buf.toString();
  }

  /**
   * All the properties of this bean must match between two FindConfiguration objects for
   * the two objects to be considered equal.
   */
  public boolean equals( Object pObj )
  {
    // instanceof is false for null, so equals(null) returns false; subclass instances pass this
    // check.
    if ( !( pObj instanceof FindConfiguration ) )
      return false;

    FindConfiguration obj = (FindConfiguration)pObj;

    // The booleans are read from the other object's fields directly, while the rest go through its
    // getters.
    if( getEnableDefaultQueryText() != obj.mEnableDefaultQueryText  ) return false;
    if( getEnableFilterAsYouType() != obj.mEnableFilterAsYouType  ) return false;
    if( getSiteFilteringEnabled() != obj.mSiteFilteringEnabled  ) return false;
    // Each reference property is equal when both sides are the same reference, including both
    // null. It is unequal when only one side is null, and otherwise decided by equals.
    if( (getResourceFormatter() != obj.getResourceFormatter()) &&
        ((getResourceFormatter() == null) || (obj.getResourceFormatter() == null) || (!getResourceFormatter().equals( obj.getResourceFormatter() ))) )
      return false;
    if( (getDisplayName() != obj.getDisplayName()) &&
        ((getDisplayName() == null) || (obj.getDisplayName() == null) || (!getDisplayName().equals( obj.getDisplayName() ))) )
      return false;
    if( (getDisplayNameResource() != obj.getDisplayNameResource()) &&
        ((getDisplayNameResource() == null) || (obj.getDisplayNameResource() == null) || (!getDisplayNameResource().equals( obj.getDisplayNameResource() ))) )
      return false;
    if( (getDefaultQueryTextPrompt() != obj.getDefaultQueryTextPrompt()) &&
        ((getDefaultQueryTextPrompt() == null) || (obj.getDefaultQueryTextPrompt() == null) || (!getDefaultQueryTextPrompt().equals( obj.getDefaultQueryTextPrompt() ))) )
      return false;
    if( (getFilterAsYouTypePrompt() != obj.getFilterAsYouTypePrompt()) &&
        ((getFilterAsYouTypePrompt() == null) || (obj.getFilterAsYouTypePrompt() == null) || (!getFilterAsYouTypePrompt().equals( obj.getFilterAsYouTypePrompt() ))) )
      return false;
    if( (getDefaultAssetFamily() != obj.getDefaultAssetFamily()) &&
        ((getDefaultAssetFamily() == null) || (obj.getDefaultAssetFamily() == null) || (!getDefaultAssetFamily().equals( obj.getDefaultAssetFamily() ))) )
      return false;
    if( (getCriterion() != obj.getCriterion()) &&
        ((getCriterion() == null) || (obj.getCriterion() == null) || (!getCriterion().equals( obj.getCriterion() ))) )
      return false;
    if( (getResultList() != obj.getResultList()) &&
        ((getResultList() == null) || (obj.getResultList() == null) || (!getResultList().equals( obj.getResultList() ))) )
      return false;
    AssetFamily[] thisFamilies = getAssetFamilies();
    AssetFamily[] otherFamilies = obj.getAssetFamilies();
    // Arrays are compared by length and then position by position, so order matters and a null
    // array never equals an empty one. Null elements match only null.
    if( thisFamilies != otherFamilies )
    {
      if( ( thisFamilies == null ) || ( otherFamilies == null ) )
        return false;
      if( thisFamilies.length != otherFamilies.length )
        return false;
      for( int i=0; i<thisFamilies.length; i++ )
      {
        if( thisFamilies[i] != otherFamilies[i] )
        {
          if( ( thisFamilies[i] == null ) || ( otherFamilies[i] == null ) )
            return false;
          if( !thisFamilies[i].equals( otherFamilies[i] ) )
            return false;
        }
      }
    }

    // if we got here then we found all property values equal.
    return true;
  }


  /**
   * Generate a hashcode using all the properties of this bean. 
   * This method uses multiply and add iteration technique.
   */
  public int hashCode()
  {
    int ret = 0;
    // Worked example: with all three flags true, ret goes 1, 30, 871 before the first reference
    // property is added. Int arithmetic wraps silently on overflow.
    ret = ret * 29 + (getEnableDefaultQueryText() ? 1 : 0);
    ret = ret * 29 + (getEnableFilterAsYouType() ? 1 : 0);
    ret = ret * 29 + (getSiteFilteringEnabled() ? 1 : 0);
    // The multiply happens even when the property is null, so each property keeps its own slot in
    // the sequence, and a null adds 0.
    ret = ret * 29;
    if( getResourceFormatter() != null ) ret += getResourceFormatter().hashCode();
    ret = ret * 29;
    if( getDisplayName() != null ) ret += getDisplayName().hashCode();
    ret = ret * 29;
    if( getDisplayNameResource() != null ) ret += getDisplayNameResource().hashCode();
    ret = ret * 29;
    if( getDefaultQueryTextPrompt() != null ) ret += getDefaultQueryTextPrompt().hashCode();
    ret = ret * 29;
    if( getFilterAsYouTypePrompt() != null ) ret += getFilterAsYouTypePrompt().hashCode();
    ret = ret * 29;
    if( getDefaultAssetFamily() != null ) ret += getDefaultAssetFamily().hashCode();
    ret = ret * 29;
    if( getCriterion() != null ) ret += getCriterion().hashCode();
    ret = ret * 29;
    if( getResultList() != null ) ret += getResultList().hashCode();
    // A null array and an empty array both add nothing here, so they hash alike even though equals
    // treats them as different. Equal objects still always get equal hashes.
    AssetFamily[] assetFamilies = getAssetFamilies();
    if( assetFamilies != null )
    {
      for( int i=0; i<assetFamilies.length; i++ )
      {
        ret = ret * 29;
        if( assetFamilies[i] != null ) ret += assetFamilies[i].hashCode();
      }
    }

    return ret;
  }
}
