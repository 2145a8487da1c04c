// Stand-in for the platform's name resolver over the Nucleus and a naming context (a session's).
package atg.nucleus;

import atg.naming.NameContext;
import atg.naming.NameResolver;

public class NucleusNameResolver implements NameResolver
{
  private final Nucleus mNucleus;
  private NameContext mNameContext;

  public NucleusNameResolver(Nucleus pNucleus, NameContext pNameContext, NameContext pScopeContext, boolean pCreate)
  {
    mNucleus = pNucleus;
    mNameContext = pNameContext;
  }

  public NucleusNameResolver(Nucleus pNucleus, Nucleus pGlobalContext, boolean pCreate)
  {
    mNucleus = pNucleus;
  }

  public void setNameContext(NameContext pNameContext) { mNameContext = pNameContext; }

  /** The scope whose context this resolver names; the context itself decides. */
  public void setScopeName(String pScopeName, boolean pCreate) {}

  /** Resolves in the naming context when there is one, otherwise in the current request's scope. */
  public Object resolveName(String pName)
  {
    return mNameContext != null ? mNameContext.resolveName(pName) : mNucleus.resolveName(pName);
  }
}
