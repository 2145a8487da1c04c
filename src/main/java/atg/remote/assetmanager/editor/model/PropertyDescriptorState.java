package atg.remote.assetmanager.editor.model;

import java.util.Map;

/**
 * <p>
 * Represents a single property in an item.
 * 
 */
public class PropertyDescriptorState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/PropertyDescriptorState.java#2 $$Change: 651448 $";

  private String mDisplayName;
  private String mPropertyName;
  /**
   * All flags default to false until set. Read-only, locked, required, derived and overridden are
   * stored independently, with no rule between them here.
   */
  private boolean mReadOnly;
  private boolean mLocked;
  private boolean mRequired;
  private boolean mDerived;
  private boolean mOverridden;
  
  /**
   * A free-form type name that is not checked against any known list of types.
   */
  private String mType;
  /**
   * Defaults to false, so a reference property counts as not a live link unless this is set.
   */
  private boolean mNonVersionedToVersionedReference;
  private String mModuleName;
  private String mViewClass;
  /**
   * A raw Map with no key or value types; it is null until set, and the caller's map is kept, not
   * copied.
   */
  private Map mAttributes;

  /**
   * Null until set, as are all the String fields here.
   */
  private String mContextHelpString;
  
  /**
   * Sets the display name
   * 
   * @param pDisplayName
   *            - the display name
   */
  public void setDisplayName(String pDisplayName)
  {
    mDisplayName = pDisplayName;
  }

  /**
   * Gets the display name
   * 
   * @return the display name
   */
  public String getDisplayName()
  {
    return mDisplayName;
  }

  /**
   * Sets the property name
   * 
   * @param pPropertyName
   *            - the property name
   */
  public void setPropertyName(String pPropertyName)
  {
    mPropertyName = pPropertyName;
  }

  /**
   * Gets the property name
   * 
   * @return the property name
   */
  public String getPropertyName()
  {
    return mPropertyName;
  }

  /**
   * Sets if property is read only
   * 
   * @param pReadOnly
   *            - indicates if property is read only
   */
  public void setReadOnly(boolean pReadOnly)
  {
    mReadOnly = pReadOnly;
  }

  /**
   * Gets indicator for property being read only
   * 
   * @return true if property is read only
   */
  public boolean getReadOnly()
  {
    return mReadOnly;
  }

  /**
   * Sets if property is locked
   * 
   * @param pLocked
   *            - indicates if property is locked
   */
  public void setLocked(boolean pLocked)
  {
    mLocked = pLocked;
  }

  /**
   * Gets indicator for property being locked
   * 
   * @return true if property is locked
   */
  public boolean getLocked()
  {
    return mLocked;
  }

  /**
   * Sets if property is required
   * 
   * @param pRequired
   *            - indicates if property is required
   */
  public void setRequired(boolean pRequired)
  {
    mRequired = pRequired;
  }

  /**
   * Gets indicator for property being required
   * 
   * @return true if property is required
   */
  public boolean getRequired()
  {
    return mRequired;
  }
  
  /** defined in a parent item type */
  public boolean getDerived()
  {
    return mDerived;
  }
  /** defined in a parent item type */
  public void setDerived(boolean pDerived)
  {
    mDerived = pDerived;
  }

  /**
   * Set apart from the derived flag; nothing here requires a property to be derived before it is
   * marked overridden.
   */
  public boolean getOverridden()
  {
    return mOverridden;
  }
  public void setOverridden(boolean pOverridden)
  {    
    mOverridden = pOverridden;
  }

  /**
   * Sets the property data type
   * 
   * @param pType
   *            - the property data type
   */
  public void setType(String pType)
  {
    mType = pType;
  }

  /**
   * Gets the property data type
   * 
   * @return the property data type
   */
  public String getType()
  {
    return mType;
  }
  
  /**
   * Sets the property value type for referenced properties (true,
   * false)
   * 
   * @param pNonVersionedToVersionedReference
   *            - whether the property will be treated as a live link
   */
  public void setNonVersionedToVersionedReference(boolean pNonVersionedToVersionedReference)
  {
    mNonVersionedToVersionedReference = pNonVersionedToVersionedReference;
  }

  /**
   * Gets the property value type for referenced properties (true,
   * false)
   * 
   * @return whether the property will be treated as a live link
   */
  public boolean getNonVersionedToVersionedReference()
  {
    return mNonVersionedToVersionedReference;
  }

  /**
   * Sets which module this property is from
   * 
   * @param pModuleName
   *            - the module name
   */
  public void setModuleName(String pModuleName)
  {
    mModuleName = pModuleName;
  }

  /**
   * Gets which module this property is from
   * 
   * @return the module name
   */
  public String getModuleName()
  {
    return mModuleName;
  }

  /**
   * Sets the name of the UI component to render this property
   * 
   * @param pViewClass
   *            - the name of the UI component
   */
  public void setViewClass(String pViewClass)
  {
    mViewClass = pViewClass;
  }

  /**
   * Gets the name of the UI component to render this property
   * 
   * @return the name of the UI component
   */
  public String getViewClass()
  {
    return mViewClass;
  }

  /**
   * Sets arbitrary data about the property
   * 
   * @param pAttributes
   *            - the data
   */
  public void setAttributes(Map pAttributes)
  {
    // Stores the caller's map itself, so later changes to it are visible through getAttributes.
    mAttributes = pAttributes;
  }

  /**
   * Gets arbitrary data about the property
   * 
   * @return the data
   */
  public Map getAttributes()
  {
    return mAttributes;
  }

  public void setContextHelpString(String pContextHelpString)
  {
    mContextHelpString = pContextHelpString;
  }

  public String getContextHelpString()
  {
    return mContextHelpString;
  }

}
