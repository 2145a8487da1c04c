// Stand-in for the platform's security context of a secured object. There is one user here,
// the sample administrator, and it holds every right.
package atg.security;

public class SecurityContext
{
  private final SecurityConfiguration mConfiguration;
  private final Object mSecuredObject;

  public SecurityContext(SecurityConfiguration pConfiguration, Object pSecuredObject)
  {
    mConfiguration = pConfiguration;
    mSecuredObject = pSecuredObject;
  }

  public SecurityConfiguration getSecurityConfiguration() { return mConfiguration; }

  public boolean hasAccess(AccessControlList pAcl, AccessRight pRight) { return true; }
}
