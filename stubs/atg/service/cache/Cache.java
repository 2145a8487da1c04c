// Stand-in for the platform's cache component: values by key, computed by the adapter on a miss.
package atg.service.cache;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;

public class Cache extends GenericService
{
  private CacheAdapter mCacheAdapter;
  private final Map<Object, Object> mValues = new HashMap<Object, Object>();

  public CacheAdapter getCacheAdapter() { return mCacheAdapter; }
  public void setCacheAdapter(CacheAdapter pCacheAdapter) { mCacheAdapter = pCacheAdapter; }

  public synchronized Object get(Object pKey) throws Exception
  {
    if (!mValues.containsKey(pKey))
      mValues.put(pKey, mCacheAdapter.getCacheElement(pKey));
    return mValues.get(pKey);
  }

  public synchronized void remove(Object pKey) { mValues.remove(pKey); }
}
