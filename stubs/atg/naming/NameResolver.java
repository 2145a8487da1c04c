// Stand-in for the platform's naming API: resolves a component name to the component.
package atg.naming;

public interface NameResolver
{
  public Object resolveName(String pName);
}
