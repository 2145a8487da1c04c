// Stand-in for the platform's web utilities about item types.
package atg.web;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

public class Utils
{
  /** Item types here are not wrapped. */
  public static RepositoryItemDescriptor unwrapItemDescriptor(RepositoryItemDescriptor pType)
  {
    return pType;
  }

  public static String getItemDisplayPropertyName(RepositoryItemDescriptor pType) throws RepositoryException
  {
    RepositoryPropertyDescriptor property = pType.getDisplayNameProperty();
    return property == null ? null : property.getName();
  }

  /** The id properties; every type here has the one property "id". */
  public static String[] getItemIdPropertyNames(RepositoryItemDescriptor pType) throws RepositoryException
  {
    return new String[] { "id" };
  }
}
