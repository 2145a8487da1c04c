// Stand-in for the platform's repository utilities, as the project's code calls them.
package atg.repository;

import java.util.Collection;
import java.util.Map;

public class RepositoryUtils
{
  /** The writable form of an item: the live item of a mutable repository. */
  public static MutableRepositoryItem getMutableRepositoryItem(RepositoryItem pItem) throws RepositoryException
  {
    if (pItem instanceof MutableRepositoryItem)
      return (MutableRepositoryItem) pItem;
    Repository repository = pItem.getRepository();
    if (repository instanceof MutableRepository)
      return ((MutableRepository) repository).getItemForUpdate(pItem.getRepositoryId(),
                                                                pItem.getItemDescriptor().getItemDescriptorName());
    throw new RepositoryException(pItem + " is not in a mutable repository");
  }

  /** True when pType is pTestType or one of its sub-types. */
  public static boolean isTypeOfItemDesc(RepositoryItemDescriptor pType, RepositoryItemDescriptor pTestType)
  {
    return pType != null && pTestType != null && pTestType.areInstances(pType);
  }

  /** Item types here are not wrapped. */
  public static RepositoryItemDescriptor unwrapItemDescriptor(RepositoryItemDescriptor pType) throws RepositoryException
  {
    return pType;
  }

  /**
   * Removes every reference to the item from the other items of its repository: a property that
   * holds it is set to null, a collection or map that holds it loses it.
   */
  public static void removeReferencesToItem(RepositoryItem pItem) throws RepositoryException
  {
    Repository repository = pItem.getRepository();
    if (!(repository instanceof MutableRepository))
      return;
    MutableRepository mutable = (MutableRepository) repository;
    for (String typeName : repository.getItemDescriptorNames()) {
      RepositoryItemDescriptor type = repository.getItemDescriptor(typeName);
      if (type.getRepositoryView() == null)
        continue;
      for (RepositoryItem referrer : type.getRepositoryView().executeQuery(null)) {
        if (!referrer.getItemDescriptor().getItemDescriptorName().equals(typeName))
          continue; // a sub-type's item: visited with its own type
        boolean changed = false;
        for (String propertyName : type.getPropertyNames()) {
          RepositoryPropertyDescriptor property = (RepositoryPropertyDescriptor) type.getPropertyDescriptor(propertyName);
          if (property.getPropertyItemDescriptor() == null && property.getComponentItemDescriptor() == null)
            continue;
          Object value = referrer.getPropertyValue(propertyName);
          MutableRepositoryItem writable = getMutableRepositoryItem(referrer);
          if (value == pItem) {
            writable.setPropertyValue(propertyName, null);
            changed = true;
          }
          else if (value instanceof Collection && ((Collection<?>) value).contains(pItem)) {
            while (((Collection<?>) value).remove(pItem))
              ;
            changed = true;
          }
          else if (value instanceof Map && ((Map<?, ?>) value).containsValue(pItem)) {
            ((Map<?, ?>) value).values().removeIf(v -> v == pItem);
            changed = true;
          }
          else if (value instanceof Object[]) {
            java.util.List<Object> kept = new java.util.ArrayList<Object>();
            for (Object element : (Object[]) value) {
              if (element != pItem)
                kept.add(element);
            }
            if (kept.size() != ((Object[]) value).length) {
              writable.setPropertyValue(propertyName, kept);
              changed = true;
            }
          }
        }
        if (changed)
          mutable.updateItem(getMutableRepositoryItem(referrer));
      }
    }
  }
}
