// Stand-in for the platform's current version of a versioned item, a type the code tests with
// instanceof; none here is one.
package atg.adapter.version;

import atg.repository.MutableRepositoryItem;

public interface CurrentVersionItem extends MutableRepositoryItem
{
}
