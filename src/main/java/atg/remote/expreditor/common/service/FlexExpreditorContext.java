package atg.remote.expreditor.common.service;

import atg.ui.expreditor.Expression;
import atg.web.expreditor.ExpressionModel;

/**
 * This class wraps the expression model in the JSP world from the Flex (client) world
 */
public class FlexExpreditorContext {

  public final static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/service/FlexExpreditorContext.java#2 $$Change: 651448 $";
  private ExpressionModel mExpressionModel;
  private Expression mRootExpression;

  /**
   * The context ID
   */
  private String mContextId;
  
  /**
   * Gets the context ID for this expression model state.
   * @return
   */
  public String getContextId() {
    return mContextId;
  }
  
  /**
   * Sets the context ID for this expression model state.
   * @param pContextId
   */
  public void setContextId(String pContextId) {
    mContextId = pContextId;
  }

  /**
   * A flag for debugging purpose
   */
  private boolean mDebug = false;
  
  /**
   * Gets the debug flag.
   * @return
   */
  public boolean getDebug() {
    return mDebug;
  }
  
  /**
   * Sets the debug flag.
   * @param pDebug
   */
  public void setDebug(boolean pDebug) {
    mDebug = pDebug;
  }

  /**
   * Constructor with expression model to create an context
   * @param pExpressionModel
   */
  public FlexExpreditorContext(ExpressionModel pExpressionModel) {
    mExpressionModel = pExpressionModel;
  }
  /**
   * Constructor with the root expression pRootExpression to create an context
   * @param pRootExpression
   */
  public FlexExpreditorContext(Expression pRootExpression) {
    mRootExpression = pRootExpression;
  }

  /**
   * Gets the expression model for this context.
   * @return the expression model
   */
  public ExpressionModel getExpressionModel() {
    return mExpressionModel;
  }

  /**
   * Gets the root expression which exists in the expression model from getExpressionModel
   * @return The root expression
  */
  public Expression getRootExpression() {
    // Lazily cached from the model. A context built from a root expression has a null model and
    // returns that root as is; a context built from a model needs that model to be non-null here.
    if (mRootExpression == null) {
      mRootExpression = getExpressionModel().getRootExpression();
    }
    return mRootExpression;
  }

  /**
   * Reset the root expression to be null and reset the expression model state
   */
  public void reset() {
    // Clears the cached root only when a model exists, so the next getRootExpression re-reads it
    // from the reset model. A context built from a root expression keeps its root.
    if (mExpressionModel != null) {
      mRootExpression = null;
      mExpressionModel.reset();
    }
  }
  
}
