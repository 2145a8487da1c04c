package atg.remote.assetmanager.configuration;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> A base configuration type for a task that is shared by implementations of the $ATG/ccassetmgr/contentForms
 * document form element.
 **/
public class TaskConfigurationBase extends ConfigurationBase {
	//-------------------------------------
	// class version string
	//-------------------------------------
	public static final String CLASS_VERSION =
		"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/TaskConfigurationBase.java#2 $$Change: 651448 $";

	//-------------------------------------
	// member variables
	//-------------------------------------

  /** The view mapping id. */
  protected String mId;
  /** The view mapping key. */
  protected String mKey;
  /** The set of item mappings. */
  protected Map<String, ViewMappingConfiguration> mViewMappings = new HashMap<> ();

	//-------------------------------------
	// properties
	//-------------------------------------

  /**
   * Returns the view mapping id.
   * @return the view mapping id.
   **/
  public String getId () {
    return mId;
  }

  /**
   * Sets the view mapping id.
   * @param pId the view mapping id.
   **/
  public void setId (String pId) {
    mId = pId;
  }

  /**
   * Returns the view mapping key. Use the ConfigurationManager.getTypeMappingKey static utility methods 
   * to set the key for the view mapping. This is used to uniquely identify a view mapping within a task.
   * @return the view mapping key.
   **/
  public String getKey () {
    return mKey;
  }

  /**
   * Sets the view mapping key. Use the ConfigurationManager.getTypeMappingKey static utility methods 
   * to set the key for the view mapping. This is used to uniquely identify a view mapping within a task.
   * @param pKey the view mapping key.
   **/
  public void setKey (String pKey) {
    mKey = pKey;
  }

  /**
   * Returns the set of item mappings for the view mapping.
   * @return the set of item mappings for the view mapping.
   **/
  public Map<String, ViewMappingConfiguration> getViewMappings () {
    return mViewMappings;
  }
  
  /**
   * Sets the set of item mappings for the view mapping.
   * @param pViewMappings the set of item mappings for the view mapping.
   **/
  public void setViewMappings (Map<String, ViewMappingConfiguration> pViewMappings) {
    mViewMappings = pViewMappings;
  }

	//-------------------------------------
	// Convenience property methods for bean-based access
  //-------------------------------------

  /**
   * Return the item mapping configuration for the mode and item.
   * @param pItem the item.
   * @param pMode the view mapping type mode.
   * @return the item mapping configuration for the mode and item.
   */
  public ItemMappingConfiguration getItemMappingConfiguration (RepositoryItem pItem, String pMode) throws RepositoryException {
    ConfigurationParser parser = getConfigurationParser ();

    // pItem must be non-null. It is dereferenced here when debug is on and always for
    // getRepository below.
    if (parser.isLoggingDebug ())
      parser.logDebug ("getItemMappingConfiguration for mode " + pMode + ", item " + pItem.getRepositoryId ());

    Repository repository = pItem.getRepository ();
    
    // Only a repository that is a Nucleus GenericService has an absolute path to build the key
    // from. For any other repository the method returns null without consulting the default
    // mapping.
    if (repository instanceof GenericService) {
      String repositoryPath = ((GenericService) repository).getAbsoluteName ();
      String itemDescriptorName = pItem.getItemDescriptor ().getItemDescriptorName ();

      return getItemMappingConfiguration (itemDescriptorName, repositoryPath, pMode);
    }

    return null;
  }

  /**
   * Return the item mapping configuration for the item descriptor, repository path, and mode.
   * @param pItemDescriptorName the item descriptor name.
   * @param pRepositoryPath the repository path. This is the path that identifies a unique repository. It should be used for assets that are stored across multiple repositories.
   * @param pMode the view mapping type mode.
   * @return the item mapping configuration for the mode and item.
   */
  public ItemMappingConfiguration getItemMappingConfiguration (String pItemDescriptorName, String pRepositoryPath, String pMode) throws RepositoryException {
    ConfigurationParser parser = getConfigurationParser ();

    if (parser.isLoggingDebug ())
      parser.logDebug ("getItemMappingConfiguration for mode " + pMode + ", item descriptor " + pItemDescriptorName + ", repositoryPath " + pRepositoryPath);

    ItemMappingConfiguration itemMapping = null;
    // The mode is the key into viewMappings. TaskParser fills that map from each view-mapping's
    // mode attribute.
    ViewMappingConfiguration viewMapping = getViewMappings ().get (pMode);

    if (viewMapping != null) {
      StringBuffer buffer = new StringBuffer ();
      buffer.append (pRepositoryPath);
      buffer.append (":");
      buffer.append (pItemDescriptorName); 

      // The lookup key is "repositoryPath:itemDescriptorName", e.g. "/a/Repo" and "sku" give
      // "/a/Repo:sku". A null path becomes the text "null" in the key.
      String itemType = buffer.toString ();
      itemMapping = (ItemMappingConfiguration) viewMapping.getItemMappings ().get (itemType);
      
      if (itemMapping == null) {
        // With no specific mapping, the view mapping's default is used. That default may itself be
        // null.
        itemMapping = viewMapping.getDefaultItemMapping ();

        if (parser.isLoggingDebug ())
          parser.logDebug ("Using default ItemMappingConfiguration for " + itemType);
      } else if (parser.isLoggingDebug ()) {
        parser.logDebug ("Found ItemMappingConfiguration for " + itemType);
      }
    } else if (parser.isLoggingDebug ()) {
      parser.logDebug ("getItemMappingConfiguration - no ViewMappingConfiguration found");
    }
    
    // Null when no view mapping exists for the mode, or when neither a specific nor a default item
    // mapping was found.
    return itemMapping;
  }

} // TaskConfigurationBase
