package atg.remote.assetmanager.editor.model;

import atg.remote.assetmanager.common.model.MessageState;

/**
 * <p/>
 * POJO for the Asset Editor State(Asset and selected View), ErrorState, WarningState
 */
public class AssetEditorReturnState
{
  public static String CLASS_VERSION =
  	"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/AssetEditorReturnState.java#2 $$Change: 651448 $";

  /**
   * Bean-style constructor; every field starts null and is filled through the setters.
   */
  public AssetEditorReturnState()
  {
  };

  public AssetEditorReturnState(AssetEditorState pState)
  {
    if (pState == null){
      return;
    }

    mAssetEditorState = pState;

    AssetState state = pState.getAsset();
    if(state != null)
    {
      state = pState.getAsset();
    }
  }

  /**
   * Editor state and view state are set independently; nothing here keeps the view state in step
   * with the editor state's current view.
   */
  private AssetEditorState mAssetEditorState;

  /**
   * sets the asset editor state
   */
  public void setAssetEditorState(AssetEditorState pAssetEditorState)
  {
    mAssetEditorState = pAssetEditorState;
  }

  /**
   * gets the asset editor state
   */
  public AssetEditorState getAssetEditorState()
  {
    return mAssetEditorState;

  }

  private AssetViewState mAssetViewState;

  /**
   * sets the asset view state
   */
  public void setAssetViewState(AssetViewState pAssetViewState)
  {
    mAssetViewState = pAssetViewState;
  }

  /**
   * returns the asset view state
   */
  public AssetViewState getAssetViewState()
  {
    return mAssetViewState;
  }

  /**
   * List of message contains the Error details
   */
  private MessageState mErrorState;

  /**
   * Each message state is separate and stays null until set, so a reply may carry any combination
   * of error, warning, success and information messages.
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
