/*
 * Reads a toolbar XML element into a ToolbarConfiguration. The text of the configuration element
 * becomes configurationPath, and filter-type and filter-sort-order are applied only when their
 * text is non-empty. Each remove-action element is merged into the configuration's existing map:
 * combine="remove" deletes the value and any other combine adds it. General properties are parsed
 * after that, and initialize is called last.
 */
package atg.remote.assetmanager.configuration;

import atg.core.util.StringUtils;
import atg.nucleus.ServiceException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * <p/>
 * Parser for asset toolbar configuration.
 */
public class ToolbarParser extends ConfigurationParser
{
  public static String CLASS_VERSION =
  	"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ToolbarParser.java#2 $$Change: 651448 $";

  /**
   * Property names registered through setCloneProperties in the constructor; each one names a bean
   * property of ToolbarConfiguration.
   */
  protected static final String[] CLONE_PROPERTIES = {
    "configurationPath",
    "removeActions",
    "filterType",
    "filterSortOrder",
    "properties",
  };

  public ToolbarParser()
  {
    setCloneProperties(CLONE_PROPERTIES);
  }

  @Override
  public String parseConfiguration(ConfigurationManager pConfigurationManager,
                                 Element pMainElement,
                                 String pId,
                                 Object pConfiguration)
    throws ServiceException
  {
    // The caller must pass a ToolbarConfiguration; any other type fails here with a
    // ClassCastException.
    ToolbarConfiguration toolbarConfig = (ToolbarConfiguration)pConfiguration;
    parseStringProperty(pMainElement,
                        "configuration",
                        toolbarConfig,
                        "configurationPath");

    Element filterTypeElem = getElementByTagName(pMainElement, "filter-type");
    if (filterTypeElem != null)
    {
      String filterType = getNodeValue(filterTypeElem);
      // Empty text leaves whatever filter type the configuration already holds.
      if (!StringUtils.isEmpty(filterType))
        toolbarConfig.setFilterType(filterType);
    }

    Element filterSortOrderElem = getElementByTagName(pMainElement, "filter-sort-order");
    if (filterSortOrderElem != null)
    {
      String filterSortOrder = getNodeValue(filterSortOrderElem);
      if (!StringUtils.isEmpty(filterSortOrder))
        toolbarConfig.setFilterSortOrder(filterSortOrder);
    }

    List removeActionNodes = getElementsByTagName(pMainElement, "remove-action");
    if (removeActionNodes != null)
    {
      // The configuration's own map is edited in place, so entries already in it are kept and
      // merged with the parsed ones.
      Map<String, Set<String>> removeActions = toolbarConfig.getRemoveActions();

      Iterator nItr = removeActionNodes.iterator();
      while (nItr.hasNext())
      {
        Element removeActionElem = (Element)nItr.next();
        String type = removeActionElem.getAttribute("type");
        String value = removeActionElem.getAttribute("value");
        String combine = removeActionElem.getAttribute("combine");
        // DOM getAttribute returns an empty string for a missing attribute, so an element that
        // lacks type or value is skipped.
        if (!StringUtils.isEmpty(type) && !StringUtils.isEmpty(value))
        {
          // Example: an element with type "asset" and value "delete" and no combine adds "delete"
          // under "asset"; a later element with the same type and value and combine="remove" takes
          // it out again. Removing a value that is absent does nothing, and a set emptied this way
          // stays in the map.
          if (combine != null && combine.equals("remove"))
          {
            Set<String> actions = removeActions.get(type);
            if (actions != null && actions.contains(value))
            {
              actions.remove(value);
            }
          }
          else
          {
            Set<String> actions = removeActions.get(type);
            if (actions == null)
            {
              // The set for a type is created the first time that type is added.
              actions = new HashSet<String>();
              removeActions.put(type, actions);
            }

            actions.add(value);
          }
        }
      }
    }

    parseProperties(pMainElement, toolbarConfig);

    // Runs last so initialization sees the parsed values and properties.
    toolbarConfig.initialize(this);

    return null;
  }
}
