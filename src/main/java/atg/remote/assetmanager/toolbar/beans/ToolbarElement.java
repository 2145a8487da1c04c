/*
 * Holds an id string, an inherit string, and arrays of ToolbarScope and RemoveMenuItem beans, set
 * and read through paired accessors. copyPropertiesTo, equals, hashCode and toString read the four
 * values through the getters in declaration order. Equality compares strings by value and arrays
 * element by element in order. Arrays are stored and returned by reference, so callers share them
 * with the bean.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * A bean class representing the class="ToolbarElement" element in
 * an XML document.
 *@beaninfo description Defines ToolbarElement
 */

public class ToolbarElement {
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/ToolbarElement.java#2 $$Change: 651448 $";

  /**
   * The strings may be null; equals counts two nulls as a match and hashCode counts a null as
   * zero.
   */
  String mId;
  String mInherit;
  /**
   * Both arrays keep the exact array given to the setter; later writes into it change this bean's
   * equals, hashCode and toString.
   */
  ToolbarScope[] mToolbarScopes;
  RemoveMenuItem[] mRemoveMenuItems;

  // -------------------------------------
  // id property

  /**
   * 
   * @beaninfo description id
   */
  public String getId() {
    return mId;    
  }

  /**
   * Any different reference, null included, replaces the field, so this behaves as a plain
   * assignment.
   */
  public void setId(String pId) {
    if (mId != pId) {
      mId = pId;
    }
  }
  // end of id property
  // -------------------------------------

  // -------------------------------------
  // inherit property

  /**
   * 
   * @beaninfo description inherit
   */
  public String getInherit() {
    return mInherit;    
  }

  public void setInherit(String pInherit) {
    if (mInherit != pInherit) {
      mInherit = pInherit;
    }
  }
  // end of inherit property
  // -------------------------------------

  // -------------------------------------
  // toolbarScopes property

  /**
   * 
   * @beaninfo description Defines toolbar scopes
   */
  public ToolbarScope[] getToolbarScopes() {
    return mToolbarScopes;
  }

  /**
   * No copy is made and no check is done on length or null elements.
   */
  public void setToolbarScopes(ToolbarScope[] pToolbarScopes) {
    if (mToolbarScopes != pToolbarScopes) {
      mToolbarScopes = pToolbarScopes;
    }
  }
  // end of toolbarScopes property
  // -------------------------------------

  // -------------------------------------
  // removeMenuItems property

  /**
   * 
   * @beaninfo description Defines removed menu items
   */
  public RemoveMenuItem[] getRemoveMenuItems() {
    return mRemoveMenuItems;
  }

  public void setRemoveMenuItems(RemoveMenuItem[] pRemoveMenuItems) {
    if (mRemoveMenuItems != pRemoveMenuItems) {
      mRemoveMenuItems = pRemoveMenuItems;
    }
  }
  // end of removeMenuItems property
  // -------------------------------------


  /**
   * Copies property values from this bean to another.
   */
  public void copyPropertiesTo(ToolbarElement target) {
    // Shares rather than duplicates: the target ends up holding the same string and array
    // references. A null target throws NullPointerException at the first call.
    target.setId(getId());
    target.setInherit(getInherit());
    target.setToolbarScopes(getToolbarScopes());
    target.setRemoveMenuItems(getRemoveMenuItems());
  }

  /**
   * Stringifier. Does a deep stringification of values.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(this.getClass().getName());
    buf.append("(");

    // Null strings print as the word null through concatenation. Each scalar is followed by two
    // spaces.
    buf.append("id: " + getId() + "  ");
    buf.append("inherit: " + getInherit() + "  ");
    buf.append("toolbarScopes: ");
      ToolbarScope[] toolbarScopes = getToolbarScopes();
      if (toolbarScopes == null) {
        buf.append("null  ");
      } else {
        buf.append("[");
        // A non-null array prints as [A,B] using each element's toString, with no spacer after the
        // closing bracket. A null array prints as null plus two spaces.
        for (int i = 0; i < toolbarScopes.length; i++) {
          if (i > 0) buf.append(",");
          buf.append(toolbarScopes[i]);
        }
        buf.append("]");
      }
    buf.append("removeMenuItems: ");
      RemoveMenuItem[] removeMenuItems = getRemoveMenuItems();
      if (removeMenuItems == null) {
        buf.append("null  ");
      } else {
        buf.append("[");
        for (int i = 0; i < removeMenuItems.length; i++) {
          if (i > 0) buf.append(",");
          buf.append(removeMenuItems[i]);
        }
        buf.append("]");
      }
    buf.append(")");
    return buf.toString();
  }

  /**
   * Equivalence. Does a deep comparison of values.
   */
  public boolean equals(Object pObj) {
    // Returns false for null and for objects that are not ToolbarElement instances; subclasses
    // pass this check.
    if (!(pObj instanceof ToolbarElement)) return false;
    ToolbarElement obj = (ToolbarElement) pObj;
    
    // Strings match if they are the same reference, which covers both being null, or if both are
    // non-null and equal.
    if (getId() != obj.getId() &&
        (getId() == null || obj.getId() == null || !getId().equals(obj.getId())))
      {
      return false;
      }
    if (getInherit() != obj.getInherit() &&
        (getInherit() == null || obj.getInherit() == null || !getInherit().equals(obj.getInherit())))
      {
      return false;
      }
    {
      // Arrays must be the same object, or both non-null with equal length and pairwise-equal
      // elements in the same order; null and an empty array do not match.
      ToolbarScope[] thisToolbarScopes = getToolbarScopes();
      ToolbarScope[] otherToolbarScopes = obj.getToolbarScopes();
      if (thisToolbarScopes != otherToolbarScopes) {
        if(thisToolbarScopes == null || otherToolbarScopes == null) return false;
 
        if (thisToolbarScopes.length != otherToolbarScopes.length) return false;
        for (int i = 0; i < thisToolbarScopes.length; i++) {
          if(thisToolbarScopes[i] != otherToolbarScopes[i]) {
            if (thisToolbarScopes[i] == null || otherToolbarScopes[i] == null) return false;
            // ToolbarScope.equals compares its pane id and asset area strings, so two distinct
            // scope objects with equal strings count as equal here.
            if (!thisToolbarScopes[i].equals(otherToolbarScopes[i])) return false;
          }
        }
      }
    }
    {
      RemoveMenuItem[] thisRemoveMenuItems = getRemoveMenuItems();
      RemoveMenuItem[] otherRemoveMenuItems = obj.getRemoveMenuItems();
      if (thisRemoveMenuItems != otherRemoveMenuItems) {
        if(thisRemoveMenuItems == null || otherRemoveMenuItems == null) return false;
 
        if (thisRemoveMenuItems.length != otherRemoveMenuItems.length) return false;
        for (int i = 0; i < thisRemoveMenuItems.length; i++) {
          if(thisRemoveMenuItems[i] != otherRemoveMenuItems[i]) {
            if (thisRemoveMenuItems[i] == null || otherRemoveMenuItems[i] == null) return false;
            if (!thisRemoveMenuItems[i].equals(otherRemoveMenuItems[i])) return false;
          }
        }
      }
    }

    // All four properties matched.
    return true;
  }

  /**
   *
   * Returns the hashcode.
   */
  public int hashCode() {
    // Multiplies by 29 before each string and before each array element, then adds the element's
    // hash, or nothing for null. Example: id a (hash 97) and everything else null gives 97, then
    // 29*97=2813, which is returned. Overflow wraps silently.
    int ret = 0;
    ret = 29 * ret;
    if (getId() != null) ret += getId().hashCode();
    ret = 29 * ret;
    if (getInherit() != null) ret += getInherit().hashCode();
    // An empty or null array adds no factor at all, so the two hash alike even though equals
    // separates them.
    ToolbarScope[] toolbarScopes = getToolbarScopes();
    if (toolbarScopes != null) {
      for (int i = 0; i < toolbarScopes.length; i++) {
        ret = 29 * ret;
        if (toolbarScopes[i] == null) continue;
        ret += toolbarScopes[i].hashCode();
      }
    }
    RemoveMenuItem[] removeMenuItems = getRemoveMenuItems();
    if (removeMenuItems != null) {
      for (int i = 0; i < removeMenuItems.length; i++) {
        ret = 29 * ret;
        if (removeMenuItems[i] == null) continue;
        ret += removeMenuItems[i].hashCode();
      }
    }

    // Stays consistent with equals as long as ToolbarScope and RemoveMenuItem hash consistently
    // with their own equals.
    return ret;
  }
}
