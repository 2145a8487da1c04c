/*
 * Adds an int size to the descriptor and value inherited from PropertyState, for property values
 * that are collections.
 */
package atg.remote.assetmanager.editor.model;

/**
 * <p>
 * Represents a collection property value.
 */
public class CollectionPropertyState extends PropertyState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/CollectionPropertyState.java#2 $$Change: 651448 $";
  /**
   * Stays 0 until setSize is called; nothing here derives it from the stored value.
   */
  private int mSize;
  public void setSize(int pSize)
  {
    mSize = pSize;
  }
  public int getSize()
  {
    return mSize;
  }
}
