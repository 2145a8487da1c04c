// Stand-in for the platform's generated Java bean wrapping an item, a type the code tests with
// instanceof; no asset here is one.
package atg.repository.tojava.runtime;

public interface RepositoryItemWrapper
{
  public Object getPropertyValue(String pPropertyName);
}
