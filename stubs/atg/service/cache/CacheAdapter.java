// Stand-in for the platform's cache adapter: computes the value of a key that is not cached.
package atg.service.cache;

public interface CacheAdapter
{
  public Object getCacheElement(Object pKey) throws Exception;
}
