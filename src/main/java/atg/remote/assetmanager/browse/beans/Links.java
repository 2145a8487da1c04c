package atg.remote.assetmanager.browse.beans;

/**
 * Contains the configuration for a set of relationships for a browse element
 * in a browse directory object. This maps to the <em>&lt;links&gt;</em>
 * element inside a <em>&lt;browse-item&gt;</em> or <em>&lt;list&gt;</em>
 * element.
 *
 * For example, given the following XML:
 *  <pre>
 *	    &lt;defaults>
 *	       &lt;retrievers>
 *	          &lt;retriever id='propertyRetriever'>
 *	           . . .
 *	          &lt;/retriever>
 *	           . . .
 *	       &lt;/retrievers>
 *	    &lt;/defaults>
 *    
 *	    &lt;collection id="collection">
 *	         . . .
 *	        &lt;links id="propertyRetriever" parentType="folder" />
 *    &lt;/collection>
 *  </pre>
 *
 *	The mLinks property of the subtype of BrowseElementContainer for the
 *	collection directory (as defined by the mArrangement property of the
 *	BrowseConfig class) will be set to 'propertyRetriever'.
 *
 * @see BrowseConfig
 */

public class Links
       extends BrowseElementContainer 
       {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/Links.java#2 $$Change: 651448 $";
  static final String mCLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/Links.java#2 $";


  //-------------------------------------
  // member variables
  //-------------------------------------  
  
    String mId;

    String mParentType;

  
  //-------------------------------------
  // property: Id
  //-------------------------------------  

  public String getId(){
    return mId;
  }

    public void setId(String pId){ 
      // This compares references, so an equal but distinct string is still stored. The result is
      // the same as a plain assignment, and null is accepted. setParentType works the same way.
      if (mId != pId) {
        mId = pId;
      }

    }
  
  
  //-------------------------------------
  // property: ParentType
  //-------------------------------------  

  public String getParentType(){
    return mParentType;
  }

    public void setParentType(String pParentType){ 
      if (mParentType != pParentType) {
        mParentType = pParentType;
      }

    }
  
  
  //-------------------------------------
  // method: copyPropertiesTo
  //-------------------------------------  

  public void copyPropertiesTo(Links target) {
      // Copies only id and parentType. Inherited BrowseElementContainer state is not copied to the
      // target.
      target.setId(getId());
      target.setParentType(getParentType());
    }
  
    public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append(this.getClass().getName());
      buf.append("(");
      buf.append("id: " + getId() + "  ");
      buf.append("parentType: " + getParentType() + "  ");
      buf.append(")");

        return buf.toString();
    }
  
    public boolean equals(Object pObj) {
        // Null and non-Links objects are unequal, while subclasses can compare equal. Strings
        // match by reference or by equals, with two nulls counted as equal. Inherited state is not
        // compared.
        if (!(pObj instanceof Links))
          return false;
  
        Links obj = (Links) pObj;
        
        if (this.getId() != obj.getId() &&
          (this.getId() == null ||
           obj.getId() == null ||
           ! this.getId().equals(obj.getId()))) {
            return false;
        }

        if (this.getParentType() != obj.getParentType() &&
          (this.getParentType() == null ||
           obj.getParentType() == null ||
           ! this.getParentType().equals(obj.getParentType()))) {
            return false;
        }
        return true;
    }
  
    public int hashCode() {

        int ret = 0;

        // Because ret starts at 0, this first multiply changes nothing. If both fields are null
        // the hash is 0. If only parentType is null, the hash is id.hashCode() * 29.
        ret =  ret * 29 ;
        if (this.getId() != null) {
            ret += this.getId().hashCode();
        }

        ret =  ret * 29 ;
        if (this.getParentType() != null) {
            ret += this.getParentType().hashCode();
        }

        return ret;
    }

}
