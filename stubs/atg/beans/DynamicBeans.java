// Stand-in for the platform's dynamic beans: property access by name on repository items, maps
// and plain beans.
package atg.beans;

import atg.repository.MutableRepositoryItem;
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

  /** Sets a property of an item, a map or a bean; a bean's setter gets the value converted to its type. */
  @SuppressWarnings("unchecked")
  public static void setPropertyValue(Object pBean, String pPropertyName, Object pValue) throws PropertyNotFoundException
  {
    if (pBean instanceof MutableRepositoryItem) {
      ((MutableRepositoryItem) pBean).setPropertyValue(pPropertyName, pValue);
      return;
    }
    if (pBean instanceof Map) {
      ((Map<Object, Object>) pBean).put(pPropertyName, pValue);
      return;
    }
    PropertyDescriptor descriptor = getDescriptor(pBean, pPropertyName);
    if (descriptor == null || descriptor.getWriteMethod() == null)
      throw new PropertyNotFoundException("no writable property " + pPropertyName + " in " + pBean.getClass().getName());
    try {
      descriptor.getWriteMethod().invoke(pBean,
        DynamicPropertyConverterImpl.CONVERTER.convertValue(boxed(descriptor.getPropertyType()), pValue));
    }
    catch (Exception e) {
      throw new PropertyNotFoundException("cannot set " + pPropertyName + ": " + e);
    }
  }

  static Class<?> boxed(Class<?> pType)
  {
    if (!pType.isPrimitive())
      return pType;
    return pType == int.class ? Integer.class : pType == long.class ? Long.class : pType == boolean.class ? Boolean.class
      : pType == double.class ? Double.class : pType == float.class ? Float.class : Short.class;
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
