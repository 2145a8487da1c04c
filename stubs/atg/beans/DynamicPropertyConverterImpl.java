// Stand-in for the platform's value converter: strings and numbers to a property's type; a value
// that cannot be converted throws IllegalArgumentException.
package atg.beans;

import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DynamicPropertyConverterImpl implements DynamicPropertyConverter
{
  public static final DynamicPropertyConverterImpl CONVERTER = new DynamicPropertyConverterImpl();

  public Object convertValue(Class pType, Object pValue) throws IllegalArgumentException
  {
    if (pValue == null || pType == null || pType.isInstance(pValue))
      return pValue;
    if (pType == String.class)
      return pValue.toString();
    String text = pValue.toString().trim();
    try {
      if (pType == Integer.class || pType == int.class)
        return pValue instanceof Number ? Integer.valueOf(((Number) pValue).intValue()) : Integer.valueOf(text);
      if (pType == Long.class || pType == long.class)
        return pValue instanceof Number ? Long.valueOf(((Number) pValue).longValue()) : Long.valueOf(text);
      if (pType == Double.class || pType == double.class)
        return pValue instanceof Number ? Double.valueOf(((Number) pValue).doubleValue()) : Double.valueOf(text);
      if (pType == Float.class || pType == float.class)
        return pValue instanceof Number ? Float.valueOf(((Number) pValue).floatValue()) : Float.valueOf(text);
      if (pType == Short.class || pType == short.class)
        return pValue instanceof Number ? Short.valueOf(((Number) pValue).shortValue()) : Short.valueOf(text);
    }
    catch (NumberFormatException e) {
      throw new IllegalArgumentException("not a number: " + text);
    }
    if (pType == Boolean.class || pType == boolean.class) {
      if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))
        return Boolean.valueOf(text);
      throw new IllegalArgumentException("not a boolean: " + text);
    }
    if (Date.class.isAssignableFrom(pType)) {
      long time = pValue instanceof Date ? ((Date) pValue).getTime()
        : pValue instanceof Number ? ((Number) pValue).longValue() : parseDate(text);
      if (pType == Timestamp.class)
        return new Timestamp(time);
      if (pType == java.sql.Date.class)
        return new java.sql.Date(time);
      return new Date(time);
    }
    throw new IllegalArgumentException("cannot convert " + pValue.getClass().getName() + " to " + pType.getName());
  }

  static long parseDate(String pText)
  {
    for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setLenient(false);
      try {
        return format.parse(pText).getTime();
      }
      catch (ParseException e) {
        // try the next pattern
      }
    }
    throw new IllegalArgumentException("not a date: " + pText);
  }

  public Object convertValue(DynamicPropertyDescriptor pDescriptor, String pValue) throws IllegalArgumentException
  {
    return convertValue(pDescriptor.getPropertyType(), pValue);
  }

  /** Converts each value to the component type, into the property's kind of collection or array. */
  public Object convertValue(DynamicPropertyDescriptor pDescriptor, String[] pValues) throws IllegalArgumentException
  {
    if (pValues == null)
      return null;
    Class<?> type = pDescriptor.getPropertyType();
    Class<?> componentType = type.isArray() ? type.getComponentType() : pDescriptor.getComponentPropertyType();
    List<Object> values = new ArrayList<Object>();
    for (String value : pValues)
      values.add(convertValue(componentType, value));
    if (type.isArray()) {
      Object array = Array.newInstance(componentType, values.size());
      for (int i = 0; i < values.size(); i++)
        Array.set(array, i, values.get(i));
      return array;
    }
    if (Set.class.isAssignableFrom(type))
      return new LinkedHashSet<Object>(values);
    if (Collection.class.isAssignableFrom(type))
      return values;
    throw new IllegalArgumentException(pDescriptor.getName() + " is not multi-valued");
  }
}
