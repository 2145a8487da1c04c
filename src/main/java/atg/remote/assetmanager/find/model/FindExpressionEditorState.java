package atg.remote.assetmanager.find.model;

import atg.remote.expreditor.common.model.FlexExpressionEditorContextState;

/**
 * This class contains the state for an expression editor used by the find
 * action.
 */
public class FindExpressionEditorState {
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/FindExpressionEditorState.java#2 $$Change: 651448 $";

  /* The expreditor state */
  private FlexExpressionEditorContextState mExpressionEditor = null;

  /**
   * Gets the expression editor's FlexExpressionEditorContext.
   * 
   * @return the state for the expression editor
   */
  public FlexExpressionEditorContextState getExpressionEditor() {
    return mExpressionEditor;
  }

  /**
   * Sets the expression editor's FlexExpressionEditorContext
   * 
   * @param pExpressionEditor
   */
  public void setExpressionEditor(FlexExpressionEditorContextState pExpressionEditor) {
    mExpressionEditor = pExpressionEditor;
  }

  /* The criterion for the expression editor */
  private FindExpreditorCriterionState mCriterion = null;

  /**
   * Gets this expression editor's criterion.
   * 
   * @return the criterion
   */
  public FindExpreditorCriterionState getCriterion() {
    return mCriterion;
  }

  /**
   * Sets this expression editor's criterion.
   * 
   * @param pCriterion
   */
  public void setCriterion(FindExpreditorCriterionState pCriterion) {
    // The editor context and the criterion are held as two independent references. Setting one
    // does not update or check the other, and both are null until set.
    mCriterion = pCriterion;
  }
}
