// Stand-in for the platform's versioned item type, a type the code tests with instanceof; none
// here is one.
package atg.adapter.version;

import atg.repository.RepositoryItemDescriptor;

public interface VersionItemDescriptor extends RepositoryItemDescriptor
{
}
