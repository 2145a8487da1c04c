/*
 * Holds a task's id and display name as two strings with a setter and getter each; the fields are
 * protected, so subclasses and classes in this package can read or write them directly without the
 * setters.
 */
package atg.remote.assetmanager.epub.model;

public class TaskState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/epub/model/TaskState.java#2 $" + "$Change: 651448 $";
  protected String mTaskId;
  protected String mTaskDisplayName;
  
  public void setTaskId(String pTaskId)
  {
    this.mTaskId = pTaskId;
  }
  
  public String getTaskId()
  {
    return this.mTaskId;
  }
  
  public void setTaskDisplayName(String pTaskDisplayName)
  {
    this.mTaskDisplayName = pTaskDisplayName;
  }
  
  public String getTaskDisplayName()
  {
    return this.mTaskDisplayName;
  }
}
