package atg.remote.assetmanager.toolbar.beans;

/**
 * Adds a label and a label resource to OperationMenu. equals, hashCode and copyPropertiesTo use
 * only these two fields.
 */
public class OperationSubMenu extends OperationMenu {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/OperationSubMenu.java#2 $$Change: 651448 $";

  //-------------------------------------
  // member variables

  String mLabel;
  String mLabelResource;


  /**
   * Default constructor
   */
  public OperationSubMenu() {
  }

  /**
   *
   * @return the label property value.
   */
  public String getLabel() {
    return mLabel;
  }

  /**
   *
   * @param pLabel the label property value.
   */
  public void setLabel( String pLabel ) {
    // This is a reference check only, so an equal but distinct string is stored anyway.
    if ( mLabel != pLabel ) {
      mLabel = pLabel;
    }
  }

  /**
   *
   * @return the labelResource property value.
   */
  public String getLabelResource() {
    return mLabelResource;
  }

  /**
   *
   * @param pLabelResource the labelResource property value.
   */
  public void setLabelResource( String pLabelResource ) {
    if ( mLabelResource != pLabelResource ) {
      mLabelResource = pLabelResource;
    }
  }

  /**
   * Copies this object's property values to the another instance of the same type
   *
   * @param target the target of the copy.
   */
  public void copyPropertiesTo( OperationSubMenu target ) {
    // Copies only the fields declared in this class and shares the string references with the
    // target.
    target.setLabel( getLabel() );
    target.setLabelResource( getLabelResource() );
  }

  /**
   * Returns a String that represents the value of this object.

   * @return a string representation of the receiver.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append( this.getClass().getName() );
    buf.append( "(" );

    buf.append( "label: " + getLabel() + "  " );
    buf.append( "labelResource: " + getLabelResource() + "  " );

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * Determines whether another object is equal to this OperationSubMenu instance.

   * @param pObj the object to compare with this instance.

   * @return <code>true</code> if the object is a OperationSubMenu instance and has the same value; otherwise
   * <code>false</code>.
   */
  public boolean equals( Object pObj ) {
    if ( !( pObj instanceof OperationSubMenu ) ) return false;

    OperationSubMenu obj = ( OperationSubMenu )pObj;
    // Each field must be null on both sides or equal by String.equals.
    if ( getLabel() != obj.getLabel() && 
         ( getLabel() == null || obj.getLabel() == null || !getLabel().equals( obj.getLabel() ) ) ) 
      return false;
    if ( getLabelResource() != obj.getLabelResource() && 
         ( getLabelResource() == null || obj.getLabelResource() == null || !getLabelResource().equals( obj.getLabelResource() ) ) ) 
      return false;

    return true;
  }

  /**
   * Returns a hash code for this OperationSubMenu instance.

   * @return hash code for this instance.
   */
  public int hashCode() {
    // The result is the label hash times 29 plus the label resource hash, with null adding 0. A
    // label with no resource gives label.hashCode()*29.
    int ret = 0;

    int prime = 29;
    ret *= prime;
    if ( getLabel() != null ) ret += getLabel().hashCode();
    ret *= prime;
    if ( getLabelResource() != null ) ret += getLabelResource().hashCode();

    return ret;
  }

}
