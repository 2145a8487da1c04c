// Stand-in for the platform's transaction boundary: begin in a mode, end commits what begin
// started (or rolls it back when marked so) and resumes what it suspended.
package atg.dtm;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class TransactionDemarcation
{
  public static final int NOT_SUPPORTED = 1;
  public static final int SUPPORTS = 2;
  public static final int REQUIRED = 3;
  public static final int REQUIRES_NEW = 4;
  public static final int MANDATORY = 5;
  public static final int NEVER = 6;

  private TransactionManager mTransactionManager;
  private boolean mBegan;
  private Transaction mSuspended;

  public void begin(TransactionManager pTransactionManager, int pMode) throws TransactionDemarcationException
  {
    mTransactionManager = pTransactionManager;
    try {
      boolean active = pTransactionManager.getTransaction() != null;
      if (pMode == NEVER && active || pMode == MANDATORY && !active)
        throw new TransactionDemarcationException("mode " + pMode + " does not allow the current state", null);
      if (active && (pMode == REQUIRES_NEW || pMode == NOT_SUPPORTED))
        mSuspended = pTransactionManager.suspend();
      if (!active && pMode == REQUIRED || pMode == REQUIRES_NEW) {
        pTransactionManager.begin();
        mBegan = true;
      }
    }
    catch (TransactionDemarcationException e) {
      throw e;
    }
    catch (Exception e) {
      throw new TransactionDemarcationException("cannot begin", e);
    }
  }

  public Transaction getTransaction()
  {
    try {
      return mTransactionManager == null ? null : mTransactionManager.getTransaction();
    }
    catch (Exception e) {
      return null;
    }
  }

  public void end() throws TransactionDemarcationException
  {
    end(false);
  }

  public void end(boolean pRollback) throws TransactionDemarcationException
  {
    try {
      if (mBegan) {
        mBegan = false;
        if (pRollback || mTransactionManager.getStatus() == Status.STATUS_MARKED_ROLLBACK)
          mTransactionManager.rollback();
        else
          mTransactionManager.commit();
      }
      if (mSuspended != null) {
        mTransactionManager.resume(mSuspended);
        mSuspended = null;
      }
    }
    catch (Exception e) {
      throw new TransactionDemarcationException("cannot end", e);
    }
  }
}
