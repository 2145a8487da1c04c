// Stand-in for the platform's marker of versioned repositories; none here is one.
package atg.adapter.version;

public interface RepositoryVersionContainer
{
}
