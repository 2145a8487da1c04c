package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.TerminalExpression;

/**
 * Base for terminal states. It adds the description, the raw value and an optional choice state.
 */
public class TerminalExpressionState extends ExpressionState
{
  
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/model/TerminalExpressionState.java#2 $$Change: 651448 $";

  /**
   * Protected, so only subclasses and this package build it. The description and value are
   * captured once, and the value reference is stored unconverted.
   */
  protected TerminalExpressionState(TerminalExpression pExpression, ExpressionStateFactory pFactory, boolean pDeep)
  {
    super(pExpression, pFactory, pDeep);
    mDescription = pExpression.getDescription();
    mValue = pExpression.getValue();
  }

  /**
   * Holds value of property description.
   */
  private String mDescription = null;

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
   * The value of the expression.
   */
  private Object mValue = null;

  /**
   * Getter for property value.
   * @return Value of the value.
   */
  public Object getValue()
  {
    return mValue;
  }

  /**
   * Setter for property value.
   * @param pValue New value of property value.
   */
  public void setValue(Object pValue)
  {
    this.mValue = pValue;
  }

  /**
   * Holds value of property terminalChoice.
   */
  private TerminalChoiceState mTerminalChoice = null;

  /**
   * Getter for property terminalChoice.
   * @return Value of property terminalChoice.
   */
  public TerminalChoiceState getTerminalChoice()
  {
    // Null unless set after construction, for example by TerminalEditor.
    return this.mTerminalChoice;
  }

  /**
   * Setter for property terminalChoice.
   * @param pTerminalChoice New value of property terminalChoice.
   */
  public void setTerminalChoice(TerminalChoiceState pTerminalChoice)
  {
    this.mTerminalChoice = pTerminalChoice;
  }

}
