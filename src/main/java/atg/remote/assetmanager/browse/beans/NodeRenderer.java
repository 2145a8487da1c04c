/*
 * Holds one node-renderer entry as four bean properties: a node type, a context, a class name, and
 * an array of refresh property names. The class extends nothing, so equals, hashCode,
 * copyPropertiesTo and toString cover every instance field it has. The class name is kept as text
 * only and is never loaded or checked here. Setters store their arguments unchanged, and the array
 * is kept by reference.
 */
package atg.remote.assetmanager.browse.beans;

/**
 * Contains the configuration for a single node-renderer in
 * a browse directory object. This maps to the <em>&lt;node-renderer&gt;</em>
 * element inside the the <em>&lt;node-renderers&gt;</em> element.
 *
 * For example, for the following XML:
 *
 *  <pre>
 *  &lt;defaults>
 *    &lt;node-renderer context='asset' name='graphicNodeRenderer' default='true' 
 *        symbol='isTemplate' className='atg.remote.assetmanager.browse.renderers.GraphicNodeRenderer'/>
 *    &lt;node-renderer context='folder' name='selectionNodeRenderer'
 *        className='atg.remote.assetmanager.browse.renderers.SelectionNodeRenderer'/>
 *  &lt;/defaults>
 *  </pre>
 *
 * the <code>defaults.nodeRenderers</code> property of the containing
 * <code>BrowseConfig</code> would be set an array of two NodeRenderers:
 *
 *  <ol>
 *   <li><code>nodeType</code>=<em>'graphicNodeRenderer'</em>, <code>context</code>=<em>'asset'</em>
 *   <li><code>nodeType</code>=<em>'selectionNodeRenderer'</em>, <code>context</code>=<em>'folder'</em>
 *  </ol>
 *
 * @see DefaultsInfo
 * @see NodeRenderer
 * @see BrowseConfig
 */

public class NodeRenderer 
  {
    static final String mCLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/beans/NodeRenderer.java#2 $";


  //-------------------------------------
  // member variables
  //-------------------------------------  
  
    //-------------------------------------
    /**
     * An id for the node.
     */
    String mNodeType;

  
    //-------------------------------------
    /**
     * The context of the node renderer.
     */
    String mContext;
  
  
    //-------------------------------------
    /**
     * The classname of the object that will render the node.
     */
    String mClassName;
  
  
    //-------------------------------------
    /**
     * The component names on the node page that need to be 
     * refreshed when a node is rendered. 
     */
    String[] mRefreshProperties;
  
  
  //-------------------------------------
  // property: NodeType
  //-------------------------------------  

  public String getNodeType(){
    return mNodeType;
  }

    /**
     * The reference test only skips a store that would change nothing, so this acts as a plain
     * assignment; null is accepted. The other setters behave the same way.
     */
    public void setNodeType(String pNodeType){ 
      if (mNodeType != pNodeType) {
        mNodeType = pNodeType;
      }

    }
  
  
  //-------------------------------------
  // property: Context
  //-------------------------------------  

  public String getContext(){
    return mContext;
  }

    public void setContext(String pContext){ 
      if (mContext != pContext) {
        mContext = pContext;
      }

    }
  
  
  //-------------------------------------
  // property: ClassName
  //-------------------------------------  

  public String getClassName(){
    return mClassName;
  }

    public void setClassName(String pClassName){ 
      if (mClassName != pClassName) {
        mClassName = pClassName;
      }

    }
  
  
  //-------------------------------------
  // property: RefreshProperties
  //-------------------------------------  

  public String[] getRefreshProperties(){
    return mRefreshProperties;
  }

    /**
     * Only the reference is stored. Later changes to the caller's array show up in this renderer's
     * equals, hashCode and toString results.
     */
    public void setRefreshProperties(String[] pRefreshProperties){ 
      if (mRefreshProperties != pRefreshProperties) {
        mRefreshProperties = pRefreshProperties;
      }

    }
  
  
  //-------------------------------------
  // method: copyPropertiesTo
  //-------------------------------------  

  public void copyPropertiesTo(NodeRenderer target) {
      // Copies all four properties through the target's setters. After the call both renderers
      // share one refreshProperties array.
      target.setNodeType(getNodeType());
      target.setContext(getContext());
      target.setClassName(getClassName());
      target.setRefreshProperties(getRefreshProperties());
    }
  
    public String toString() {
      // For example, nodeType "selectionNodeRenderer", context "folder", no class name and
      // refreshProperties {"a","b"} give
      // "atg.remote.assetmanager.browse.beans.NodeRenderer(nodeType: selectionNodeRenderer
      // context: folder  className: null  refreshProperties: [a,b])".
      StringBuffer buf = new StringBuffer();
      buf.append(this.getClass().getName());
      buf.append("(");
      buf.append("nodeType: " + getNodeType() + "  ");
      buf.append("context: " + getContext() + "  ");
      buf.append("className: " + getClassName() + "  ");
      buf.append("refreshProperties: ");
      String[] refreshProperties = getRefreshProperties();
      if (refreshProperties == null) {
        // A null array prints as "null  ", while an empty array prints as "[]".
        buf.append("null  ");
      }
      else {
        buf.append("[");
        for (int i = 0; i < refreshProperties.length; i++) {
          if (i > 0)  buf.append (",");
            buf.append(refreshProperties[i]);
        }
        buf.append("]");
      }
      buf.append(")");

        return buf.toString();
    }
  
    public boolean equals(Object pObj) {
        // The instanceof test also rejects null. It lets a subclass instance match on these four
        // properties alone.
        if (!(pObj instanceof NodeRenderer))
          return false;
  
        NodeRenderer obj = (NodeRenderer) pObj;
        
        // A string pair passes when both are the same reference (both null included) or both are
        // non-null and String.equals holds. One null against one non-null fails.
        if (this.getNodeType() != obj.getNodeType() &&
          (this.getNodeType() == null ||
           obj.getNodeType() == null ||
           ! this.getNodeType().equals(obj.getNodeType()))) {
            return false;
        }

        if (this.getContext() != obj.getContext() &&
          (this.getContext() == null ||
           obj.getContext() == null ||
           ! this.getContext().equals(obj.getContext()))) {
            return false;
        }

        if (this.getClassName() != obj.getClassName() &&
          (this.getClassName() == null ||
           obj.getClassName() == null ||
           ! this.getClassName().equals(obj.getClassName()))) {
            return false;
        }

        // The arrays must be the same reference, or both non-null with equal length and
        // pairwise-equal elements in the same order. So {a,b} and {b,a} differ, and an empty array
        // differs from null.
        String[] thisRefreshProperties = getRefreshProperties();
        String[] otherRefreshProperties = obj.getRefreshProperties();
        if (thisRefreshProperties != otherRefreshProperties) {
          if (thisRefreshProperties == null ||
              otherRefreshProperties == null) {
            return false;
          }
          if (thisRefreshProperties.length != otherRefreshProperties.length) {
            return false;
          }
          for (int i = 0; i < thisRefreshProperties.length; i++) {
            // Two null elements pass, one null element fails, and otherwise String.equals decides.
            if (thisRefreshProperties[i] != otherRefreshProperties[i]) {
              if (thisRefreshProperties[i] == null ||
                  otherRefreshProperties[i] == null) {
                return false;
              }
              if ( ! thisRefreshProperties[i].equals(otherRefreshProperties[i])) {
                return false;
              }
            }
          }
        }

        return true;
    }
  
    public int hashCode() {

        int ret = 0;

        // ret is still 0, so this first multiply has no effect. With only nodeType set and no
        // array, the result is 841 times nodeType.hashCode(), because two more multiplies by 29
        // follow.
        ret =  ret * 29 ;
        if (this.getNodeType() != null) {
            ret += this.getNodeType().hashCode();
        }

        ret =  ret * 29 ;
        if (this.getContext() != null) {
            ret += this.getContext().hashCode();
        }

        ret =  ret * 29 ;
        if (this.getClassName() != null) {
            ret += this.getClassName().hashCode();
        }

        String[] refreshProperties = getRefreshProperties();
        if (refreshProperties != null) {
          for (int i = 0; i < refreshProperties.length; i++) {
            // Each element, null included, multiplies the running value, so array length affects
            // the hash. A null array and an empty one both add nothing.
            ret = ret * 29;
            if (refreshProperties [i] != null) {
              ret += refreshProperties [i].hashCode();
            }
          }
        }

        // Int overflow wraps. Equal renderers always hash alike, because equals and hashCode read
        // the same four properties.
        return ret;
    }

}
