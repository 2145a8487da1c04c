// Stand-in for the platform's registry of asset icons: an icon URL per repository path and item
// type, from the configured maps "<repository path>:<item type>=<url>"; the small icon falls back
// to the default and is never null.
package atg.web.service;

import atg.nucleus.GenericService;
import atg.service.asset.AssetWrapper;

import java.util.HashMap;
import java.util.Map;

public class IconRegistry extends GenericService
{
  private Map<String, String> mIcons = new HashMap<String, String>();
  private Map<String, String> mLargeIcons = new HashMap<String, String>();
  private String mDefaultIconUrl = "/images/icons/asset.png";

  /** An icon's URL, relative to the web app. */
  public static class IconUrl
  {
    private final String mRelativeUrl;

    public IconUrl(String pRelativeUrl) { mRelativeUrl = pRelativeUrl; }

    public String getRelativeUrl() { return mRelativeUrl; }
  }

  public Map<String, String> getIcons() { return mIcons; }
  public void setIcons(Map<String, String> pIcons) { mIcons = pIcons; }

  public Map<String, String> getLargeIcons() { return mLargeIcons; }
  public void setLargeIcons(Map<String, String> pLargeIcons) { mLargeIcons = pLargeIcons; }

  public String getDefaultIconUrl() { return mDefaultIconUrl; }
  public void setDefaultIconUrl(String pDefaultIconUrl) { mDefaultIconUrl = pDefaultIconUrl; }

  public IconUrl getIconUrl(String pRepositoryPath, String pItemType, String pAssetFamily)
  {
    String url = mIcons.get(pRepositoryPath + ":" + pItemType);
    return new IconUrl(url == null ? mDefaultIconUrl : url);
  }

  /** The large icon of the type, or null when none is configured. */
  public IconUrl getLargeIconUrl(String pRepositoryPath, String pItemType, String pAssetFamily)
  {
    String url = mLargeIcons.get(pRepositoryPath + ":" + pItemType);
    return url == null ? null : new IconUrl(url);
  }

  public IconUrl getIconUrlForAsset(AssetWrapper pAsset)
  {
    return getIconUrl(pAsset.getContainerPath(), pAsset.getType(), pAsset.getAssetFamily());
  }
}
