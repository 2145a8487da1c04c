// Stand-in for the platform's expression validation exception: one thing wrong in an expression.
package atg.ui.expreditor;

public class ExpressionValidationException extends Exception
{
  private static final long serialVersionUID = 1L;

  private final transient Expression mExpression;

  public ExpressionValidationException(String pMessage, Expression pExpression)
  {
    super(pMessage);
    mExpression = pExpression;
  }

  /** The expression that is wrong. */
  public Expression getExpression() { return mExpression; }
}
