package atg.remote.assetmanager.configuration;

import atg.core.util.StringUtils;
import atg.nucleus.ServiceException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public class FindParser extends ConfigurationParser {

  public static String CLASS_VERSION =
          "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/FindParser.java#2 $$Change: 651448 $";

  //
  // properties used to perform a runtime clone of this configuration
  //
  protected static final String[] CLONE_PROPERTIES = {
    "removeAssets",
    "properties" 
  };

 
  //---------------------------------------------------------------------
  // constructor: FindParser
  //
  public FindParser() {
    // removeAssets is a Map, so cloning gives each clone its own map and its own sets. Changes to
    // a clone's sets do not reach the source.
    setCloneProperties(CLONE_PROPERTIES);
  }

  
  //---------------------------------------------------------------------
  // method: parseConfiguration
  //
  /**
   * parse the configuration
   *
   * @param pConfigurationManager ConfigurationManager on whose behalf we are working
   * @param pMainElement the root element of the XML configuration data
   * @param pId the id attribute of the configuration block
   * @param pConfiguration the configuration object to be populated
   * @return the configuration object identifier 
   * @exception ServiceException configuration syntax error
   */

  public String parseConfiguration(ConfigurationManager pConfigurationManager,
                                   Element pMainElement,
                                   String pId,
                                   Object pConfiguration)
  throws ServiceException {
    FindPaneConfiguration findConfig = (FindPaneConfiguration)pConfiguration; 
    
    // <remove-asset></remove-asset>
    List removeAssetNodes = this.getElementsByTagName(pMainElement, "remove-asset");
    
    if(removeAssetNodes != null)
    {
      Map<String,Set<String>> removeAssets = findConfig.getRemoveAssets();
      
      for (Iterator nItr = removeAssetNodes.iterator(); nItr.hasNext();) {
        Element removeAssetElem = (Element)nItr.next();

        // <remove-asset asset-family-id="file" [asset-type-id]"image"></remove-asset>
        String assetFamilyId = removeAssetElem.getAttribute("asset-family-id");
        String assetTypeId = removeAssetElem.getAttribute("asset-type-id");

        // combine "remove", anything else adds
        String combine = removeAssetElem.getAttribute("combine");
        
        // An element without asset-family-id is skipped.
        if(StringUtils.isEmpty(assetFamilyId))
          continue;

        // "remove" without a type drops the whole family entry, and with a type drops only that
        // type. An unknown family or type is ignored.
        if(combine != null && combine.equals("remove"))
        {

          if(StringUtils.isEmpty(assetTypeId))
          {
            removeAssets.remove(assetFamilyId);
          }
          else
          {
            Set<String> assetTypeIds = removeAssets.get(assetFamilyId);
            if(assetTypeIds != null && assetTypeIds.contains(assetTypeId))
            {
              assetTypeIds.remove(assetTypeId);
              if(assetTypeIds.isEmpty())
                removeAssets.remove(assetFamilyId);
            }
          }
          
        } 
        else // add
        {
          Set<String> assetTypeIds = removeAssets.get(assetFamilyId);
          if(assetTypeIds == null)
          {
            // Any combine other than "remove" adds. A new family starts with an empty set.
            assetTypeIds = new HashSet<String>();
            removeAssets.put(assetFamilyId,assetTypeIds);
          }
          else if(assetTypeIds.isEmpty())
            continue; // the whole family is already excluded
          
          // if value is empty remove the whole assetFamily from supported search targets
          if(!StringUtils.isEmpty(assetTypeId))
            assetTypeIds.add(assetTypeId);
          else
            assetTypeIds.clear(); 
        }
      }
    }

    // This configuration has no identifier, so null is returned.
    return null;
} 
}
