// Stand-in for the platform's naming context: where components of one scope are named.
package atg.naming;

public interface NameContext extends NameResolver
{
}
