/*
 * Bean for one browse node carrying an id, a reference string and an array of NodeRenderer, with
 * value-based equals and hashCode. equals matches id and reference null-safely and compares the
 * renderer arrays element by element. hashCode folds the same fields in the same order with a
 * multiplier of 29, so equal elements hash alike. copyPropertiesTo hands the renderer array
 * reference to the target rather than copying it.
 */
package atg.remote.assetmanager.browse.beans;

public class BrowseElement
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/BrowseElement.java#2 $$Change: 651448 $";
  static final String mCLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/BrowseElement.java#2 $";
  String mId;
  String mReference;
  NodeRenderer[] mNodeRenderers;

  public String getId()
  {
    return this.mId;
  }
  public void setId(String pId) {
    // The guard compares references with !=, so a distinct but equal String still replaces the
    // stored one; it only skips assignments that would change nothing.
    if (this.mId != pId) {
      this.mId = pId;
    }
  }
  public String getReference() { return this.mReference; }

  public void setReference(String pReference)
  {
    if (this.mReference != pReference)
      this.mReference = pReference;
  }

  public NodeRenderer[] getNodeRenderers()
  {
    return this.mNodeRenderers;
  }
  public void setNodeRenderers(NodeRenderer[] pNodeRenderers) {
    if (this.mNodeRenderers != pNodeRenderers)
      this.mNodeRenderers = pNodeRenderers;
  }

  /**
   * The target receives the same array object, so later changes to its elements show through both
   * beans.
   */
  public void copyPropertiesTo(BrowseElement target)
  {
    target.setId(getId());
    target.setReference(getReference());
    target.setNodeRenderers(getNodeRenderers());
  }

  /**
   * With id "a", a null reference and two renderers this yields the full class name followed by
   * "(id: a  reference: null  nodeRenderers: [r1,r2])", each element printed through its own
   * toString.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append("(");
    buf.append("id: " + getId() + "  ");
    buf.append("reference: " + getReference() + "  ");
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
    buf.append(")");
    return buf.toString();
  }

  public boolean equals(Object pObj)
  {
    if (!(pObj instanceof BrowseElement)) {
      return false;
    }
    BrowseElement obj = (BrowseElement)pObj;

    // Passes if both are the same reference, including both null, or both are non-null and equals;
    // exactly one null means unequal.
    if ((getId() != obj.getId()) && ((getId() == null) || (obj.getId() == null) || (!(getId().equals(obj.getId()))))) {
      return false;
    }

    if ((getReference() != obj.getReference()) && ((getReference() == null) || (obj.getReference() == null) || (!(getReference().equals(obj.getReference())))))
    {
      return false;
    }
    NodeRenderer[] thisNodeRenderers = getNodeRenderers();
    NodeRenderer[] otherNodeRenderers = obj.getNodeRenderers();
    // Both null or the same array counts as equal; otherwise the lengths must match and each slot
    // must be both null or equal.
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
    return true;
  }

  public int hashCode()
  {
    int ret = 0;

    // Multiplying the starting 0 has no effect: for an id hashing to 3, a reference hashing to 5
    // and no renderers, the result is 3*29+5 = 92, and int overflow simply wraps.
    ret *= 29;
    if (getId() != null) {
      ret += getId().hashCode();
    }
    ret *= 29;
    if (getReference() != null) {
      ret += getReference().hashCode();
    }
    NodeRenderer[] nodeRenderers = getNodeRenderers();
    if (nodeRenderers != null) {
      for (int i = 0; i < nodeRenderers.length; i++) {
        ret *= 29;
        if (nodeRenderers[i] != null) {
          ret += nodeRenderers[i].hashCode();
        }
      }
    }
    return ret;
  }
}
