package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.web.expreditor.targeting.RepositoryItemSetExpression;

/**
 * Container object for information about a atg.web.expreditor.targeting.RepositoryItemSetExpression.
 */
public class RepositoryItemSetExpressionState extends TerminalExpressionState {
	
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/model/RepositoryItemSetExpressionState.java#2 $$Change: 651448 $";

	/**
	 * Item type, repository, selection and multi flag are read once from the expression. Later
	 * changes to the expression are not reflected here.
	 */
	public RepositoryItemSetExpressionState(RepositoryItemSetExpression pExpression, ExpressionStateFactory pFactory, boolean pDeep) {
		super(pExpression, pFactory, pDeep);
		mItemSetItemType = pExpression.getItemSetItemType();
		mItemSetRepository = pExpression.getItemSetRepository();
		// The selection is held as a single string. A non-String value throws ClassCastException
		// here, while null passes through. The superclass also keeps this value in mValue.
		mSelectedItemIds = (String) pExpression.getValue();
		// The false default applies only until this line runs.
		mAllowMulti = pExpression.allowMulti();
	}

	/**
	 * The type of the items in the set
	 */
	private String mItemSetItemType;

	/**
	 * Getter for property itemSetItemType.
	 * @return Value of property itemSetItemType.
	 */
	public String getItemSetItemType() {
		return this.mItemSetItemType;
	}

	/**
	 * Setter for property itemSetItemType.
	 * @param pItemSetItemType New value of property itemSetItemType.
	 */
	public void setItemSetItemType(String pItemSetItemType) {
		this.mItemSetItemType = pItemSetItemType;
	}

	/**
	 * Holds value of property selectedItemIds.
	 */
	private String mSelectedItemIds;

	/**
	 * Getter for property selectedItemIds.
	 * @return Value of property selectedItemIds.
	 */
	public String getSelectedItemIds() {
		return this.mSelectedItemIds;
	}

	/**
	 * Setter for property selectedItemIds.
	 * @param pSelectedItemIds New value of property selectedItemIds.
	 */
	public void setSelectedItemIds(String pSelectedItemIds) {
		this.mSelectedItemIds = pSelectedItemIds;
	}

	/**
	 * Holds value of property itemSetRepository.
	 */
	private String mItemSetRepository;

	/**
	 * Getter for property itemSetRepository.
	 * @return Value of property itemSetRepository.
	 */
	public String getItemSetRepository() {
		return this.mItemSetRepository;
	}

	/**
	 * Setter for property itemSetRepository.
	 * @param pItemSetRepository New value of property itemSetRepository.
	 */
	public void setItemSetRepository(String pItemSetRepository) {
		this.mItemSetRepository = pItemSetRepository;
	}

	/**
	 * Holds value of property allowMulti.
	 */
	private boolean mAllowMulti = false;

	/**
	 * Getter for property allowMulti.
	 * @return Value of property allowMulti.
	 */
	public boolean getAllowMulti() {
		return this.mAllowMulti;
	}

	/**
	 * Setter for property allowMulti.
	 * @param pAllowMulti New value of property allowMulti.
	 */
	public void setAllowMulti(boolean pAllowMulti) {
		this.mAllowMulti = pAllowMulti;
	}

}
