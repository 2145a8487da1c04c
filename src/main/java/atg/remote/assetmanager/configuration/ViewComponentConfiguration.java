/*
 * Carries one string value for a view component on top of ConfigurationBase. ViewComponentParser
 * fills it from the value element.
 */
package atg.remote.assetmanager.configuration;

public class ViewComponentConfiguration
  extends ConfigurationBase {
  public static final String CLASS_VERSION =
      	"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ViewComponentConfiguration.java#2 $$Change: 651448 $";

  protected String mValue;

  /**
   * <p/>
   * Finder value for this configuration.
   */
  public String getValue() {
    return mValue;
  }

  public void setValue(String pValue) {
    mValue = pValue;
  }
}
