package atg.remote.assetmanager.toolbar.beans;

/**
 * A bean class representing the class="ToolbarScope" element in
 * an XML document.
 *@beaninfo description Defines ToolbarScope
 */

public class ToolbarScope {
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/ToolbarScope.java#2 $$Change: 651448 $";

  /**
   * Both properties are optional strings, and every method below handles null.
   */
  String mPaneId;
  String mAssetArea;

  // -------------------------------------
  // paneId property

  /**
   * 
   * @beaninfo description Pane id
   */
  public String getPaneId() {
    return mPaneId;    
  }

  public void setPaneId(String pPaneId) {
    if (mPaneId != pPaneId) {
      mPaneId = pPaneId;
    }
  }
  // end of paneId property
  // -------------------------------------

  // -------------------------------------
  // assetArea property

  /**
   * 
   * @beaninfo description Asset area
   */
  public String getAssetArea() {
    return mAssetArea;    
  }

  public void setAssetArea(String pAssetArea) {
    if (mAssetArea != pAssetArea) {
      mAssetArea = pAssetArea;
    }
  }
  // end of assetArea property
  // -------------------------------------


  /**
   * Copies property values from this bean to another.
   */
  public void copyPropertiesTo(ToolbarScope target) {
    target.setPaneId(getPaneId());
    target.setAssetArea(getAssetArea());
  }

  /**
   * Stringifier. Does a deep stringification of values.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(this.getClass().getName());
    buf.append("(");

    buf.append("paneId: " + getPaneId() + "  ");
    buf.append("assetArea: " + getAssetArea() + "  ");
    buf.append(")");
    return buf.toString();
  }

  /**
   * Equivalence. Does a deep comparison of values.
   */
  public boolean equals(Object pObj) {
    if (!(pObj instanceof ToolbarScope)) return false;
    ToolbarScope obj = (ToolbarScope) pObj;
    
    // A shared reference, including both null, counts as equal. Otherwise String.equals decides.
    if (getPaneId() != obj.getPaneId() &&
        (getPaneId() == null || obj.getPaneId() == null || !getPaneId().equals(obj.getPaneId())))
      {
      return false;
      }
    if (getAssetArea() != obj.getAssetArea() &&
        (getAssetArea() == null || obj.getAssetArea() == null || !getAssetArea().equals(obj.getAssetArea())))
      {
      return false;
      }

    return true;
  }

  /**
   *
   * Returns the hashcode.
   */
  public int hashCode() {
    int ret = 0;
    // Example: paneId "a" (97) and assetArea "b" (98) give 0, then 97, then 29*97+98 = 2911. With
    // paneId null and assetArea "b", the result is 98.
    ret = 29 * ret;
    if (getPaneId() != null) ret += getPaneId().hashCode();
    ret = 29 * ret;
    if (getAssetArea() != null) ret += getAssetArea().hashCode();

    return ret;
  }
}
