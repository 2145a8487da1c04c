// Stand-in for the platform's request for the view mapping of an item type, made by the view
// mapping factory: what selects the mapping, and which property views the mapped item is to have.
package atg.web.viewmapping;

import atg.repository.RepositoryItemDescriptor;
import atg.web.viewmapping.r2j.MapMode;

import java.util.Collection;

public class ItemMapper
{
  final String mRepositoryPath;
  final RepositoryItemDescriptor mItemType;
  final MapMode mMode;
  final MapMode mDefaultMode;
  final String mEditMode;
  final String mMappingName;
  final String mItemViewName;
  final Collection<String> mPropertyNames;
  boolean mShowDefault;
  boolean mShowExpert;
  boolean mTransient = true;

  ItemMapper(String pRepositoryPath, RepositoryItemDescriptor pItemType, MapMode pMode, MapMode pDefaultMode,
             String pEditMode, String pMappingName, String pItemViewName, Collection<String> pPropertyNames)
  {
    mRepositoryPath = pRepositoryPath;
    mItemType = pItemType;
    mMode = pMode;
    mDefaultMode = pDefaultMode;
    mEditMode = pEditMode;
    mMappingName = pMappingName;
    mItemViewName = pItemViewName;
    mPropertyNames = pPropertyNames;
  }

  /** The mode of that name, or null for no name. */
  public static MapMode getModeFromString(String pMode)
  {
    return pMode == null || pMode.trim().length() == 0 ? null : new MapMode(pMode.trim());
  }

  /**
   * Whether every property of the item type gets a property view, a default one (no view of its
   * own, no attributes) where the mapping gives none. Off at first: only mapped properties have one.
   */
  public void setShowDefault(boolean pShowDefault) { mShowDefault = pShowDefault; }

  /** Whether expert properties get property views. Off at first. */
  public void setShowExpert(boolean pShowExpert) { mShowExpert = pShowExpert; }

  /**
   * A transient mapper's mapped item is made for it alone; the factory keeps the mapped item of a
   * mapper that is not, and gives it to every such mapper that asks the same. On at first.
   */
  public void setTransient(boolean pTransient) { mTransient = pTransient; }
}
