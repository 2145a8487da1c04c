// Stand-in for the platform's item cloner: a persisted copy of an item in its repository, with
// the same property values; items that the original holds through cascade-delete properties are
// copied too, so that the copy owns its own.
package atg.web.repository;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CloneHelper extends GenericService
{
  public RepositoryItem cloneItem(RepositoryItem pItem) throws RepositoryException
  {
    RepositoryItemDescriptor type = pItem.getItemDescriptor();
    MutableRepository repository = (MutableRepository) pItem.getRepository();
    MutableRepositoryItem copy = repository.createItem(type.getItemDescriptorName());
    for (String name : type.getPropertyNames()) {
      RepositoryPropertyDescriptor property = (RepositoryPropertyDescriptor) type.getPropertyDescriptor(name);
      if (property.isIdProperty())
        continue;
      Object value = pItem.getPropertyValue(name);
      if (property.getCascadeDelete() && value instanceof Collection) {
        List<Object> copies = new ArrayList<Object>();
        for (Object element : (Collection<?>) value)
          copies.add(element instanceof RepositoryItem ? cloneItem((RepositoryItem) element) : element);
        value = copies;
      }
      else if (property.getCascadeDelete() && value instanceof RepositoryItem)
        value = cloneItem((RepositoryItem) value);
      copy.setPropertyValue(name, value);
    }
    changeCopy(pItem, copy);
    return repository.addItem(copy);
  }

  /** Changes the copy before it is added; nothing here. */
  protected void changeCopy(RepositoryItem pOriginal, MutableRepositoryItem pCopy) throws RepositoryException {}
}
