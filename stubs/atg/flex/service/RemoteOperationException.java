// Stand-in for the platform's exception that a remote call reports to the Flex client (unchecked).
package atg.flex.service;

public class RemoteOperationException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public RemoteOperationException() {}
  public RemoteOperationException(String pMessage) { super(pMessage); }
  public RemoteOperationException(Throwable pCause) { super(pCause); }
  public RemoteOperationException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
