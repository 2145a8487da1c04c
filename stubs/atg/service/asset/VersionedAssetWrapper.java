// Stand-in for the platform's wrapper of a versioned asset, a type the code tests with
// instanceof; nothing here is versioned.
package atg.service.asset;

public interface VersionedAssetWrapper extends AssetWrapper
{
  public boolean isDeleted();
}
