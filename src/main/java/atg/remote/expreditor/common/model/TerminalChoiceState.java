package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.TerminalChoice;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.TerminalSet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Container object for information about a set of terminal choices
 */
public class TerminalChoiceState {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/model/TerminalChoiceState.java#2 $$Change: 651448 $";
	/** The wrapped model choice **/
	private TerminalChoice mTerminalChoice = null;

  /**
   * Creates a new <code>TerminalChoiceState</code> instance.
   *
   * @param pExpression the <code>TerminalExpression</code> corresponding to the receiver.
   */
  public TerminalChoiceState(TerminalExpression pExpression, ExpressionStateFactory pFactory) {
  	// The wrapped choice is kept so that isNonTrivial is always read from it.
  	mTerminalChoice = new TerminalChoice(pExpression);
  	TerminalSet ts = mTerminalChoice.getTerminals();
  	// A null terminal set gives size 0, hasTerminals false, and terminals left null rather than
  	// empty.
  	mTerminalSize = (ts != null) ? ts.getSize() : 0;
  	// Needs more than one terminal. A size of 1 gives false even though the list holds that
  	// terminal; a size of 2 gives true.
  	mHasTerminals = (ts != null && mTerminalSize > 1);
  	
  	if (ts != null) {
  		mTerminals = new ArrayList();
  		Enumeration e = ts.getTerminals();
  		while (e.hasMoreElements()) {
  			Expression expr = (Expression)e.nextElement();
  			try {
          // Terminals are converted shallow, so their elements are null. The first failure aborts
          // construction with that terminal's identifier.
          mTerminals.add(pFactory.createExpressionState(expr, false));
        } catch (Exception ex) {
          throw new RuntimeException("Error creating the expression state for terminals expr=[" + expr.getIdentifier() + ", " + expr.getConstruct().getName() + "]", ex);
        }
  		}
  	}
  }

	/**
	 * Holds value of property hasTerminals.
	 */
	private boolean mHasTerminals = false;

	/**
	 * Getter for property hasTerminals.
	 * @return Value of property hasTerminals.
	 */
	public boolean isHasTerminals() {
		return this.mHasTerminals;
	}

	/**
	 * Setter for property hasTerminals.
	 * @param pHasTerminals New value of property hasTerminals.
	 */
	public void setHasTerminals(boolean pHasTerminals) {
		this.mHasTerminals = pHasTerminals;
	}
	
	/**
	 * Whether there is more than one possible terminal choice.
	 */
	public boolean isNonTrivial() {
		// Computed by the wrapped choice on each call, never cached.
		return mTerminalChoice.isNonTrivial();
	}
	
	/**
	 * Whether there is more than one possible terminal choice.
	 */
	public void setNonTrivial(boolean pNonTrivial) {
		// Noop - the value always comes from the wrapped choice
	}

	/**
	 * Holds value of property terminalSize.
	 */
	private int mTerminalSize = 0;

	/**
	 * Getter for property terminalSize.
	 * @return Value of property terminalSize.
	 */
	public int getTerminalSize() {
		return this.mTerminalSize;
	}

	/**
	 * Setter for property terminalSize.
	 * @param pTerminalSize New value of property terminalSize.
	 */
	public void setTerminalSize(int pTerminalSize) {
		this.mTerminalSize = pTerminalSize;
	}

	/**
	 * Holds value of property terminals.
	 */
	private List<ExpressionState> mTerminals = null;

	/**
	 * Getter for property terminals.
	 * @return Value of property terminals.
	 */
	public List<ExpressionState> getTerminals() {
		return this.mTerminals;
	}

	/**
	 * Setter for property terminals.
	 * @param pTerminals New value of property terminals.
	 */
	public void setTerminals(List<ExpressionState> pTerminals) {
		// Noop - the terminals are built in the constructor
	}

}
