// Stand-in for the platform's item of a secured repository; the sample repositories are not
// secured, so no item here is one.
package atg.repository;

import atg.security.AccessRight;

public interface SecuredRepositoryItem extends RepositoryItem
{
  public boolean hasAccess(AccessRight pRight) throws atg.security.SecurityException;
  public boolean hasPropertyAccess(String pPropertyName, AccessRight pRight) throws atg.security.SecurityException;
}
