// Stand-in for the platform's description of one property of a dynamic bean. The attribute
// values that configuration gives a property are the feature descriptor's named values.
package atg.beans;

import java.beans.FeatureDescriptor;

public class DynamicPropertyDescriptor extends FeatureDescriptor
{
  private Class<?> mPropertyType = Object.class;
  private Class<?> mComponentPropertyType;
  private boolean mReadable = true;
  private boolean mWritable = true;
  private boolean mRequired;
  private String mDisplayNameResource;
  private DynamicBeanInfo mPropertyBeanInfo;

  public DynamicPropertyDescriptor() {}

  public DynamicPropertyDescriptor(String pName, Class<?> pPropertyType)
  {
    setName(pName);
    mPropertyType = pPropertyType;
  }

  public Class getPropertyType() { return mPropertyType; }
  public void setPropertyType(Class<?> pPropertyType) { mPropertyType = pPropertyType; }

  /** The type of a multi-valued property's elements; null for a single value. */
  public Class getComponentPropertyType() { return mComponentPropertyType; }
  public void setComponentPropertyType(Class<?> pType) { mComponentPropertyType = pType; }

  /** Arrays, collections and maps; binary data (byte[]) is one value. */
  public boolean isMultiValued()
  {
    return mPropertyType.isArray() && mPropertyType != byte[].class || java.util.Collection.class.isAssignableFrom(mPropertyType)
      || java.util.Map.class.isAssignableFrom(mPropertyType);
  }

  public boolean isReadable() { return mReadable; }
  public void setReadable(boolean pReadable) { mReadable = pReadable; }
  public boolean isWritable() { return mWritable; }
  public void setWritable(boolean pWritable) { mWritable = pWritable; }
  public boolean isRequired() { return mRequired; }
  public void setRequired(boolean pRequired) { mRequired = pRequired; }

  public String getDisplayNameResource() { return mDisplayNameResource; }
  public void setDisplayNameResource(String pResource) { mDisplayNameResource = pResource; }

  /** The description of the bean that the property's value is, when it is one. */
  public DynamicBeanInfo getPropertyBeanInfo() { return mPropertyBeanInfo; }
  public void setPropertyBeanInfo(DynamicBeanInfo pInfo) { mPropertyBeanInfo = pInfo; }
}
