/*
 * Fills a TaskConfiguration from a task XML element. It reads the bundle, configuration path,
 * access rights, id and inherit-from attributes, then a key built from workflow name, task name
 * and activity id. Pane and view-mapping children go to the parsers registered as "pane" and
 * "viewMapping". The last step, task.initialize, checks that the initial pane and every pane-order
 * id name a parsed pane, so all children must be parsed before it.
 */
package atg.remote.assetmanager.configuration;

import atg.core.util.StringUtils;
import atg.nucleus.ServiceException;

import org.w3c.dom.Element;

/**
 * <p> TaskConfiguration parser.
 **/
public class TaskParser extends ConfigurationParser {
  //-------------------------------------
	// class version string
	//-------------------------------------
	public static final String CLASS_VERSION =
		"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/TaskParser.java#2 $$Change: 651448 $";

	//-------------------------------------
	// Constants
  //-------------------------------------

  protected static final String[] CLONE_PROPERTIES = {
    "resourceBundle",
    "configurationPath",
    "panes",
    "paneIds",
    "initialPane",
    "viewMappings",
    "accessRights",
    "properties"
  };

  /**
   * Passed as the property-name argument when pane children are parsed; PaneParser passes
   * toolbarConfiguration here as well.
   */
  protected static final String[] PANE_DEFAULTS = {
    "resourceBundle"
  };
  
  //-------------------------------------
	// Constructors
  //-------------------------------------

  public TaskParser () {
    setCloneProperties (CLONE_PROPERTIES);
  }

  //-------------------------------------
	// Methods
  //-------------------------------------
  
  /**
   * Parses a configuration element.
   * @param pMainElement the configuration element to parse.
   * @param pId the item id.
   * @param pConfiguration the configuration object constructed for this element.
   * @param pConfigurationManager the configuration.
   * @return null.
   */
  @Override
  public String parseConfiguration (ConfigurationManager pConfigurationManager, Element pMainElement, String pId, Object pConfiguration) throws ServiceException {
    TaskConfiguration task = (TaskConfiguration) pConfiguration;
    // parse standard elements
    parseStringProperty (pMainElement, "resource-bundle", task, "resourceBundle");
    parseStringProperty (pMainElement, "configuration", task, "configurationPath");
    parseStringList (pConfigurationManager, pMainElement, "access-rights", "access-right", task.getAccessRights ());

    // getAttribute returns an empty string, not null, when the attribute is absent, so id and
    // inheritFrom are never null here.
    task.setId (pMainElement.getAttribute ("id"));
    task.setInheritFrom (pMainElement.getAttribute ("inherit-from"));
    
    // The three key properties are set inside parseKeyProperties, so the key is computed only
    // after they are read.
    String taskKey = parseKeyProperties (pMainElement, task);
    task.setKey (taskKey);

    Element panesElement = getElementByTagName (pMainElement, "panes");

    if (panesElement != null) {
      // Pane entries are keyed by their id attribute, which PaneParser normalizes as a type name
      // before parsing.
      parseMappedChildren (pConfigurationManager, "pane", task, PANE_DEFAULTS, panesElement, "pane", "id", task.getPanes ()); 
      parseStringList (pConfigurationManager, panesElement, "pane-order", "pane-id", task.getPaneIds ());
      parseStringProperty (panesElement, "initial-pane", task, "initialPane");
    }

    Element viewsElement = getElementByTagName (pMainElement, "view-mappings");

    if (viewsElement != null) {
      // Keyed by the mode attribute, the same mode that getItemMappingConfiguration looks up.
      parseMappedChildren (pConfigurationManager, "viewMapping", task, null, viewsElement, "view-mapping", "mode", task.getViewMappings ()); 
    }
    
    parseProperties (pMainElement, task);
    // initialize the task configuration.
    task.initialize (this);

    // Unlike PaneParser, which returns the pane id, this always returns null.
    return null;
  }

  protected String parseKeyProperties (Element pParent, TaskConfiguration pTask) throws ServiceException {
    parseStringProperty (pParent, "workflow-name", pTask, "workflowName");
    parseStringProperty (pParent, "task-name", pTask, "taskName");
    parseStringProperty (pParent, "activity-id", pTask, "activityId");

    return getTaskKey (pTask.getWorkflowName (), pTask.getTaskName (), pTask.getActivityId ());
  }

  /**
   * Empty parts still keep both separators: workflow "wf", no task name and activity "3" give
   * "wf::3", and all empty gives "::".
   */
  public String getTaskKey (String pWorkflowName, String pTaskName, String pActivityId) {
    StringBuffer buffer = new StringBuffer ();

    if (!StringUtils.isEmpty (pWorkflowName))
      buffer.append (pWorkflowName);

    buffer.append (":");

    if (!StringUtils.isEmpty (pTaskName))
      buffer.append (pTaskName);

    buffer.append (":");

    if (!StringUtils.isEmpty (pActivityId))
      buffer.append (pActivityId);
    
    return buffer.toString ();
  }
  
  protected String getTaskKey (TaskConfiguration pConfig) {
    return getTaskKey (pConfig.getWorkflowName (), pConfig.getTaskName (), pConfig.getActivityId ());
  }
} // TaskParser
