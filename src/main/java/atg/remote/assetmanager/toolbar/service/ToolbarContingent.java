package atg.remote.assetmanager.toolbar.service;

/**
 * Marker interface used to identify a portion of the Toolbar.
 */
public interface ToolbarContingent
{
  /**
   * Declares no methods; it only tags an object as part of a toolbar.
   */
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/ToolbarContingent.java#2 $$Change: 651448 $";
}
