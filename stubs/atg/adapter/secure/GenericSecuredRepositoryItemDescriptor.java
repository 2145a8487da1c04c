// Stand-in for the platform's secured item type wrapper, a type the code tests with instanceof;
// the sample repositories are not secured, so nothing here is one.
package atg.adapter.secure;

import atg.repository.RepositoryItemDescriptor;

public abstract class GenericSecuredRepositoryItemDescriptor implements RepositoryItemDescriptor
{
  /** The wrapped item type. */
  public abstract RepositoryItemDescriptor getRawItemDescriptor();
}
