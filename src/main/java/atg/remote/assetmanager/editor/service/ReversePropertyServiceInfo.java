package atg.remote.assetmanager.editor.service;

import java.util.Set;

/**
 * Helper class for {@link ReversePropertyServiceImpl} that holds
 * reverse assets.
 */
public class ReversePropertyServiceInfo extends CollectionPropertyServiceInfo {
  
  /** Version string */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/ReversePropertyServiceInfo.java#2 $$Change: 651448 $";

  /** Set of assets to remove the real asset from */
  public Set removedAssets;

  /** Set of assets to add the real asset to */
  public Set addedAssets;
}
