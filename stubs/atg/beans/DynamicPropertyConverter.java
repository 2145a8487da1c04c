// Stand-in for the platform's conversion of values to a property's type.
package atg.beans;

public interface DynamicPropertyConverter
{
  public Object convertValue(Class pType, Object pValue) throws IllegalArgumentException;
  public Object convertValue(DynamicPropertyDescriptor pDescriptor, String pValue) throws IllegalArgumentException;
  public Object convertValue(DynamicPropertyDescriptor pDescriptor, String[] pValues) throws IllegalArgumentException;
}
