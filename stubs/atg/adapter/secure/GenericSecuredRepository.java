// Stand-in for the platform's secured repository wrapper, a type the code tests with instanceof;
// the sample repositories are not secured, so nothing here is one.
package atg.adapter.secure;

import atg.repository.Repository;

import javax.transaction.TransactionManager;

public abstract class GenericSecuredRepository implements Repository
{
  /** The wrapped repository. */
  public abstract Repository getRepository();

  public abstract TransactionManager getTransactionManager();

  /** Whether the user has the right on the item type. */
  public abstract boolean hasAccess(String pItemDescriptorName, atg.security.AccessRight pRight);
}
