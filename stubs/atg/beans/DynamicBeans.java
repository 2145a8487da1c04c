// Stand-in for the platform's dynamic beans: property access by name on repository items, maps
// and plain beans.
package atg.beans;

import atg.repository.RepositoryItem;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Map;

public class DynamicBeans
{
  public static Object getPropertyValue(Object pBean, String pPropertyName) throws PropertyNotFoundException
  {
    if (pBean instanceof RepositoryItem)
      return ((RepositoryItem) pBean).getPropertyValue(pPropertyName);
    if (pBean instanceof Map)
      return ((Map<?, ?>) pBean).get(pPropertyName);
    PropertyDescriptor descriptor = getDescriptor(pBean, pPropertyName);
    if (descriptor == null || descriptor.getReadMethod() == null)
      throw new PropertyNotFoundException("no property " + pPropertyName + " in " + pBean.getClass().getName());
    try {
      return descriptor.getReadMethod().invoke(pBean);
    }
    catch (Exception e) {
      throw new PropertyNotFoundException("cannot read " + pPropertyName + ": " + e);
    }
  }

  static PropertyDescriptor getDescriptor(Object pBean, String pPropertyName)
  {
    try {
      for (PropertyDescriptor descriptor : Introspector.getBeanInfo(pBean.getClass()).getPropertyDescriptors()) {
        if (descriptor.getName().equals(pPropertyName))
          return descriptor;
      }
    }
    catch (IntrospectionException e) {
      // no such property
    }
    return null;
  }
}
