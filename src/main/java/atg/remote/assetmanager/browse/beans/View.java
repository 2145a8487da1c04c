package atg.remote.assetmanager.browse.beans;

/** This bean represents a "view" element.
 */
public class
View
  extends BrowseElementContainer
{

  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/View.java#2 $$Change: 651448 $";

  static final String mCLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/View.java#2 $";

  //-------------------------------------
  // Methods

  //- copyPropertiesTo

  /** Copy this object's properties to the given target object. */
  public void
  copyPropertiesTo (View target)
  {
  }

  //- toString

  /** Return the object contents in human-readable format.  For debugging. */
  public String
  toString ()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(this.getClass().getName());
    buf.append("(");
    buf.append(")");
    return buf.toString();
  }

  //- equals

  /** Compare contents to another View. */
  public boolean
  equals (Object pObj)
  {
    if (! (pObj instanceof View)){
      return false;
    }

    View obj = (View) pObj;


    return true;
  }

  //- hashCode

  /** get hashcode. */
  public int
  hashCode ()
  {
    int ret = 0;
    return ret;
  }

}
