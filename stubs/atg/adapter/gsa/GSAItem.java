// Stand-in for the platform's item of the in-memory repository: one live object per id. A
// multi-valued property gives its live collection, which callers change in place.
package atg.adapter.gsa;

import atg.beans.DynamicPropertyConverterImpl;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values live in the one shared object per id, and setPropertyValue writes into it at once. The
 * real SQL repository keeps its items in database tables and writes a changed item there, and this
 * stub has no database.
 */
public class GSAItem implements MutableRepositoryItem
{
  final GSAItemDescriptor mItemDescriptor;
  final String mId;
  final Map<String, Object> mValues = new HashMap<String, Object>();
  boolean mTransient = true;

  GSAItem(GSAItemDescriptor pItemDescriptor, String pId)
  {
    mItemDescriptor = pItemDescriptor;
    mId = pId;
  }

  public String getRepositoryId() { return mId; }
  public RepositoryItemDescriptor getItemDescriptor() { return mItemDescriptor; }
  public Repository getRepository() { return mItemDescriptor.mRepository; }
  public boolean isTransient() { return mTransient; }
  public Collection<String> getContextMemberships() { return null; }

  public String getItemDisplayName()
  {
    Object name = mItemDescriptor.mDisplayNamePropertyName == null ? null
      : getPropertyValue(mItemDescriptor.mDisplayNamePropertyName);
    return name == null ? mId : name.toString();
  }

  public synchronized Object getPropertyValue(String pPropertyName)
  {
    if (GSARepository.ID_PROPERTY.equals(pPropertyName))
      return mId;
    GSAPropertyDescriptor property = mItemDescriptor.mProperties.get(pPropertyName);
    if (property == null)
      return null;
    if (!mValues.containsKey(pPropertyName)) {
      Class<?> type = property.getPropertyType();
      if (List.class.isAssignableFrom(type))
        mValues.put(pPropertyName, new ChangeAwareList());
      else if (Set.class.isAssignableFrom(type))
        mValues.put(pPropertyName, new ChangeAwareSet());
      else if (Map.class.isAssignableFrom(type))
        mValues.put(pPropertyName, new LinkedHashMap<Object, Object>());
      else
        return property.getDefaultValue();
    }
    return mValues.get(pPropertyName);
  }

  /** Sets a value, converted to the property's type; a collection is copied into the item's own. */
  public synchronized void setPropertyValue(String pPropertyName, Object pValue)
  {
    GSAPropertyDescriptor property = mItemDescriptor.mProperties.get(pPropertyName);
    if (property == null || property.isIdProperty())
      throw new IllegalArgumentException("no writable property " + pPropertyName + " in " + mItemDescriptor);
    Object value = toPropertyType(property, pValue);
    if (value != null && property instanceof EnumPropertyDescriptor && !((EnumPropertyDescriptor) property).isOption(value))
      throw new IllegalArgumentException(value + " is no option of " + pPropertyName);
    mValues.put(pPropertyName, value);
  }

  static Object toPropertyType(GSAPropertyDescriptor pProperty, Object pValue)
  {
    Class<?> type = pProperty.getPropertyType();
    if (pValue == null || type.isInstance(pValue) && !(pValue instanceof Collection) && !(pValue instanceof Map))
      return pValue;
    Collection<?> values = pValue instanceof Collection ? (Collection<?>) pValue
      : pValue instanceof Object[] ? Arrays.asList((Object[]) pValue) : null;
    if (List.class.isAssignableFrom(type) && values != null)
      return new ChangeAwareList(values);
    if (Set.class.isAssignableFrom(type) && values != null)
      return new ChangeAwareSet(values);
    if (Map.class.isAssignableFrom(type) && pValue instanceof Map)
      return new LinkedHashMap<Object, Object>((Map<?, ?>) pValue);
    if (type.isArray() && values != null)
      return values.toArray((Object[]) java.lang.reflect.Array.newInstance(type.getComponentType(), values.size()));
    if (RepositoryItem.class.isAssignableFrom(type) || pValue instanceof RepositoryItem)
      throw new IllegalArgumentException(pProperty.getName() + " takes " + type.getName() + ", not " + pValue.getClass().getName());
    return DynamicPropertyConverterImpl.CONVERTER.convertValue(type, pValue);
  }

  public String toString() { return mItemDescriptor + ":" + mId; }
}
