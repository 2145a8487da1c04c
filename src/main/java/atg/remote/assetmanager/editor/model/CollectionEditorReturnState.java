package atg.remote.assetmanager.editor.model;

import atg.remote.assetmanager.common.model.MessageState;

import java.util.List;

/**
 * <p/>
 * POJO for the list of collection items from Collection Editor.
 *
 */
public class CollectionEditorReturnState
{
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/CollectionEditorReturnState.java#2 $$Change: 651448 $";

  /**
   * List of Collection Items on the Viewable Page of the Collection Editor.
   */
  private List mCollectionItems;

  /**
   * Raw List, so the element type is not fixed here. The caller's list is stored, not copied, and
   * is null until set.
   */
  public void setCollectionItems(List pCollectionItems)
  {
      this.mCollectionItems = pCollectionItems;
  }

  public List getCollectionItems()
  {
      return this.mCollectionItems;
  }

  /**
   * List of message contains the Error details
   */
  private MessageState mErrorState;

  /**
   * The four message states are independent and null until set, so a reply may carry any mix of
   * them.
   */
  public void setErrorState(MessageState pErrorState)
  {
      this.mErrorState = pErrorState;
  }

  public MessageState getErrorState()
  {
      return mErrorState ;
  }

  /**
   * List of message contains the Warning details
   */
  private MessageState mWarningState;

  public void setWarningState(MessageState pWarningState)
  {
      this.mWarningState = pWarningState;
  }

  public MessageState getWarningState()
  {
      return mWarningState ;
  }

  /**
   * List of message contains the Success details
   */
  private MessageState mSuccessState;

  public void setSuccessState(MessageState pSuccessState)
  {
      this.mSuccessState = pSuccessState;
  }

  public MessageState getSuccessState()
  {
      return mSuccessState ;
  }

  /**
   * List of message contains the Information details
   */
  private MessageState mInformationState;

  public void setInformationState(MessageState pInformationState)
  {
      this.mInformationState = pInformationState;
  }

  public MessageState getInformationState()
  {
      return mInformationState;
  }

}
