/*
 * Mutable holder for one project's values: its name, an editable flag, an up-to-date flag, a
 * creation date and the creator's first and last names, plus a current task, a list of task
 * outcomes and a redirect flag. Each value has one setter and one getter, and no method checks or
 * derives anything. A new instance reads as not editable, up to date and not redirecting, with no
 * current task and an empty outcome list.
 */
package atg.remote.assetmanager.epub.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishingState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/epub/model/PublishingState.java#2 $" + "$Change: 651448 $";
  
  private String mProjectName;
  private boolean mProjectEditable;
  
  public void setProjectName(String pProjectName)
  {
    this.mProjectName = pProjectName;
  }
  
  public String getProjectName()
  {
    return this.mProjectName;
  }
  
  public void setProjectEditable(boolean pProjectEditable)
  {
    this.mProjectEditable = pProjectEditable;
  }
  
  public boolean getProjectEditable()
  {
    return this.mProjectEditable;
  }
  
  /**
   * Starts true, so an instance nobody updates reports the project as up to date; a caller must
   * clear it explicitly.
   */
  private boolean mProjectUpToDate = true;
  
  private Date mProjectCreationDate;
  private String mProjectCreatorFirstName;
  private String mProjectCreatorLastName;
  
  public void setProjectUpToDate(boolean pProjectUpToDate)
  {
    this.mProjectUpToDate = pProjectUpToDate;
  }
  
  public boolean getProjectUpToDate()
  {
    return this.mProjectUpToDate;
  }
  
  public void setProjectCreationDate(Date pProjectCreationDate)
  {
    this.mProjectCreationDate = pProjectCreationDate;
  }
  
  public Date getProjectCreationDate()
  {
    return this.mProjectCreationDate;
  }
  
  public void setProjectCreatorFirstName(String pProjectCreatorFirstName)
  {
    this.mProjectCreatorFirstName = pProjectCreatorFirstName;
  }
  
  public String getProjectCreatorFirstName()
  {
    return this.mProjectCreatorFirstName;
  }
  
  public void setProjectCreatorLastName(String pProjectCreatorLastName)
  {
    this.mProjectCreatorLastName = pProjectCreatorLastName;
  }
  
  public String getProjectCreatorLastName()
  {
    return this.mProjectCreatorLastName;
  }
  
  /**
   * Null until set, so readers must handle the case of no current task.
   */
  private TaskState mCurrentTask = null;
  
  public void setCurrentTask(TaskState pCurrentTask)
  {
    this.mCurrentTask = pCurrentTask;
  }
  
  public TaskState getCurrentTask()
  {
    return this.mCurrentTask;
  }
  
  /**
   * Starts as an empty list so a new instance returns a usable list; the getter hands out this
   * same list, so adding to it changes this state.
   */
  private List<TaskState> mTaskOutcomes = new ArrayList();
  
  public void setTaskOutcomes(List<TaskState> pTaskOutcomes)
  {
    // Replaces the list reference outright; passing null makes getTaskOutcomes return null.
    this.mTaskOutcomes = pTaskOutcomes;
  }
  
  public List<TaskState> getTaskOutcomes()
  {
    return this.mTaskOutcomes;
  }
  
  private boolean mRedirect = false;
  
  public void setRedirect(boolean pRedirect)
  {
    this.mRedirect = pRedirect;
  }
  
  public boolean getRedirect()
  {
    return this.mRedirect;
  }
}
