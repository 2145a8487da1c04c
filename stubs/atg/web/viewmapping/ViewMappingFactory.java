// Stand-in for the platform's source of view mappings, a Nucleus component. At start it reads the
// item mappings from an XML file of the configuration layer; it makes item mappers for an item or an
// item type, and mapped items from them. A mapping is chosen by mapping name, mode, repository and
// item type; a type without a mapping of its own takes its nearest super-type's.
//
//   <view-mappings>
//     <view name="propertyTab" context-root="/AssetManager" module="/modules/AssetEditor.swf"
//           class="...PropertyCategoryAssetView">
//       <attribute name="..." value="..."/>
//     </view>
//     <mapping name="AssetManager" mode="AssetManager.default">
//       <item-mapping repository="/atg/content/ContentRepository" item-type="article"
//                     form-handler="/nucleus/path">
//         <attribute name="resourceBundle" value="..."/>
//         <item-view name="general" display-name="tab.general" [view="propertyTab"]>
//           <attribute name="includedCategories" value="Basics,Publishing"/>
//         </item-view>
//         <property-view property="sections" [view="collectionEditor"] [read-only="true"]>
//           <attribute name="pageSize" value="5"/>
//         </property-view>
//       </item-mapping>
//     </mapping>
//   </view-mappings>
//
// A view is a component of the Flex client: a tab or a property editor. An item view (a tab) and a
// property view name one, or none to leave the choice to the client. The property views of an item
// mapping are shared by all its item views. An item view's id is
// "mapping name:mode:repository:item type:item view name".
package atg.web.viewmapping;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.web.viewmapping.r2j.AttributeValue;
import atg.web.viewmapping.r2j.FormHandler;
import atg.web.viewmapping.r2j.ItemMapping;
import atg.web.viewmapping.r2j.ItemViewMapping;
import atg.web.viewmapping.r2j.MapMode;
import atg.web.viewmapping.r2j.PropertyViewMapping;
import atg.web.viewmapping.r2j.View;
import atg.xml.XMLFile;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class ViewMappingFactory extends GenericService
{
  private XMLFile mDefinitionFile;
  private final Map<String, View> mViews = new HashMap<String, View>();
  /** The item mappings by mapping name, mode, repository path and item type. */
  private final Map<List<String>, ItemMapping> mItemMappings = new HashMap<List<String>, ItemMapping>();
  /** The mapped items of mappers that are not transient, by what the mappers asked. */
  private final Map<List<Object>, MappedItem> mMappedItems = new HashMap<List<Object>, MappedItem>();

  /** The XML file of the configuration layer that holds the mappings. */
  public XMLFile getDefinitionFile() { return mDefinitionFile; }
  public void setDefinitionFile(XMLFile pDefinitionFile) { mDefinitionFile = pDefinitionFile; }

  @Override
  public void doStartService() throws ServiceException
  {
    if (mDefinitionFile == null)
      throw new ServiceException("no definitionFile is set");
    try {
      InputStream in = mDefinitionFile.getAsStream();
      Element root;
      try {
        root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      }
      finally {
        in.close();
      }
      for (Element view : GSARepository.children(root, "view")) {
        mViews.put(required(view, "name"), new View(required(view, "context-root"), required(view, "module"),
                                                    required(view, "class"), attributes(view)));
      }
      for (Element mapping : GSARepository.children(root, "mapping")) {
        for (Element itemMapping : GSARepository.children(mapping, "item-mapping"))
          addItemMapping(required(mapping, "name"), required(mapping, "mode"), itemMapping);
      }
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new ServiceException("cannot read the view mappings of " + mDefinitionFile, e);
    }
  }

  void addItemMapping(String pName, String pMode, Element pElement) throws ServiceException
  {
    String repositoryPath = Nucleus.absolutePath(required(pElement, "repository"), null);
    String itemType = required(pElement, "item-type");
    Map<String, AttributeValue> attributes = new LinkedHashMap<String, AttributeValue>();
    for (Map.Entry<String, String> attribute : attributes(pElement).entrySet())
      attributes.put(attribute.getKey(), new AttributeValue(attribute.getKey(), attribute.getValue()));
    List<ItemViewMapping> itemViews = new ArrayList<ItemViewMapping>();
    for (Element itemView : GSARepository.children(pElement, "item-view")) {
      String name = required(itemView, "name");
      String id = pName + ':' + pMode + ':' + repositoryPath + ':' + itemType + ':' + name;
      String displayName = itemView.hasAttribute("display-name") ? itemView.getAttribute("display-name") : name;
      itemViews.add(new ItemViewMapping(id, name, displayName, view(itemView), attributes(itemView)));
    }
    Map<String, PropertyViewMapping> propertyViews = new LinkedHashMap<String, PropertyViewMapping>();
    for (Element propertyView : GSARepository.children(pElement, "property-view")) {
      String property = required(propertyView, "property");
      propertyViews.put(property, new PropertyViewMapping(property, view(propertyView),
                                                          Boolean.parseBoolean(propertyView.getAttribute("read-only")),
                                                          attributes(propertyView)));
    }
    List<String> key = Arrays.asList(pName, pMode, repositoryPath, itemType);
    if (mItemMappings.containsKey(key))
      throw new ServiceException("item type " + itemType + " of " + repositoryPath + " is mapped twice in mapping "
                                 + pName + ", mode " + pMode);
    mItemMappings.put(key, new ItemMapping(itemType, new FormHandler(required(pElement, "form-handler")),
                                           Collections.unmodifiableMap(attributes),
                                           Collections.unmodifiableList(itemViews),
                                           Collections.unmodifiableMap(propertyViews)));
  }

  /** The view that an element names, or null when it names none. */
  View view(Element pElement) throws ServiceException
  {
    if (!pElement.hasAttribute("view"))
      return null;
    View view = mViews.get(pElement.getAttribute("view"));
    if (view == null)
      throw new ServiceException("no view " + pElement.getAttribute("view") + " is defined");
    return view;
  }

  static Map<String, String> attributes(Element pElement) throws ServiceException
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    for (Element attribute : GSARepository.children(pElement, "attribute"))
      attributes.put(required(attribute, "name"), attribute.getAttribute("value"));
    return Collections.unmodifiableMap(attributes);
  }

  static String required(Element pElement, String pName) throws ServiceException
  {
    if (!pElement.hasAttribute(pName))
      throw new ServiceException("an element " + pElement.getNodeName() + " has no " + pName);
    return pElement.getAttribute(pName);
  }

  /**
   * A mapper for an item's type. The request and the response are not used: the mappings depend on
   * neither.
   * @param pMode the mode whose mappings serve
   * @param pDefaultMode the mode whose mappings serve when pMode has none for the type, or null
   * @param pEditMode the mode the views are used in, prefixed to their classes in getViewComponent(),
   *   or null
   * @param pMappingName the mapping name whose mappings serve
   * @param pItemViewName the one item view wanted, or null for all
   * @param pPropertyNames the properties whose views are wanted, or null for all
   * @throws ItemMappingException when the item's repository is no Nucleus component, or no mode is given
   */
  public ItemMapper createItemMapper(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse,
                                     RepositoryItem pItem, String pMode, String pDefaultMode, String pEditMode,
                                     String pMappingName, String pItemViewName, Collection<String> pPropertyNames)
    throws ItemMappingException
  {
    Repository repository = pItem.getRepository();
    if (!(repository instanceof GenericService))
      throw new ItemMappingException("repository " + repository.getRepositoryName() + " is no Nucleus component");
    RepositoryItemDescriptor itemType;
    try {
      itemType = pItem.getItemDescriptor();
    }
    catch (RepositoryException e) {
      throw new ItemMappingException("cannot get the item type of item " + pItem.getRepositoryId(), e);
    }
    return newItemMapper(((GenericService) repository).getAbsoluteName(), itemType, pMode, pDefaultMode, pEditMode,
                         pMappingName, pItemViewName, pPropertyNames);
  }

  /**
   * A mapper for an item type of the repository at a Nucleus path; the other parameters are those of
   * the mapper for an item.
   * @throws ItemMappingException when there is no such repository or item type, or no mode is given
   */
  public ItemMapper createItemMapper(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse,
                                     String pRepositoryPath, String pItemType, String pMode, String pDefaultMode,
                                     String pEditMode, String pMappingName, String pItemViewName,
                                     Collection<String> pPropertyNames)
    throws ItemMappingException
  {
    Object repository = pRepositoryPath == null ? null : resolveName(pRepositoryPath);
    if (!(repository instanceof Repository))
      throw new ItemMappingException("there is no repository at " + pRepositoryPath);
    RepositoryItemDescriptor itemType;
    try {
      itemType = ((Repository) repository).getItemDescriptor(pItemType);
    }
    catch (RepositoryException e) {
      throw new ItemMappingException("cannot get item type " + pItemType + " of " + pRepositoryPath, e);
    }
    if (itemType == null)
      throw new ItemMappingException("repository " + pRepositoryPath + " has no item type " + pItemType);
    String path = repository instanceof GenericService ? ((GenericService) repository).getAbsoluteName()
      : Nucleus.absolutePath(pRepositoryPath, null);
    return newItemMapper(path, itemType, pMode, pDefaultMode, pEditMode, pMappingName, pItemViewName, pPropertyNames);
  }

  ItemMapper newItemMapper(String pRepositoryPath, RepositoryItemDescriptor pItemType, String pMode,
                           String pDefaultMode, String pEditMode, String pMappingName, String pItemViewName,
                           Collection<String> pPropertyNames)
    throws ItemMappingException
  {
    MapMode mode = ItemMapper.getModeFromString(pMode);
    if (mode == null)
      throw new ItemMappingException("no mode is given for item type " + pItemType.getItemDescriptorName());
    return new ItemMapper(pRepositoryPath, pItemType, mode, ItemMapper.getModeFromString(pDefaultMode), pEditMode,
                          pMappingName, pItemViewName,
                          pPropertyNames == null ? null : Collections.unmodifiableList(new ArrayList<String>(pPropertyNames)));
  }

  /**
   * The mapped item that a mapper asks for: the mapping of its item type, or of the type's nearest
   * super-type, in its mode; failing that, in its default mode. The mapped item of a mapper that is
   * not transient is kept and given again for the same request.
   */
  public MappedItem createMappedItem(ItemMapper pMapper)
  {
    List<Object> key = null;
    if (!pMapper.mTransient) {
      key = Arrays.<Object>asList(pMapper.mMappingName, pMapper.mMode.getName(),
                                  pMapper.mDefaultMode == null ? null : pMapper.mDefaultMode.getName(),
                                  pMapper.mEditMode, pMapper.mRepositoryPath, pMapper.mItemType.getItemDescriptorName(),
                                  pMapper.mItemViewName, pMapper.mPropertyNames, pMapper.mShowDefault,
                                  pMapper.mShowExpert);
      synchronized (mMappedItems) {
        MappedItem item = mMappedItems.get(key);
        if (item != null)
          return item;
      }
    }
    MappedItem item = new MappedItem(pMapper, findItemMapping(pMapper));
    if (key != null) {
      synchronized (mMappedItems) {
        mMappedItems.put(key, item);
      }
    }
    return item;
  }

  ItemMapping findItemMapping(ItemMapper pMapper)
  {
    for (MapMode mode : new MapMode[] { pMapper.mMode, pMapper.mDefaultMode }) {
      if (mode == null)
        continue;
      for (RepositoryItemDescriptor type = pMapper.mItemType; type != null; type = getSuperType(type)) {
        ItemMapping mapping = mItemMappings.get(Arrays.asList(pMapper.mMappingName, mode.getName(),
                                                              pMapper.mRepositoryPath, type.getItemDescriptorName()));
        if (mapping != null)
          return mapping;
      }
    }
    return null;
  }

  static RepositoryItemDescriptor getSuperType(RepositoryItemDescriptor pType)
  {
    return pType instanceof RepositoryItemDescriptorContainer
      ? ((RepositoryItemDescriptorContainer) pType).getParentItemDescriptor() : null;
  }
}
