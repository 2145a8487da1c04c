/*
 * Describes one keyboard shortcut as a resource bundle name plus a key inside that bundle, along
 * with three independent modifier flags for Ctrl, Shift and Alt.
 */
package atg.remote.assetmanager.toolbar.model;

/**
 * The state objects used to manage the Toolbar.
 */

public class KeyboardShortcutState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/KeyboardShortcutState.java#2 $$Change: 651448 $";

  public KeyboardShortcutState()
  {
    // default constructor
  }

  /**
   * The bundle name and the key are kept as separate strings, and both are null until set.
   */
  private String mShortCutResourceBundle;

  public String getShortCutResourceBundle()
  {
    return mShortCutResourceBundle;
  }

  public void setShortCutResourceBundle(String pShortCutResourceBundle)
  {
    mShortCutResourceBundle = pShortCutResourceBundle;
  }

  private String mShortCutResourceKey;

  public String getShortCutResourceKey()
  {
    return mShortCutResourceKey;
  }

  public void setShortCutResourceKey(String pShortCutResourceKey)
  {
    mShortCutResourceKey = pShortCutResourceKey;
  }

  /**
   * All three modifier flags default to false, so a freshly built shortcut asks for no modifier.
   * Ctrl+Shift, for example, means calling setCtrl(true) and setShift(true) while Alt stays false.
   */
  private boolean mCtrl = false;

  public boolean getCtrl()
  {
    return mCtrl;
  }

  public void setCtrl(boolean pCtrl)
  {
    mCtrl = pCtrl;
  }

  private boolean mShift = false;

  public boolean getShift()
  {
    return mShift;
  }

  public void setShift(boolean pShift)
  {
    mShift = pShift;
  }

  private boolean mAlt = false;

  public boolean getAlt()
  {
    return mAlt;
  }

  public void setAlt(boolean pAlt)
  {
    mAlt = pAlt;
  }

}
