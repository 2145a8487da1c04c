package atg.remote.assetmanager.find.beans;

//---------------------------------------------------------------------------
// class FindFlexExpressionEditor
//---------------------------------------------------------------------------

/**
 * This class encapsulates information about the Flex Expression Editor component.
 */
public class FindFlexExpressionEditor extends FindCriterion
{
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/FindFlexExpressionEditor.java#2 $" +
      "$Change: 651448 $";

  static final String mCLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/FindFlexExpressionEditor.java#2 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  String              mModelPath;
  String              mServiceNucleusPath;
  String              mServiceComponent;
  String              mControllerComponent;


  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Get the model path.
   */
  public String getModelPath()
  {
    return mModelPath;
  }

  /**
   * Set the model path.
   */
  public void setModelPath( String pModelPath )
  {
    if (mModelPath != pModelPath)
      mModelPath = pModelPath;
  }

  /**
   * Get the service nucleus path.
   */
  public String getServiceNucleusPath()
  {
    return mServiceNucleusPath;
  }

  /**
   * Set the service nucleus path.
   */
  public void setServiceNucleusPath( String pServiceNucleusPath )
  {
    if (mServiceNucleusPath != pServiceNucleusPath)
      mServiceNucleusPath = pServiceNucleusPath;
  }

  /**
   * Get the path to the service component.
   */
  public String getServiceComponent()
  {
    return mServiceComponent;
  }

  /**
   * Set the path to the service component.
   */
  public void setServiceComponent( String pServiceComponent )
  {
    if (mServiceComponent != pServiceComponent)
      mServiceComponent = pServiceComponent;
  }

  /**
   * Get the path to the controller component.
   */
  public String getControllerComponent()
  {
    return mControllerComponent;
  }

  /**
   * Set the path to the controller component.
   */
  public void setControllerComponent( String pControllerComponent )
  {
    if (mControllerComponent != pControllerComponent)
      mControllerComponent = pControllerComponent;
  }

  /**
   * This copies the properties declared in this class to another instance.
   */
  public void copyPropertiesTo( FindFlexExpressionEditor target )
  {
    // This overloads rather than overrides FindCriterion.copyPropertiesTo, since the parameter
    // type differs. viewComponent is not copied here, and a call through a FindCriterion-typed
    // reference runs the inherited method instead.
    target.setModelPath( getModelPath() );
    target.setServiceNucleusPath( getServiceNucleusPath() );
    target.setServiceComponent( getServiceComponent() );
    target.setControllerComponent( getControllerComponent() );
  }

  //-------------------------------------
  // Object overrides
  //-------------------------------------

  /**
   * We override *toString()* to generate an output containing
   * the property values declared in this class.
   */
  public String toString()
  {
    // Only the four properties declared here are printed; the inherited viewComponent does not
    // appear.
    StringBuffer buf = new StringBuffer();
    buf.append( getClass().getName() );
    buf.append( "(" );

    buf.append( "modelPath: " + getModelPath() + "  " );
    buf.append( "serviceNucleusPath: " + getServiceNucleusPath() + "  " );
    buf.append( "serviceComponent: " + getServiceComponent() + "  " );
    buf.append( "controllerComponent: " + getControllerComponent() + "  " );

    buf.append( ")" );
    return buf.toString();
  }

  /**
   * The properties declared in this class must match between two FindFlexExpressionEditor
   * objects for the two objects to be considered equal.
   */
  public boolean equals( Object pObj )
  {
    // Only FindFlexExpressionEditor instances can be equal here. The inherited viewComponent is
    // not compared, so two editors differing only there are equal.
    if ( !( pObj instanceof FindFlexExpressionEditor ) )
      return false;

    FindFlexExpressionEditor obj = (FindFlexExpressionEditor)pObj;

    // Each property follows the same rule: same reference or both null is equal, one null is
    // unequal, otherwise String.equals decides.
    if( (getModelPath() != obj.getModelPath()) &&
        ((getModelPath() == null) || (obj.getModelPath() == null) || (!getModelPath().equals( obj.getModelPath() ))) )
      return false;
    if( (getServiceNucleusPath() != obj.getServiceNucleusPath()) &&
        ((getServiceNucleusPath() == null) || (obj.getServiceNucleusPath() == null) || (!getServiceNucleusPath().equals( obj.getServiceNucleusPath() ))) )
      return false;
    if( (getServiceComponent() != obj.getServiceComponent()) &&
        ((getServiceComponent() == null) || (obj.getServiceComponent() == null) || (!getServiceComponent().equals( obj.getServiceComponent() ))) )
      return false;
    if( (getControllerComponent() != obj.getControllerComponent()) &&
        ((getControllerComponent() == null) || (obj.getControllerComponent() == null) || (!getControllerComponent().equals( obj.getControllerComponent() ))) )
      return false;

    // if we got here then we found all property values equal.
    return true;
  }


  /**
   * Generate a hashcode using the properties declared in this class. 
   * This method uses multiply and add iteration technique.
   */
  public int hashCode()
  {
    int ret = 0;
    // Each property gets its own slot. With only modelPath set, its hash is multiplied by 29 three
    // more times, so the same string hashes differently in another slot.
    ret = ret * 29;
    if( getModelPath() != null ) ret += getModelPath().hashCode();
    ret = ret * 29;
    if( getServiceNucleusPath() != null ) ret += getServiceNucleusPath().hashCode();
    ret = ret * 29;
    if( getServiceComponent() != null ) ret += getServiceComponent().hashCode();
    ret = ret * 29;
    if( getControllerComponent() != null ) ret += getControllerComponent().hashCode();

    return ret;
  }
}
