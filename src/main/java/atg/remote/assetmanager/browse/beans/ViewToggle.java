package atg.remote.assetmanager.browse.beans;

/** This bean represents a "view-toggle" element, with the attributes
 *  "id" and "initial-view" and nested "view" elements.
 */
public class
ViewToggle {

  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/ViewToggle.java#2 $$Change: 651448 $";

  static final String mCLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/ViewToggle.java#2 $";

  //-------------------------------------
  // Member variables

  String mId;
  String mInitialView;
  View[] mViews;

  //-------------------------------------
  // Properties

  //- id

  /** Property getter for "id".
    * Corresponds to attribute "id" of element "view-toggle".
    */
  public String getId ()
  {
    return mId;
  }

  /** Property setter for "id".
    * Corresponds to attribute "id" of element "view-toggle".
    *
    * @param pId  the value to assign to this property
    */
  public void setId (String pId)
  {
    if ( mId != pId)
    {
      mId = pId;
    }
  }

  //- initialView

  /** Property getter for "initialView".
    * Corresponds to attribute "initial-view" of element "view-toggle".
    */
  public String getInitialView ()
  {
    return mInitialView;
  }

  /** Property setter for "initialView".
    * Corresponds to attribute "initial-view" of element "view-toggle".
    *
    * @param pInitialView  the value to assign to this property
    */
  public void setInitialView (String pInitialView)
  {
    if ( mInitialView != pInitialView)
    {
      mInitialView = pInitialView;
    }
  }

  //- views

  /** Property getter for "views".
    * Corresponds to nested "view" elements of element "view-toggle".
    */
  public View[] getViews ()
  {
    return mViews;
  }

  /** Property setter for "views".
    * Corresponds to nested "view" elements of element "view-toggle".
    *
    * @param pViews  the value to assign to this property
    */
  public void setViews (View[] pViews)
  {
    if ( mViews != pViews)
    {
      mViews = pViews;
    }
  }

  //-------------------------------------
  // Methods

  //- copyPropertiesTo

  /** Copy this object's properties to the given target object. */
  public void
  copyPropertiesTo (ViewToggle target)
  {
    target.setId(getId());
    target.setInitialView(getInitialView());
    target.setViews(getViews());
  }

  //- toString

  /** Return the object contents in human-readable format.  For debugging. */
  public String
  toString ()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(this.getClass().getName());
    buf.append("(");
    buf.append("id: "+getId()+"  ");
    buf.append("initialView: "+getInitialView()+"  ");
    buf.append("views: ");
    View[] views = getViews();
    if (views == null) {
      buf.append("null  ");
    }
    else {
      buf.append("[");
      for (int i = 0; i < views.length; i++){
        if (i > 0){
          buf.append(",");
        }
        buf.append(views[i]);
      }
      buf.append("]");
    }
    buf.append(")");
    return buf.toString();
  }

  //- equals

  /** Compare contents to another ViewToggle. */
  public boolean
  equals (Object pObj)
  {
    if (! (pObj instanceof ViewToggle)){
      return false;
    }

    ViewToggle obj = (ViewToggle) pObj;

    if ( getId() != obj.getId() &&
         ( getId() == null ||
           obj.getId() == null ||
           ! getId().equals(obj.getId())) )
    {
      return false;
    }

    if ( getInitialView() != obj.getInitialView() &&
         ( getInitialView() == null ||
           obj.getInitialView() == null ||
           ! getInitialView().equals(obj.getInitialView())) )
    {
      return false;
    }

    View[] thisViews  = getViews();
    View[] otherViews = obj.getViews();
    if (thisViews != otherViews) {
      if (thisViews == null || otherViews == null) {
        return false;
      }
      if (thisViews.length != otherViews.length){
        return false;
      }
      for (int i = 0; i < thisViews.length; i++){
        if (thisViews[i] != otherViews[i]){
          if (thisViews[i] == null ||
              otherViews[i] == null){
            return false;
          }
          if (! thisViews[i].equals(otherViews[i])){
            return false;
          }
        }
      }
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
    if (getId() != null) {
      ret += getId().hashCode();
    }
    ret *= 29;
    if (getInitialView() != null) {
      ret += getInitialView().hashCode();
    }
    View[] views = getViews();
    if (views != null){
      for (int i = 0; i < views.length; i++){
        ret *= 29;
        if (views[i]!= null){
          ret += views[i].hashCode();
        }
      }
    }

    return ret;
  }

}
