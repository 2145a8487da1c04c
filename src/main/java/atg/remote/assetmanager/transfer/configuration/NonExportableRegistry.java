package atg.remote.assetmanager.transfer.configuration;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.transfer.service.TransferUtils;
import atg.repository.RepositoryException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contains properties which should not be exported or imported.
 * the value should be defined as a set of Properties delimited with ';'
 * 
 * Setable properties:
 * 
 * NonExportable
 * Contains a list of types, which should not be exported. 
 * Each entry should be defined as "[repository]:[type]" or "[type]".
 * Subtypes will not be automatically excluded.
 * 
 * ForbiddenPropertiesMap
 * Contains a map of property names, which should not be changed during the import
 * e.g. expressions or types.
 * Each entry should be defined as "[property1];[property2];...".
 * 
 * Immediate subtypes will be automatically initialized.
 * e.g. if GenericExpression is defined its immediate subtypes are automatically added. 
 */
public class NonExportableRegistry extends GenericService {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/configuration/NonExportableRegistry.java#2 $$Change: 651448 $";

  public static final String TYPE_REPOSITORY_DELIMITER = ":";

  public static final String PROPERTIES_DELIMITER = ";";
  

  //---------------------------------------------------
  /**
   * @return the nonExportable
   */
  public List<String> getNonExportable() {
    return mNonExportable;
  }

  //---------------------------------------------------
  /**
   * @param pNonExportable the nonExportable to set
   */
  public void setNonExportable(List<String> pNonExportable) {
    mNonExportable = pNonExportable;
  }

 

  //---------------------------------------------------
  /**
   * @return forbiddenProperties
   * A map where Key = super type name, and value is property name
   */
  public Map<String, String> getForbiddenPropertiesMap() {
    return mForbiddenPropertiesMap;
  }

  //---------------------------------------------------
  /**
   * @param pForbiddenProperties the forbiddenProperties to set
   * A map where Key = super type name, and value is property name;property_2;prop_3
   */
  public void setForbiddenPropertiesMap(Map<String,String> pForbiddenProperties) {
    
    mForbiddenPropertiesMap = pForbiddenProperties;
    
    initForbiddenMap();
  }

  //---------------------------------------------------
  /**
   * Initializes map, where Key is repository type and value is list of property names, which should not be exported.
   * Immediate subtypes of each configured type are automatically added.
   */
  protected void initForbiddenMap()
  {
    Map<String, Set<String>> tempForbidden = new HashMap<String, Set<String>>();
    
    if (mForbiddenPropertiesMap != null)
    {
      // in the following loop for each configured type its immediate subtypes are automatically added,
      // e.g. in case GenericExpression is added, its immediate subtypes are also added.
      for(Map.Entry<String, String> entry : mForbiddenPropertiesMap.entrySet())
      {
        String superType = entry.getKey().trim();
        
        try
        {
          // initializing subtypes.
          ArrayList<String> types = TransferUtils.getImmediateSubTypes(superType);
          
          // adding current type
          types.add(superType);
          
          for (String type : types) {
            Set<String> properties = null;
            
            if (tempForbidden.containsKey(type)) {
              properties = tempForbidden.get(type);
            } else {
              properties = new HashSet<String>();
              tempForbidden.put(type, properties);
            }
            
            String[] props = entry.getValue().trim().split(PROPERTIES_DELIMITER);
          
            for (String property : props) {
              properties.add(property);
            }
          }
        }
        catch (RepositoryException re)
        {
          if (isLoggingError())
          {
            logError("Incorrect configuration in ForbiddenPropertiesMap, type not recognized: " + superType);
          }
        }
      }
    }
    
    mForbiddenProperties = tempForbidden;
  }
  
  //---------------------------------------------------
  /**
   * @return true if full type can be exported
   * 
   * @param pFullyQualifiedType
   */
  public boolean checkExportable(String pFullyQualifiedType) {

    if (pFullyQualifiedType == null) {
      return false;
    }
    
    for (String type : getNonExportable()) {
      // if repository name is provided - compare only fully qualified names
      if (type.indexOf(TYPE_REPOSITORY_DELIMITER) != -1) {
        if (pFullyQualifiedType.equals(type)) {
          return false;  
        }
      // if repository is not provided - compare just the repository path name
      } else {
        String repName = TransferUtils.getRepositoryPathName(pFullyQualifiedType);
        
        if (repName == null || repName.equals(type)) {
          return false;
        }
      }
    }
    
    return true;
  }
  
  //---------------------------------------------------
  /**
   * Check if property is excluded for the type
   * 
   * @param pPropertyName, the name of property
   * @param pFullTypeName the unique name of item type
   * 
   * @return true if property is forbidden
   */
  public boolean isPropertyForbidden(String pPropertyName, String pFullTypeName)
  {
    boolean result = false;
    
    // if configuration is not initialized
    if (mForbiddenProperties == null) {
      return result;
    }
    
    // if parameters are missing
    if (pPropertyName == null || pFullTypeName == null) {
      return result;
    }
    
    Set<String> properties = mForbiddenProperties.get(pFullTypeName);
    
    // if there are not forbidden properties in the map
    if (properties == null || properties.isEmpty()) {
      return result;
    }
    
    for(String property: properties)
    {
      if (pPropertyName.equals(property))
      {
        result = true;
        break;
      }
    }
    
    return result;
  }
  
  protected Map<String, Set<String>> mForbiddenProperties;
  private Map<String, String> mForbiddenPropertiesMap;
  
  private List<String> mNonExportable = new ArrayList<String>();
}
