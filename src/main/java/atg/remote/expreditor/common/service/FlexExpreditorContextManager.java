package atg.remote.expreditor.common.service;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;
import atg.ui.expreditor.Expression;
import atg.web.expreditor.ExpressionModel;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class provides management of flex expression editor contexts.
 * It basically tracks references to them via a String and figuring 
 * out whether the contexts exist.  Contexts hold state specific to 
 * an expression editor invocation E.g. one instance of a Flash based expression editor 
 * translating between ExpressionModel and Expression.
 *
 */
public class FlexExpreditorContextManager extends GenericService {
	/**
	 * Version string
	 */
	public static final String CLASS_VERSION = 
		"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/service/FlexExpreditorContextManager.java#2 $$Change: 651448 $";
	
	private static final String MY_RESOURCE_NAME = 
		"atg.remote.expreditor.Resources";

	protected static ResourceBundle sResourceBundle = 
		ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense
				.getLicensedDefault());

	/**
	 * Created lazily by the first successful init call and null until then. The lookup and remove
	 * methods treat null as an empty map. It is a plain HashMap with no synchronization.
	 */
	protected Map<String, FlexExpreditorContext> mExpeditorContexts = null;

	public FlexExpreditorContextManager() {
	}

	/**
	 * Add a FlexExpreditorContext matched to the pContextId key.
	 * 
	 * @param pContextId
	 * @param pExpressionModel
	 * @throws FlexExpressionEditorException
	 */
	public void initExpreditorContext(String pContextId,
			ExpressionModel pExpressionModel
	) throws FlexExpressionEditorException {
		// Null, empty and whitespace-only ids are rejected before the map is touched, so a failed
		// call never allocates it.
		if (StringUtils.isBlank(pContextId)) {
			Object [] args = {pContextId};
			String msg = ResourceUtils.getMsgResource("context.invalidId", MY_RESOURCE_NAME, sResourceBundle, args);
			throw new FlexExpressionEditorException(msg);
		}
		if (mExpeditorContexts == null) {
			mExpeditorContexts = new HashMap<>();
		}
		FlexExpreditorContext ctx = mExpeditorContexts
				.get(pContextId);
		// The first registration wins. Calling again with the same id keeps the existing context
		// and ignores the new model.
		if (ctx != null) {
			return;
		}
		// A context for a new id is stored only after the blank check and the duplicate check have
		// both passed.
		ctx = new FlexExpreditorContext(pExpressionModel);
		mExpeditorContexts.put(pContextId, ctx);
	}

	/**
	 * Add a FlexExpreditorContext matched to the pContextId key based on a
	 * root Expression object.
	 * 
	 * @param pContextId
	 * @param pRootExpression
	 * @throws FlexExpressionEditorException
	 */
	public void initExpreditorContext(String pContextId,
			Expression pRootExpression) throws FlexExpressionEditorException {
		// Same rule as the ExpressionModel overload: blank ids fail with the same
		// context.invalidId message.
		if (StringUtils.isBlank(pContextId)) {
			Object [] args = {pContextId};
			String msg = ResourceUtils.getMsgResource("context.invalidId", MY_RESOURCE_NAME, sResourceBundle, args);
			throw new FlexExpressionEditorException(msg); 
		}
		if (mExpeditorContexts == null) {
			mExpeditorContexts = new HashMap<>();
		}
		FlexExpreditorContext ctx = mExpeditorContexts
				.get(pContextId);
		// As above, an existing context for this id is kept and the given root expression is
		// dropped.
		if (ctx != null) {
			return;
		}
		ctx = new FlexExpreditorContext(pRootExpression);
		mExpeditorContexts.put(pContextId, ctx);
	}

	/**
	 * Get the FlexExpreditorContext for a registered editor.
	 * 
	 * @param pContextId
	 * @return the context
	 */
	public FlexExpreditorContext getExpreditorContext(String pContextId) {
		// A map that was never created means nothing is registered yet, which returns null just
		// like an unknown id.
		if (mExpeditorContexts == null) {
			return null;
		}
		return mExpeditorContexts.get(pContextId);
	}

	/**
	 * Remove a FlexExpreditorContext matched to the pContextId key, if it
	 * exists.
	 * 
	 * @param pContextId
	 * @return whether or not an entry was removed
	 */
	public boolean removeExpreditorContext(String pContextId) {
		// Returns false both for an unknown id and when no context was ever initialized.
		if (mExpeditorContexts != null) {
			return mExpeditorContexts.remove(pContextId) != null;
		}
		return false;
	}
}
