// Stand-in for the platform's version of a versioned item, a type the code tests with
// instanceof; none here is one.
package atg.adapter.version;

import atg.repository.MutableRepositoryItem;

public interface RepositoryVersionItem extends MutableRepositoryItem
{
}
