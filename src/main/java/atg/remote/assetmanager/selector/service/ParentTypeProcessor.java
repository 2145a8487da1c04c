/*
 * Maps the selected asset types to their parent types and reports whether those types may be
 * roots. Both methods first normalize each name through ServiceUtils. A name that fails to
 * normalize is logged and leaves a null slot in the array passed on to BrowseUtils.
 */
package atg.remote.assetmanager.selector.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.browse.service.BrowseUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;

public class ParentTypeProcessor
  extends GenericService
  implements TypeProcessor
{
  public static String CLASS_VERSION="$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/selector/service/ParentTypeProcessor.java#2 $$Change: 651448 $";
  
  /**
   * Passed straight to BrowseUtils.getParentTypes, which decides its effect.
   */
  private boolean mAssetsOnly;
  
  public ParentTypeProcessor()
  {
  }
  
  public boolean getAssetsOnly()
  {
    return mAssetsOnly;
  }
  
  public void setAssetsOnly(boolean pAssetsOnly)
  {
    mAssetsOnly = pAssetsOnly;
  }
  
  public String [] processSelectableTypes(String [] pSelectedTypes)
  {
    // pSelectedTypes must not be null, because its length sizes the array here.
    String[] normalizedItemTypes = new String[pSelectedTypes.length];
    
    for (int i = 0; i < pSelectedTypes.length; i++)
    {
      try
      {
        normalizedItemTypes[i] = ServiceUtils.normalizeTypeName(pSelectedTypes[i]);
      }
      catch (RepositoryException e)
      {
        logError("Unable to normalize type name " + pSelectedTypes[i]);
      }
    }
    
    String[] normalizedParentTypes =
      BrowseUtils.getParentTypes(
        normalizedItemTypes, mAssetsOnly);
    
    String[] parentTypes = new String[normalizedParentTypes.length];
    for (int i = 0; i < normalizedParentTypes.length; i++)
    {
      // Only names containing a colon are denormalized, and every other parent name is copied
      // unchanged.
      if (normalizedParentTypes[i].indexOf(":") != -1)
      {
        parentTypes[i] = ServiceUtils.denormalizeTypeName(normalizedParentTypes[i]);
      }
      else
      {
        parentTypes[i] = normalizedParentTypes[i];
      }
    }
    
    return parentTypes;
  }
  
  /**
   * The selector service calls this to decide whether the root may be selected, after the same
   * normalization as processSelectableTypes.
   */
  public boolean isRootSelectable(String[] pSelectedTypes)
  {
    String[] normalizedItemTypes = new String[pSelectedTypes.length];
    
    for (int i = 0; i < pSelectedTypes.length; i++)
    {
      try
      {
        normalizedItemTypes[i] = ServiceUtils.normalizeTypeName(pSelectedTypes[i]);
      }
      catch (RepositoryException e)
      {
        logError("Unable to normalize type name " + pSelectedTypes[i]);
      }
    }
    
    return
      BrowseUtils.canTypesBeRoots(
        normalizedItemTypes);
  }
}
