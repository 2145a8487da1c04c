package atg.remote.assetmanager.find.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The site filter types of a find.
 */
public enum FindSiteFilterType {

  /**
   * Specify this site
   */
  THIS_SITE("site_this"),
  /**
   * Specify these sites
   */
  THESE_SITES("site_these"),
  /**
   * Specify these site groups
   */
  THESE_SITEGROUPS("site_these_groups"),
  /**
   * Any site
   */
  ANY("site_any"),
  /**
   * All sites
   */
  ALL("site_all"),
  /**
   * No site
   */
  NONE("site_none"),
  /**
   * Do not specify any site
   */
  UNSPECIFIED("site_unspecified");

  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/FindSiteFilterType.java#2 $$Change: 651448 $";

  private static Map<String, FindSiteFilterType> sInstances;
  private String mValue;

  public static final String STRING_VALUE_TYPE_ANY = "any";
  public static final String STRING_VALUE_TYPE_SHAREABLE = "shareable";

  /**
   * @return the associated String value of the enum
   */
  public String getValue() {
    // The fallback to the lowercase constant name is never reached by the constants declared here,
    // since each one passes a non-null value.
    return mValue != null ? mValue : super.toString().toLowerCase();
  }

  /**
   * Constructor.
   *
   * @param value the string value to associate with this type.
   */
  private FindSiteFilterType(String value) {
    this.mValue = value;
  }

  @Override
  public String toString() {
    // Returns the lowercase constant name, such as this_site, rather than the value site_this.
    // fromString() therefore does not accept this output; use getValue() for round trips.
    return super.toString().toLowerCase();
  }

  /**
   * Given a string it will try to find the associated enum. If it can it will return the enum, otherwise it will return
   * null
   *
   * @param value
   * @return the site filter type or null
   */
  public static FindSiteFilterType fromString(String value) {
    if (null == value) {
      return null;
    }

    // The lookup ignores case, so SITE_ANY finds ANY. The constant name ANY finds nothing and
    // returns null.
    return sInstances.get(value.toLowerCase());
  }

  static {
    // This block runs after the constants exist, so getValue() works here. Any new constant must
    // also be registered here, or fromString() will not find it.
    sInstances = new HashMap<String, FindSiteFilterType>();
    sInstances.put(THIS_SITE.getValue(), THIS_SITE);
    sInstances.put(THESE_SITES.getValue(), THESE_SITES);
    sInstances.put(THESE_SITEGROUPS.getValue(), THESE_SITEGROUPS);
    sInstances.put(ANY.getValue(), ANY);
    sInstances.put(ALL.getValue(), ALL);
    sInstances.put(NONE.getValue(), NONE);
    sInstances.put(UNSPECIFIED.getValue(), UNSPECIFIED);
  }

}
