// Stand-in for the platform's description of a dynamic bean: its properties by name.
package atg.beans;

import java.beans.BeanDescriptor;

public interface DynamicBeanInfo
{
  public BeanDescriptor getBeanDescriptor();
  public DynamicPropertyDescriptor getPropertyDescriptor(String pName);
  public DynamicPropertyDescriptor[] getPropertyDescriptors();
  public String[] getPropertyNames();
  public boolean hasProperty(String pName);
  /** True when beans described by pInfo are also beans of this kind. */
  public boolean areInstances(DynamicBeanInfo pInfo);
  public boolean isInstance(Object pBean);
}
