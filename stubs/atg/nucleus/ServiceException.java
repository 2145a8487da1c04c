// Stand-in for the platform's component-start exception.
package atg.nucleus;

public class ServiceException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ServiceException(String pMessage) { super(pMessage); }
  public ServiceException(Throwable pCause) { super(pCause); }
  public ServiceException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
