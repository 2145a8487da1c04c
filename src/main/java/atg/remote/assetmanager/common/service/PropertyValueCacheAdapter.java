package atg.remote.assetmanager.common.service;

import atg.core.util.StringUtils;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetWrapper;
import atg.service.cache.CacheAdapter;

/**
 * <p> A cache adapter that loads the value of a property, or of a
 *     one-level sub-property, of the repository item behind an asset.</p>
 *
 * @see atg.service.cache.CacheService
 * @see atg.remote.assetmanager.common.service.ServiceUtils
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/PropertyValueCacheAdapter.java#2 $$Change: 651448 $
 *
 */
public class PropertyValueCacheAdapter implements CacheAdapter
{
  //---------------------------------------------------------------------------

  /**
   * Provides the location and version information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/PropertyValueCacheAdapter.java#2 $$Change: 651448 $";


  /* (non-Javadoc)
   * @see atg.service.cache.CacheAdapter#getCacheElement(java.lang.Object)
   */
  public Object getCacheElement ( Object pKey )
      throws Exception {
    // Any other key type, including null, yields null.
    if ( ! ( pKey instanceof PropertyValueCacheKey ) )
      return null;

    // Get an asset
    PropertyValueCacheKey theKey = (PropertyValueCacheKey) pKey;
    AssetWrapper aw = ServiceUtils.getAsset(theKey.getAssetURI());
    // An unresolvable asset yields null rather than an error.
    if ( aw == null )
      return null;
    RepositoryItem item = ServiceUtils.getAssetRepositoryItem(aw);

    // Look for periods in property name for sub-values
    String   propName = theKey.getPropertyName();
    // A dotted name reads one level into a child item.
    boolean  isSubProperty = (propName.indexOf(".") != -1);

    // Get the value
    Object val = null;
    if ( isSubProperty ) {
      // Only the first two segments are used, so "a.b.c" reads b from a and ignores c.
      String[] subPropertyString = StringUtils.splitStringAtString( propName, "." );

      Object childItem = item.getPropertyValue(subPropertyString[0]);
      // A null child, or one that is not a repository item, leaves the value null.
      if ( (childItem != null) && (childItem instanceof RepositoryItem) )
        val = ((RepositoryItem) childItem).getPropertyValue(subPropertyString[1]);
    } else
      val = item.getPropertyValue(propName);

    return val;
  }


  /* (non-Javadoc)
   * @see atg.service.cache.CacheAdapter#getCacheElements(java.lang.Object[])
   */
  public Object[] getCacheElements( Object[] keys )
    throws Exception
  {
    return null;
  }


  /* (non-Javadoc)
   * @see atg.service.cache.CacheAdapter#getCacheKeySize(java.lang.Object)
   */
  public int getCacheKeySize(Object pKey) {
    return 0;
  }

  /* (non-Javadoc)
   * @see atg.service.cache.CacheAdapter#getCacheElementSize(java.lang.Object, java.lang.Object)
   */
  public int getCacheElementSize(Object pElement, Object pKey) {
    return 0;
  }

  /**
   * Empty method for this adapter.
   */
  public void removeCacheElement(Object pElement, Object pKey)
  {
    // Do nothing - users shouldn't call this
  }

  /**
   * Provides a wrapper around the input data
   */
  public class PropertyValueCacheKey
  {
    /**
     * The asset location
     */
    String mAssetURI;

    /**
     * The property name, optionally a dotted sub-property path
     */
    String mPropertyName;


    /**
     * @return the assetURI
     */
    public String getAssetURI() {
        return mAssetURI;
    }


    /**
     * @param pAssetURI the assetURI to set
     */
    public void setAssetURI(String pAssetURI) {
      mAssetURI = pAssetURI;
    }

    /**
     * @return the propertyName
     */
    public String getPropertyName() {
        return mPropertyName;
    }


    /**
     * @param pPropertyName the propertyName to set
     */
    public void setPropertyName(String pPropertyName) {
      mPropertyName = pPropertyName;
    }


    /** 
     * Overridden <code>equals</code>
     *
     */
    public boolean equals(Object pObj) 
    {
      if ( ! ( pObj instanceof PropertyValueCacheKey ) )
        return false;
      PropertyValueCacheKey obj = (PropertyValueCacheKey) pObj;

      // Two null URIs, or two null names, count as equal.
      if ( ( getAssetURI() == obj.getAssetURI() )
          || (getAssetURI() != null && obj.getAssetURI() != null && getAssetURI().equals(obj.getAssetURI())) ) {
        if ( ( getPropertyName() == obj.getPropertyName() )
            || (getPropertyName() != null && obj.getPropertyName() != null && getPropertyName().equals(obj.getPropertyName())) ) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
     }

    /**
     * Overridden <code>hashCode</code>
     *
     * @see #equals
     */
    public int hashCode() {
      // Starting from 0 makes the first multiply a no-op, so the result is hash(URI) * 29 +
      // hash(name), wrapping on overflow. A null field contributes 0, so a key with both fields
      // null hashes to 0, which keeps it consistent with equals.
      int ret = 0;
      ret *= 29;
      if (getAssetURI() != null) {
        ret += getAssetURI().hashCode();
      }
      ret *= 29;
      if (getPropertyName() != null) {
        ret += getPropertyName().hashCode();
      }
      
      return ret;
    }
  }



}
