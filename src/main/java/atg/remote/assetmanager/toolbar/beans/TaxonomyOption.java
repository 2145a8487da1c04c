package atg.remote.assetmanager.toolbar.beans;

/**
 * Pairs a taxonomy container with a taxonomy choice. Both fields take part in equals, hashCode and
 * copyPropertiesTo.
 */
public class TaxonomyOption extends MenuElement {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/TaxonomyOption.java#2 $$Change: 651448 $";

  //-------------------------------------
  // member variables

  String mTaxonomyContainer;
  String mTaxonomyChoice;


  /**
   *
   * @return the taxonomyContainer property value.
   */
  public String getTaxonomyContainer() {
    return mTaxonomyContainer;
  }

  /**
   *
   * @param pTaxonomyContainer the taxonomyContainer property value.
   */
  public void setTaxonomyContainer( String pTaxonomyContainer ) {
    // This is a reference check only, so an equal but distinct string is stored anyway.
    if ( mTaxonomyContainer != pTaxonomyContainer ) {
      mTaxonomyContainer = pTaxonomyContainer;
    }
  }

  /**
   *
   * @return the taxonomyChoice property value.
   */
  public String getTaxonomyChoice() {
    return mTaxonomyChoice;
  }

  /**
   *
   * @param pTaxonomyChoice the taxonomyChoice property value.
   */
  public void setTaxonomyChoice( String pTaxonomyChoice ) {
    if ( mTaxonomyChoice != pTaxonomyChoice ) {
      mTaxonomyChoice = pTaxonomyChoice;
    }
  }

  /**
   * Copies this object's property values to the another instance of the same type
   *
   * @param target the target of the copy.
   */
  public void copyPropertiesTo( TaxonomyOption target ) {
    // Copies only the two fields declared here, and the target shares the same string references.
    target.setTaxonomyContainer( getTaxonomyContainer() );
    target.setTaxonomyChoice( getTaxonomyChoice() );
  }

  /**
   * Returns a String that represents the value of this object.

   * @return a string representation of the receiver.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append( this.getClass().getName() );
    buf.append( "(" );

    buf.append( "taxonomyContainer: " + getTaxonomyContainer() + "  " );
    buf.append( "taxonomyChoice: " + getTaxonomyChoice() + "  " );

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * Determines whether another object is equal to this TaxonomyOption instance.

   * @param pObj the object to compare with this instance.

   * @return <code>true</code> if the object is a TaxonomyOption instance and has the same value; otherwise
   * <code>false</code>.
   */
  public boolean equals( Object pObj ) {
    if ( !( pObj instanceof TaxonomyOption ) ) return false;

    TaxonomyOption obj = ( TaxonomyOption )pObj;
    // Each field must be null on both sides or equal by String.equals. A null argument fails the
    // instanceof test and gives false.
    if ( getTaxonomyContainer() != obj.getTaxonomyContainer() && 
         ( getTaxonomyContainer() == null || obj.getTaxonomyContainer() == null || !getTaxonomyContainer().equals( obj.getTaxonomyContainer() ) ) ) 
      return false;
    if ( getTaxonomyChoice() != obj.getTaxonomyChoice() && 
         ( getTaxonomyChoice() == null || obj.getTaxonomyChoice() == null || !getTaxonomyChoice().equals( obj.getTaxonomyChoice() ) ) ) 
      return false;

    return true;
  }

  /**
   * Returns a hash code for this TaxonomyOption instance.

   * @return hash code for this instance.
   */
  public int hashCode() {
    int ret = 0;

    int prime = 29;
    // The result is the container hash times 29 plus the choice hash, with null adding 0. Only the
    // container is multiplied, so swapping the two values usually changes the hash.
    ret *= prime;
    if ( getTaxonomyContainer() != null ) ret += getTaxonomyContainer().hashCode();
    ret *= prime;
    if ( getTaxonomyChoice() != null ) ret += getTaxonomyChoice().hashCode();

    return ret;
  }

}
