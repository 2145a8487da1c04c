package atg.remote.controlcenter.service.beans;

/**
 * This class contains the bean properties specified in the appconfig
 * schema for the application element complexType.
 */
public class ApplicationElem {

  //-------------------------------------
  // class version string

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/beans/ApplicationElem.java#2 $$Change: 651448 $";


  /** id data member */
  String mId;
  /**
   * Returns the id value.
   * @return String
   */
  public String getId() {
    return mId;
  }

  /**
   * Sets the id value.
   * @param    pId    String
   */
  public void setId(String pId) {
    // The identity check does not change the result: after the call the field always holds the
    // argument, null included.
    if (mId != pId) {
      mId = pId;
    }
  }


  /** display data member */
  boolean mDisplay = true;

  /**
   * Returns the display value.
   * @return boolean
   */
  public boolean getDisplay() {
    return mDisplay;
  }

  /**
   * Sets the display value.
   * @param    pDisplay    boolean
   */
  public void setDisplay(boolean pDisplay) {
    if (mDisplay != pDisplay) {
      mDisplay = pDisplay;
    }
  }


  /** enabled data member */
  boolean mEnabled = true;

  /**
   * Returns the enabled value.
   * @return boolean
   */
  public boolean getEnabled() {
    return mEnabled;
  }

  /**
   * Sets the enabled value.
   * @param    pEnabled    boolean
   */
  public void setEnabled(boolean pEnabled) {
    if (mEnabled != pEnabled) {
      mEnabled = pEnabled;
    }
  }

  /** resourceBundle data member */
  String mResourceBundle;
  /**
   * Returns the resourceBundle value.
   * @return String
   */
  public String getResourceBundle() {
    return mResourceBundle;
  }

  /**
   * Sets the resourceBundle value.
   * @param    pResourceBundle    String
   */
  public void setResourceBundle(String pResourceBundle) {
    if (mResourceBundle != pResourceBundle) {
      mResourceBundle = pResourceBundle;
    }
  }


  /** displayNameResource data member */
  String mDisplayNameResource;
  /**
   * Returns the displayNameResource value.
   * @return String
   */
  public String getDisplayNameResource() {
    return mDisplayNameResource;
  }

  /**
   * Sets the displayNameResource value.
   * @param    pDisplayNameResource    String
   */
  public void setDisplayNameResource(String pDisplayNameResource) {
    if (mDisplayNameResource != pDisplayNameResource) {
      mDisplayNameResource = pDisplayNameResource;
    }
  }


  /** displayName data member */
  String mDisplayName;
  /**
   * Returns the displayName value.
   * @return String
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  /**
   * Sets the displayName value.
   * @param    pDisplayName    String
   */
  public void setDisplayName(String pDisplayName) {
    if (mDisplayName != pDisplayName) {
      mDisplayName = pDisplayName;
    }
  }


  /** className data member */
  String mClassName;
  /**
   * Returns the className value.
   * @return String
   */
  public String getClassName() {
    return mClassName;
  }

  /**
   * Sets the className value.
   * @param    pClassName    String
   */
  public void setClassName(String pClassName) {
    if (mClassName != pClassName) {
      mClassName = pClassName;
    }
  }


  /** destinationPage data member */
  DestinationPageElem mDestinationPage;
  /**
   * Returns the destinationPage value.
   * @return DestinationPageElem
   */
  public DestinationPageElem getDestinationPage() {
    return mDestinationPage;
  }

  /**
   * Sets the destinationPage value.
   * @param    pDestinationPage    DestinationPageElem
   */
  public void setDestinationPage(DestinationPageElem pDestinationPage) {
    if (mDestinationPage != pDestinationPage) {
      mDestinationPage = pDestinationPage;
    }
  }


  /** acl data member */
  String mAcl;
  /**
   * Returns the acl value.
   * @return String
   */
  public String getAcl() {
    return mAcl;
  }

  /**
   * Sets the acl value.
   * @param    pAcl    String
   */
  public void setAcl(String pAcl) {
    if (mAcl != pAcl) {
      mAcl = pAcl;
    }
  }


  /** initializer data member */
  String mInitializer;
  /**
   * Returns the initializer value.
   * @return String
   */
  public String getInitializer() {
    return mInitializer;
  }

  /**
   * Sets the initializer value.
   * @param    pInitializer    String
   */
  public void setInitializer(String pInitializer) {
    if (mInitializer != pInitializer) {
      mInitializer = pInitializer;
    }
  }


  /** sortPriority data member */
  String mSortPriority;
  /**
   * Returns the sortPriority value.
   * @return String
   */
  public String getSortPriority() {
    return mSortPriority;
  }

  /**
   * Sets the sortPriority value.
   * @param    pSortPriority    String
   */
  public void setSortPriority(String pSortPriority) {
    if (mSortPriority != pSortPriority) {
      mSortPriority = pSortPriority;
    }
  }


  /** category data member */
  String mCategory;
  /**
   * Returns the category value.
   * @return String
   */
  public String getCategory() {
    return mCategory;
  }

  /**
   * Sets the category value.
   * @param    pCategory    String
   */
  public void setCategory(String pCategory) {
    if (mCategory != pCategory) {
      mCategory = pCategory;
    }
  }


  /** properties data member */
  PropertyElem[] mProperties;
  /**
   * Returns the properties value.
   * @return PropertyElem[]
   */
  public PropertyElem[] getProperties() {
    return mProperties;
  }

  /**
   * Sets the properties value.
   * @param    pProperties    PropertyElem[]
   */
  public void setProperties(PropertyElem[] pProperties) {
    if (mProperties != pProperties) {
      mProperties = pProperties;
    }
  }


  /** configuration data member */
  String mConfiguration;
  /**
   * Returns the configuration value.
   * @return String
   */
  public String getConfiguration() {
    return mConfiguration;
  }

  /**
   * Sets the configuration value.
   * @param    pConfiguration    String
   */
  public void setConfiguration(String pConfiguration) {
    if (mConfiguration != pConfiguration) {
      mConfiguration = pConfiguration;
    }
  }


  /**
   * Copies this instances property values to the target instance.
   * @param    target    ApplicationElem
   */
  public void copyPropertiesTo(ApplicationElem target) {
    // This is a shallow copy. The target shares the same DestinationPageElem and the same
    // properties array, so changing an element through either bean affects both.
    target.setId(getId());
    target.setDisplay(getDisplay());
    target.setEnabled(getEnabled());
    target.setResourceBundle(getResourceBundle());
    target.setDisplayNameResource(getDisplayNameResource());
    target.setDisplayName(getDisplayName());
    target.setClassName(getClassName());
    target.setDestinationPage(getDestinationPage());
    target.setAcl(getAcl());
    target.setInitializer(getInitializer());
    target.setSortPriority(getSortPriority());
    target.setCategory(getCategory());
    target.setProperties(getProperties());
    target.setConfiguration(getConfiguration());
  }

  /**
   * Overrides java.lang.Object.toString to provide an implementation that
   *   prints out all the properties of this bean class.
   * @return String
   */
  public String toString() {
    // Properties are printed last, after configuration, which differs from their declaration
    // order.
    StringBuffer buf = new StringBuffer();
    buf.append(this.getClass().getName());
    buf.append("(");
    buf.append("id: " + getId() + "  ");
    buf.append("display: " + getDisplay() + "  ");
    buf.append("enabled: " + getEnabled() + "  ");
    buf.append("resourceBundle: " + getResourceBundle() + "  ");
    buf.append("displayNameResource: " + getDisplayNameResource() + "  ");
    buf.append("displayName: " + getDisplayName() + "  ");
    buf.append("className: " + getClassName() + "  ");
    buf.append("destinationPage: " + getDestinationPage() + "  ");
    buf.append("acl: " + getAcl() + "  ");
    buf.append("initializer: " + getInitializer() + "  ");
    buf.append("sortPriority: " + getSortPriority() + "  ");
    buf.append("category: " + getCategory() + "  ");
    buf.append("configuration: " + getConfiguration() + "  ");
    buf.append("properties: ");
    PropertyElem[] array = getProperties();
    // A null array prints as "null", while an empty array prints as "[]", so the two stay
    // distinguishable.
    if (array == null) buf.append("null  ");
    else {
      buf.append("[");
      for (int i=0; i<array.length; i++) {
        if (i > 0) buf.append(",");
        buf.append(array[i]);
      }
      buf.append("]");
    }
  
    buf.append(")");
    return buf.toString();
  }

  /**
   * Overrides java.lang.Object.equals to do a by-value comparison with
   *   the specified object.
   * @param     pObj    Object
   * @return boolean
   */
  public boolean equals(Object pObj) {
    // A null argument fails instanceof and returns false, so no null check is needed before the
    // cast.
    if (!(pObj instanceof ApplicationElem)) return false;
    ApplicationElem obj = (ApplicationElem)pObj;
    // The other bean's booleans are read directly from its fields, not through its getters.
    if (getDisplay() != obj.mDisplay) return false;
    if (getEnabled() != obj.mEnabled) return false;
    // Same reference passes, including both null. Exactly one null fails. Otherwise String.equals
    // decides. Every reference field below follows this rule.
    if (getId() != obj.getId() && (getId() == null || obj.getId() == null || !getId().equals(obj.getId()))) return false;
    if (getResourceBundle() != obj.getResourceBundle() && (getResourceBundle() == null || obj.getResourceBundle() == null || !getResourceBundle().equals(obj.getResourceBundle()))) return false;
    if (getDisplayNameResource() != obj.getDisplayNameResource() && (getDisplayNameResource() == null || obj.getDisplayNameResource() == null || !getDisplayNameResource().equals(obj.getDisplayNameResource()))) return false;
    if (getDisplayName() != obj.getDisplayName() && (getDisplayName() == null || obj.getDisplayName() == null || !getDisplayName().equals(obj.getDisplayName()))) return false;
    if (getClassName() != obj.getClassName() && (getClassName() == null || obj.getClassName() == null || !getClassName().equals(obj.getClassName()))) return false;
    if (getDestinationPage() != obj.getDestinationPage() && (getDestinationPage() == null || obj.getDestinationPage() == null || !getDestinationPage().equals(obj.getDestinationPage()))) return false;
    if (getAcl() != obj.getAcl() && (getAcl() == null || obj.getAcl() == null || !getAcl().equals(obj.getAcl()))) return false;
    if (getInitializer() != obj.getInitializer() && (getInitializer() == null || obj.getInitializer() == null || !getInitializer().equals(obj.getInitializer()))) return false;
    if (getSortPriority() != obj.getSortPriority() && (getSortPriority() == null || obj.getSortPriority() == null || !getSortPriority().equals(obj.getSortPriority()))) return false;
    if (getCategory() != obj.getCategory() && (getCategory() == null || obj.getCategory() == null || !getCategory().equals(obj.getCategory()))) return false;
    if (getConfiguration() != obj.getConfiguration() && (getConfiguration() == null || obj.getConfiguration() == null || !getConfiguration().equals(obj.getConfiguration()))) return false;
    PropertyElem[] thisArray = getProperties();
    PropertyElem[] otherArray = obj.getProperties();
    // Arrays are equal only with the same length and element-wise equal entries in the same order.
    // A null array never equals an empty one.
    if (thisArray != otherArray) {
      if (thisArray == null || otherArray == null) return false;
      if (thisArray.length != otherArray.length) return false;
      for (int i=0; i<thisArray.length; i++) {
        if (thisArray[i] != otherArray[i]) {
          if (thisArray[i] == null || otherArray[i] == null) return false;
          if (!thisArray[i].equals(otherArray[i])) return false;
        }
      }
    }
    return true;
  }

  /**
   * Overrides java.lang.Object.hashCode to provide an implementation that is
   *   logically consistent with this classes implementation of the
   *   <code>equals</code> method.
   * @return int
   */
  public int hashCode() {
    int ret = 0;
    // Booleans contribute 1 or 0. With display true and enabled false, ret is (0*29+1)*29+0 = 29,
    // then 841 after the multiply before id.
    ret = ret * 29 + (getDisplay() ? 1 : 0);
    ret = ret * 29 + (getEnabled() ? 1 : 0);
    // The multiply comes before the null check, so a null field still shifts later fields and
    // keeps their positions distinct.
    ret *= 29;
    if (getId() != null) ret += getId().hashCode();
    ret *= 29;
    if (getResourceBundle() != null) ret += getResourceBundle().hashCode();
    ret *= 29;
    if (getDisplayNameResource() != null) ret += getDisplayNameResource().hashCode();
    ret *= 29;
    if (getDisplayName() != null) ret += getDisplayName().hashCode();
    ret *= 29;
    if (getClassName() != null) ret += getClassName().hashCode();
    ret *= 29;
    if (getDestinationPage() != null) ret += getDestinationPage().hashCode();
    ret *= 29;
    if (getAcl() != null) ret += getAcl().hashCode();
    ret *= 29;
    if (getInitializer() != null) ret += getInitializer().hashCode();
    ret *= 29;
    if (getSortPriority() != null) ret += getSortPriority().hashCode();
    ret *= 29;
    if (getCategory() != null) ret += getCategory().hashCode();
    ret *= 29;
    if (getConfiguration() != null) ret += getConfiguration().hashCode();
    // Each array element adds one more multiply by 29, so element order changes the hash. Int
    // overflow simply wraps.
    PropertyElem[] array = getProperties();
    if (array != null) {
      for (int i=0; i<array.length; i++) {
        ret *= 29;
        if (array[i] != null) ret += array[i].hashCode();
      }
    }
    // Fields that are equal under equals give equal contributions here, so equal beans always hash
    // alike.
    return ret;
  }

}
