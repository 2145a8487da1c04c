/*
 * State for a token expression. It adds nothing to the terminal state except a constructor that
 * accepts a TokenExpression.
 */
package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.TokenExpression;

public class TokenExpressionState extends TerminalExpressionState {
	
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/model/TokenExpressionState.java#2 $$Change: 651448 $";

	/**
   * Constructs a new expression state object.
   *
   * @param pExpression the Expression Object
   */
  public TokenExpressionState(TokenExpression pExpression, ExpressionStateFactory pFactory, boolean pDeep) {
  	// The cast makes the call match the protected superclass constructor, which takes a
  	// TerminalExpression.
  	super((TerminalExpression)pExpression, pFactory, pDeep);
  }
}
