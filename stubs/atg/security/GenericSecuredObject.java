// Stand-in for the platform's base of objects guarded by an access control list.
package atg.security;

public class GenericSecuredObject
{
  private SecurityContext mSecurityContext;
  private AccessControlList mAccessControlList;

  public SecurityContext getSecurityContext() { return mSecurityContext; }
  public void setSecurityContext(SecurityContext pSecurityContext) { mSecurityContext = pSecurityContext; }

  public AccessControlList getAccessControlList() { return mAccessControlList; }

  /** Sets the list without checking the caller's right to change it. */
  public void unsecuredSetAccessControlList(AccessControlList pAcl) { mAccessControlList = pAcl; }

  public boolean hasAccess(AccessRight pRight) throws SecurityException
  {
    return mSecurityContext == null || mSecurityContext.hasAccess(mAccessControlList, pRight);
  }
}
