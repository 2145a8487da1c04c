/*
 * Service component whose one operation builds a new PublishingState on every call and marks only
 * the project as editable, leaving every other value at its default.
 */
package atg.remote.assetmanager.epub.service;

import atg.flex.service.RemoteOperationException;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.epub.model.PublishingState;

public class PublishingServiceUnversioned
  extends GenericService
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/epub/service/PublishingServiceUnversioned.java#2 $" + "$Change: 651448 $";
  
  public PublishingState getPublishingState()
    throws RemoteOperationException
  {
    // A fresh object per call, so results are never shared and a change to one does not reach the
    // next; nothing in this body throws the declared RemoteOperationException.
    PublishingState state = new PublishingState();
    
    state.setProjectEditable(true);
    
    return state;
  }
}
