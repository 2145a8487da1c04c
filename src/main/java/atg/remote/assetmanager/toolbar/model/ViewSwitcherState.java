/*
 * Adds a style name and a label to the keyboard shortcut state it extends. Both fields start null,
 * and each is stored and returned unchanged.
 */
package atg.remote.assetmanager.toolbar.model;

public class ViewSwitcherState extends KeyboardShortcutState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/ViewSwitcherState.java#2 $$Change: 651448 $";

String mStyleName;
String mLabel;

public String getStyleName()
{
    return mStyleName;
}
public void setStyleName(String pStyleName)
{
    mStyleName = pStyleName;
}
public String getLabel()
{
	return mLabel;
}
public void setLabel(String pLabel)
{
	mLabel = pLabel;
}
}
