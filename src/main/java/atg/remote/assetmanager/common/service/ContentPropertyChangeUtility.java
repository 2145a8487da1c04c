package atg.remote.assetmanager.common.service;

import atg.adapter.secure.GenericSecuredRepositoryItemDescriptor;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.content.ContentPropertyItemDescriptor;
import atg.repository.content.ContentRepository;
import atg.repository.content.FolderItem;

import java.util.List;

/**
 * Utility class to do the following jobs when changes are detected in
 * a RepositoryItem that is associated with a ContentItem.
 * 1). update the content path after a name or folder change,
 * 2). update the length of the content after the content change.
 */
public class ContentPropertyChangeUtility
{
  /** CLASS VERSION */
  public static final String  CLASS_VERSION =   
  "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/ContentPropertyChangeUtility.java#2 $$Change: 651448 $";  
   
  /** Updates the path and the length of the content associated with this repositoryItem.
   * @param pItem
   * @param pChangedProperties
   * @throws RepositoryException
   */
  public static void 
  updateContentPropertyItem(RepositoryItem pItem, List<String> pChangedProperties) throws RepositoryException 
  {
    String dataPropertyName = null;
    String namePropertyName = null;
    String folderPropertyName  = null;
    String pathPropertyName = null;
    String lengthPropertyName = null;
    
    boolean propertyChanged = false;
        
    // get the descriptor associated with this item, 
    // if it is not a content descriptor, just return
    RepositoryItemDescriptor itemDesc = 
      pItem.getItemDescriptor(); 
    
    // the descriptor may be a secure descriptor or the raw descriptor itself.
    // need to check for both.
    if (itemDesc instanceof GenericSecuredRepositoryItemDescriptor)
    {
      // Unwrap a secured descriptor to reach the raw descriptor; only the raw one can be a
      // ContentPropertyItemDescriptor.
      itemDesc = ((GenericSecuredRepositoryItemDescriptor) itemDesc).getRawItemDescriptor();
    }
    
    if (!(itemDesc instanceof ContentPropertyItemDescriptor))
    {
      // Items that are not content items are left alone, and nothing is written to the repository.
      return;
    }
    ContentPropertyItemDescriptor contentDesc = (ContentPropertyItemDescriptor) itemDesc;
    
    // get the names of the content properties
    // from the descriptor
    if (contentDesc.getContentProperty() != null)
    {
      dataPropertyName = contentDesc.getContentProperty().getName();
    }
    
    if (contentDesc.getContentNameProperty() != null)
    {
      namePropertyName = contentDesc.getContentNameProperty().getName();
    }
    
    if (contentDesc.getFolderIdProperty() != null)
    {
      folderPropertyName = contentDesc.getFolderIdProperty().getName();
    }
    
    if (contentDesc.getContentPathProperty() != null)
    {
      pathPropertyName = contentDesc.getContentPathProperty().getName();
    }
    
    if (contentDesc.getContentLengthProperty() != null)
    {
      lengthPropertyName = contentDesc.getContentLengthProperty().getName();
    }
    
    // now take appropriate action based on what field is changed.
    
    // if the name or folder properties are changed, update the content path
    if ((namePropertyName != null) && (folderPropertyName != null) &&
       (propertyInChangedList(folderPropertyName, pChangedProperties) || 
        propertyInChangedList(namePropertyName, pChangedProperties)))            
    {
      // The path is rebuilt only when the descriptor names both a name and a folder property, and
      // one of them is in the changed list.
      propertyChanged = updatePathProperty(pItem, pathPropertyName, folderPropertyName, namePropertyName);
    }
    
    
    // A change to the content data refreshes the stored length.
    if (propertyInChangedList(dataPropertyName, pChangedProperties))
    {
      propertyChanged = updateLengthProperty(pItem, lengthPropertyName, dataPropertyName) || propertyChanged;
    }
    
    if (propertyChanged)
    {
      // finally update the item in the repository
      MutableRepository repository  = (MutableRepository) pItem.getRepository();
      // Fetch the writable item by id and descriptor name and write it back, so the values set by
      // the helpers are stored.
      MutableRepositoryItem item = 
            repository.getItemForUpdate(pItem.getRepositoryId(),
            pItem.getItemDescriptor().getItemDescriptorName());
      repository.updateItem(item);
    }
  }
  
  /**
   * @param pItem
   * @param pPathPropertyName
   * @param pFolderPropertyName
   * @param pNamePropertyName
   * @throws RepositoryException 
   */
  public static boolean 
  updatePathProperty(RepositoryItem pItem,
                     String pPathPropertyName,
                     String pFolderPropertyName,
                     String pNamePropertyName) 
    throws RepositoryException
  {
    String folderPath = null;
    String name = null;
    String pathSeparator = null;
    MutableRepositoryItem mutableItem = null;
    
    // The folder property holds the parent folder item. Its path is used only when it is a
    // FolderItem; otherwise the path falls back to the name alone.
    RepositoryItem parentFolder = 
      (RepositoryItem) pItem.getPropertyValue(pFolderPropertyName);
    
    if (parentFolder != null)
    {
      // get the path from the folder.
      if (parentFolder instanceof FolderItem)
      {
        folderPath = ((FolderItem) parentFolder).getItemPath();
      }
    }
    
    // get the name
    name = (String) pItem.getPropertyValue(pNamePropertyName);
    
    // get the mutable item first.
    mutableItem = getMutableRepositoryItem(pItem);
    
    // get the path separator
    Repository rep = pItem.getRepository();
    
    // Use the content repository's separator when there is one, and "/" otherwise.
    if (rep instanceof ContentRepository)
    {
      pathSeparator = ((ContentRepository) rep).getPathSeparator();
    }
    else
    {
      pathSeparator = new String("/");
    }
    // update the property
    mutableItem.setPropertyValue
      (pPathPropertyName, 
       constructPath(name, folderPath, pathSeparator));
    // This always returns true, so a name or folder change always leads to a repository update.
    return true;
  }

  /**
   * @param pItem
   * @param pLengthPropertyName
   * @param pDataPropertyName
   * @throws RepositoryException 
   */
  public static boolean 
  updateLengthProperty(RepositoryItem pItem, 
                       String pLengthPropertyName, 
                       String pDataPropertyName) throws RepositoryException 
  {
    long size = 0;
    Object value = pItem.getPropertyValue(pDataPropertyName);
    
    // With no content, the length property keeps its old value and the caller is told nothing
    // changed.
    if (value == null)
    {
      return false;
    }
    // A byte array is measured in bytes and a String in chars. Any other type gives a length of 0.
    if (value instanceof byte[])
    {
      byte[] binProp = (byte[]) value;
      size = binProp.length;
    }
    if (value instanceof String)
    {
      String charProp = (String) value;
      size = charProp.length();
    }
    // get the mutable item first.
    MutableRepositoryItem mutableItem = getMutableRepositoryItem(pItem);
    mutableItem.setPropertyValue(pLengthPropertyName, Long.valueOf(size));
    return true;
  }

  /**
   * @param pFileName
   * @param pFolderPath
   * @param pPathSeparator
   */
  public static String constructPath ( String pFileName, String pFolderPath, String pPathSeparator)
  {
    // Both parts null gives the separator alone, e.g. "/".
    if ((pFileName == null) && (pFolderPath == null))
    {
      return pPathSeparator;
    }
    if (pFileName == null)
    {
      return new String (pFolderPath);
    }
    if (pFolderPath == null)
    {
      return new String (pFileName);
    }
    // Only a literal '/' at the end counts as a trailing separator. For example, "/docs/" +
    // "a.txt" gives "/docs/a.txt", and "/docs" with "/" gives "/docs/a.txt". An empty folder path
    // gives the separator plus the name, e.g. "/a.txt".
    if ((pFolderPath.length() > 0) && 
        (pFolderPath.charAt(pFolderPath.length()-1) == '/'))
    {
      // folder path already ends with a '/'. 
      // just add filename to that
      return new String (pFolderPath + pFileName);
    }
    else
    {
      // add the path separator before the filename.
      return new String (pFolderPath + pPathSeparator + pFileName);
    }
  }

  /**
   * @param pName
   * @param pChangedList
   * @return true if pName is in the changed list
   */
  static boolean 
  propertyInChangedList
    (String pName, List<String> pChangedList)
  {
    // A null name never matches. A null list is treated as empty. Matching is exact and
    // case-sensitive.
    if (pName == null)
    {
      return false;
    }
    for (int i=0; (pChangedList != null) && (i<pChangedList.size()); i++)
    {
      if (pName.equals(pChangedList.get(i)))
      {
        return true;
      }
    }
    return false;
  }
  
  
  static MutableRepositoryItem 
  getMutableRepositoryItem(RepositoryItem pItem)
    throws RepositoryException
  {
    // Return an item that is already mutable as is. Otherwise fetch it for update, which requires
    // the repository to be a MutableRepository.
    if (pItem instanceof MutableRepositoryItem)
    {
      return (MutableRepositoryItem) pItem;
    }
    else // get the item for update explicitly.
    {
      return ((MutableRepository) pItem.getRepository()).
        getItemForUpdate(pItem.getRepositoryId(),
            pItem.getItemDescriptor().getItemDescriptorName());
    }
  }
}
