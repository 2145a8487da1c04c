/*
 * Fills a ViewComponentConfiguration from an XML element. The value element's text goes into
 * value, general properties are parsed next, and the configuration is initialized with this parser
 * last. The method always returns null.
 */
package atg.remote.assetmanager.configuration;

import atg.nucleus.ServiceException;

import org.w3c.dom.Element;

public class ViewComponentParser
    extends ConfigurationParser {
  public static final String CLASS_VERSION =
      	"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ViewComponentParser.java#2 $$Change: 651448 $";

  protected static final String[] CLONE_PROPERTIES = {
      "value",
      "properties",
  };

  public ViewComponentParser()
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
    // The caller must pass a ViewComponentConfiguration; any other type fails here with a
    // ClassCastException.
    ViewComponentConfiguration viewComponent = (ViewComponentConfiguration)pConfiguration;
    parseStringProperty(pMainElement,
                        "value",
                        viewComponent,
                        "value");

    parseProperties(pMainElement, viewComponent);

    viewComponent.initialize(this);

    return (null);
  }
}
