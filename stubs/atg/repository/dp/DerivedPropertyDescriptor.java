// Stand-in for the platform's derived property, a type the code tests with instanceof; the sample
// repositories have no derived properties.
package atg.repository.dp;

import atg.repository.RepositoryItem;
import atg.repository.RepositoryPropertyDescriptor;

public abstract class DerivedPropertyDescriptor extends RepositoryPropertyDescriptor
{
  /** Whether the item holds its own value instead of the derived one. */
  public abstract boolean isOverridden(RepositoryItem pItem);

  /** The properties the value is derived from. */
  public abstract java.util.Collection getUnderlyingPropertyDescriptors();
}
