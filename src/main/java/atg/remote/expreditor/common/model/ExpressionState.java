package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Parent class for state objects **/
public class ExpressionState
{
  
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/model/ExpressionState.java#2 $$Change: 651448 $";
  private Expression mExpression;

  /**
   * Constructs a new expression state object.
   *
   * @param pExpression the Expression Object
   * @param pDeep the deep flag
   */
  public ExpressionState(Expression pExpression, ExpressionStateFactory pFactory, boolean pDeep)
  {
    // The construct state is built first. Any failure is rethrown unchecked, with the expression
    // identifier and construct name in the message.
    mExpression = pExpression;
    try {
      mConstruct  = pFactory.createExpressionConstructState((Construct)pExpression.getConstruct());
    } catch (Exception e) {
      throw new RuntimeException("Error creating the expression construct state for [" + pExpression.getIdentifier() + ", " + pExpression.getConstruct().getName() + "]", e);
    }
    
    mIdentifier = mExpression.getIdentifier();
    // A root expression leaves parentId null.
    if (pExpression.getParent() != null)
      mParentId = pExpression.getParent().getIdentifier();
    mText = pExpression.getText();

    // Need to check the disabled state, disabled logic does not have interface
    if (pExpression instanceof ExpressionImpl)
      mDisabled = ((ExpressionImpl)mExpression).isEnabled() ? false : true;
      
    // A deep build converts every child through the factory with the same flag, so the whole
    // subtree is built in getElements order. A shallow build leaves elements null rather than
    // empty.
    if (pDeep) {
      mElements = new ArrayList();
      Iterator iter = pExpression.getElements().iterator();
      Expression expr = null;
      while (iter.hasNext()) {
        expr = (Expression) iter.next();
        try {
          // The first failing child aborts the whole build. The message names that child, not this
          // expression.
          mElements.add(pFactory.createExpressionState(expr, pDeep));
        } catch (Exception ex) {
          throw new RuntimeException("Error creating the expression state for [" + expr.getIdentifier() + ", " + expr.getConstruct().getName() + "]", ex);
        }
      }
    } else {
      mElements = null;
    }
  }

  /**
   * Holds value of property construct.
   */
  private ExpressionConstructState mConstruct;

  /**
   * Getter for property construct.
   * @return Value of property construct.
   */
  public ExpressionConstructState getConstruct()
  {
    return this.mConstruct;
  }

  /**
   * Setter for property construct.
   * @param pConstruct New value of property construct.
   */
  public void setConstruct(ExpressionConstructState pConstruct)
  {
    this.mConstruct = pConstruct;
  }

  /**
   * Holds value of property identifier.
   */
  private String mIdentifier = null;

  /**
   * Getter for property identifier.
   * @return Value of property identifier.
   */
  public String getIdentifier()
  {
    return this.mIdentifier;
  }

  /**
   * Setter for property identifier.
   * @param pIdentifier New value of property identifier.
   */
  public void setIdentifier(String pIdentifier)
  {
    this.mIdentifier = pIdentifier;
  }

  /**
   * Holds value of property leadingTerminals.
   */
  private List<TerminalExpressionState> mLeadingTerminals = new ArrayList();

  /**
   * Getter for property leadingTerminals.
   * @return Value of property leadingTerminals.
   */
  public List<TerminalExpressionState> getLeadingTerminals()
  {
    // Starts empty and is never filled by this class.
    return this.mLeadingTerminals;
  }

  /**
   * Setter for property leadingTerminals.
   * @param pLeadingTerminals New value of property leadingTerminals.
   */
  public void setLeadingTerminals(List<TerminalExpressionState> pLeadingTerminals)
  {
    this.mLeadingTerminals = pLeadingTerminals;
  }

  /**
   * Holds value of property parentId.
   */
  private String mParentId = null;

  /**
   * Getter for property parentId.
   * @return Value of property parentId.
   */
  public String getParentId()
  {
    return this.mParentId;
  }

  /**
   * Setter for property parentId.
   * @param pParentId New value of property parentId.
   */
  public void setParentId(String pParentId)
  {
    this.mParentId = pParentId;
  }

  /**
   * Holds value of property parent.
   */
  private ExpressionState mParent = null;

  /**
   * Getter for property parent.
   * @return Value of property parent.
   */
  public ExpressionState getParent()
  {
    // The constructor sets only parentId; this link is null until setParent is called.
    return this.mParent;
  }

  /**
   * Setter for property parent.
   * @param pParent New value of property parent.
   */
  public void setParent(ExpressionState pParent)
  {
    this.mParent = pParent;
  }

  /**
   * Getter for property numElements.
   * @return size of property elements.
   */
  public int getNumElements()
  { 
    // A shallow state has null elements and reports 0 here.
    if (mElements == null)
      return 0;
    return mElements.size();
  }

  /**
   * Holds value of property elements.
   */
  private List<ExpressionState> mElements = null;

  /**
   * Getter for property elements.
   * @return Value of property elements.
   */
  public List<ExpressionState> getElements()
  {
    return this.mElements;
  }

  /**
   * Setter for property elements.
   * @param pElements New value of property elements.
   */
  public void setElements(List<ExpressionState> pElements)
  {
    this.mElements = pElements;
  }

  /**
   * Holds value of property text.
   */
  private String mText = null;

  /**
   * Getter for property text.
   * @return Value of property text.
   */
  public String getText()
  {
    return this.mText;
  }

  /**
   * Setter for property text.
   * @param pText New value of property text.
   */
  public void setText(String pText)
  {
    this.mText = pText;
  }

  /**
   * Holds value of property disabled.
   */
  private boolean mDisabled = false;

  /**
   * Getter for property disabled.
   * @return Value of property disabled.
   */
  public boolean getDisabled()
  {
    return this.mDisabled;
  }

  /**
   * Setter for property disabled.
   * @param pDisabled New value of property disabled.
   */
  public void setDisabled(boolean pDisabled)
  {
    this.mDisabled = pDisabled;
  }

}
