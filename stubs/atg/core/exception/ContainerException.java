// Stand-in for the platform's base checked exception.
package atg.core.exception;

public class ContainerException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ContainerException() {}
  public ContainerException(String pMessage) { super(pMessage); }
  public ContainerException(Throwable pCause) { super(pCause); }
  public ContainerException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
