package atg.remote.assetmanager.browse.beans;

/** This bean represents a "retriever-parameter" element, with the
 *  attributes "name" and "value".
 */
public class
RetrieverParameter {

  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/RetrieverParameter.java#2 $$Change: 651448 $";

  static final String mCLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/RetrieverParameter.java#2 $";

  //-------------------------------------
  // Member variables

  String mName;
  String mValue;

  //-------------------------------------
  // Properties

  //- name

  /** Property getter for "name".
    * Corresponds to attribute "name" of element "retriever-parameter".
    */
  public String getName ()
  {
    return mName;
  }

  /** Property setter for "name".
    * Corresponds to attribute "name" of element "retriever-parameter".
    *
    * @param pName  the value to assign to this property
    */
  public void setName (String pName)
  {
    if ( mName != pName)
    {
      mName = pName;
    }
  }

  //- value

  /** Property getter for "value".
    * Corresponds to attribute "value" of element "retriever-parameter".
    */
  public String getValue ()
  {
    return mValue;
  }

  /** Property setter for "value".
    * Corresponds to attribute "value" of element "retriever-parameter".
    *
    * @param pValue  the value to assign to this property
    */
  public void setValue (String pValue)
  {
    if ( mValue != pValue)
    {
      mValue = pValue;
    }
  }

  //-------------------------------------
  // Methods

  //- copyPropertiesTo

  /** Copy this object's properties to the given target object. */
  public void
  copyPropertiesTo (RetrieverParameter target)
  {
    target.setName(getName());
    target.setValue(getValue());
  }

  //- toString

  /** Return the object contents in human-readable format.  For debugging. */
  public String
  toString ()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(this.getClass().getName());
    buf.append("(");
    buf.append("name: "+getName()+"  ");
    buf.append("value: "+getValue()+"  ");
    buf.append(")");
    return buf.toString();
  }

  //- equals

  /** Compare contents to another RetrieverParameter. */
  public boolean
  equals (Object pObj)
  {
    if (! (pObj instanceof RetrieverParameter)){
      return false;
    }

    RetrieverParameter obj = (RetrieverParameter) pObj;

    if ( getName() != obj.getName() &&
         ( getName() == null ||
           obj.getName() == null ||
           ! getName().equals(obj.getName())) )
    {
      return false;
    }

    if ( getValue() != obj.getValue() &&
         ( getValue() == null ||
           obj.getValue() == null ||
           ! getValue().equals(obj.getValue())) )
    {
      return false;
    }

    return true;
  }

  //- hashCode

  /** get hashcode. */
  public int
  hashCode ()
  {
    int ret = 0;
    ret *= 29;
    if (getName() != null) {
      ret += getName().hashCode();
    }
    ret *= 29;
    if (getValue() != null) {
      ret += getValue().hashCode();
    }
    return ret;
  }

}
