/*
 * Holds a toolbar's configuration as three string values and eight arrays of menu, operation,
 * sort, taxonomy, filter and view-switcher beans, filled through setters and read back through
 * getters. copyPropertiesTo, equals, hashCode and toString all read the values through the
 * getters, in the order the fields are declared. Arrays are stored and handed out by reference, so
 * every holder of an array shares its contents with the bean. Equality and hashing are by value:
 * strings compare with String.equals, and arrays compare element by element in order.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * A bean class representing the class="Toolbar" element in
 * an XML document.
 *@beaninfo description Defines Toolbar
 */

public class Toolbar {
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/Toolbar.java#2 $$Change: 651448 $";

  /**
   * The three string fields hold single values; null means unset, and equals treats two nulls as a
   * match.
   */
  String mResourceFormatter;
  String mDefaultSortProperty;
  String mFilterType;
  /**
   * The eight array fields keep the very array passed to the setter, so writing into that array
   * later changes this bean's equals, hashCode and toString results.
   */
  OperationMenu[] mOperationMenus;
  OperationSubMenu[] mOperationSubMenus;
  OperationMenuAdjustments[] mOperationMenuAdjustments;
  OperationDefinition[] mOperations;
  SortOptions[] mSortOptions;
  TaxonomyOptions[] mTaxonomyOptions;
  FilterOptions[] mFilterOptions;
  ViewSwitcher[] mViewSwitchers;

  // -------------------------------------
  // resourceFormatter property

  /**
   * 
   * @beaninfo description Default Resource Formatter
   */
  public String getResourceFormatter() {
    return mResourceFormatter;    
  }

  /**
   * The reference check only skips re-storing the same object; any other value, null included,
   * replaces the field, so the net effect is a plain assignment.
   */
  public void setResourceFormatter(String pResourceFormatter) {
    if (mResourceFormatter != pResourceFormatter) {
      mResourceFormatter = pResourceFormatter;
    }
  }
  // end of resourceFormatter property
  // -------------------------------------

  // -------------------------------------
  // defaultSortProperty property

  /**
   * 
   * @beaninfo description Default sort property
   */
  public String getDefaultSortProperty() {
    return mDefaultSortProperty;    
  }

  public void setDefaultSortProperty(String pDefaultSortProperty) {
    if (mDefaultSortProperty != pDefaultSortProperty) {
      mDefaultSortProperty = pDefaultSortProperty;
    }
  }
  // end of defaultSortProperty property
  // -------------------------------------

  // -------------------------------------
  // filterType property

  /**
   * 
   * @beaninfo description Default filter type
   */
  public String getFilterType() {
    return mFilterType;    
  }

  public void setFilterType(String pFilterType) {
    if (mFilterType != pFilterType) {
      mFilterType = pFilterType;
    }
  }
  // end of filterType property
  // -------------------------------------

  // -------------------------------------
  // operationMenus property

  /**
   * 
   * @beaninfo description Defines operations menus
   */
  public OperationMenu[] getOperationMenus() {
    return mOperationMenus;
  }

  /**
   * Stores the caller's array itself rather than a copy. An empty array and null stay distinct,
   * and equals later treats them as unequal.
   */
  public void setOperationMenus(OperationMenu[] pOperationMenus) {
    if (mOperationMenus != pOperationMenus) {
      mOperationMenus = pOperationMenus;
    }
  }
  // end of operationMenus property
  // -------------------------------------

  // -------------------------------------
  // operationSubMenus property

  /**
   * 
   * @beaninfo description Defines operation sub menus
   */
  public OperationSubMenu[] getOperationSubMenus() {
    return mOperationSubMenus;
  }

  public void setOperationSubMenus(OperationSubMenu[] pOperationSubMenus) {
    if (mOperationSubMenus != pOperationSubMenus) {
      mOperationSubMenus = pOperationSubMenus;
    }
  }
  // end of operationSubMenus property
  // -------------------------------------

  // -------------------------------------
  // operationMenuAdjustments property

  /**
   * 
   * @beaninfo description Defines operation menu adjustments
   */
  public OperationMenuAdjustments[] getOperationMenuAdjustments() {
    return mOperationMenuAdjustments;
  }

  public void setOperationMenuAdjustments(OperationMenuAdjustments[] pOperationMenuAdjustments) {
    if (mOperationMenuAdjustments != pOperationMenuAdjustments) {
      mOperationMenuAdjustments = pOperationMenuAdjustments;
    }
  }
  // end of operationMenuAdjustments property
  // -------------------------------------

  // -------------------------------------
  // operations property

  /**
   * 
   * @beaninfo description Defines operations
   */
  public OperationDefinition[] getOperations() {
    return mOperations;
  }

  /**
   * Same reference-storing rule as the other array setters: no copying and no null or length
   * checks.
   */
  public void setOperations(OperationDefinition[] pOperations) {
    if (mOperations != pOperations) {
      mOperations = pOperations;
    }
  }
  // end of operations property
  // -------------------------------------

  // -------------------------------------
  // sortOptions property

  /**
   * 
   * @beaninfo description Defines sort options
   */
  public SortOptions[] getSortOptions() {
    return mSortOptions;
  }

  public void setSortOptions(SortOptions[] pSortOptions) {
    if (mSortOptions != pSortOptions) {
      mSortOptions = pSortOptions;
    }
  }
  // end of sortOptions property
  // -------------------------------------

  // -------------------------------------
  // taxonomyOptions property

  /**
   * 
   * @beaninfo description Defines taxonomy options
   */
  public TaxonomyOptions[] getTaxonomyOptions() {
    return mTaxonomyOptions;
  }

  public void setTaxonomyOptions(TaxonomyOptions[] pTaxonomyOptions) {
    if (mTaxonomyOptions != pTaxonomyOptions) {
      mTaxonomyOptions = pTaxonomyOptions;
    }
  }
  // end of taxonomyOptions property
  // -------------------------------------

  // -------------------------------------
  // filterOptions property

  /**
   * 
   * @beaninfo description Defines filter options
   */
  public FilterOptions[] getFilterOptions() {
    return mFilterOptions;
  }

  public void setFilterOptions(FilterOptions[] pFilterOptions) {
    if (mFilterOptions != pFilterOptions) {
      mFilterOptions = pFilterOptions;
    }
  }
  // end of filterOptions property
  // -------------------------------------

  // -------------------------------------
  // viewSwitchers property

  /**
   * 
   * @beaninfo description Defines view switchers
   */
  public ViewSwitcher[] getViewSwitchers() {
    return mViewSwitchers;
  }

  public void setViewSwitchers(ViewSwitcher[] pViewSwitchers) {
    if (mViewSwitchers != pViewSwitchers) {
      mViewSwitchers = pViewSwitchers;
    }
  }
  // end of viewSwitchers property
  // -------------------------------------


  /**
   * Copies property values from this bean to another.
   */
  public void copyPropertiesTo(Toolbar target) {
    // Copies by handing the target this bean's own references, so afterward both beans share the
    // same strings and the same array objects, and an element replaced through either one shows in
    // both. A null target makes the first call throw NullPointerException before anything is
    // copied.
    target.setResourceFormatter(getResourceFormatter());
    target.setDefaultSortProperty(getDefaultSortProperty());
    target.setFilterType(getFilterType());
    target.setOperationMenus(getOperationMenus());
    target.setOperationSubMenus(getOperationSubMenus());
    target.setOperationMenuAdjustments(getOperationMenuAdjustments());
    target.setOperations(getOperations());
    target.setSortOptions(getSortOptions());
    target.setTaxonomyOptions(getTaxonomyOptions());
    target.setFilterOptions(getFilterOptions());
    target.setViewSwitchers(getViewSwitchers());
  }

  /**
   * Stringifier. Does a deep stringification of values.
   */
  public String toString() {
    // Output is the fully qualified class name, then every property in field order inside
    // parentheses.
    StringBuffer buf = new StringBuffer();
    buf.append(this.getClass().getName());
    buf.append("(");

    // String concatenation turns a null value into the text null, so the three scalar properties
    // need no null check; each value is followed by two spaces.
    buf.append("resourceFormatter: " + getResourceFormatter() + "  ");
    buf.append("defaultSortProperty: " + getDefaultSortProperty() + "  ");
    buf.append("filterType: " + getFilterType() + "  ");
    // A null array prints as null plus two spaces. A non-null one prints its elements in brackets
    // through their own toString, with a null element shown as null.
    buf.append("operationMenus: ");
      OperationMenu[] operationMenus = getOperationMenus();
      if (operationMenus == null) {
        buf.append("null  ");
      } else {
        buf.append("[");
        for (int i = 0; i < operationMenus.length; i++) {
          // The comma goes before every element except the first, so an empty array prints as []
          // and a two-element array as [A,B].
          if (i > 0) buf.append(",");
          buf.append(operationMenus[i]);
        }
        // The closing bracket carries no spacer, so the next label follows it directly, as in
        // operationMenus: [A]operationSubMenus: null  .
        buf.append("]");
      }
    buf.append("operationSubMenus: ");
      OperationSubMenu[] operationSubMenus = getOperationSubMenus();
      if (operationSubMenus == null) {
        buf.append("null  ");
      } else {
        buf.append("[");
        for (int i = 0; i < operationSubMenus.length; i++) {
          if (i > 0) buf.append(",");
          buf.append(operationSubMenus[i]);
        }
        buf.append("]");
      }
    buf.append("operationMenuAdjustments: ");
      OperationMenuAdjustments[] operationMenuAdjustments = getOperationMenuAdjustments();
      if (operationMenuAdjustments == null) {
        buf.append("null  ");
      } else {
        buf.append("[");
        for (int i = 0; i < operationMenuAdjustments.length; i++) {
          if (i > 0) buf.append(",");
          buf.append(operationMenuAdjustments[i]);
        }
        buf.append("]");
      }
    buf.append("operations: ");
      OperationDefinition[] operations = getOperations();
      if (operations == null) {
        buf.append("null  ");
      } else {
        buf.append("[");
        for (int i = 0; i < operations.length; i++) {
          if (i > 0) buf.append(",");
          buf.append(operations[i]);
        }
        buf.append("]");
      }
    buf.append("sortOptions: ");
      SortOptions[] sortOptions = getSortOptions();
      if (sortOptions == null) {
        buf.append("null  ");
      } else {
        buf.append("[");
        for (int i = 0; i < sortOptions.length; i++) {
          if (i > 0) buf.append(",");
          buf.append(sortOptions[i]);
        }
        buf.append("]");
      }
    buf.append("taxonomyOptions: ");
      TaxonomyOptions[] taxonomyOptions = getTaxonomyOptions();
      if (taxonomyOptions == null) {
        buf.append("null  ");
      } else {
        buf.append("[");
        for (int i = 0; i < taxonomyOptions.length; i++) {
          if (i > 0) buf.append(",");
          buf.append(taxonomyOptions[i]);
        }
        buf.append("]");
      }
    buf.append("filterOptions: ");
      FilterOptions[] filterOptions = getFilterOptions();
      if (filterOptions == null) {
        buf.append("null  ");
      } else {
        buf.append("[");
        for (int i = 0; i < filterOptions.length; i++) {
          if (i > 0) buf.append(",");
          buf.append(filterOptions[i]);
        }
        buf.append("]");
      }
    buf.append("viewSwitchers: ");
      ViewSwitcher[] viewSwitchers = getViewSwitchers();
      if (viewSwitchers == null) {
        buf.append("null  ");
      } else {
        buf.append("[");
        for (int i = 0; i < viewSwitchers.length; i++) {
          if (i > 0) buf.append(",");
          buf.append(viewSwitchers[i]);
        }
        buf.append("]");
      }
    // The last array, like the others, ends either with its closing bracket or with null and two
    // spaces before this parenthesis.
    buf.append(")");
    return buf.toString();
  }

  /**
   * Equivalence. Does a deep comparison of values.
   */
  public boolean equals(Object pObj) {
    // instanceof is false for null, so equals(null) returns false without throwing. It is true for
    // subclasses, which are compared only by the properties read through these getters.
    if (!(pObj instanceof Toolbar)) return false;
    Toolbar obj = (Toolbar) pObj;
    
    // Two strings match when they are the same reference (which covers both being null) or both
    // are non-null and equal by String.equals; a single null fails the check.
    if (getResourceFormatter() != obj.getResourceFormatter() &&
        (getResourceFormatter() == null || obj.getResourceFormatter() == null || !getResourceFormatter().equals(obj.getResourceFormatter())))
      {
      return false;
      }
    if (getDefaultSortProperty() != obj.getDefaultSortProperty() &&
        (getDefaultSortProperty() == null || obj.getDefaultSortProperty() == null || !getDefaultSortProperty().equals(obj.getDefaultSortProperty())))
      {
      return false;
      }
    if (getFilterType() != obj.getFilterType() &&
        (getFilterType() == null || obj.getFilterType() == null || !getFilterType().equals(obj.getFilterType())))
      {
      return false;
      }
    {
      // Array properties match when both are the same array or both are null. Otherwise both must
      // be non-null, equally long and equal position by position, so order matters: [A,B] does not
      // equal [B,A], and an empty array does not equal null.
      OperationMenu[] thisOperationMenus = getOperationMenus();
      OperationMenu[] otherOperationMenus = obj.getOperationMenus();
      if (thisOperationMenus != otherOperationMenus) {
        if(thisOperationMenus == null || otherOperationMenus == null) return false;
 
        if (thisOperationMenus.length != otherOperationMenus.length) return false;
        for (int i = 0; i < thisOperationMenus.length; i++) {
          if(thisOperationMenus[i] != otherOperationMenus[i]) {
            // Elements at one position match when both are null, are the same object, or are equal
            // by the element type's own equals.
            if (thisOperationMenus[i] == null || otherOperationMenus[i] == null) return false;
            if (!thisOperationMenus[i].equals(otherOperationMenus[i])) return false;
          }
        }
      }
    }
    {
      OperationSubMenu[] thisOperationSubMenus = getOperationSubMenus();
      OperationSubMenu[] otherOperationSubMenus = obj.getOperationSubMenus();
      if (thisOperationSubMenus != otherOperationSubMenus) {
        if(thisOperationSubMenus == null || otherOperationSubMenus == null) return false;
 
        if (thisOperationSubMenus.length != otherOperationSubMenus.length) return false;
        for (int i = 0; i < thisOperationSubMenus.length; i++) {
          if(thisOperationSubMenus[i] != otherOperationSubMenus[i]) {
            if (thisOperationSubMenus[i] == null || otherOperationSubMenus[i] == null) return false;
            if (!thisOperationSubMenus[i].equals(otherOperationSubMenus[i])) return false;
          }
        }
      }
    }
    {
      OperationMenuAdjustments[] thisOperationMenuAdjustments = getOperationMenuAdjustments();
      OperationMenuAdjustments[] otherOperationMenuAdjustments = obj.getOperationMenuAdjustments();
      if (thisOperationMenuAdjustments != otherOperationMenuAdjustments) {
        if(thisOperationMenuAdjustments == null || otherOperationMenuAdjustments == null) return false;
 
        if (thisOperationMenuAdjustments.length != otherOperationMenuAdjustments.length) return false;
        for (int i = 0; i < thisOperationMenuAdjustments.length; i++) {
          if(thisOperationMenuAdjustments[i] != otherOperationMenuAdjustments[i]) {
            if (thisOperationMenuAdjustments[i] == null || otherOperationMenuAdjustments[i] == null) return false;
            if (!thisOperationMenuAdjustments[i].equals(otherOperationMenuAdjustments[i])) return false;
          }
        }
      }
    }
    {
      // Operations are checked like the menu arrays; the first failing property returns false, and
      // later properties are not read.
      OperationDefinition[] thisOperations = getOperations();
      OperationDefinition[] otherOperations = obj.getOperations();
      if (thisOperations != otherOperations) {
        if(thisOperations == null || otherOperations == null) return false;
 
        if (thisOperations.length != otherOperations.length) return false;
        for (int i = 0; i < thisOperations.length; i++) {
          if(thisOperations[i] != otherOperations[i]) {
            if (thisOperations[i] == null || otherOperations[i] == null) return false;
            if (!thisOperations[i].equals(otherOperations[i])) return false;
          }
        }
      }
    }
    {
      SortOptions[] thisSortOptions = getSortOptions();
      SortOptions[] otherSortOptions = obj.getSortOptions();
      if (thisSortOptions != otherSortOptions) {
        if(thisSortOptions == null || otherSortOptions == null) return false;
 
        if (thisSortOptions.length != otherSortOptions.length) return false;
        for (int i = 0; i < thisSortOptions.length; i++) {
          if(thisSortOptions[i] != otherSortOptions[i]) {
            if (thisSortOptions[i] == null || otherSortOptions[i] == null) return false;
            if (!thisSortOptions[i].equals(otherSortOptions[i])) return false;
          }
        }
      }
    }
    {
      TaxonomyOptions[] thisTaxonomyOptions = getTaxonomyOptions();
      TaxonomyOptions[] otherTaxonomyOptions = obj.getTaxonomyOptions();
      if (thisTaxonomyOptions != otherTaxonomyOptions) {
        if(thisTaxonomyOptions == null || otherTaxonomyOptions == null) return false;
 
        if (thisTaxonomyOptions.length != otherTaxonomyOptions.length) return false;
        for (int i = 0; i < thisTaxonomyOptions.length; i++) {
          if(thisTaxonomyOptions[i] != otherTaxonomyOptions[i]) {
            if (thisTaxonomyOptions[i] == null || otherTaxonomyOptions[i] == null) return false;
            if (!thisTaxonomyOptions[i].equals(otherTaxonomyOptions[i])) return false;
          }
        }
      }
    }
    {
      FilterOptions[] thisFilterOptions = getFilterOptions();
      FilterOptions[] otherFilterOptions = obj.getFilterOptions();
      if (thisFilterOptions != otherFilterOptions) {
        if(thisFilterOptions == null || otherFilterOptions == null) return false;
 
        if (thisFilterOptions.length != otherFilterOptions.length) return false;
        for (int i = 0; i < thisFilterOptions.length; i++) {
          if(thisFilterOptions[i] != otherFilterOptions[i]) {
            if (thisFilterOptions[i] == null || otherFilterOptions[i] == null) return false;
            if (!thisFilterOptions[i].equals(otherFilterOptions[i])) return false;
          }
        }
      }
    }
    {
      // The view switchers are the last property checked; reaching the end of this block means
      // every earlier comparison passed.
      ViewSwitcher[] thisViewSwitchers = getViewSwitchers();
      ViewSwitcher[] otherViewSwitchers = obj.getViewSwitchers();
      if (thisViewSwitchers != otherViewSwitchers) {
        if(thisViewSwitchers == null || otherViewSwitchers == null) return false;
 
        if (thisViewSwitchers.length != otherViewSwitchers.length) return false;
        for (int i = 0; i < thisViewSwitchers.length; i++) {
          if(thisViewSwitchers[i] != otherViewSwitchers[i]) {
            if (thisViewSwitchers[i] == null || otherViewSwitchers[i] == null) return false;
            if (!thisViewSwitchers[i].equals(otherViewSwitchers[i])) return false;
          }
        }
      }
    }

    // Every string and array property matched, so the two beans are equal.
    return true;
  }

  /**
   *
   * Returns the hashcode.
   */
  public int hashCode() {
    // Uses the multiply-by-29-then-add scheme over the same values that equals compares. Equal
    // Toolbars therefore get equal hash codes, provided the element types' hashCode agrees with
    // their equals. Int overflow simply wraps.
    int ret = 0;
    // Each string property first multiplies the running total by 29, even when it is null, so
    // position stays part of the hash. Example: resourceFormatter a (String hash 97) with
    // everything else null gives 0, then 97, then 29*97=2813, then 29*2813=81577; the null arrays
    // add nothing, so the result is 81577.
    ret = 29 * ret;
    if (getResourceFormatter() != null) ret += getResourceFormatter().hashCode();
    ret = 29 * ret;
    if (getDefaultSortProperty() != null) ret += getDefaultSortProperty().hashCode();
    ret = 29 * ret;
    if (getFilterType() != null) ret += getFilterType().hashCode();
    // Arrays multiply once per element instead of once per property. A null array and an empty
    // array therefore both add nothing and hash alike, although equals tells them apart; hash
    // codes are allowed to collide like that.
    OperationMenu[] operationMenus = getOperationMenus();
    if (operationMenus != null) {
      for (int i = 0; i < operationMenus.length; i++) {
        ret = 29 * ret;
        // A null element still shifts the total by 29 before it is skipped, so [null,A] and [A]
        // usually hash differently, just as equals tells them apart by length.
        if (operationMenus[i] == null) continue;
        ret += operationMenus[i].hashCode();
      }
    }
    OperationSubMenu[] operationSubMenus = getOperationSubMenus();
    if (operationSubMenus != null) {
      for (int i = 0; i < operationSubMenus.length; i++) {
        ret = 29 * ret;
        if (operationSubMenus[i] == null) continue;
        ret += operationSubMenus[i].hashCode();
      }
    }
    OperationMenuAdjustments[] operationMenuAdjustments = getOperationMenuAdjustments();
    if (operationMenuAdjustments != null) {
      for (int i = 0; i < operationMenuAdjustments.length; i++) {
        ret = 29 * ret;
        if (operationMenuAdjustments[i] == null) continue;
        ret += operationMenuAdjustments[i].hashCode();
      }
    }
    OperationDefinition[] operations = getOperations();
    if (operations != null) {
      for (int i = 0; i < operations.length; i++) {
        ret = 29 * ret;
        if (operations[i] == null) continue;
        ret += operations[i].hashCode();
      }
    }
    SortOptions[] sortOptions = getSortOptions();
    if (sortOptions != null) {
      for (int i = 0; i < sortOptions.length; i++) {
        ret = 29 * ret;
        if (sortOptions[i] == null) continue;
        ret += sortOptions[i].hashCode();
      }
    }
    TaxonomyOptions[] taxonomyOptions = getTaxonomyOptions();
    if (taxonomyOptions != null) {
      for (int i = 0; i < taxonomyOptions.length; i++) {
        ret = 29 * ret;
        if (taxonomyOptions[i] == null) continue;
        ret += taxonomyOptions[i].hashCode();
      }
    }
    FilterOptions[] filterOptions = getFilterOptions();
    if (filterOptions != null) {
      for (int i = 0; i < filterOptions.length; i++) {
        ret = 29 * ret;
        if (filterOptions[i] == null) continue;
        ret += filterOptions[i].hashCode();
      }
    }
    ViewSwitcher[] viewSwitchers = getViewSwitchers();
    if (viewSwitchers != null) {
      for (int i = 0; i < viewSwitchers.length; i++) {
        ret = 29 * ret;
        if (viewSwitchers[i] == null) continue;
        ret += viewSwitchers[i].hashCode();
      }
    }

    // The arrays are shared with callers, so replacing an element after the bean has gone into a
    // hash-based collection changes this value and can hide the bean in that collection.
    return ret;
  }
}
