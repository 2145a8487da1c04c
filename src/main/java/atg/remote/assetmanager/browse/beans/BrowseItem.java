/*
 * Holds the display settings of one browse item as plain bean properties: a literal label and
 * icon, each with a separate resource value, four boolean flags, and a multisite mode that starts
 * as "any". Each setter stores its argument as given, with no check or conversion.
 * copyPropertiesTo, toString, equals and hashCode all work on the same nine properties declared
 * here, always reading them in the same order. Because equals and hashCode use the same nine
 * values, two items with equal values compare equal and hash alike.
 */
package atg.remote.assetmanager.browse.beans;

/**
 * Contains the configuration for a single container in
 * a browse directory object. This maps to the <em>&lt;item&gt;</em>
 * element inside the the <em>&lt;browse-container&gt;</em> element.
 * For example, for the following XML:
 *
 *  <pre>
 *  &lt;browse-container> 
 *    &lt;item id='all'> 
 *      &lt;label>All&lt;/label> 
 *    &lt;/item>  
 *    &lt;item id='products'> 
 *      &lt;label>Products&lt;/label> 
 *    &lt;/item>  
 *    &lt;item id='media'> 
 *      &lt;label>Media&lt;/label> 
 *    &lt;/item>  
 *    &lt;attribute name='selectionFilter'>AssetSelectionFilter&lt;/attribute>
 *  &lt;/browse-container&gt;
 *  </pre>
 *
 * the <code>items</code> property of the containing
 * <code>BrowseConfig</code> would be set with an array
 *  of three BrowseItems:
 *
 *  <ol>
 *   <li><code>id</code>=<em>'all'</em>, <code>label</code>=<em>'All'</em>
 *   <li><code>id</code>=<em>'products'</em>, <code>label</code>=<em>'Products'</em>
 *   <li><code>id</code>=<em>'media'</em>, <code>label</code>=<em>'Media'</em>
 *  </ol>
 *
 * @see BrowseConfig
 */

public class BrowseItem extends BrowseElementContainer 
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/BrowseItem.java#2 $$Change: 651448 $";
  static final String mCLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/BrowseItem.java#2 $";


  //-------------------------------------
  // member variables
  //-------------------------------------  


  //-------------------------------------
  /**
   * The label of the element. This is the text that
   * will be displayed in the item's tab.
   */
  String mLabel;
  
  /**
   * Kept apart from mLabel and copied, compared and hashed on its own. An item may carry a literal
   * label, this value, both or neither; it is null by default.
   */
  String mLabelResource;

  //-------------------------------------
  //
  /**
   * The icon name of the element. This is the small image
   * that will be displayed in the item's tab.
   */
  String mIcon;
  
  /**
   * Paired with mIcon the same way mLabelResource pairs with mLabel. It is null by default and
   * enters equals and hashCode separately.
   */
  String mIconResource;

  //-------------------------------------
  boolean mShowCount = false;
  //-------------------------------------
  boolean mIsRoot = false;
  //-------------------------------------
  boolean mBin = false;
  //-------------------------------------
  /**
   * True if create of this item's container is allowed.
   */
  boolean mCreateAllowed = false;
  //-------------------------------------
  /**
   * Multisite mode of the item; defaults to "any".
   */
  String mMultisite = "any";


  //-------------------------------------
  // property: Label
  //-------------------------------------  

  public String getLabel(){
    return mLabel;
  }

  public void setLabel(String pLabel){ 
    // The reference test only skips a store that would leave the field unchanged, so the setter
    // acts as a plain assignment. Null is accepted and clears the label. Every setter in the class
    // follows this pattern.
    if (mLabel != pLabel) {
      mLabel = pLabel;
    }

  }


  //-------------------------------------
  // property: LabelResource
  //-------------------------------------  

  public String getLabelResource(){
    return mLabelResource;
  }

  public void setLabelResource(String pLabelResource){ 
    if (mLabelResource != pLabelResource) {
      mLabelResource = pLabelResource;
    }

  }


  //-------------------------------------
  // property: Icon
  //-------------------------------------  

  public String getIcon(){
    return mIcon;
  }

  public void setIcon(String pIcon){ 
    if (mIcon != pIcon) {
      mIcon = pIcon;
    }

  }


  //-------------------------------------
  // property: IconResource
  //-------------------------------------  

  public String getIconResource(){
    return mIconResource;
  }

  public void setIconResource(String pIconResource){ 
    if (mIconResource != pIconResource) {
      mIconResource = pIconResource;
    }

  }


  //-------------------------------------
  // property: ShowCount
  //-------------------------------------  

  public boolean getShowCount(){
    return mShowCount;
  }

  public void setShowCount(boolean pShowCount){ 
    if (mShowCount != pShowCount) {
      mShowCount = pShowCount;
    }

  }


  //-------------------------------------
  // property: IsRoot
  //-------------------------------------  

  public boolean getIsRoot(){
    return mIsRoot;
  }

  public void setIsRoot(boolean pIsRoot){ 
    if (mIsRoot != pIsRoot) {
      mIsRoot = pIsRoot;
    }

  }


  //-------------------------------------
  // property: Bin
  //-------------------------------------  

  public boolean getBin(){
    return mBin;
  }

  public void setBin(boolean pBin){ 
    if (mBin != pBin) {
      mBin = pBin;
    }

  }


  //-------------------------------------
  // property: CreateAllowed
  //-------------------------------------  

  public boolean getCreateAllowed(){
    return mCreateAllowed;
  }

  public void setCreateAllowed(boolean pCreateAllowed){ 
    if (mCreateAllowed != pCreateAllowed) {
      mCreateAllowed = pCreateAllowed;
    }

  }


  //-------------------------------------
  // property: Multisite
  //-------------------------------------  

  public String getMultisite(){
    return mMultisite;
  }

  public void setMultisite(String pMultisite){ 
    // Passing null replaces the default "any". equals and hashCode then treat the mode as unset,
    // and toString prints it as null.
    if (mMultisite != pMultisite) {
      mMultisite = pMultisite;
    }

  }


  //-------------------------------------
  // method: copyPropertiesTo
  //-------------------------------------  

  public void copyPropertiesTo(BrowseItem target) {
      // Copies only the nine properties declared in this class, each through the target's setter,
      // so the target ends with the same String references and flag values. Values held by
      // BrowseElementContainer are not touched by this method. A null target throws
      // NullPointerException on the first call.
      target.setLabel(getLabel());
      target.setLabelResource(getLabelResource());
      target.setIcon(getIcon());
      target.setIconResource(getIconResource());
      target.setShowCount(getShowCount());
      target.setIsRoot(getIsRoot());
      target.setBin(getBin());
      target.setCreateAllowed(getCreateAllowed());
      target.setMultisite(getMultisite());
    }
  
    public String toString() {
      // Writes the runtime class name, then "name: value" plus two spaces for each property,
      // inside parentheses; concatenation prints null values as null. For example, label "All"
      // with nothing else set gives "...BrowseItem(label: All  labelResource: null  ...
      // multisite: any  )".
      StringBuffer buf = new StringBuffer();
      buf.append(this.getClass().getName());
      buf.append("(");
      buf.append("label: " + getLabel() + "  ");
      buf.append("labelResource: " + getLabelResource() + "  ");
      buf.append("icon: " + getIcon() + "  ");
      buf.append("iconResource: " + getIconResource() + "  ");
      buf.append("showCount: " + getShowCount() + "  ");
      buf.append("isRoot: " + getIsRoot() + "  ");
      buf.append("bin: " + getBin() + "  ");
      buf.append("createAllowed: " + getCreateAllowed() + "  ");
      buf.append("multisite: " + getMultisite() + "  ");
      buf.append(")");

        return buf.toString();
    }
  
    public boolean equals(Object pObj) {
        // The instanceof test also rejects null. It lets a subclass instance match when its nine
        // properties are equal, since fields outside this class are not compared.
        if (!(pObj instanceof BrowseItem))
          return false;
  
        BrowseItem obj = (BrowseItem) pObj;
        
        // The flags are checked first, so one differing flag returns false before any string is
        // compared. The other object's flags are read straight from its fields.
        if (this.getShowCount() != obj.mShowCount)
          return false;
        if (this.getIsRoot() != obj.mIsRoot)
          return false;
        if (this.getBin() != obj.mBin)
          return false;
        if (this.getCreateAllowed() != obj.mCreateAllowed)
          return false;
        
        // A string pair matches when both are the same reference (including both null) or both are
        // non-null and String.equals holds. So null and null pass, "All" and a separately built
        // "All" pass, and null against "All" fails.
        if (this.getLabel() != obj.getLabel() &&
          (this.getLabel() == null ||
           obj.getLabel() == null ||
           ! this.getLabel().equals(obj.getLabel()))) {
            return false;
        }

        if (this.getLabelResource() != obj.getLabelResource() &&
          (this.getLabelResource() == null ||
           obj.getLabelResource() == null ||
           ! this.getLabelResource().equals(obj.getLabelResource()))) {
            return false;
        }

        if (this.getIcon() != obj.getIcon() &&
          (this.getIcon() == null ||
           obj.getIcon() == null ||
           ! this.getIcon().equals(obj.getIcon()))) {
            return false;
        }

        if (this.getIconResource() != obj.getIconResource() &&
          (this.getIconResource() == null ||
           obj.getIconResource() == null ||
           ! this.getIconResource().equals(obj.getIconResource()))) {
            return false;
        }

        if (this.getMultisite() != obj.getMultisite() &&
          (this.getMultisite() == null ||
           obj.getMultisite() == null ||
           ! this.getMultisite().equals(obj.getMultisite()))) {
            return false;
        }
        return true;
    }
  
    public int hashCode() {

        // Folds the nine values in the same order as equals: the running value is multiplied by
        // 29, then the next value is added. A true flag adds 1; a false flag or null string adds
        // 0. Int overflow simply wraps.
        int ret = 0;

        // With only showCount true, ret is 1 here, then 29, 841 and 24389 after the next three
        // flags.
        ret = ret * 29 + (this.getShowCount() ? 1: 0);
        ret = ret * 29 + (this.getIsRoot() ? 1: 0);
        ret = ret * 29 + (this.getBin() ? 1: 0);
        ret = ret * 29 + (this.getCreateAllowed() ? 1: 0);
        // The multiply runs even when the string is null, so each later value keeps its position
        // in the sum.
        ret =  ret * 29 ;
        if (this.getLabel() != null) {
            ret += this.getLabel().hashCode();
        }

        ret =  ret * 29 ;
        if (this.getLabelResource() != null) {
            ret += this.getLabelResource().hashCode();
        }

        ret =  ret * 29 ;
        if (this.getIcon() != null) {
            ret += this.getIcon().hashCode();
        }

        ret =  ret * 29 ;
        if (this.getIconResource() != null) {
            ret += this.getIconResource().hashCode();
        }

        ret =  ret * 29 ;
        if (this.getMultisite() != null) {
            ret += this.getMultisite().hashCode();
        }

        // For a fresh item, every flag is false and every string null except multisite, so only
        // the last step adds anything. The result equals "any".hashCode(), which is 96748.
        return ret;
    }

}
