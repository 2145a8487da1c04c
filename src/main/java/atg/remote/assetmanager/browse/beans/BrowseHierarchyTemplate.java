/*
 * Holds the settings of a browse hierarchy view: a resource formatter name, a root string, a page
 * size, a show-ancestors flag that starts true, and arrays of NodeRenderer, BrowseItem and Links.
 * It follows the same value-bean pattern as the browse element classes. Setters store references,
 * copyPropertiesTo copies every field including array references, and equals and hashCode cover
 * all seven fields. equals checks the primitives first, then the two strings null-safely, then
 * each array slot by slot, and returns false at the first mismatch.
 */
package atg.remote.assetmanager.browse.beans;

public class BrowseHierarchyTemplate
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/BrowseHierarchyTemplate.java#2 $$Change: 651448 $";
  static final String mCLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/BrowseHierarchyTemplate.java#2 $";
  /**
   * Kept only as a string; this class copies, prints and compares it but never resolves it.
   */
  String mResourceFormatter;

  public String getResourceFormatter()
  {
    return this.mResourceFormatter;
  }
  public void setResourceFormatter(String pResourceFormatter) {
    if (this.mResourceFormatter != pResourceFormatter)
      this.mResourceFormatter = pResourceFormatter;
  }
  NodeRenderer[] mNodeRenderers;

  public NodeRenderer[] getNodeRenderers()
  {
    return this.mNodeRenderers;
  }
  public void setNodeRenderers(NodeRenderer[] pNodeRenderers) {
    if (this.mNodeRenderers != pNodeRenderers)
      this.mNodeRenderers = pNodeRenderers;
  }
  String mRoot;

  public String getRoot()
  {
    return this.mRoot;
  }
  public void setRoot(String pRoot) {
    if (this.mRoot != pRoot)
      this.mRoot = pRoot;
  }
  BrowseItem[] mBrowseItems;

  public BrowseItem[] getBrowseItems()
  {
    return this.mBrowseItems;
  }
  public void setBrowseItems(BrowseItem[] pBrowseItems) {
    if (this.mBrowseItems != pBrowseItems)
      this.mBrowseItems = pBrowseItems;
  }
  /**
   * Starts at 0, and the setter accepts any int, including zero or negative values.
   */
  int mPageSize;

  public int getPageSize()
  {
    return this.mPageSize;
  }
  public void setPageSize(int pPageSize) {
    if (this.mPageSize != pPageSize)
      this.mPageSize = pPageSize;
  }
  /**
   * Defaults to true, so two freshly built templates are equal and hash alike.
   */
  boolean mShowAncestors = true;
  Links[] mLinks;

  public boolean getShowAncestors()
  {
    return this.mShowAncestors;
  }
  public void setShowAncestors(boolean pShowAncestors) {
    if (this.mShowAncestors != pShowAncestors)
      this.mShowAncestors = pShowAncestors;
  }

  public Links[] getLinks()
  {
    return this.mLinks;
  }
  public void setLinks(Links[] pLinks) {
    if (this.mLinks != pLinks)
      this.mLinks = pLinks;
  }

  /**
   * Arrays are handed over by reference, so target and source then share their element slots.
   */
  public void copyPropertiesTo(BrowseHierarchyTemplate target)
  {
    target.setResourceFormatter(getResourceFormatter());
    target.setNodeRenderers(getNodeRenderers());
    target.setRoot(getRoot());
    target.setBrowseItems(getBrowseItems());
    target.setPageSize(getPageSize());
    target.setShowAncestors(getShowAncestors());
    target.setLinks(getLinks());
  }

  /**
   * Scalars print before the arrays, in an order unlike the field declarations. A non-null array's
   * closing bracket is followed directly by the next label, as in "pageSize: 10  showAncestors:
   * true  nodeRenderers: []browseItems: null  ".
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append("(");
    buf.append("resourceFormatter: " + getResourceFormatter() + "  ");
    buf.append("root: " + getRoot() + "  ");
    buf.append("pageSize: " + getPageSize() + "  ");
    buf.append("showAncestors: " + getShowAncestors() + "  ");
    buf.append("nodeRenderers: ");
    NodeRenderer[] nodeRenderers = getNodeRenderers();
    if (nodeRenderers == null) {
      buf.append("null  ");
    }
    else {
      buf.append("[");
      for (int i = 0; i < nodeRenderers.length; i++) {
        if (i > 0) buf.append(",");
        buf.append(nodeRenderers[i]);
      }
      buf.append("]");
    }
    buf.append("browseItems: ");
    BrowseItem[] browseItems = getBrowseItems();
    if (browseItems == null) {
      buf.append("null  ");
    }
    else {
      buf.append("[");
      for (int i = 0; i < browseItems.length; i++) {
        if (i > 0) buf.append(",");
        buf.append(browseItems[i]);
      }
      buf.append("]");
    }
    buf.append("links: ");
    Links[] links = getLinks();
    if (links == null) {
      buf.append("null  ");
    }
    else {
      buf.append("[");
      for (int i = 0; i < links.length; i++) {
        if (i > 0) buf.append(",");
        buf.append(links[i]);
      }
      buf.append("]");
    }
    buf.append(")");
    return buf.toString();
  }

  public boolean equals(Object pObj)
  {
    if (!(pObj instanceof BrowseHierarchyTemplate)) {
      return false;
    }
    BrowseHierarchyTemplate obj = (BrowseHierarchyTemplate)pObj;

    // Reads the other object's fields directly rather than through its getters; the cheap
    // primitive checks run before the string and array comparisons.
    if (getPageSize() != obj.mPageSize) {
      return false;
    }
    if (getShowAncestors() != obj.mShowAncestors) {
      return false;
    }
    // Null-safe string checks: the same reference or equals passes, and exactly one null fails.
    if ((getResourceFormatter() != obj.getResourceFormatter()) && ((getResourceFormatter() == null) || (obj.getResourceFormatter() == null) || (!(getResourceFormatter().equals(obj.getResourceFormatter())))))
    {
      return false;
    }
    if ((getRoot() != obj.getRoot()) && ((getRoot() == null) || (obj.getRoot() == null) || (!(getRoot().equals(obj.getRoot())))))
    {
      return false;
    }
    // Each of the three arrays passes when both are null or the same object. Otherwise it needs
    // equal length and slot-by-slot matches, where two null slots count as equal.
    NodeRenderer[] thisNodeRenderers = getNodeRenderers();
    NodeRenderer[] otherNodeRenderers = obj.getNodeRenderers();
    if (thisNodeRenderers != otherNodeRenderers) {
      if ((thisNodeRenderers == null) || (otherNodeRenderers == null)) {
        return false;
      }
      if (thisNodeRenderers.length != otherNodeRenderers.length) {
        return false;
      }
      for (int i = 0; i < thisNodeRenderers.length; i++)
        if (thisNodeRenderers[i] != otherNodeRenderers[i]) {
          if ((thisNodeRenderers[i] == null) || (otherNodeRenderers[i] == null)) {
            return false;
          }
          if (!(thisNodeRenderers[i].equals(otherNodeRenderers[i])))
            return false;
        }
    }
    BrowseItem[] thisBrowseItems = getBrowseItems();
    BrowseItem[] otherBrowseItems = obj.getBrowseItems();
    if (thisBrowseItems != otherBrowseItems) {
      if ((thisBrowseItems == null) || (otherBrowseItems == null)) {
        return false;
      }
      if (thisBrowseItems.length != otherBrowseItems.length) {
        return false;
      }
      for (int i = 0; i < thisBrowseItems.length; i++)
        if (thisBrowseItems[i] != otherBrowseItems[i]) {
          if ((thisBrowseItems[i] == null) || (otherBrowseItems[i] == null)) {
            return false;
          }
          if (!(thisBrowseItems[i].equals(otherBrowseItems[i])))
            return false;
        }
    }
    Links[] thisLinks = getLinks();
    Links[] otherLinks = obj.getLinks();
    if (thisLinks != otherLinks) {
      if ((thisLinks == null) || (otherLinks == null)) {
        return false;
      }
      if (thisLinks.length != otherLinks.length) {
        return false;
      }
      for (int i = 0; i < thisLinks.length; i++)
        if (thisLinks[i] != otherLinks[i]) {
          if ((thisLinks[i] == null) || (otherLinks[i] == null)) {
            return false;
          }
          if (!(thisLinks[i].equals(otherLinks[i])))
            return false;
        }
    }
    return true;
  }

  /**
   * Folds fields in the same order as equals. With page size 10, showAncestors true and every
   * other field null, ret goes 10, then 10*29+1 = 291, then 291*29 = 8439, then 8439*29 = 244731,
   * and the null arrays add nothing.
   */
  public int hashCode()
  {
    int ret = 0;

    // The factor 23 multiplies the initial 0, so this step just sets ret to the page size.
    ret = ret * 23 + getPageSize();
    ret = ret * 29 + (getShowAncestors() ? 1 : 0);
    ret *= 29;
    if (getResourceFormatter() != null) {
      ret += getResourceFormatter().hashCode();
    }
    ret *= 29;
    if (getRoot() != null) {
      ret += getRoot().hashCode();
    }
    // Each array slot multiplies by 29 even when null, so element order and count change the hash,
    // and int overflow wraps.
    NodeRenderer[] nodeRenderers = getNodeRenderers();
    if (nodeRenderers != null) {
      for (int i = 0; i < nodeRenderers.length; i++) {
        ret *= 29;
        if (nodeRenderers[i] != null) {
          ret += nodeRenderers[i].hashCode();
        }
      }
    }
    BrowseItem[] browseItems = getBrowseItems();
    if (browseItems != null) {
      for (int i = 0; i < browseItems.length; i++) {
        ret *= 29;
        if (browseItems[i] != null) {
          ret += browseItems[i].hashCode();
        }
      }
    }
    Links[] links = getLinks();
    if (links != null) {
      for (int i = 0; i < links.length; i++) {
        ret *= 29;
        if (links[i] != null) {
          ret += links[i].hashCode();
        }
      }
    }
    return ret;
  }
}
