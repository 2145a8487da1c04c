package atg.remote.assetmanager.configuration;

import atg.nucleus.ServiceException;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * <p> PaneConfiguration parser.
 **/
public class PaneParser extends ConfigurationParser {
  //-------------------------------------
	// class version string
	//-------------------------------------
	public static final String CLASS_VERSION =
		"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/PaneParser.java#2 $$Change: 651448 $";

	//-------------------------------------
	// Constants
  //-------------------------------------

  protected static final String[] CLONE_PROPERTIES = {
    "resourceBundle",
    "configurationPath",
    "displayName",
    "displayNameResource",
    "id",
    "panes",
    "paneIds",
    "initialPane",
    "viewComponent",
    "toolbarConfiguration",
    "findPaneConfiguration",
    "properties"
  };

  /**
   * These names are passed to parseMappedChildren for every sub pane. Pane children get
   * toolbarConfiguration as well as resourceBundle, while TaskParser passes only resourceBundle.
   */
  protected static final String[] PANE_DEFAULTS = {
    "resourceBundle",
    "toolbarConfiguration"
  };
  
  //-------------------------------------
	// Constructors
  //-------------------------------------

  public PaneParser () {
    // The names must match PaneConfiguration bean properties, e.g. "configurationPath" for
    // get/setConfigurationPath, not the XML tag name "configuration".
    setCloneProperties (CLONE_PROPERTIES);
  }

  //-------------------------------------
	// Methods
  //-------------------------------------
  
  /**
   * Parses a configuration element.
   * @param pMainElement the configuration element to parse.
   * @param pId the item id.
   * @param pConfiguration the configuration object constructed for this element.
   * @param pConfigurationManager the configuration.
   * @return the pane id.
   */
  @Override
  public String parseConfiguration (ConfigurationManager pConfigurationManager, Element pMainElement, String pId, Object pConfiguration) throws ServiceException {
    // The pane id comes from pId, not from the element's id attribute. The configuration object
    // must be a PaneConfiguration or the cast throws.
    PaneConfiguration pane = (PaneConfiguration) pConfiguration;
    // set the item identifier
    pane.setId (pId);

    // parse standard elements
    parseStringProperty (pMainElement, "resource-bundle", pane, "resourceBundle");
    parseStringProperty (pMainElement, "display-name-resource", pane, "displayNameResource");
    parseStringProperty (pMainElement, "display-name", pane, "displayName");
    parseStringProperty (pMainElement, "configuration", pane, "configurationPath");
    parseToolbarTag (pConfigurationManager, pMainElement, pane);
    parseFindTag (pConfigurationManager, pMainElement, pane);

    // parse panes element
    Element panesElement = getElementByTagName (pMainElement, "panes");

    if (panesElement != null) {
      // A toolbar inside <panes> is parsed into the same ToolbarConfiguration as one directly
      // under the pane. Both feed one object, and the later one is applied on top.
      parseToolbarTag (pConfigurationManager, panesElement, pane);
              
      // Sub panes are added into the map returned by getPanes, so that map must be non-null. Their
      // ids are normalized by the override below before the map is filled.
      parseMappedChildren (pConfigurationManager, "pane", pane, PANE_DEFAULTS, panesElement, "pane", "id", pane.getPanes ()); 
      // Pane-order ids are appended to the existing list as written; they do not pass through
      // normalizeTypeName. To pass initialize they must match the normalized map keys.
      parseStringList (pConfigurationManager, panesElement, "pane-order", "pane-id", pane.getPaneIds ());
      parseStringProperty (panesElement, "initial-pane", pane, "initialPane");
    }

    Element viewComponentElement = getElementByTagName (pMainElement, "view-component");
    // The view component parser is fetched even when the pane has no view-component element.
    ConfigurationParser viewComponentParser = pConfigurationManager.getConfigurationParser ("viewComponent");

    if (viewComponentElement != null) {
      boolean parse = false;
      ViewComponentConfiguration viewComponent = pane.getViewComponent ();

      // The first view-component seen creates a new configuration. Later ones are merged according
      // to the combine attribute.
      if (viewComponent == null) {
        // get parser and create config object
        viewComponent = (ViewComponentConfiguration) viewComponentParser.createConfiguration (pane);
        pane.setViewComponent (viewComponent);
        parse = true;
      } else {
        // DOM getAttribute returns an empty string for a missing attribute, so an absent combine
        // lands in the append branch. "replace" starts a fresh configuration, "remove" drops it,
        // and any other value leaves the existing one untouched and unparsed.
        String combine = viewComponentElement.getAttribute ("combine");

        if ("replace".equals (combine)) {
          // replace configurations
          viewComponent = (ViewComponentConfiguration) viewComponentParser.createConfiguration (pane);
          pane.setViewComponent (viewComponent);
          parse = true;
        } else if ("remove".equals (combine)) {
          // remove configurations
          pane.setViewComponent (null);
          parse = false;
        } else if (combine == null || combine != null && combine.equals ("") || "append".equals (combine)) {
          // append configurations
          parse = true;
        }
      }

      // delegate to the appropriate parser
      if (parse)
        viewComponentParser.parseConfiguration (pConfigurationManager, viewComponentElement, null, viewComponent);
    }

    // Validation runs after this, once panes, pane-order and initial-pane have all been read.
    // initialize throws ServiceException if they disagree.
    parseProperties (pMainElement, pane);

    // initialize the pane configuration.
    pane.initialize (this);

    return pId;
  }

  protected void parseToolbarTag (ConfigurationManager pConfigurationManager, Element pParentElement, PaneConfiguration pPane) throws ServiceException {
    Element toolbarElement = getElementByTagName (pParentElement, "toolbar");
    
    if (toolbarElement != null) {
      ConfigurationParser toolbarParser = pConfigurationManager.getConfigurationParser ("toolbar");
      ToolbarConfiguration toolbarConfig = pPane.getToolbarConfiguration ();

      // The toolbar configuration is created only once. Later toolbar tags for the same pane parse
      // into that same object.
      if (toolbarConfig == null) {
        toolbarConfig = (ToolbarConfiguration) toolbarParser.createConfiguration (pPane);
        pPane.setToolbarConfiguration (toolbarConfig);
      }
      
      toolbarParser.parseConfiguration (pConfigurationManager, toolbarElement, null, toolbarConfig);
    }
  }

  protected void parseFindTag (ConfigurationManager pConfigurationManager, Element pParentElement, PaneConfiguration pPane) throws ServiceException {
    Element findElement = getElementByTagName (pParentElement, "find");
    
    if (findElement != null) {
      ConfigurationParser findParser = pConfigurationManager.getConfigurationParser ("find");
      FindPaneConfiguration findConfig = pPane.getFindPaneConfiguration ();

      // As with the toolbar, one find configuration is kept per pane, and each find tag parses
      // into it.
      if (findConfig == null) {
        findConfig = (FindPaneConfiguration) findParser.createConfiguration (pPane);
        pPane.setFindPaneConfiguration (findConfig);
      }
      
      findParser.parseConfiguration (pConfigurationManager, findElement, null, findConfig);
    }
  }
  
  /**
   * Utility method for parsing a sub elements that extend the Configuration class and are named elements.
   * The id attribute of each child is normalized as a type name before the children are parsed.
   * </p>
   * <code>
   * &lt;sub-items&gt;<br>
   *   &lt;sub-item id="window-one"&gt;<br>
   *     &lt;display-style&gt;window&lt;/display-style&gt;<br>
   *     &lt;display-dimensions&gt;200,300,0,0&lt;/display-dimensions&gt;<br>
   *     &lt;tree-root&gt;Catalog&lt;/tree-root&gt;<br>
   *   &lt;/sub-item&gt;<br>
   *   &lt;sub-item id="window-two"&gt;<br>
   *     &lt;display-style&gt;popup&lt;/display-style&gt;<br>
   *   &lt;/sub-item&gt;<br>
   * &lt;/sub-items&gt;<br>
   * </code>
   * @param pParentConfiguration the object for which the configuration is being parsed.
   * @param pParentElement the parent of the element whose children are to be parsed.
   * @param pTagName the type of child element to be processed.
   * @param pIdName the name of the attribute that will be used for the key in the configurations map.
   * @param pMap the map that will hold the children configurations.
   * @param pParserType the parser identifier for the configuration for each child.
   */
  @Override
  protected void parseMappedChildren (ConfigurationManager pConfigurationManager, String pParserType, Object pParentConfiguration, String[] pPropertyNames, Element pParentElement, String pTagName, String pIdName, Map pMap) throws ServiceException {
    // Find the elements to process
    List nodes = getElementsByTagName (pParentElement, pTagName);
    // process the elements
    for (int index = 0; index < nodes.size (); index++) {
      Element childElement = (Element) nodes.get (index);
      // The id attribute is rewritten on the DOM element itself, so the caller's document is
      // changed. The super call then reads the normalized value as the map key.
      String childId = childElement.getAttribute (pIdName);

      try {
        // If normalization throws RepositoryException, the raw attribute value is kept and written
        // back unchanged.
        childId = ServiceUtils.normalizeTypeName (childId);
      } catch (RepositoryException exc) {
        // can't normalize so ignore.
      }

      childElement.setAttribute (pIdName, childId);
      String hi = "hi";
    }

    // The base parser runs only after every child's id has been rewritten, so all keys placed in
    // pMap are the normalized ids.
    super.parseMappedChildren (pConfigurationManager, pParserType, pParentConfiguration, pPropertyNames, pParentElement, pTagName, pIdName, pMap);
  }
} // PaneParser
