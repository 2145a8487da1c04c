package atg.remote.assetmanager.toolbar.service;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.TypeDescriptor;
import atg.repository.RepositoryException;

import java.util.Iterator;
import java.util.List;

/**
 * A table that does lookups into MultiDimensionTables taking into account 
 * asset hierarchy
 * 
 */
public class AssetTypeDimensionTable extends MultiDimensionTable {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/AssetTypeDimensionTable.java#2 $$Change: 651448 $";
  
  /**
   * normalizes the keys, falling back to the given key if it can't be normalized
   * @see atg.remote.assetmanager.toolbar.service.MultiDimensionTable#createCustomKey(java.lang.String)
   */
  @Override
  public String createCustomKey(String pKey) throws ToolbarException {
    // If normalization yields null, the raw key is used instead, so unrecognized type names still
    // get an entry of their own.
    String processedKey = null;
    try {
      processedKey = ServiceUtils.normalizeTypeName(pKey);
    }
    catch (RepositoryException e) {
      // Repository failures are rethrown as ToolbarException, the only checked exception the table
      // methods declare.
      throw new ToolbarException(e);
    }
    if (processedKey == null) {
      return pKey;
    }
    return processedKey;
  }

  /**
   * overrides the standard lookup that, if there are no exact hits, looks though all 
   * the super types to find one match  
   * @see atg.remote.assetmanager.toolbar.service.MultiDimensionTable#customGet(java.lang.String)
   */
  @Override
  public Object customGet(String pKey) throws ToolbarException {
    try {
      // Names are normalized the same way here as in createCustomKey, so lookups match keys stored
      // through addElement.
      String normalizedType = ServiceUtils.normalizeTypeName(pKey);
      Object result = mMap.get(normalizedType);
      if (result != null)
        return result;
      //else looking at supertypes
      List<TypeDescriptor> supertypes = ServiceUtils.getSuperTypesForType(normalizedType);
      // Each supertype goes through this same method, so its own supertypes and fallbacks are
      // searched too; the first non-null result wins.
      for (TypeDescriptor type: supertypes) {
        Object val = customGet(type.getRepositoryName() + ":" + type.getItemType());
        if (val != null) return val;
      }
      
      // For a name of the form "repo:item" this tries the repository-wide key "repo:*" before the
      // global default.
      String[] components = StringUtils.splitStringAtCharacter(normalizedType, ':');
      if (components.length == 2) {
        String anyTypeInRep = components[0] + ":" + "*";
        Object val = mMap.get(anyTypeInRep);
        if (val != null)
          return val;
      }
      //no luck. just use default
      return mMap.get("*");
    }
    catch (RepositoryException e) {
      throw new ToolbarException(e);
    }
  }
}
