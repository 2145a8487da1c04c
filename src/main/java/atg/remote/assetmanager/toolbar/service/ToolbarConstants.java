package atg.remote.assetmanager.toolbar.service;

/**
 * Constants used in things that can appear in a toolbar.  
 * 
 */
public interface ToolbarConstants {
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/ToolbarConstants.java#2 $$Change: 651448 $";
  /**
   * Modifier names within one shortcut are joined with this, for example "CTRL,SHIFT".
   */
  public static final String SHORTCUT_MODIFIER_DELIMITER = ",";
  public static final String CTRL = "CTRL";
  public static final String SHIFT = "SHIFT";
  public static final String ALT = "ALT";
}
