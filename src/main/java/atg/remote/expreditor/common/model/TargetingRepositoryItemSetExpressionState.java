/*
 * Represents a targeting repository-item-set expression as a terminal state. It adds no fields, so
 * the description, value and construct data all come from the inherited constructors.
 */
package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.targeting.RepositoryItemSetExpression;

/**
 * Container object for information about a atg.ui.expreditor.targeting.RepositoryItemSetExpression.
 */
public class TargetingRepositoryItemSetExpressionState extends TerminalExpressionState {
	
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/model/TargetingRepositoryItemSetExpressionState.java#2 $$Change: 651448 $";

	public TargetingRepositoryItemSetExpressionState(RepositoryItemSetExpression pExpression, ExpressionStateFactory pFactory, boolean pDeep) {
		// The cast makes the call match the superclass constructor, which takes a
		// TerminalExpression.
		super((TerminalExpression)pExpression, pFactory, pDeep);
	}

}
