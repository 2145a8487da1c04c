// Stand-in for the platform's record of a view: a component of the Flex client (a tab or a property
// editor) that the mappings name, with the attributes it has wherever it is used.
package atg.web.viewmapping.r2j;

import java.util.Map;

public class View
{
  private final String mContextRoot;
  private final String mModule;
  private final String mViewClass;
  private final Map<String, String> mAttributes;

  /**
   * @param pContextRoot the context root of the client's web app, e.g. "/AssetManager"
   * @param pModule the client module below it that holds the view, e.g. "/modules/AssetEditor.swf"
   * @param pViewClass the view's class in the module
   */
  public View(String pContextRoot, String pModule, String pViewClass, Map<String, String> pAttributes)
  {
    mContextRoot = pContextRoot;
    mModule = pModule;
    mViewClass = pViewClass;
    mAttributes = pAttributes;
  }

  public String getContextRoot() { return mContextRoot; }

  /** The module and the class, as "module:class". */
  public String getUri() { return mModule + ':' + mViewClass; }

  /** The view as it is used in an edit mode: "edit mode:class", or the class without a mode. */
  public String getViewComponent(String pEditMode)
  {
    return pEditMode == null ? mViewClass : pEditMode + ':' + mViewClass;
  }

  /** The attributes, as strings. */
  public Map<String, String> getAttributes() { return mAttributes; }
}
