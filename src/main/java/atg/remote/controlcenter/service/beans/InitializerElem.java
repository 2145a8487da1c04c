package atg.remote.controlcenter.service.beans;

/**
 * This class contains the bean properties specified in the appconfig
 * schema for the initializer element complexType.
 */
public class InitializerElem {

  //-------------------------------------
  // class version string

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/beans/InitializerElem.java#2 $$Change: 651448 $";


  /** path data member */
  String mPath;
  /**
   * Returns the path value.
   * @return String
   */
  public String getPath() {
    return mPath;
  }

  /**
   * Sets the path value.
   * @param    pPath    String
   */
  public void setPath(String pPath) {
    // The identity check does not change the result: the field always ends up holding the
    // argument.
    if (mPath != pPath) {
      mPath = pPath;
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


  /**
   * Copies this instances property values to the target instance.
   * @param    target    InitializerElem
   */
  public void copyPropertiesTo(InitializerElem target) {
    // This is a shallow copy. The target shares the same properties array with this bean.
    target.setPath(getPath());
    target.setProperties(getProperties());
  }

  /**
   * Overrides java.lang.Object.toString to provide an implementation that
   *   prints out all the properties of this bean class.
   * @return String
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(this.getClass().getName());
    buf.append("(");
    buf.append("path: " + getPath() + "  ");
    buf.append("properties: ");
    PropertyElem[] array = getProperties();
    // A null array prints as "null", and an empty one as "[]".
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
    if (!(pObj instanceof InitializerElem)) return false;
    InitializerElem obj = (InitializerElem)pObj;
    // Same reference, including both null, matches. One null fails. Otherwise String.equals
    // compares the paths.
    if (getPath() != obj.getPath() && (getPath() == null || obj.getPath() == null || !getPath().equals(obj.getPath()))) return false;
    PropertyElem[] thisArray = getProperties();
    PropertyElem[] otherArray = obj.getProperties();
    // Properties must match in length and order. A null array never equals an empty one.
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
    // Because ret starts at 0, this multiply has no effect. The path hash is the starting value,
    // or 0 when path is null.
    ret *= 29;
    if (getPath() != null) ret += getPath().hashCode();
    PropertyElem[] array = getProperties();
    if (array != null) {
      for (int i=0; i<array.length; i++) {
        // Each property shifts the running value by 29, so reordering the properties normally
        // changes the hash.
        ret *= 29;
        if (array[i] != null) ret += array[i].hashCode();
      }
    }
    return ret;
  }

}
