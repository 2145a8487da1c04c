/*
 * Marks an update as a collection update; it adds no fields to the property name and value
 * inherited from PropertyUpdate.
 */
package atg.remote.assetmanager.editor.model;

/**
 * Update of a collection property value.
 */
public class CollectionPropertyUpdate extends PropertyUpdate
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/CollectionPropertyUpdate.java#2 $$Change: 651448 $";
}
