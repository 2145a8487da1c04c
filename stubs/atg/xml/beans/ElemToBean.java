// Stand-in for the platform's XML-to-bean mapping: an element that becomes a bean, its attributes
// and child elements filling the bean's properties; children that nothing maps are ignored, and an
// array property without children is an empty array.
package atg.xml.beans;

import java.beans.IntrospectionException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ElemToBean extends ElemHandler
{
  private final Class<?> mBeanClass;
  private final ElemToProperty[] mElemToProperties;
  private final AttributeToProperty[] mAttributeToProperties;

  public ElemToBean(String pElementName, Class<?> pBeanClass, ElemToProperty[] pElemToProperties)
    throws IntrospectionException
  {
    this(pElementName, pBeanClass, pElemToProperties, new AttributeToProperty[0]);
  }

  public ElemToBean(String pElementName, Class<?> pBeanClass, ElemToProperty[] pElemToProperties,
                    AttributeToProperty[] pAttributeToProperties)
    throws IntrospectionException
  {
    super(pElementName);
    mBeanClass = pBeanClass;
    mElemToProperties = pElemToProperties;
    mAttributeToProperties = pAttributeToProperties;
    for (AttributeToProperty attribute : pAttributeToProperties) {
      Method setter = findSetter(attribute.getPropertyName());
      if (setter != null)
        attribute.mPropertyType = setter.getParameterTypes()[0];
    }
  }

  Method findSetter(String pPropertyName)
  {
    String name = "set" + Character.toUpperCase(pPropertyName.charAt(0)) + pPropertyName.substring(1);
    for (Method method : mBeanClass.getMethods()) {
      if (method.getName().equals(name) && method.getParameterTypes().length == 1)
        return method;
    }
    return null;
  }

  Object createValue(Element pElement, ElemHandlerTagProcessor pProcessor) throws SAXException
  {
    Object bean;
    try {
      bean = mBeanClass.newInstance();
    }
    catch (Exception e) {
      throw new SAXException("cannot create " + mBeanClass.getName(), e);
    }
    for (AttributeToProperty attribute : mAttributeToProperties) {
      if (pElement.hasAttribute(attribute.getAttributeName()))
        set(bean, attribute.getPropertyName(), attribute.convertToPropertyType(pElement.getAttribute(attribute.getAttributeName())));
    }
    Map<String, List<Object>> childValues = new LinkedHashMap<String, List<Object>>();
    for (ElemToProperty property : mElemToProperties) {
      Method setter = findSetter(property.getPropertyName());
      if (setter != null && setter.getParameterTypes()[0].isArray())
        childValues.put(property.getPropertyName(), new ArrayList<Object>());
    }
    for (Node child = pElement.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof Element))
        continue;
      for (ElemToProperty property : mElemToProperties) {
        if (property.getElementName().equals(child.getNodeName())) {
          ElemHandler handler = pProcessor.getHandler(child.getNodeName());
          Object value = handler == null ? child.getTextContent().trim() : handler.createValue((Element) child, pProcessor);
          List<Object> values = childValues.get(property.getPropertyName());
          if (values == null)
            childValues.put(property.getPropertyName(), values = new ArrayList<Object>());
          values.add(value);
        }
      }
    }
    for (Map.Entry<String, List<Object>> entry : childValues.entrySet()) {
      Method setter = findSetter(entry.getKey());
      if (setter == null)
        continue;
      Class<?> type = setter.getParameterTypes()[0];
      List<Object> values = entry.getValue();
      if (type.isArray()) {
        Object array = Array.newInstance(type.getComponentType(), values.size());
        for (int i = 0; i < values.size(); i++)
          Array.set(array, i, coerce(values.get(i), type.getComponentType()));
        set(bean, entry.getKey(), array);
      }
      else if (Collection.class.isAssignableFrom(type))
        set(bean, entry.getKey(), values);
      else
        set(bean, entry.getKey(), values.get(values.size() - 1));
    }
    return bean;
  }

  void set(Object pBean, String pPropertyName, Object pValue) throws SAXException
  {
    Method setter = findSetter(pPropertyName);
    if (setter == null)
      return;
    try {
      setter.invoke(pBean, coerce(pValue, setter.getParameterTypes()[0]));
    }
    catch (Exception e) {
      throw new SAXException("cannot set " + pPropertyName + " of " + mBeanClass.getName(), e);
    }
  }
}
