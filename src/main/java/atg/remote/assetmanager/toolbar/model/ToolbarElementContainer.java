/*
 * Declares the contract for any object that exposes its toolbar elements as a list of
 * ToolbarElementState objects.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.List;

/**
 * An arbitrary container of ToolbarElements.
 */
public interface ToolbarElementContainer {
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/ToolbarElementContainer.java#2 $$Change: 651448 $";

  public List<ToolbarElementState> getElements();
}
