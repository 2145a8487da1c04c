/*
 * Holds one key/value string pair for a query parameter. equals accepts a null on both sides of a
 * field, and hashCode combines the same two fields so it stays consistent with equals.
 * copyPropertiesTo pushes both values into another instance through its setters.
 */
package atg.remote.controlcenter.service.beans;

public class QueryParameterElem {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/beans/QueryParameterElem.java#2 $$Change: 651448 $";

  ///////////////////////////////////////////
  // key
  ///////////////////////////////////////////
  String mKey;
  public String getKey() {
    return mKey;
  }
  public void setKey(String pKey) {
    // This is a reference comparison: a distinct String with equal text is still assigned, and
    // assigning the same reference again has no effect.
    if (mKey != pKey) {
      mKey = pKey;
    }
  }

  ///////////////////////////////////////////
  // value
  ///////////////////////////////////////////
  String mValue;
  public String getValue() {
    return mValue;
  }
  public void setValue(String pValue) {
    if (mValue != pValue) {
      mValue = pValue;
    }
  }

  //-------------------------------------------------------------------------
  // fields copy
  //-------------------------------------------------------------------------
  public void copyPropertiesTo(QueryParameterElem target) {
    // A null target throws NullPointerException. Both fields end up sharing the same immutable
    // String objects.
    target.setKey(getKey());
    target.setValue(getValue());
  }

  //-------------------------------------------------------------------------
  // toString method
  //-------------------------------------------------------------------------
  public String toString() {
    StringBuffer buf = new StringBuffer();
    // Uses the runtime class name, so subclasses are labelled correctly. For example, key "q" and
    // value null render as "...QueryParameterElem(key: q  value: null  )".
    buf.append(this.getClass().getName());
    buf.append("(");
    buf.append("key: " + getKey() + "  ");
    buf.append("value: " + getValue() + "  ");
    buf.append(")");
    return buf.toString();
  }

  //-------------------------------------------------------------------------
  // equals method
  //-------------------------------------------------------------------------
  public boolean equals(Object pObj) {
    // A null argument fails the instanceof test and returns false, while subclass instances pass
    // it.
    if (pObj instanceof QueryParameterElem == false)
      return false;
    QueryParameterElem obj = (QueryParameterElem) pObj;
    // Keys match if they are the same reference (which covers both null) or both non-null and
    // equal. One null key against a non-null key returns false.
    if (getKey() != obj.getKey() && !(getKey() != null
                                        && obj.getKey() != null
                                        && getKey().equals(obj.getKey())))
      return false;
    if (getValue() != obj.getValue() && !(getValue() != null
                                        && obj.getValue() != null
                                        && getValue().equals(obj.getValue())))
      return false;
    return true;
  }

  //-------------------------------------------------------------------------
  // hashCode method
  //-------------------------------------------------------------------------
  public int hashCode() {
    // The first multiply acts on 0, so the result is 29 * hash(key) + hash(value), with null
    // treated as 0. For example, key "a" (97) and a null value give 2813.
    int ret = 0;
    int PRIME = 29;
    ret *= PRIME;
    if (getKey() != null)
      ret += getKey().hashCode();
    ret *= PRIME;
    if (getValue() != null)
      ret += getValue().hashCode();
    return ret;
  }

}
