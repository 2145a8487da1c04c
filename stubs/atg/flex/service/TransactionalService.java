// Stand-in for the platform's base of remote services that work in transactions: commits the
// work done so far in batches.
package atg.flex.service;

import atg.nucleus.GenericService;

import javax.transaction.TransactionManager;

public class TransactionalService extends GenericService
{
  private TransactionManager mTransactionManager;
  private int mTransactionBatchSize = 1;

  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  /** How many changes a transaction holds before it is committed. */
  public int getTransactionBatchSize() { return mTransactionBatchSize; }
  public void setTransactionBatchSize(int pTransactionBatchSize) { mTransactionBatchSize = pTransactionBatchSize; }

  /** Commits the current transaction, if there is one, and begins the next. */
  public void batchTransaction()
  {
    try {
      if (mTransactionManager != null && mTransactionManager.getTransaction() != null) {
        mTransactionManager.commit();
        mTransactionManager.begin();
      }
    }
    catch (Exception e) {
      throw new RemoteOperationException("the batch could not be committed", e);
    }
  }
}
