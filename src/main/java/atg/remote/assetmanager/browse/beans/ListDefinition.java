/*
 * Holds the settings of one list in a browse container as bean properties: retriever id and
 * parameters, child type, extra property names, header text or resource key, icon, and five
 * boolean switches. Two of the switches, allowDrilldown and allowLoad, start true; the other three
 * start false. Setters store their arguments unchanged, and the two arrays are kept by reference.
 * copyPropertiesTo, toString, equals and hashCode each cover all fourteen properties declared here
 * and ignore anything inherited from BrowseElement. equals and hashCode walk both arrays element
 * by element in order, so definitions built from separate but equal arrays compare equal and hash
 * alike.
 */
package atg.remote.assetmanager.browse.beans;

/**
 * Contains the configuration for a list definition  
 * a browse directory object. This maps to the <em>&lt;list&gt;</em>
 * element inside  <em>&lt;browse-container&gt;</em> element.
 * For example, for the following XML:
 *
 *  <pre>
 *  &lt;browse-container> 
 *    &lt;list>
 *      &lt;retriever>foonetRetriever&lt;/retriever>
 *      &lt;child-type>InitialProduct&lt;/child-type>
 *      &lt;retriever-parameters>
 *        &lt;retriever-parameter name="heading1" 
 *                  value="atg.retriever.TSS(TSS=atg.retriever.TSS_searchName='someValue')">
 *      &lt;/retriever-parameters>
 *      &lt;header>
 *        &lt;icon>icons/folder_open2.gif</icon>
 *      &lt;/header>
 *    &lt;/list>
 *    &lt;attribute name='selectionFilter'>AssetSelectionFilter&lt;/attribute>
 *  &lt;/browse-container&gt;
 *  </pre>
 *
 * @see BrowseConfig
 */

public class ListDefinition extends BrowseElement
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/ListDefinition.java#2 $$Change: 651448 $";
  static final String mCLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/ListDefinition.java#2 $";


  //-------------------------------------
  // member variables
  //-------------------------------------  

  /**
   * The id of retriever that will be used by the list item.
   */
  String mRetriever;
  
  //----------------------------------------
  /**
   * The id of the default child type that will be used by the list item.
   */
  String mChildType;
  //-------------------------------------  
  /**
   * Parameters of the selected retriever
   */
  RetrieverParameter[] mRetrieverParameters;
  //-------------------------------------  
  /**
   * An array of names of itemdescriptor properties that must be returned in the retriever and also possibly fetched
   * by the retriever.  This can override the property set defined as the summary set for this itemdescriptor.
   */
  String[] mAdditionalProperties;
  //-------------------------------------  
  /**
   * True if the list header must be shown.
   */
  String mShowHeader;
  //-------------------------------------  
  /**
   * A static text that will be used as the default header of the list .
   */
  String mHeader;
  /**
   * A resource bundle key that will be used to retreive the default header text of the list .
   */
  String mHeaderResource;
  //-------------------------------------  
  /**
   * The icon name of the element.
   */
  String mIcon;
  /**
   * The resource for the icon of the element.
   */
  String mIconResource;
  //-------------------------------------  
  /**
   * True if drilldown of this folder node is allowed.
   */
  boolean mAllowDrilldown = true;
  //-------------------------------------  
  /**
   * True if loading of this list is allowed.
   */
  boolean mAllowLoad = true;
  //-------------------------------------  
  /**
   * True if the count is shown on the list header.
   */
  boolean mShowCountOnHeader = false;
  //-------------------------------------  
  /**
   * True if the count is shown on the list children.
   */
  boolean mShowCountOnChildren = false;
  //-------------------------------------  
  /**
   * True if setting site context  for this folder node is allowed.
   */
  boolean mSetSiteContextOnDrilldown = false;

  //-------------------------------------
  // property: Retriever
  //-------------------------------------  
  /**
   * Gets the id of the retriever.
   */

  public String getRetriever(){
    return mRetriever;
  }

  public void setRetriever(String pRetriever){ 
    if (mRetriever != pRetriever) {
      mRetriever = pRetriever;
    }

  }

  //-------------------------------------
  // property: ChildType
  //-------------------------------------  

  public String getChildType(){
    return mChildType;
  }

  public void setChildType(String pChildType){ 
    if (mChildType != pChildType) {
      mChildType = pChildType;
    }

  }

  //-------------------------------------
  // property: RetrieverParameters
  //-------------------------------------  

  public RetrieverParameter[] getRetrieverParameters() {
    // Returns the stored array itself. Writing into its elements changes this definition, and any
    // definition sharing the array through copyPropertiesTo.
    return mRetrieverParameters;
  }

  /**
   * Only the reference is stored. If a caller later changes the elements, this definition's equals
   * and hashCode results change too, which matters while it sits in a hash-based collection.
   */
  public void setRetrieverParameters(RetrieverParameter[] pRetrieverParameters){ 
    if (mRetrieverParameters != pRetrieverParameters) {
      mRetrieverParameters = pRetrieverParameters;
    }

  }

  //-------------------------------------
  // property: AdditionalProperties
  //-------------------------------------  

  public String[] getAdditionalProperties() {
    return mAdditionalProperties;
  }

  /**
   * Kept by reference like the retriever parameters. A null array and an empty array are treated
   * as different by equals.
   */
  public void setAdditionalProperties(String[] pAdditionalProperties) {
    if (mAdditionalProperties != pAdditionalProperties) {
      mAdditionalProperties = pAdditionalProperties;
    }

  }

  //-------------------------------------
  // property: ShowHeader
  //-------------------------------------  

  public String getShowHeader(){
    return mShowHeader;
  }

  /**
   * Held as text and never parsed, so equals compares it as a string: "true" and "TRUE" count as
   * different values.
   */
  public void setShowHeader(String pShowHeader){ 
    if (mShowHeader != pShowHeader) {
      mShowHeader = pShowHeader;
    }

  }

  //-------------------------------------
  // property: Header
  //-------------------------------------  

  public String getHeader(){
    return mHeader;
  }

  public void setHeader(String pHeader){ 
    if (mHeader != pHeader) {
      mHeader = pHeader;
    }

  }
  //-------------------------------------
  // property: HeaderResource
  //-------------------------------------  

  public String getHeaderResource(){
    return mHeaderResource;
  }

  public void setHeaderResource(String pHeaderResource){ 
    if (mHeaderResource != pHeaderResource) {
      mHeaderResource = pHeaderResource;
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
  // property: AllowDrilldown
  //-------------------------------------  

  public boolean getAllowDrilldown(){
    return mAllowDrilldown;
  }

  /**
   * allowDrilldown and allowLoad default to true, so a definition that never calls these setters
   * allows both.
   */
  public void setAllowDrilldown(boolean pAllowDrilldown){ 
    if (mAllowDrilldown != pAllowDrilldown) {
      mAllowDrilldown = pAllowDrilldown;
    }

  }

  //-------------------------------------
  // property: AllowLoad
  //-------------------------------------  

  public boolean getAllowLoad(){
    return mAllowLoad;
  }

  public void setAllowLoad(boolean pAllowLoad){ 
    if (mAllowLoad != pAllowLoad) {
      mAllowLoad = pAllowLoad;
    }

  }
  //-------------------------------------
  // property: ShowCountOnHeader
  //-------------------------------------  

  public boolean getShowCountOnHeader(){
    return mShowCountOnHeader;
  }

  public void setShowCountOnHeader(boolean pShowCountOnHeader){ 
    if (mShowCountOnHeader != pShowCountOnHeader) {
      mShowCountOnHeader = pShowCountOnHeader;
    }

  }

  //-------------------------------------
  // property: ShowCountOnChildren
  //-------------------------------------  

  public boolean getShowCountOnChildren(){
    return mShowCountOnChildren;
  }

  public void setShowCountOnChildren(boolean pShowCountOnChildren){ 
    if (mShowCountOnChildren != pShowCountOnChildren) {
      mShowCountOnChildren = pShowCountOnChildren;
    }

  }

  //-------------------------------------
  // property: SetSiteContextOnDrilldown
  //-------------------------------------  

  public boolean getSetSiteContextOnDrilldown(){
    return mSetSiteContextOnDrilldown;
  }

  public void setSetSiteContextOnDrilldown(boolean pSetSiteContextOnDrilldown){ 
    if (mSetSiteContextOnDrilldown != pSetSiteContextOnDrilldown) {
      mSetSiteContextOnDrilldown = pSetSiteContextOnDrilldown;
    }

  }




  //-------------------------------------
  // method: copyPropertiesTo
  //-------------------------------------  

  public void copyPropertiesTo(ListDefinition target) {
      // Copies all fourteen properties declared here through the target's setters, in declaration
      // order. A null target throws NullPointerException on the first call.
      target.setRetriever(getRetriever());
      target.setChildType(getChildType());
      // The target receives the same array objects, not copies. Afterwards both definitions share
      // retrieverParameters and additionalProperties.
      target.setRetrieverParameters(getRetrieverParameters());
      target.setAdditionalProperties(getAdditionalProperties());
      target.setShowHeader(getShowHeader());
      target.setHeader(getHeader());
      target.setHeaderResource(getHeaderResource());
      target.setIcon(getIcon());
      target.setIconResource(getIconResource());
      target.setAllowDrilldown(getAllowDrilldown());
      target.setAllowLoad(getAllowLoad());
      target.setShowCountOnHeader(getShowCountOnHeader());
      target.setShowCountOnChildren(getShowCountOnChildren());
      target.setSetSiteContextOnDrilldown(getSetSiteContextOnDrilldown());
    }
  
    public String toString() {
      // Scalar properties come first, each as "name: value" plus two spaces, with null shown as
      // null; the two arrays follow at the end.
      StringBuffer buf = new StringBuffer();
      buf.append(this.getClass().getName());
      buf.append("(");
      buf.append("retriever: " + getRetriever() + "  ");
      buf.append("childType: " + getChildType() + "  ");
      buf.append("showHeader: " + getShowHeader() + "  ");
      buf.append("header: " + getHeader() + "  ");
      buf.append("headerResource: " + getHeaderResource() + "  ");
      buf.append("icon: " + getIcon() + "  ");
      buf.append("iconResource: " + getIconResource() + "  ");
      buf.append("allowDrilldown: " + getAllowDrilldown() + "  ");
      buf.append("allowLoad: " + getAllowLoad() + "  ");
      buf.append("showCountOnHeader: " + getShowCountOnHeader() + "  ");
      buf.append("showCountOnChildren: " + getShowCountOnChildren() + "  ");
      buf.append("setSiteContextOnDrilldown: " + getSetSiteContextOnDrilldown() + "  ");


      // A null array prints as "null  ". Otherwise its elements print inside brackets, separated
      // by commas with no spaces.
      buf.append("retrieverParameters: ");
      RetrieverParameter[] retrieverParameters = getRetrieverParameters();
      if (retrieverParameters == null) {
        buf.append("null  ");
      }
      else {
        buf.append("[");
        for (int i = 0; i < retrieverParameters.length; i++) {
          if (i > 0)  buf.append (",");
          // StringBuffer.append(Object) goes through String.valueOf, so each parameter prints via
          // its own toString and a null element prints as null.
          buf.append(retrieverParameters[i]);
        }
        buf.append("]");
      }
      // For example, additionalProperties {"name","price"} gives "additionalProperties:
      // [name,price]", and an empty array gives "additionalProperties: []".
      buf.append("additionalProperties: ");
      String[] additionalProperties = getAdditionalProperties();
      if (additionalProperties == null) {
        buf.append("null  ");
      }
      else {
        buf.append("[");
        for (int i = 0; i < additionalProperties.length; i++) {
          if (i > 0)  buf.append (",");
            buf.append(additionalProperties[i]);
        }
        buf.append("]");
      }
      buf.append(")");

        return buf.toString();
    }
  
    public boolean equals(Object pObj) {
        // The instanceof test also rejects null. It lets a subclass instance match when the
        // fourteen properties here agree.
        if (!(pObj instanceof ListDefinition))
          return false;
  
        ListDefinition obj = (ListDefinition) pObj;
        
        // The five flags are compared first, reading the other object's fields directly, so a
        // differing flag returns false before any string or array is examined.
        if (this.getAllowDrilldown() != obj.mAllowDrilldown)
          return false;
        if (this.getAllowLoad() != obj.mAllowLoad)
          return false;
        if (this.getShowCountOnHeader() != obj.mShowCountOnHeader)
          return false;
        if (this.getShowCountOnChildren() != obj.mShowCountOnChildren)
          return false;
        if (this.getSetSiteContextOnDrilldown() != obj.mSetSiteContextOnDrilldown)
          return false;
        
        // Each string pair passes when both are the same reference (both null included) or both
        // are non-null and String.equals holds. One null against one non-null fails.
        if (this.getRetriever() != obj.getRetriever() &&
          (this.getRetriever() == null ||
           obj.getRetriever() == null ||
           ! this.getRetriever().equals(obj.getRetriever()))) {
            return false;
        }

        if (this.getChildType() != obj.getChildType() &&
          (this.getChildType() == null ||
           obj.getChildType() == null ||
           ! this.getChildType().equals(obj.getChildType()))) {
            return false;
        }

        if (this.getShowHeader() != obj.getShowHeader() &&
          (this.getShowHeader() == null ||
           obj.getShowHeader() == null ||
           ! this.getShowHeader().equals(obj.getShowHeader()))) {
            return false;
        }
        if (this.getHeader() != obj.getHeader() &&
          (this.getHeader() == null ||
           obj.getHeader() == null ||
           ! this.getHeader().equals(obj.getHeader()))) {
            return false;
        }
        if (this.getHeaderResource() != obj.getHeaderResource() &&
                (this.getHeaderResource() == null ||
                    obj.getHeaderResource() == null ||
                    ! this.getHeaderResource().equals(obj.getHeaderResource()))) {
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

        // Arrays pass when they are the same reference, including both null. Otherwise both must
        // be non-null, of equal length, and equal element by element in order. So {a,b} and {b,a}
        // differ, and an empty array differs from null.
        RetrieverParameter[] thisRetrieverParameters = getRetrieverParameters();
        RetrieverParameter[] otherRetrieverParameters = obj.getRetrieverParameters();
        if (thisRetrieverParameters != otherRetrieverParameters) {
          if (thisRetrieverParameters == null ||
              otherRetrieverParameters == null) {
            return false;
          }
          if (thisRetrieverParameters.length != otherRetrieverParameters.length) {
            return false;
          }
          for (int i = 0; i < thisRetrieverParameters.length; i++) {
            // Elements follow the same null rule as the strings. Two nulls pass, one null fails,
            // and otherwise RetrieverParameter.equals decides.
            if (thisRetrieverParameters[i] != otherRetrieverParameters[i]) {
              if (thisRetrieverParameters[i] == null ||
                  otherRetrieverParameters[i] == null) {
                return false;
              }
              if ( ! thisRetrieverParameters[i].equals(otherRetrieverParameters[i])) {
                return false;
              }
            }
          }
        }

      // The extra property names are compared under the same rule, element by element with
      // String.equals. Order matters, so the same names listed in another order make the
      // definitions unequal.
      String[] thisAdditionalProperties = getAdditionalProperties();
      String[] otherAdditionalProperties = obj.getAdditionalProperties();
      if (thisAdditionalProperties != otherAdditionalProperties) {
        if (thisAdditionalProperties == null ||
                otherAdditionalProperties == null) {
          return false;
        }
        if (thisAdditionalProperties.length != otherAdditionalProperties.length) {
          return false;
        }
        for (int i = 0; i < thisAdditionalProperties.length; i++) {
          if (thisAdditionalProperties[i] != otherAdditionalProperties[i]) {
            if (thisAdditionalProperties[i] == null ||
                    otherAdditionalProperties[i] == null) {
              return false;
            }
            if ( ! thisAdditionalProperties[i].equals(otherAdditionalProperties[i])) {
              return false;
            }
          }
        }
      }

      // Reached only when all flags, all seven strings and both arrays matched.
      return true;
    }

    public int hashCode() {

        // Folds values in the same order as equals: five flags, seven strings, then each array
        // element. The running value is multiplied by 29 before each value is added, and int
        // overflow wraps.
        int ret = 0;

        // With the defaults (only allowDrilldown and allowLoad true), ret is 1 here, then 30, 870,
        // 25230 and 731670 after the next four flags.
        ret = ret * 29 + (this.getAllowDrilldown() ? 1: 0);
        ret = ret * 29 + (this.getAllowLoad() ? 1: 0);
        ret = ret * 29 + (this.getShowCountOnHeader() ? 1: 0);
        ret = ret * 29 + (this.getShowCountOnChildren() ? 1: 0);
        ret = ret * 29 + (this.getSetSiteContextOnDrilldown() ? 1: 0);
        // A null string adds 0 but still gets the multiply, so later values keep their positions.
        ret =  ret * 29 ;
        if (this.getRetriever() != null) {
            ret += this.getRetriever().hashCode();
        }

        ret =  ret * 29 ;
        if (this.getChildType() != null) {
            ret += this.getChildType().hashCode();
        }

        ret =  ret * 29 ;
        if (this.getShowHeader() != null) {
            ret += this.getShowHeader().hashCode();
        }

        ret =  ret * 29 ;
        if (this.getHeader() != null) {
            ret += this.getHeader().hashCode();
        }

      ret =  ret * 29 ;
      if (this.getHeaderResource() != null) {
          ret += this.getHeaderResource().hashCode();
      }

      ret =  ret * 29 ;
        if (this.getIcon() != null) {
            ret += this.getIcon().hashCode();
        }

        ret =  ret * 29 ;
        if (this.getIconResource() != null) {
            ret += this.getIconResource().hashCode();
        }

        // A null array adds nothing. An empty array also adds nothing, so the two hash alike even
        // though equals tells them apart.
        RetrieverParameter[] retrieverParameters = getRetrieverParameters();
        if (retrieverParameters != null) {
          for (int i = 0; i < retrieverParameters.length; i++) {
            // Every element, null included, multiplies the running value. The array's length
            // therefore affects the hash, just as equals rejects arrays of different lengths.
            ret = ret * 29;
            if (retrieverParameters [i] != null) {
              ret += retrieverParameters [i].hashCode();
            }
          }
        }

      String[] additionalProperties = getAdditionalProperties();
      if (additionalProperties != null) {
        for (int i = 0; i < additionalProperties.length; i++) {
          // Each name is hashed with String.hashCode after the multiply, so reordering the same
          // names changes the result, matching the order-sensitive equals.
          ret = ret * 29;
          if (additionalProperties [i] != null) {
            ret += additionalProperties [i].hashCode();
          }
        }
      }
        // Equal definitions always yield equal values, because both methods read the same
        // properties in the same order.
        return ret;
    }
}
