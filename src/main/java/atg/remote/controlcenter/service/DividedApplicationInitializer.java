package atg.remote.controlcenter.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.controlcenter.model.ApplicationState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fills a divided application's state from its application properties, using this component's
 * configured values for any property that is absent. It then registers one child application per
 * workarea, built from the workarea application.
 */
public class DividedApplicationInitializer extends GenericService implements ApplicationConstants, ApplicationInitializer {

  //-------------------------------------
  // class version string

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/DividedApplicationInitializer.java#2 $$Change: 651448 $";


  protected ApplicationConfigurationManager mApplicationConfiguration;

  /**
   * Set the ApplicationConfiguration property.
   *
   * @param pApplicationConfiguration  the new value of the ApplicationConfiguration property
   */
  public void setApplicationConfiguration(ApplicationConfigurationManager pApplicationConfiguration) {
    mApplicationConfiguration = pApplicationConfiguration;
  }

  /**
   * Get the ApplicationConfiguration property.
   *
   * @return  the value of the ApplicationConfiguration property
   */
  public ApplicationConfigurationManager getApplicationConfiguration() {
    return mApplicationConfiguration;
  }

  //-------------------------------------

  protected int mMaxWorkareas = DEFAULT_MAX_WORKAREAS;

  /**
   * Set the MaxWorkareas property.
   *
   * @param pMaxWorkareas  the new value of the MaxWorkareas property
   */
  public void setMaxWorkareas(int pMaxWorkareas) {
    mMaxWorkareas = pMaxWorkareas;
  }

  /**
   * Get the MaxWorkareas property.
   *
   * @return  the value of the MaxWorkareas property
   */
  public int getMaxWorkareas() {
    return mMaxWorkareas;
  }

  //-------------------------------------

  protected String mDirection = "vertical";

  /**
   * Set the Direction property.
   *
   * @param pDirection  the new value of the Direction property
   */
  public void setDirection(String pDirection) {
    mDirection = pDirection;
  }

  /**
   * Get the Direction property.
   *
   * @return  the value of the Direction property
   */
  public String getDirection() {
    return mDirection;
  }

  //-------------------------------------

  protected int mMinimumSize = DEFAULT_MINIMUM_SIZE;

  /**
   * Set the MinimumSize property.
   *
   * @param pMinimumSize  the new value of the MinimumSize property
   */
  public void setMinimumSize(int pMinimumSize) {
    mMinimumSize = pMinimumSize;
  }

  /**
   * Get the MinimumSize property.
   *
   * @return  the value of the MinimumSize property
   */
  public int getMinimumSize() {
    return mMinimumSize;
  }

  //-------------------------------------

  protected int mSnapThreshold = DEFAULT_SNAP_THRESHOLD;

  /**
   * Set the SnapThreshold property.
   *
   * @param pSnapThreshold  the new value of the SnapThreshold property
   */
  public void setSnapThreshold(int pSnapThreshold) {
    mSnapThreshold = pSnapThreshold;
  }

  /**
   * Get the SnapThreshold property.
   *
   * @return  the value of the SnapThreshold property
   */
  public int getSnapThreshold() {
    return mSnapThreshold;
  }

  //-------------------------------------

  protected String mWorkareaApplicationId = "";

  /**
   * Set the WorkareaApplicationId property.
   *
   * @param pWorkareaApplicationId  the new value of the WorkareaApplicationId property
   */
  public void setWorkareaApplicationId(String pWorkareaApplicationId) {
    mWorkareaApplicationId = pWorkareaApplicationId;
  }

  /**
   * Get the WorkareaApplicationId property.
   *
   * @return  the value of the WorkareaApplicationId property
   */
  public String getWorkareaApplicationId() {
    return mWorkareaApplicationId;
  }

  //-------------------------------------

  /**
   * Initialize the application state with values from the applications
   * property elements.
   *
   * @param pApplicationState    the application state to initialize
   * @param pRequestParameters   the request parameters
   *
   * @return  the initialized application state
   */
  public Object initializeApplication(ApplicationState pApplicationState, Map pRequestParameters) {

    // Each property is cast to String, so a non-String value throws ClassCastException. A present
    // value always wins over the component default, even when that value is empty.
    Map<String, Object> appProps = pApplicationState.getApplicationProperties();

    // set max workareas
    String maxWorkareas = (String) appProps.get("maxWorkareas");
    if (maxWorkareas != null) {
      // Integer.parseInt throws NumberFormatException on a non-numeric value. That aborts the
      // whole initialization before any child is registered.
      pApplicationState.setMaxWorkareas(Integer.parseInt(maxWorkareas));
    } else {
      pApplicationState.setMaxWorkareas(mMaxWorkareas);
    }

    // set direction
    String direction = (String) appProps.get("direction");
    if (direction != null) {
      pApplicationState.setDirection(direction);
    } else {
      pApplicationState.setDirection(mDirection);
    }

    // set minimum size
    String minimumSize = (String) appProps.get("minimumSize");
    if (minimumSize != null) {
      pApplicationState.setMinimumSize(Integer.parseInt(minimumSize));
    } else {
      pApplicationState.setMinimumSize(mMinimumSize);
    }

    // set snap threshold
    String snapThreshold = (String) appProps.get("snapThreshold");
    if (snapThreshold != null) {
      pApplicationState.setSnapThreshold(Integer.parseInt(snapThreshold));
    } else {
      pApplicationState.setSnapThreshold(mSnapThreshold);
    }

    // set workarea application id
    String workareaApplicationId = (String) appProps.get("workareaApplicationId");
    if (workareaApplicationId != null) {
      pApplicationState.setWorkareaApplicationId(workareaApplicationId);
    } else {
      pApplicationState.setWorkareaApplicationId(mWorkareaApplicationId);
    }

    // the workarea application id names the child application
    String childAppId = pApplicationState.getWorkareaApplicationId();
    // A null or empty workarea id logs an error and returns the state with no child applications
    // set.
    if (StringUtils.isEmpty(childAppId)) {
      if (isLoggingError()) {
        logError("The workarea application ID is misconfigured " + "for the divided application with ID: " +
                 pApplicationState.getApplicationId());
      }

      return pApplicationState;
    }

    // get the child application from application configuration
    Application childApp = mApplicationConfiguration.getApplication(childAppId);
    // An unknown workarea id also returns early, before anything is registered or any children are
    // set.
    if (childApp == null) {
      if (isLoggingError()) {
        logError("There is no workarea application defined for ID " + childAppId);
      }

      return pApplicationState;
    }

    // create one ApplicationState and one registered application per workarea
    ApplicationState childAppState = null;
    // The list is filled in workarea order, so index i in it matches the numeric suffix of that
    // child's id.
    List<ApplicationState> childAppStates = new ArrayList<>();
    // The loop runs getMaxWorkareas() times. A value of zero or less yields an empty child list,
    // but the parent's configuration path is still copied below.
    for (int i = 0; i < pApplicationState.getMaxWorkareas(); i++) {
      // copy the application state for each child application
      childAppState = new ApplicationState();
      // Child ids are the workarea application id plus the loop index. With id X and two workareas
      // they are X0 and X1.
      childAppState.setApplicationId(childApp.getApplicationState().getApplicationId() + i);
      childAppState.setApplicationClassName(childApp.getApplicationState().getApplicationClassName());
      childAppState.setDisplayName(childApp.getApplicationState().getDisplayName());
      childAppState.setParentId(pApplicationState.getApplicationId());
      childAppStates.add(childAppState);

      // Each child is registered with the configuration inside the loop. So if the parent lookup
      // below fails, the children stay registered.
      mApplicationConfiguration.addNewApplication(childAppState, childApp);
    }

    pApplicationState.setChildApplications(childAppStates);

    String parentAppId = pApplicationState.getApplicationId();
    // get the parent application from application configuration
    Application parentApp = mApplicationConfiguration.getApplication(parentAppId);
    // A missing parent is only reached after the children are registered and attached, so only the
    // configuration path copy is skipped.
    if (parentApp == null) {
      if (isLoggingError()) {
        logError("There is no parent application defined for ID " + parentAppId);
      }

      return pApplicationState;
    }

    //copy configurationPath from workarea applications
    parentApp.setConfigurationPath(childApp.getConfigurationPath());

    return pApplicationState;
  }
}
