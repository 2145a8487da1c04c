// Stand-in for the platform's base of repository components.
package atg.repository;

import atg.nucleus.GenericService;

import javax.transaction.TransactionManager;

public abstract class RepositoryImpl extends GenericService implements Repository
{
  private TransactionManager mTransactionManager;

  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }
}
