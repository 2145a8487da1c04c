/*
 * Builds a localized datatype label for one property on the preview screen. The label is assembled
 * from bundle keys chosen by the type tests of PropertyDatatypeResolver, and the request-scoped
 * formatter call needs a current request.
 */
package atg.remote.assetmanager.transfer.service;

import atg.servlet.ServletUtil;

public class PreviewContext extends TransferContext {
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/PreviewContext.java#2 $$Change: 651448 $";

  /**
   * Get formatted display string of property datatype for preview screen.
   * Normalise "Map of Set" => "Map Set", etc.
   * Localise these strings.
   * @param pPropertyName - the property name
   * @return - formatted datatype name
   */
  public String getFormattedPropertyDatatype(String pPropertyName)
  {
    String datatype = getPropertyDatatype(pPropertyName);
    StringBuffer typebuf = new StringBuffer();
    
    // When more than one of the Map, List and Set tests matches, their labels are joined in that
    // order with no separator.
    if (PropertyDatatypeResolver.isMapDatatype(datatype))
      {
        typebuf.append(getFormatter().format("transfer.preview.type.Map", ServletUtil.getCurrentRequest()));
      }
    
    if (PropertyDatatypeResolver.isListDatatype(datatype))
      {
        typebuf.append(getFormatter().format("transfer.preview.type.List", ServletUtil.getCurrentRequest()));
      }
    
    if (PropertyDatatypeResolver.isSetDatatype(datatype))
      {
        typebuf.append(getFormatter().format("transfer.preview.type.Set", ServletUtil.getCurrentRequest()));
      }
    
    if (PropertyDatatypeResolver.isRepositoryItemDatatype(datatype))
      {
        typebuf.append(getFormatter().format("transfer.preview.type.RepItem", ServletUtil.getCurrentRequest()));
        // Appends the text after the last colon as is; with no colon, lastIndexOf gives -1, so the
        // whole datatype string is used.
        typebuf.append(datatype.substring(datatype.lastIndexOf(":") + 1));
      }
    else
      {
        // The bundle key suffix is the text after the last colon; for example, "x:y" gives key
        // "transfer.preview.type.y".
        String key = "transfer.preview.type." + datatype.substring(datatype.lastIndexOf(":") + 1);
        typebuf.append(getFormatter().format(key, ServletUtil.getCurrentRequest()));
      }
    
    return typebuf.toString();
  }


}
