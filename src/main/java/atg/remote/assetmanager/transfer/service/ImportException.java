/*
 * Checked exception for import failures. importAssets stores one as the result's cause when a run
 * aborts, wrapping the original exception and keeping its message.
 */
package atg.remote.assetmanager.transfer.service;

public class ImportException
  extends Exception
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/ImportException.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Constructors
  //-------------------------------------
  
  public ImportException() 
  {
  }

  public ImportException(String pMessage)
  {
    super(pMessage);
  }
  
  public ImportException(Throwable pCause)
  {
    super(pCause);
  }
  
  
  public ImportException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
  
}
