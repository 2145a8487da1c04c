/*
 * Adds to BrowseElement a container's child BrowseItem array, ListDefinition array and ViewToggle.
 * toString, equals and hashCode are overridden here and consider only these three fields, without
 * calling the superclass versions. The inherited id, reference and node renderers therefore take
 * no part in them. Arrays are compared slot by slot and hashed in slot order, and copyPropertiesTo
 * passes array references to the target rather than copies.
 */
package atg.remote.assetmanager.browse.beans;

public class BrowseElementContainer extends BrowseElement
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/BrowseElementContainer.java#2 $$Change: 651448 $";
  static final String mCLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/BrowseElementContainer.java#2 $";
  BrowseItem[] mChildItems;
  ListDefinition[] mListDefinitions;
  ViewToggle mViewToggle;

  public BrowseItem[] getChildItems()
  {
    return this.mChildItems;
  }
  public void setChildItems(BrowseItem[] pChildItems) {
    if (this.mChildItems != pChildItems)
      this.mChildItems = pChildItems;
  }

  public ListDefinition[] getListDefinitions()
  {
    return this.mListDefinitions;
  }
  public void setListDefinitions(ListDefinition[] pListDefinitions) {
    if (this.mListDefinitions != pListDefinitions)
      this.mListDefinitions = pListDefinitions;
  }

  public ViewToggle getViewToggle()
  {
    return this.mViewToggle;
  }
  public void setViewToggle(ViewToggle pViewToggle) {
    if (this.mViewToggle != pViewToggle)
      this.mViewToggle = pViewToggle;
  }

  /**
   * Its parameter type makes this an overload, not an override, of BrowseElement.copyPropertiesTo.
   * It copies only the three container fields, so the inherited ones need the base method called
   * as well.
   */
  public void copyPropertiesTo(BrowseElementContainer target)
  {
    target.setChildItems(getChildItems());
    target.setListDefinitions(getListDefinitions());
    target.setViewToggle(getViewToggle());
  }

  /**
   * A non-null array gets no separator after its closing bracket. For example, a null toggle,
   * empty child items and null definitions print "(viewToggle: null  childItems:
   * []listDefinitions: null  )" after the class name.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append("(");
    buf.append("viewToggle: " + getViewToggle() + "  ");
    buf.append("childItems: ");
    BrowseItem[] childItems = getChildItems();
    if (childItems == null) {
      buf.append("null  ");
    }
    else {
      buf.append("[");
      for (int i = 0; i < childItems.length; i++) {
        if (i > 0) buf.append(",");
        buf.append(childItems[i]);
      }
      buf.append("]");
    }
    buf.append("listDefinitions: ");
    ListDefinition[] listDefinitions = getListDefinitions();
    if (listDefinitions == null) {
      buf.append("null  ");
    }
    else {
      buf.append("[");
      for (int i = 0; i < listDefinitions.length; i++) {
        if (i > 0) buf.append(",");
        buf.append(listDefinitions[i]);
      }
      buf.append("]");
    }
    buf.append(")");
    return buf.toString();
  }

  public boolean equals(Object pObj)
  {
    // instanceof admits any subclass, while a plain BrowseElement argument returns false here.
    if (!(pObj instanceof BrowseElementContainer)) {
      return false;
    }
    BrowseElementContainer obj = (BrowseElementContainer)pObj;

    // Null-safe: the same reference or equals passes, and exactly one null fails.
    if ((getViewToggle() != obj.getViewToggle()) && ((getViewToggle() == null) || (obj.getViewToggle() == null) || (!(getViewToggle().equals(obj.getViewToggle())))))
    {
      return false;
    }
    BrowseItem[] thisChildItems = getChildItems();
    BrowseItem[] otherChildItems = obj.getChildItems();
    // Child items and list definitions follow the same rule. Both null or the same array passes;
    // otherwise the lengths must match and each slot must be both null or equal.
    if (thisChildItems != otherChildItems) {
      if ((thisChildItems == null) || (otherChildItems == null)) {
        return false;
      }
      if (thisChildItems.length != otherChildItems.length) {
        return false;
      }
      for (int i = 0; i < thisChildItems.length; i++)
        if (thisChildItems[i] != otherChildItems[i]) {
          if ((thisChildItems[i] == null) || (otherChildItems[i] == null)) {
            return false;
          }
          if (!(thisChildItems[i].equals(otherChildItems[i])))
            return false;
        }
    }
    ListDefinition[] thisListDefinitions = getListDefinitions();
    ListDefinition[] otherListDefinitions = obj.getListDefinitions();
    if (thisListDefinitions != otherListDefinitions) {
      if ((thisListDefinitions == null) || (otherListDefinitions == null)) {
        return false;
      }
      if (thisListDefinitions.length != otherListDefinitions.length) {
        return false;
      }
      for (int i = 0; i < thisListDefinitions.length; i++)
        if (thisListDefinitions[i] != otherListDefinitions[i]) {
          if ((thisListDefinitions[i] == null) || (otherListDefinitions[i] == null)) {
            return false;
          }
          if (!(thisListDefinitions[i].equals(otherListDefinitions[i])))
            return false;
        }
    }
    return true;
  }

  /**
   * Null slots still multiply by 29, so position counts. With no toggle, child items [item hashing
   * to 4, null] give (0+4)*29 = 116, while [null, item hashing to 4] give 4.
   */
  public int hashCode()
  {
    int ret = 0;

    ret *= 29;
    if (getViewToggle() != null) {
      ret += getViewToggle().hashCode();
    }
    BrowseItem[] childItems = getChildItems();
    if (childItems != null) {
      for (int i = 0; i < childItems.length; i++) {
        ret *= 29;
        if (childItems[i] != null) {
          ret += childItems[i].hashCode();
        }
      }
    }
    ListDefinition[] listDefinitions = getListDefinitions();
    if (listDefinitions != null) {
      for (int i = 0; i < listDefinitions.length; i++) {
        ret *= 29;
        if (listDefinitions[i] != null) {
          ret += listDefinitions[i].hashCode();
        }
      }
    }
    return ret;
  }
}
