package atg.remote.controlcenter.service.beans;

/**
 * This class contains the bean properties specified in the appconfig
 * schema for the applications element complexType.
 */
public class ApplicationsElem {

  //-------------------------------------
  // class version string

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/beans/ApplicationsElem.java#2 $$Change: 651448 $";


  /** applications data member */
  ApplicationElem[] mApplications;
  /**
   * Returns the applications value.
   * @return ApplicationElem[]
   */
  public ApplicationElem[] getApplications() {
    return mApplications;
  }

  /**
   * Sets the applications value.
   * @param    pApplications    ApplicationElem[]
   */
  public void setApplications(ApplicationElem[] pApplications) {
    if (mApplications != pApplications) {
      mApplications = pApplications;
    }
  }


  /** constructor for no-arg case */
  public ApplicationsElem() {
    super();
  }

  /** constructor for full property case */
  public ApplicationsElem(ApplicationElem[] pApplications) {
    super();
    // The array reference is stored as passed, so later changes to the caller's array show through
    // this bean.
    mApplications = pApplications;
  }

  /**
   * Copies this instances property values to the target instance.
   * @param    target    ApplicationsElem
   */
  public void copyPropertiesTo(ApplicationsElem target) {
    // This is a shallow copy. Both beans share one ApplicationElem array afterwards.
    target.setApplications(getApplications());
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
    buf.append("applications: ");
    ApplicationElem[] array = getApplications();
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
    if (!(pObj instanceof ApplicationsElem)) return false;
    ApplicationsElem obj = (ApplicationsElem)pObj;
    ApplicationElem[] thisArray = getApplications();
    ApplicationElem[] otherArray = obj.getApplications();
    // The beans compare element by element in order. Null entries match only null entries, and a
    // null array never equals an empty array.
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
    // A null array and an empty array both hash to 0. That is allowed, since unequal objects may
    // share a hash.
    int ret = 0;
    ApplicationElem[] array = getApplications();
    if (array != null) {
      for (int i=0; i<array.length; i++) {
        // Each element shifts the running value, so [a, b] and [b, a] normally hash differently.
        ret *= 29;
        if (array[i] != null) ret += array[i].hashCode();
      }
    }
    return ret;
  }

}
