/*
 * Holds the find pane's exclusion map, which FindParser fills from remove-asset elements; an empty
 * type set excludes a whole asset family.
 */
package atg.remote.assetmanager.configuration;

import atg.service.dynamo.LangLicense;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class FindPaneConfiguration extends ConfigurationBase 
  implements ConfigurationConstants
{

  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/FindPaneConfiguration.java#2 $$Change: 651448 $";
  
  //-------------------------------------
  // Resource bundle stuff
  //-------------------------------------

  /**
   * Resource name of messages for this class.
   */
  static final String MY_RESOURCE_NAME =
          "atg.remote.assetmanager.configuration.Resources";
  /**
   * Resources for logging this class.
   */
  protected static ResourceBundle sResourceBundle =
          ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
  
  /**
   * Keyed by asset-family id. Cloning copies the map and each set into fresh instances of the same
   * class, so a clone's sets can change without touching the source.
   */
  Map<String,Set<String>> mRemoveAssets = new HashMap<String,Set<String>>();

  public Map<String,Set<String>> getRemoveAssets() {
    return mRemoveAssets;
  }

  public void setRemoveAssets(Map<String,Set<String>> pRemoveAssets) {
    this.mRemoveAssets = pRemoveAssets;
  }

}
