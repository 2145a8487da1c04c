/*
 * Parses one item-mapping block into an ItemMappingConfiguration. The block id becomes the item
 * type, and two optional child elements fill the mapping name and view mode. The configuration is
 * then initialized, and the id is returned as its identifier.
 */
package atg.remote.assetmanager.configuration;

import atg.nucleus.ServiceException;

import org.w3c.dom.Element;

public class ItemMappingParser extends ConfigurationParser 
{

  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ItemMappingParser.java#2 $$Change: 651448 $";

  //
  // properties used to perform a runtime clone of this configuration
  //
  protected static final String[] CLONES = {
    "itemMappingName",
    "itemType",
    "viewMappingMode"
  };

  //---------------------------------------------------------------------
  // constructor: ItemMappingParser
  //
  public ItemMappingParser() {
    // Cloning copies these three properties as plain values, since they are strings rather than
    // maps, collections or nested configurations.
    setCloneProperties(CLONES);
  }


  //---------------------------------------------------------------------
  // method: parseConfiguration
  //
  /**
   * parse the configuration
   *
   * @exception ServiceException configuration syntax error
   */

  public String parseConfiguration(ConfigurationManager pConfigurationManager,
                                   Element pMainElement,
                                   String pId,
                                   Object pConfiguration)
    throws ServiceException
  {
    ItemMappingConfiguration itemMapping = (ItemMappingConfiguration) pConfiguration;
    itemMapping.setItemType(pId);

    //---------------------------------------------------
    // <item-mapping-name>dcsitem</>
    // <view-mapping-mode-override>iicons</>
    //---------------------------------------------------
    parseStringProperty(pMainElement, "item-mapping-name",
                        itemMapping, "itemMappingName");
    // The value is the text of the element's child nodes, joined and trimmed by getNodeValue; when
    // a tag appears more than once, only its first occurrence is used.
    parseStringProperty(pMainElement, "view-mapping-mode-override",
                        itemMapping, "viewMappingMode");
    itemMapping.initialize(this);
    return pId;
  }
}
