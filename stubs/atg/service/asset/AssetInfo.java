// Stand-in for the platform's description of an asset URI: its container (repository) and type.
package atg.service.asset;

public interface AssetInfo
{
  /** The repository's name. */
  public String getContainerName();
  /** The repository's Nucleus path. */
  public String getContainerPath();
  /** The item type's name. */
  public String getType();
  public String getTypeDisplayName();
}
