// Stand-in for the platform's transaction manager: a plain one with a transaction per thread.
// The in-memory repositories take part in no transaction, so commit and rollback only end it.
package atg.dtm;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAResource;

public class LocalTransactionManager implements TransactionManager
{
  private final ThreadLocal<LocalTransaction> mCurrent = new ThreadLocal<LocalTransaction>();

  static class LocalTransaction implements Transaction
  {
    int mStatus = Status.STATUS_ACTIVE;

    public void commit() throws RollbackException
    {
      if (mStatus == Status.STATUS_MARKED_ROLLBACK) {
        mStatus = Status.STATUS_ROLLEDBACK;
        throw new RollbackException("the transaction was marked for rollback");
      }
      mStatus = Status.STATUS_COMMITTED;
    }

    public void rollback() { mStatus = Status.STATUS_ROLLEDBACK; }
    public void setRollbackOnly() { mStatus = Status.STATUS_MARKED_ROLLBACK; }
    public int getStatus() { return mStatus; }
    /**
     * This stub only reports false and keeps no resource, so no XA resource is ever prepared,
     * committed or rolled back with the transaction, unlike a JTA transaction, which drives each
     * enlisted resource's outcome.
     */
    public boolean enlistResource(XAResource pResource) { return false; }
    public boolean delistResource(XAResource pResource, int pFlag) { return false; }
    /**
     * The synchronization is dropped: beforeCompletion and afterCompletion never run here, unlike
     * JTA, which calls them around commit or rollback.
     */
    public void registerSynchronization(Synchronization pSynchronization) {}
  }

  public void begin() throws NotSupportedException
  {
    if (mCurrent.get() != null)
      throw new NotSupportedException("a transaction is already active on this thread");
    mCurrent.set(new LocalTransaction());
  }

  public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException, SystemException
  {
    LocalTransaction transaction = end();
    transaction.commit();
  }

  public void rollback() throws SystemException
  {
    end().rollback();
  }

  LocalTransaction end() throws SystemException
  {
    LocalTransaction transaction = mCurrent.get();
    if (transaction == null)
      throw new IllegalStateException("no transaction on this thread");
    mCurrent.remove();
    return transaction;
  }

  public void setRollbackOnly() throws SystemException
  {
    if (mCurrent.get() == null)
      throw new IllegalStateException("no transaction on this thread");
    mCurrent.get().setRollbackOnly();
  }

  public int getStatus() { return mCurrent.get() == null ? Status.STATUS_NO_TRANSACTION : mCurrent.get().getStatus(); }
  public Transaction getTransaction() { return mCurrent.get(); }
  /**
   * The timeout is ignored: a transaction here never times out or gets marked for rollback by
   * time, unlike JTA.
   */
  public void setTransactionTimeout(int pSeconds) {}

  public Transaction suspend()
  {
    Transaction transaction = mCurrent.get();
    mCurrent.remove();
    return transaction;
  }

  public void resume(Transaction pTransaction) throws InvalidTransactionException
  {
    if (mCurrent.get() != null)
      throw new IllegalStateException("a transaction is already active on this thread");
    mCurrent.set((LocalTransaction) pTransaction);
  }
}
