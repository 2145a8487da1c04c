package atg.remote.assetmanager.toolbar.model;

/**
 * An identifying element of toolbar, each of which has:
 *  - an id.
 *  - a label, what we show the user.
 *  - an optional icon, some rendered representation of what the option connotes.
 *  - an optional tooltip. 
 *  - an optional bit of data. 
 */
public class ToolbarElementState extends KeyboardShortcutState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/ToolbarElementState.java#2 $$Change: 651448 $";

  /**
   * Every field starts null and no setter checks its argument, so readers must handle null for the
   * id and label as well as for the optional parts.
   */
  String mId = null;
  String mLabel = null;
  Object mIcon = null;
  String mTooltip = null;
  /**
   * Data is untyped, but the sort and taxonomy menus cast it to String, so entries in those menus
   * must hold a String.
   */
  Object mData = null;


  /** 
   * @return the id
   */
  public String getId() 
  {
    return mId; 
  } 
  
  /**
   * @param pId the id to set
   */
  public void setId(String pId)
  {
      mId = pId;
  }

  public String getLabel() 
  { 
    return mLabel; 
  } 
  
  /**
   * @param pLabel the label to set
   */
  
  public void setLabel(String pLabel)
  {
      mLabel = pLabel;
  }

  /**
   * @return the icon
   */
  public Object getIcon()
  {
      return mIcon;
  }

  /**
   * @param pIcon the icon to set
   */
  public void setIcon(Object pIcon)
  {
      mIcon = pIcon;
  }

  /**
   * @return the tooltip
   */
  public String getTooltip() 
  {
    return mTooltip; 
  } 
  
  /**
   * @param pTooltip the tooltip to set
   */
  public void setTooltip(String pTooltip)
  {
      mTooltip = pTooltip;
  }

  /**
   * @return the Data
   */
  public Object getData() 
  {
    return mData; 
  } 
  
  /**
   * @param pData the Data to set
   */
  public void setData(Object pData)
  {
    mData = pData;
  }

}
