package atg.remote.controlcenter.service.beans;

/**
 * This class contains the bean properties specified in the appconfig
 * schema for the destinationPage element complexType.
 */
public class DestinationPageElem {

  //-------------------------------------
  // class version string

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/beans/DestinationPageElem.java#2 $$Change: 651448 $";


  /** url data member */
  String mUrl;
  /**
   * Returns the url value.
   * @return String
   */
  public String getUrl() {
    return mUrl;
  }

  /**
   * Sets the url value.
   * @param    pUrl    String
   */
  public void setUrl(String pUrl) {
    // The identity check does not change the result: the field always ends up holding the
    // argument.
    if (mUrl != pUrl) {
      mUrl = pUrl;
    }
  }


  /** queryParameters data member */
  QueryParameterElem[] mQueryParameters;
  /**
   * Returns the queryParameters value.
   * @return QueryParameterElem[]
   */
  public QueryParameterElem[] getQueryParameters() {
    return mQueryParameters;
  }

  /**
   * Sets the queryParameters value.
   * @param    pQueryParameters    QueryParameterElem[]
   */
  public void setQueryParameters(QueryParameterElem[] pQueryParameters) {
    if (mQueryParameters != pQueryParameters) {
      mQueryParameters = pQueryParameters;
    }
  }


  /**
   * Copies this instances property values to the target instance.
   * @param    target    DestinationPageElem
   */
  public void copyPropertiesTo(DestinationPageElem target) {
    // This is a shallow copy. The target shares the same query parameter array and its elements.
    target.setUrl(getUrl());
    target.setQueryParameters(getQueryParameters());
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
    buf.append("url: " + getUrl() + "  ");
    buf.append("queryParameters: ");
    QueryParameterElem[] array = getQueryParameters();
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
    if (!(pObj instanceof DestinationPageElem)) return false;
    DestinationPageElem obj = (DestinationPageElem)pObj;
    // Same reference, including both null, matches. One null fails. Otherwise String.equals
    // compares the urls.
    if (getUrl() != obj.getUrl() && (getUrl() == null || obj.getUrl() == null || !getUrl().equals(obj.getUrl()))) return false;
    QueryParameterElem[] thisArray = getQueryParameters();
    QueryParameterElem[] otherArray = obj.getQueryParameters();
    // Parameters must match in length and order. A null array never equals an empty one.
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
    // Because ret starts at 0, this multiply has no effect. The url alone decides the starting
    // value.
    ret *= 29;
    if (getUrl() != null) ret += getUrl().hashCode();
    QueryParameterElem[] array = getQueryParameters();
    if (array != null) {
      for (int i=0; i<array.length; i++) {
        // For url "a" (hash 97) and one parameter with hash h, the result is 97*29 + h. Overflow
        // wraps.
        ret *= 29;
        if (array[i] != null) ret += array[i].hashCode();
      }
    }
    return ret;
  }

}
