// Stand-in for the platform's secured property wrapper, a type the code tests with instanceof;
// the sample repositories are not secured, so nothing here is one.
package atg.adapter.secure;

import atg.repository.RepositoryPropertyDescriptor;

public abstract class WrappedRepositoryPropertyDescriptor extends RepositoryPropertyDescriptor
{
  /** The wrapped property. */
  public abstract RepositoryPropertyDescriptor getRepositoryPropertyDescriptor();
}
