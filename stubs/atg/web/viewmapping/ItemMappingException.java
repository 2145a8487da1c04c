// Stand-in for the platform's exception for a view mapping that cannot be had or is wrong.
package atg.web.viewmapping;

public class ItemMappingException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ItemMappingException(String pMessage) { super(pMessage); }
  public ItemMappingException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
