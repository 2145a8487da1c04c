// Stand-in for the platform's item type of a secured repository; the sample repositories are not
// secured, so no item type here is one.
package atg.repository;

import atg.security.AccessRight;

public interface SecuredRepositoryItemDescriptor extends RepositoryItemDescriptor
{
  public boolean hasAccess(AccessRight pRight) throws atg.security.SecurityException;
  public boolean hasPropertyAccess(String pPropertyName, AccessRight pRight) throws atg.security.SecurityException;
}
