/*
 * Holds the settings for one toolbar: the path of a component that supplies the toolbar
 * configuration, a map from remove-action type to the set of action values under that type, and a
 * filter type and filter sort order. ToolbarParser fills these fields from XML and then
 * initializes the object. getConfiguration looks up the stored path through the current request
 * and returns the component it finds, or null.
 */
package atg.remote.assetmanager.configuration;

import atg.core.util.StringUtils;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * <p/>
 * Contains the configuration of the toolbar for that module and location.
 */
public class ToolbarConfiguration extends ConfigurationBase
  implements ConfigurationConstants
{
  public static String CLASS_VERSION =
  	"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ToolbarConfiguration.java#2 $$Change: 651448 $";

  static final String MY_RESOURCE_NAME =
    "atg.remote.assetmanager.configuration.Resources";

  /**
   * Loaded once when the class loads, using the locale from LangLicense.getLicensedDefault(), and
   * shared by every instance.
   */
  protected static ResourceBundle sResourceBundle =
      ResourceBundle.getBundle(MY_RESOURCE_NAME,
          LangLicense.getLicensedDefault());

  protected String mConfigurationPath;

  /**
   * <p/>
   * Returns the path of the component providing the toolbar configuration.
   */
  public String getConfigurationPath()
  {
    return mConfigurationPath;
  }

  public void setConfigurationPath(String pConfigurationPath)
  {
    mConfigurationPath = pConfigurationPath;
  }

  /**
   * Starts as an empty map rather than null because ToolbarParser fetches it and adds or removes
   * entries in place; replacing it through the setter changes which map later parsing edits.
   */
  Map<String, Set<String>> mRemoveActions = new HashMap<String, Set<String>>();

  String mFilterType;
  String mFilterSortOrder;

  public Map<String, Set<String>> getRemoveActions()
  {
    return mRemoveActions;
  }

  public void setRemoveActions(Map<String, Set<String>> pRemoveActions)
  {
    mRemoveActions = pRemoveActions;
  }

  public String getFilterType()
  {
    return mFilterType;
  }

  public void setFilterType(String pFilterType)
  {
    mFilterType = pFilterType;
  }

  public String getFilterSortOrder()
  {
    return mFilterSortOrder;
  }

  public void setFilterSortOrder(String pFilterSortOrder)
  {
    mFilterSortOrder = pFilterSortOrder;
  }

  /**
   * <p/>
   * Resolves the component named by the configuration path, or returns null.
   */
  public Object getConfiguration()
  {
    String configPath = getConfigurationPath();
    if (!StringUtils.isEmpty(configPath))
    {
      // The name is resolved on every call through the current request, so the result is never
      // cached on this object.
      Object config = ServletUtil.getCurrentRequest().resolveName(configPath);
      if (config != null)
        return config;
    }

    // Reached when the path is null or empty or the name does not resolve.
    return null;
  }
}
