package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.ConstructImpl;

import java.util.HashMap;
import java.util.Map;

/** State object of Construct </b>
 * These objects are used for ExpressionState object
 */
public class ExpressionConstructState
{

  
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/model/ExpressionConstructState.java#2 $$Change: 651448 $";
  
  /**
   * Construct
   */
  private Construct mConstruct;

  /**
   * Creates a new <code>ExpressionConstructState</code> instance.
   *
   * @param pConstruct the Construct
   */
  public ExpressionConstructState(Construct pConstruct, ExpressionStateFactory pFactory, boolean pDeep)
  {
    // A null construct leaves name and description null.
    mConstruct = pConstruct;
    if (mConstruct != null) {
      mName = mConstruct.getName();
      mDescription = mConstruct.getDescription();
    }
  }

  /**
   * Creates a new <code>ExpressionConstructState</code> instance. Used to create the ConstructState
   * with extra values such as editor class name, expression class name and construct attributes.
   *
   * @param pConstruct the Construct
   */
  public ExpressionConstructState(ConstructImpl pConstruct, ExpressionStateFactory pFactory, boolean pDeep)
  {
    // This overload is chosen when the argument's static type is ConstructImpl. It also resolves
    // the mapped editor and expression class names.
    mConstruct = pConstruct;
    if (mConstruct != null) {
      mName = mConstruct.getName();
      mDescription = mConstruct.getDescription();
	  Class editorClass = pConstruct.getEditorClass();
	  // An explicit mapping is tried first. When it returns null, the factory's generic editor
	  // type for the class is used.
	  String mappedEditorName = pFactory.findFlexMappingClassForExpressionEditor(editorClass);
	  if (mappedEditorName == null) {
		mappedEditorName = pFactory.getFlexExpressionEditorType(editorClass);
	  }
	  
	  setEditorClassName(mappedEditorName);
	  
      Class exprClass = pConstruct.getExpressionClass();      
      // There is no fallback here, so the expression class name may stay null.
      String mappedExprName = pFactory.findFlexMappingClassForExpression(exprClass);
      setExpressionClassName(mappedExprName);
      
      Map attrs = pConstruct.getAttributes();
      // Entries are copied into the map this object already holds, not the construct's own map.
      // Null or empty attributes leave it empty.
      if ( mConstructAttributes == null )
        mConstructAttributes = new HashMap();
      if ( (attrs != null) && (!attrs.isEmpty()) ) 
        mConstructAttributes.putAll(attrs); 
      else
        mConstructAttributes.clear();
    }
  }

  /**
   * Holds value of property constructAttributes.
   */
  private Map mConstructAttributes = new HashMap();

  /**
   * Getter for property constructAttributes.
   * @return Value of property constructAttributes.
   */
  public Map getConstructAttributes()
  {
    return this.mConstructAttributes;
  }

  /**
   * Setter for property constructAttributes.
   * @param pConstructAttributes New value of property constructAttributes.
   */
  public void setConstructAttributes(Map pConstructAttributes)
  {
    // Replaces the held map with the caller's instance.
    this.mConstructAttributes = pConstructAttributes;
  }

  /**
   * Holds value of property name.
   */
  private String mName;

  /**
   * Getter for property name.
   * @return Value of property name.
   */
  public String getName()
  {
    return this.mName;
  }

  /**
   * Setter for property name.
   * @param pName New value of property name.
   */
  public void setName(String pName)
  {
    this.mName = pName;
  }

  /**
   * Holds value of property description.
   */
  private String mDescription;

  /**
   * Getter for property description.
   * @return Value of property description.
   */
  public String getDescription()
  {
    return this.mDescription;
  }

  /**
   * Setter for property description.
   * @param pDescription New value of property description.
   */
  public void setDescription(String pDescription)
  {
    this.mDescription = pDescription;
  }

  /**
   * Holds value of property editorClassname.
   */
  private String mEditorClassName;

  /**
   * Getter for property editorClassname.
   * @return Value of property editorClassname.
   */
  public String getEditorClassName()
  {
    return this.mEditorClassName;
  }

  /**
   * Setter for property editorClassname.
   * @param pEditorClassName New value of property editorClassname.
   */
  public void setEditorClassName(String pEditorClassName)
  {
    this.mEditorClassName = pEditorClassName;
  }

  /**
   * Holds value of property expressionClassName.
   */
  private String mExpressionClassName;

  /**
   * Getter for property expressionClassName.
   * @return Value of property expressionClassName.
   */
  public String getExpressionClassName()
  {
    return this.mExpressionClassName;
  }

  /**
   * Setter for property expressionClassName.
   * @param pExpressionClassName New value of property expressionClassName.
   */
  public void setExpressionClassName(String pExpressionClassName)
  {
    this.mExpressionClassName = pExpressionClassName;
  }

}
