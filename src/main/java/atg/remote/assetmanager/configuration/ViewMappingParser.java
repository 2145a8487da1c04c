/*
 * Builds a ViewMappingConfiguration for the mode given as pId. For each item-mapping element it
 * reuses or creates an ItemMappingConfiguration: the "*" item type uses the default slot and every
 * other type uses a map entry keyed by that type. Parsing of each mapping is handed to the
 * "itemMapping" parser from the configuration manager. Then general properties are parsed, the
 * view mapping is initialized, and pId is returned.
 */
package atg.remote.assetmanager.configuration;

import atg.nucleus.ServiceException;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class ViewMappingParser
  extends ConfigurationParser
{
  public static final String CLASS_VERSION =
      	"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ViewMappingParser.java#2 $$Change: 651448 $";

  protected static final String[] CLONES = {
    "defaultItemMapping",
    "itemMappings",
    "viewMappingMode",
  };

  public ViewMappingParser()
  {
    setCloneProperties(CLONES);
  }

  @Override
  public String parseConfiguration(ConfigurationManager pConfigurationManager, Element pMainElement, String pId,
                                   Object pConfiguration)
    throws ServiceException
  {
    ViewMappingConfiguration viewMapping = (ViewMappingConfiguration)pConfiguration;

    // The id serves both as this view mapping's mode and as the fallback mode for its item
    // mappings.
    viewMapping.setViewMappingMode(pId);

    // Item mappings
    Map itemMappings = viewMapping.getItemMappings();

    List nodes = getElementsByTagName(pMainElement, "item-mapping");
    for (int index = 0; index < nodes.size(); index++)
    {
      ConfigurationParser itemMappingParser =
        pConfigurationManager.getConfigurationParser("itemMapping");

      Element itemMappingElement = (Element)nodes.get(index);
      Element element = getElementByTagName(itemMappingElement, "item-type");
      // The item-type text is the key. Two item-mapping elements for "product" share one
      // configuration: the first creates it and the second parses into the same object.
      String itemType = getNodeValue(element);

      ItemMappingConfiguration itemMapping = null;
      // "*" never goes into the item-mapping map; it fills the default item mapping instead.
      if ("*".equals(itemType)) {
        itemMapping = viewMapping.getDefaultItemMapping();
        if (itemMapping == null) {
          if (isLoggingDebug()) {
            logDebug("Creating item mapping for " + itemType);
          }
          itemMapping = (ItemMappingConfiguration)itemMappingParser.createConfiguration(viewMapping);
          viewMapping.setDefaultItemMapping(itemMapping);
        }
      }
      else {
        itemMapping = (ItemMappingConfiguration)itemMappings.get(itemType);
        if (itemMapping == null)
        {
          if (isLoggingDebug())
            logDebug("Creating item mapping for " + itemType);

          itemMapping = (ItemMappingConfiguration)itemMappingParser.createConfiguration(viewMapping);
          itemMappings.put(itemType, itemMapping);
        }
      }

      // The item type is passed as the id for the nested parse.
      itemMappingParser.parseConfiguration(pConfigurationManager, itemMappingElement, itemType, itemMapping);

      // The mode is set only when the nested parse left it null. Example: with pId "edit", a
      // mapping that has no mode gets "edit", and a mapping that already has a mode keeps it.
      if (itemMapping.getViewMappingMode() == null)
        itemMapping.setViewMappingMode(pId);
    }

    parseProperties(pMainElement, viewMapping);

    viewMapping.initialize(this);

    // Returns the mode id.
    return (pId);
  }
}
