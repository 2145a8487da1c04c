/*
 * Mutable bean holding seven string properties that describe a view switcher: id, label, label
 * resource, style, and a shortcut's resource bundle, key and modifiers. Each setter stores its
 * argument, and copyPropertiesTo pushes all seven values through another instance's setters.
 * equals and hashCode cover exactly the same seven properties, so two instances with matching
 * values compare and hash alike.
 */
package atg.remote.assetmanager.toolbar.beans;

public class ViewSwitcher {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/ViewSwitcher.java#2 $$Change: 651448 $";

  /**
   * Fields are package-private, so classes in this package can read or write them directly without
   * going through the setters.
   */
  String mId;
  String mLabel;
  String mLabelResource;
  String mStyle;
  String mShortCutResourceBundle;
  String mShortCutResourceKey;
  String mShortCutModifiers;

  public String getId() { return mId; }
  public void setId(String pId) {
    // Compares references, not contents, so an equal but distinct string still replaces the stored
    // one; either way the field ends up holding the argument.
    if (mId != pId) {
      mId = pId;
    }
  }

  public String getLabel() { return mLabel; }
  public void setLabel(String pLabel) {
    if (mLabel != pLabel) {
      mLabel = pLabel;
    }
  }

  public String getLabelResource() { return mLabelResource; }
  public void setLabelResource(String pLabelResource) {
    if (mLabelResource != pLabelResource) {
      mLabelResource = pLabelResource;
    }
  }

  public String getStyle() { return mStyle; }
  public void setStyle(String pStyle) {
    if (mStyle != pStyle) {
      mStyle = pStyle;
    }
  }

  public String getShortCutResourceBundle() { return mShortCutResourceBundle; }
  public void setShortCutResourceBundle(String pShortCutResourceBundle) {
    if (mShortCutResourceBundle != pShortCutResourceBundle) {
      mShortCutResourceBundle = pShortCutResourceBundle;
    }
  }

  public String getShortCutResourceKey() { return mShortCutResourceKey; }
  public void setShortCutResourceKey(String pShortCutResourceKey) {
    if (mShortCutResourceKey != pShortCutResourceKey) {
      mShortCutResourceKey = pShortCutResourceKey;
    }
  }

  public String getShortCutModifiers() { return mShortCutModifiers; }
  public void setShortCutModifiers(String pShortCutModifiers) {
    if (mShortCutModifiers != pShortCutModifiers) {
      mShortCutModifiers = pShortCutModifiers;
    }
  }

  /**
   * Copies references, not string contents, and overwrites every target property, including with
   * nulls. A null target throws NullPointerException on the first setter call.
   */
  public void copyPropertiesTo(ViewSwitcher target) {
    target.setId(getId());
    target.setLabel(getLabel());
    target.setLabelResource(getLabelResource());
    target.setStyle(getStyle());
    target.setShortCutResourceBundle(getShortCutResourceBundle());
    target.setShortCutResourceKey(getShortCutResourceKey());
    target.setShortCutModifiers(getShortCutModifiers());        
  }

  @Override
  public String toString() {
    // Null properties print as "null" through string concatenation, and each entry ends in two
    // spaces, so a bean with only id "a" set yields the class name, then "(id: a  label: null  ...
    // shortCutModifiers: null  )".
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append("(");
      buf.append("id: " + getId() + "  "); 
      buf.append("label: " + getLabel() + "  "); 
      buf.append("labelResource: " + getLabelResource() + "  "); 
      buf.append("style: " + getStyle() + "  "); 
      buf.append("shortCutResourceBundle: " + getShortCutResourceBundle() + "  "); 
      buf.append("shortCutResourceKey: " + getShortCutResourceKey() + "  "); 
      buf.append("shortCutModifiers: " + getShortCutModifiers() + "  "); 
    buf.append(")");
    return buf.toString();
  }

  @Override
  public boolean equals(Object pObj) {
    // instanceof is false for null, so equals(null) returns false; subclass instances pass this
    // check.
    if (!(pObj instanceof ViewSwitcher))
      return false;
    
    ViewSwitcher obj = (ViewSwitcher)pObj;
    
    // Each property check treats the same reference, including both null, as a match; otherwise a
    // null on either side means unequal, and only two non-null strings reach String.equals. For
    // example, "x" against null returns false, and null against null moves on to the next
    // property.
    if( (this.getId() != obj.getId()) && ((this.getId() == null) || (obj.getId() == null) || !this.getId().equals(obj.getId())) )
      return false;
    
    if( (this.getLabel() != obj.getLabel()) && ((this.getLabel() == null) || (obj.getLabel() == null) || !this.getLabel().equals(obj.getLabel())) )
      return false;
    
    if( (this.getLabelResource() != obj.getLabelResource()) && ((this.getLabelResource() == null) || (obj.getLabelResource() == null) || !this.getLabelResource().equals(obj.getLabelResource())) )
      return false;
    
    if( (this.getStyle() != obj.getStyle()) && ((this.getStyle() == null) || (obj.getStyle() == null) || !this.getStyle().equals(obj.getStyle())) )
      return false;
    
    if( (this.getShortCutResourceBundle() != obj.getShortCutResourceBundle()) && ((this.getShortCutResourceBundle() == null) || (obj.getShortCutResourceBundle() == null) || !this.getShortCutResourceBundle().equals(obj.getShortCutResourceBundle())) )
      return false;
    
    if( (this.getShortCutResourceKey() != obj.getShortCutResourceKey()) && ((this.getShortCutResourceKey() == null) || (obj.getShortCutResourceKey() == null) || !this.getShortCutResourceKey().equals(obj.getShortCutResourceKey())) )
      return false;
    
    if( (this.getShortCutModifiers() != obj.getShortCutModifiers()) && ((this.getShortCutModifiers() == null) || (obj.getShortCutModifiers() == null) || !this.getShortCutModifiers().equals(obj.getShortCutModifiers())) )
      return false;
    

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a base-29 polynomial over the seven properties in declaration order, with each null
    // contributing 0; the first multiply is a no-op on 0. With only id set, hashing to h, the
    // result is h·29⁶, and overflow wraps as normal int arithmetic.
    int ret = 0;

    ret *= 29;
    if (this.getId() != null) {
      ret += this.getId().hashCode();
    }

    ret *= 29;
    if (this.getLabel() != null) {
      ret += this.getLabel().hashCode();
    }

    ret *= 29;
    if (this.getLabelResource() != null) {
      ret += this.getLabelResource().hashCode();
    }

    ret *= 29;
    if (this.getStyle() != null) {
      ret += this.getStyle().hashCode();
    }

    ret *= 29;
    if (this.getShortCutResourceBundle() != null) {
      ret += this.getShortCutResourceBundle().hashCode();
    }

    ret *= 29;
    if (this.getShortCutResourceKey() != null) {
      ret += this.getShortCutResourceKey().hashCode();
    }

    ret *= 29;
    if (this.getShortCutModifiers() != null) {
      ret += this.getShortCutModifiers().hashCode();
    }


    // Equal beans hold equal strings in every slot, so they always produce the same value here,
    // which keeps this consistent with equals.
    return ret;
  }    
  
}
