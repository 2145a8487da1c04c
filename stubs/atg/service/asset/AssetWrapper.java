// Stand-in for the platform's wrapper of an asset with its URI and description.
package atg.service.asset;

public interface AssetWrapper extends AssetInfo
{
  public Object getAsset();
  public String geturi();
  public String getId();
  public String getDisplayName();
  public String getAssetFamily();
}
