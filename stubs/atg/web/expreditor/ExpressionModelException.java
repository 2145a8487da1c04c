// Stand-in for the platform's expression model exception: a grammar or construct that cannot be had.
package atg.web.expreditor;

public class ExpressionModelException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ExpressionModelException(String pMessage) { super(pMessage); }
  public ExpressionModelException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
