package atg.remote.assetmanager.find.beans;

//---------------------------------------------------------------------------
// class FindCriterion
//---------------------------------------------------------------------------

/**
 * This class encapsulates information about the find criterion.
 */
public class FindCriterion
{
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/FindCriterion.java#2 $" +
      "$Change: 651448 $";

  static final String mCLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/FindCriterion.java#2 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  String              mViewComponent;


  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Get the path to the view component.
   */
  public String getViewComponent()
  {
    return mViewComponent;
  }

  /**
   * Set the path to the view component.
   */
  public void setViewComponent( String pViewComponent )
  {
    if (mViewComponent != pViewComponent)
      mViewComponent = pViewComponent;
  }

  /**
   * This copies the properties of this FindCriterion to another instance.
   */
  public void copyPropertiesTo( FindCriterion target )
  {
    // A null target throws NullPointerException.
    target.setViewComponent( getViewComponent() );
  }

  //-------------------------------------
  // Object overrides
  //-------------------------------------

  /**
   * We override *toString()* to generate an output containing
   * all the property values of this bean.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append( getClass().getName() );
    buf.append( "(" );

    // getClass() gives the runtime class name. For example, viewComponent "/v" yields
    // "...FindCriterion(viewComponent: /v  )", with two spaces after each value.
    buf.append( "viewComponent: " + getViewComponent() + "  " );

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * All the properties of this bean must match between two FindCriterion objects for
   * the two objects to be considered equal.
   */
  public boolean equals( Object pObj )
  {
    if ( !( pObj instanceof FindCriterion ) )
      return false;

    FindCriterion obj = (FindCriterion)pObj;

    // Equal when both values are the same reference, including both null. Unequal when only one is
    // null; otherwise String.equals decides.
    if( (getViewComponent() != obj.getViewComponent()) &&
        ((getViewComponent() == null) || (obj.getViewComponent() == null) || (!getViewComponent().equals( obj.getViewComponent() ))) )
      return false;

    // if we got here then we found all property values equal.
    return true;
  }


  /**
   * Generate a hashcode using all the properties of this bean. 
   * This method uses multiply and add iteration technique.
   */
  public int hashCode()
  {
    int ret = 0;
    // ret is still 0 after this multiply, so the hash equals viewComponent's hash code, or 0 when
    // it is null.
    ret = ret * 29;
    if( getViewComponent() != null ) ret += getViewComponent().hashCode();

    return ret;
  }
}
