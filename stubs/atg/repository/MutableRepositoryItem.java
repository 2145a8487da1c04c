// Stand-in for the platform's writable repository item interface.
package atg.repository;

public interface MutableRepositoryItem extends RepositoryItem
{
  public void setPropertyValue(String pPropertyName, Object pValue);
}
