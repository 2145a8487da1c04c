// Stand-in for the platform's record of the component that handles the form of a mapped item.
package atg.web.viewmapping.r2j;

public class FormHandler
{
  private final String mPath;

  public FormHandler(String pPath)
  {
    mPath = pPath;
  }

  /** The component's Nucleus path. */
  public String getPath() { return mPath; }
}
