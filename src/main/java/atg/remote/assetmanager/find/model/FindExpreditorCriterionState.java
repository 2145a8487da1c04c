package atg.remote.assetmanager.find.model;

/**
 * A Find search criterion that is edited with an expression editor.
 */
public class FindExpreditorCriterionState extends FindCriterionState {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/FindExpreditorCriterionState.java#2 $$Change: 651448 $";

  /**
   * The four fields below are plain strings, null until set and never validated. They add to the
   * ID, parent ID, index and component name inherited from FindCriterionState.
   */
  private String mModelPath;

  /**
   * Returns this Expreditor criterion's model path.
   * 
   * @return the model path
   */
  public String getModelPath() {
    return mModelPath;
  }

  /**
   * Sets this Expreditor criterion's model path.
   * 
   * @param pModelPath
   *          - The model path
   */
  public void setModelPath(String pModelPath) {
    mModelPath = pModelPath;
  }

  private String mServiceName;

  /**
   * Returns this Expreditor's service name.
   * 
   * @return the service name
   */
  public String getServiceName() {
    return mServiceName;
  }

  /**
   * Sets this Expreditor's service name.
   * 
   * @param pServiceName
   */
  public void setServiceName(String pServiceName) {
    mServiceName = pServiceName;
  }

  private String mServicePath;

  /**
   * Returns this Expreditor's service path.
   * 
   * @return the service path
   */
  public String getServicePath() {
    return mServicePath;
  }

  /**
   * Sets this Expreditor's service path.
   * 
   * @param pServicePath
   */
  public void setServicePath(String pServicePath) {
    mServicePath = pServicePath;
  }

  private String mControllerName;

  /**
   * Returns the controller name for this Expreditor.
   * 
   * @return the controller name
   */
  public String getControllerName() {
    return mControllerName;
  }

  /**
   * Sets the controller name for this Expreditor.
   * 
   * @param pControllerName
   */
  public void setControllerName(String pControllerName) {
    mControllerName = pControllerName;
  }
}
