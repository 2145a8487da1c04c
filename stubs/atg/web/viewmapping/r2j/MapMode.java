// Stand-in for the platform's mode of the view mappings, such as "AssetManager.default": an item
// type may be mapped differently from one mode to another.
package atg.web.viewmapping.r2j;

public class MapMode
{
  private final String mName;

  public MapMode(String pName)
  {
    mName = pName;
  }

  public String getName() { return mName; }
}
