// Stand-in for the platform's secured item wrapper, a type the code tests with instanceof; the
// sample repositories are not secured, so nothing here is one.
package atg.adapter.secure;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

public abstract class GenericSecuredMutableRepositoryItem implements MutableRepositoryItem
{
  /** The wrapped item. */
  public abstract RepositoryItem getRepositoryItem();

  public abstract RepositoryItemDescriptor getOriginalItemDescriptor();
}
