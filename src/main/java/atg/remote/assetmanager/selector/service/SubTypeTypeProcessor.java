/*
 * Expands each selected asset type into its subtypes and returns them as one array without
 * duplicates, each as repositoryPath:itemType. A type whose subtype lookup throws is logged and
 * skipped. Null input returns null.
 */
package atg.remote.assetmanager.selector.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.TypeDescriptor;
import atg.repository.RepositoryException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubTypeTypeProcessor
  extends GenericService
  implements TypeProcessor
{
  public static String CLASS_VERSION="$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/selector/service/SubTypeTypeProcessor.java#2 $$Change: 651448 $";
  
  private boolean mIncludeMainType;
  
  public SubTypeTypeProcessor()
  {
  }
  
  public boolean isIncludeMainType()
  {
    return mIncludeMainType;
  }
  
  public void setIncludeMainType(boolean pIncludeMainType)
  {
    mIncludeMainType = pIncludeMainType;
  }
  
  public String [] processSelectableTypes(String [] pSelectedTypes)
  {
    if (pSelectedTypes == null)
    {
      return null;
    }
    
    // The set drops a subtype reached from two selected types, but leaves the result order
    // unspecified.
    Set<String> subAssetTypes = new HashSet<String>();
    
    for (String assetType : pSelectedTypes)
    {
      try
      {
        List<TypeDescriptor> subTypes =
          ServiceUtils.getSubTypeNamesForFullType(
            assetType, false);
        
        for (TypeDescriptor subType : subTypes)
        {
          // For example, repository path /a/Repo and item type sku give "/a/Repo:sku".
          String subTypeType = subType.getRepositoryPath() + ":" + subType.getItemType();
          subAssetTypes.add(subTypeType);
        }
      }
      catch (RepositoryException ex)
      {
        if (isLoggingError())
        {
          logError("Unable to get sub types for asset type " + assetType);
        }
      }
    }
    
    // If every lookup fails, the result is an empty array rather than null.
    return subAssetTypes.toArray(new String[0]);
  }
}
