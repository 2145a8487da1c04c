/*
 * A string name/value pair bean. Equality compares both fields and treats two nulls as equal.
 * hashCode mixes the same two fields, so equal pairs always give equal hashes. copyPropertiesTo
 * copies one pair into another through its setters.
 */
package atg.remote.controlcenter.service.beans;

public class PropertyElem {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/beans/PropertyElem.java#2 $$Change: 651448 $";

  ///////////////////////////////////////////
  // name
  ///////////////////////////////////////////
  String mName;
  public String getName() {
    return mName;
  }
  public void setName(String pName) {
    // The != guard compares references, not contents. An equal but distinct String still gets
    // stored, and storing the same reference again changes nothing.
    if (mName != pName) {
      mName = pName;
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
  public void copyPropertiesTo(PropertyElem target) {
    // The target must be non-null. Only the String references are copied, so both objects then
    // share the same immutable values.
    target.setName(getName());
    target.setValue(getValue());
  }

  //-------------------------------------------------------------------------
  // toString method
  //-------------------------------------------------------------------------
  public String toString() {
    StringBuffer buf = new StringBuffer();
    // getClass() gives the runtime class, so a subclass prints its own name. For example, name
    // "color" and value "red" give "...PropertyElem(name: color  value: red  )", and a null field
    // prints as "null".
    buf.append(this.getClass().getName());
    buf.append("(");
    buf.append("name: " + getName() + "  ");
    buf.append("value: " + getValue() + "  ");
    buf.append(")");
    return buf.toString();
  }

  //-------------------------------------------------------------------------
  // equals method
  //-------------------------------------------------------------------------
  public boolean equals(Object pObj) {
    // instanceof is false for null, so equals(null) returns false.
    if (pObj instanceof PropertyElem == false)
      return false;
    PropertyElem obj = (PropertyElem) pObj;
    // A field matches when both sides hold the same reference, including both null, or both are
    // non-null and String.equals agrees. Exactly one null means a mismatch.
    if (getName() != obj.getName() && !(getName() != null
                                        && obj.getName() != null
                                        && getName().equals(obj.getName())))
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
    // The result is 29 * hash(name) + hash(value), where a null field adds 0 and overflow wraps.
    // For example, a null name and value "a" (hash 97) give 97.
    int ret = 0;
    int PRIME = 29;
    ret *= PRIME;
    if (getName() != null)
      ret += getName().hashCode();
    ret *= PRIME;
    if (getValue() != null)
      ret += getValue().hashCode();
    return ret;
  }

}
