// Stand-in for the platform's SQL repository: an in-memory repository, a Nucleus component whose
// item types and sample items come at start from XML definition files of the configuration layer.
//
//   <repository>
//     <item-type name="folder" display-name="Folder" display-property="name" super-type="..."
//                version-property="version" last-modified-property="..." writable="true">
//       <attribute name="..." value="..."/>
//       <property name="name" data-type="string" display-name="Name" category="Basics" required="true"
//                 default="..." readable="true" writable="true" queryable="true" hidden="false" expert="false"
//                 display-name-resource="..." resource-bundle="..."/>
//       <property name="parentFolder" item-type="folder" [repository="/nucleus/path"]/>
//       <property name="tags" data-type="list|set|array" component-data-type="string"/>
//       <property name="children" data-type="list" component-item-type="section" cascade-delete="true"/>
//       <property name="attributes" data-type="map" component-data-type="string"/>
//       <property name="status" data-type="enumerated|string-enumerated" use-code-for-value="false">
//         <option value="Draft" code="0"/> ...
//       </property>
//     </item-type>
//     <item type="folder" id="f1"><set property="name">Root</set><set property="tags">a,b</set></item>
//   </repository>
//
// Data types: string, big-string, int, long, double, boolean, date, timestamp, binary, enumerated,
// string-enumerated, list, set, map, array. Item values name items by id; collections and maps are
// comma-separated (maps as key=value). Every type has the id property "id".
package atg.adapter.gsa;

import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryMapper;
import atg.repository.RepositoryUtils;
import atg.repository.RepositoryView;
import atg.xml.XMLFile;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The real SQL repository reads definition files built from item-descriptor and table elements,
 * and keeps its items in database tables reached through a data source. This stub reads only the
 * item-type format shown above, and it holds every item in the maps below, so the items last only
 * as long as the component.
 */
public class GSARepository extends RepositoryImpl implements MutableRepository
{
  public static final String ID_PROPERTY = "id";

  private String mRepositoryName;
  private XMLFile[] mDefinitionFiles = new XMLFile[0];
  private RepositoryMapper mForeignRepositoryMapper;
  final GSAQueryBuilder mQueryBuilder = new GSAQueryBuilder();
  final Map<String, GSAItemDescriptor> mItemDescriptors = new LinkedHashMap<String, GSAItemDescriptor>();
  /** Persisted items by the root type of their hierarchy, then by id. */
  final Map<GSAItemDescriptor, Map<String, GSAItem>> mItems = new LinkedHashMap<GSAItemDescriptor, Map<String, GSAItem>>();
  private long mNextId = 10000;

  public String getRepositoryName() { return mRepositoryName; }
  public void setRepositoryName(String pRepositoryName) { mRepositoryName = pRepositoryName; }

  public XMLFile[] getDefinitionFiles() { return mDefinitionFiles; }
  public void setDefinitionFiles(XMLFile[] pDefinitionFiles) { mDefinitionFiles = pDefinitionFiles; }

  /** Maps item types onto another repository's; there is none here. */
  public RepositoryMapper getForeignRepositoryMapper() { return mForeignRepositoryMapper; }
  public void setForeignRepositoryMapper(RepositoryMapper pMapper) { mForeignRepositoryMapper = pMapper; }

  @Override
  public void doStartService() throws ServiceException
  {
    if (mRepositoryName == null)
      mRepositoryName = getName();
    try {
      List<Element> items = new ArrayList<Element>();
      for (XMLFile file : mDefinitionFiles) {
        InputStream in = file.getAsStream();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        in.close();
        for (Element element : children(root, "item-type"))
          defineItemType(element);
        items.addAll(children(root, "item"));
      }
      loadItems(items);
    }
    catch (Exception e) {
      throw new ServiceException("cannot load the definition of repository " + mRepositoryName, e);
    }
  }

  /** The child elements of that name, in document order. */
  public static List<Element> children(Element pParent, String pName)
  {
    List<Element> children = new ArrayList<Element>();
    for (Node child = pParent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && child.getNodeName().equals(pName))
        children.add((Element) child);
    }
    return children;
  }

  static String attribute(Element pElement, String pName, String pDefault)
  {
    return pElement.hasAttribute(pName) ? pElement.getAttribute(pName) : pDefault;
  }

  static boolean flag(Element pElement, String pName, boolean pDefault)
  {
    return Boolean.parseBoolean(attribute(pElement, pName, String.valueOf(pDefault)));
  }

  void defineItemType(Element pElement) throws RepositoryException
  {
    GSAItemDescriptor type = new GSAItemDescriptor(this, pElement.getAttribute("name"));
    type.mBeanDescriptor.setDisplayName(attribute(pElement, "display-name", type.mName));
    type.mBeanDescriptor.setExpert(flag(pElement, "expert", false));
    type.mBeanDescriptor.setHidden(flag(pElement, "hidden", false));
    type.mWritable = flag(pElement, "writable", true);
    for (Element attribute : children(pElement, "attribute"))
      type.mBeanDescriptor.setValue(attribute.getAttribute("name"), attribute.getAttribute("value"));
    if (pElement.hasAttribute("super-type")) {
      type.mSuperType = mItemDescriptors.get(pElement.getAttribute("super-type"));
      if (type.mSuperType == null)
        throw new RepositoryException("super-type of " + type.mName + " is not defined before it");
      type.mSuperType.mSubTypes.add(type);
      type.mProperties.putAll(type.mSuperType.mProperties);
      type.mDisplayNamePropertyName = type.mSuperType.mDisplayNamePropertyName;
      type.mVersionPropertyName = type.mSuperType.mVersionPropertyName;
      type.mLastModifiedPropertyName = type.mSuperType.mLastModifiedPropertyName;
    }
    else {
      GSAPropertyDescriptor id = new GSAPropertyDescriptor();
      id.setName(ID_PROPERTY);
      id.setDisplayName("Id");
      id.setPropertyType(String.class);
      id.setIdProperty(true);
      id.setWritable(false);
      id.setItemDescriptor(type);
      type.mProperties.put(ID_PROPERTY, id);
      mItems.put(type, new LinkedHashMap<String, GSAItem>());
    }
    type.mDisplayNamePropertyName = attribute(pElement, "display-property", type.mDisplayNamePropertyName);
    type.mVersionPropertyName = attribute(pElement, "version-property", type.mVersionPropertyName);
    type.mLastModifiedPropertyName = attribute(pElement, "last-modified-property", type.mLastModifiedPropertyName);
    mItemDescriptors.put(type.mName, type);
    for (Element property : children(pElement, "property"))
      type.mProperties.put(property.getAttribute("name"), defineProperty(type, property));
  }

  GSAPropertyDescriptor defineProperty(GSAItemDescriptor pType, Element pElement) throws RepositoryException
  {
    String dataType = attribute(pElement, "data-type", pElement.hasAttribute("item-type") ? "item" : "string");
    GSAPropertyDescriptor property;
    if (dataType.equals("enumerated") || dataType.equals("string-enumerated")) {
      List<Element> options = children(pElement, "option");
      String[] values = new String[options.size()];
      for (int i = 0; i < values.length; i++)
        values[i] = options.get(i).getAttribute("value");
      EnumPropertyDescriptor enumerated;
      if (dataType.equals("string-enumerated")) {
        StringEnumPropertyDescriptor strings = new StringEnumPropertyDescriptor();
        String[] codes = new String[values.length];
        for (int i = 0; i < codes.length; i++)
          codes[i] = attribute(options.get(i), "code", values[i]);
        strings.setStringCodes(codes);
        enumerated = strings;
      }
      else {
        enumerated = new EnumPropertyDescriptor();
        Integer[] codes = new Integer[values.length];
        for (int i = 0; i < codes.length; i++)
          codes[i] = Integer.valueOf(attribute(options.get(i), "code", String.valueOf(i)));
        enumerated.setEnumeratedCodes(codes);
        enumerated.setUseCodeForValue(flag(pElement, "use-code-for-value", false));
      }
      enumerated.setEnumeratedValues(values);
      property = enumerated;
    }
    else
      property = new GSAPropertyDescriptor();
    property.setName(pElement.getAttribute("name"));
    property.setDisplayName(attribute(pElement, "display-name", property.getName()));
    property.setItemDescriptor(pType);
    property.setRequired(flag(pElement, "required", false));
    property.setReadable(flag(pElement, "readable", true));
    property.setWritable(flag(pElement, "writable", true));
    property.setQueryable(flag(pElement, "queryable", true));
    property.setHidden(flag(pElement, "hidden", false));
    property.setExpert(flag(pElement, "expert", false));
    property.setCascadeDelete(flag(pElement, "cascade-delete", false));
    property.setProhibitDuplicates(flag(pElement, "prohibit-duplicates", false));
    property.setDisplayNameResource(attribute(pElement, "display-name-resource", null));
    property.setResourceBundleName(attribute(pElement, "resource-bundle", null));
    if (pElement.hasAttribute("category"))
      property.setValue("propertyCategory", pElement.getAttribute("category"));
    for (Element attribute : children(pElement, "attribute"))
      property.setValue(attribute.getAttribute("name"), attribute.getAttribute("value"));

    String repositoryPath = attribute(pElement, "repository", null);
    if (dataType.equals("list") || dataType.equals("set") || dataType.equals("map") || dataType.equals("array")) {
      String component = attribute(pElement, "component-data-type", "string");
      Class<?> componentType = String.class;
      if (pElement.hasAttribute("component-item-type")) {
        property.setComponentItemDescriptor(itemType(pElement.getAttribute("component-item-type"), repositoryPath, pType));
        property.setPropertyBeanInfo(property.getComponentItemDescriptor());
        componentType = RepositoryItem.class;
        property.setDataTypes(new int[] { GSAPropertyDescriptor.ITEM });
      }
      else {
        property.setDataTypes(new int[] { dataTypeCode(component) });
        componentType = javaType(component);
      }
      property.setComponentPropertyType(componentType);
      property.setPropertyType(dataType.equals("list") ? List.class : dataType.equals("set") ? Set.class
        : dataType.equals("map") ? Map.class : java.lang.reflect.Array.newInstance(componentType, 0).getClass());
    }
    else if (dataType.equals("item")) {
      property.setPropertyItemDescriptor(itemType(pElement.getAttribute("item-type"), repositoryPath, pType));
      property.setPropertyBeanInfo(property.getPropertyItemDescriptor());
      property.setPropertyType(RepositoryItem.class);
      property.setDataTypes(new int[] { GSAPropertyDescriptor.ITEM });
    }
    else {
      property.setDataTypes(new int[] { dataTypeCode(dataType) });
      property.setPropertyType(property instanceof EnumPropertyDescriptor && ((EnumPropertyDescriptor) property).getUseCodeForValue()
        ? Integer.class : javaType(dataType));
      if (pElement.hasAttribute("default"))
        property.setDefaultValue(GSAItem.toPropertyType(property, pElement.getAttribute("default")));
    }
    return property;
  }

  GSAItemDescriptor itemType(String pName, String pRepositoryPath, GSAItemDescriptor pOwner) throws RepositoryException
  {
    GSARepository repository = pRepositoryPath == null ? this : (GSARepository) resolveName(pRepositoryPath);
    GSAItemDescriptor type = repository == null ? null
      : repository == this && pName.equals(pOwner.mName) ? pOwner : repository.mItemDescriptors.get(pName);
    if (type == null)
      throw new RepositoryException("no item type " + pName + (pRepositoryPath == null ? "" : " in " + pRepositoryPath));
    return type;
  }

  static int dataTypeCode(String pDataType)
  {
    String[] names = { "string", "big-string", "binary", "enumerated", "string-enumerated", "int", "long",
                       "double", "boolean", "date", "timestamp" };
    for (int i = 0; i < names.length; i++) {
      if (names[i].equals(pDataType))
        return i;
    }
    throw new IllegalArgumentException("unknown data type " + pDataType);
  }

  static Class<?> javaType(String pDataType)
  {
    switch (dataTypeCode(pDataType)) {
      case GSAPropertyDescriptor.BINARY: return byte[].class;
      case GSAPropertyDescriptor.INT: return Integer.class;
      case GSAPropertyDescriptor.LONG: return Long.class;
      case GSAPropertyDescriptor.DOUBLE: return Double.class;
      case GSAPropertyDescriptor.BOOLEAN: return Boolean.class;
      case GSAPropertyDescriptor.DATE: return Date.class;
      case GSAPropertyDescriptor.TIMESTAMP: return Timestamp.class;
      default: return String.class;
    }
  }

  /** Creates the items first, then sets their properties, so that items may refer to later ones. */
  void loadItems(List<Element> pItems) throws RepositoryException
  {
    List<GSAItem> created = new ArrayList<GSAItem>();
    for (Element element : pItems) {
      MutableRepositoryItem item = createItem(element.getAttribute("id"), element.getAttribute("type"));
      addItem(item);
      created.add((GSAItem) item);
    }
    for (int i = 0; i < created.size(); i++) {
      GSAItem item = created.get(i);
      for (Element set : children(pItems.get(i), "set")) {
        String name = set.getAttribute("property");
        GSAPropertyDescriptor property = item.mItemDescriptor.mProperties.get(name);
        if (property == null)
          throw new RepositoryException("no property " + name + " in " + item.mItemDescriptor);
        String text = set.getTextContent().trim();
        Object value;
        if (property.getPropertyItemDescriptor() != null)
          value = referencedItem(property.getPropertyItemDescriptor(), text);
        else if (Map.class.isAssignableFrom(property.getPropertyType())) {
          Map<String, Object> map = new LinkedHashMap<String, Object>();
          for (String entry : split(text)) {
            int equals = entry.indexOf('=');
            map.put(entry.substring(0, equals).trim(), entry.substring(equals + 1).trim());
          }
          value = map;
        }
        else if (property.isMultiValued()) {
          List<Object> values = new ArrayList<Object>();
          for (String element : split(text)) {
            values.add(property.getComponentItemDescriptor() != null ? referencedItem(property.getComponentItemDescriptor(), element)
              : atg.beans.DynamicPropertyConverterImpl.CONVERTER.convertValue(property.getComponentPropertyType(), element));
          }
          value = values;
        }
        else
          value = text;
        item.setPropertyValue(name, value);
      }
      updateItem(item);
    }
  }

  static RepositoryItem referencedItem(RepositoryItemDescriptor pType, String pId) throws RepositoryException
  {
    RepositoryItem item = pType.getRepository().getItem(pId, pType.getItemDescriptorName());
    if (item == null)
      throw new RepositoryException("no " + pType.getItemDescriptorName() + " with id " + pId);
    return item;
  }

  static List<String> split(String pText)
  {
    List<String> parts = new ArrayList<String>();
    for (String part : pText.split(",")) {
      if (part.trim().length() > 0)
        parts.add(part.trim());
    }
    return parts;
  }

  //-------------------------------------
  // Repository

  public String[] getItemDescriptorNames()
  {
    return mItemDescriptors.keySet().toArray(new String[mItemDescriptors.size()]);
  }

  public RepositoryItemDescriptor getParentItemDescriptor() { return null; }

  /** The item type, or null when the repository has none of that name. */
  public RepositoryItemDescriptor getItemDescriptor(String pName)
  {
    return mItemDescriptors.get(pName);
  }

  public RepositoryView getView(String pItemDescriptorName)
  {
    GSAItemDescriptor type = mItemDescriptors.get(pItemDescriptorName);
    return type == null ? null : type.mView;
  }

  GSAItemDescriptor type(String pItemDescriptorName) throws RepositoryException
  {
    GSAItemDescriptor type = mItemDescriptors.get(pItemDescriptorName);
    if (type == null)
      throw new RepositoryException("no item type " + pItemDescriptorName + " in " + mRepositoryName);
    return type;
  }

  public synchronized RepositoryItem getItem(String pId, String pItemDescriptorName) throws RepositoryException
  {
    GSAItemDescriptor type = type(pItemDescriptorName);
    GSAItem item = pId == null ? null : mItems.get(type.getRootType()).get(pId);
    return item != null && type.areInstances(item.mItemDescriptor) ? item : null;
  }

  public MutableRepositoryItem getItemForUpdate(String pId, String pItemDescriptorName) throws RepositoryException
  {
    return (MutableRepositoryItem) getItem(pId, pItemDescriptorName);
  }

  /** The persisted items of the type and its sub-types. */
  synchronized List<GSAItem> itemsOfType(GSAItemDescriptor pType)
  {
    List<GSAItem> items = new ArrayList<GSAItem>();
    for (GSAItem item : mItems.get(pType.getRootType()).values()) {
      if (pType.areInstances(item.mItemDescriptor))
        items.add(item);
    }
    return items;
  }

  public synchronized MutableRepositoryItem createItem(String pItemDescriptorName) throws RepositoryException
  {
    GSAItemDescriptor type = type(pItemDescriptorName);
    String id;
    do {
      id = String.valueOf(mNextId++);
    } while (mItems.get(type.getRootType()).containsKey(id));
    return new GSAItem(type, id);
  }

  public MutableRepositoryItem createItem(String pId, String pItemDescriptorName) throws RepositoryException
  {
    return pId == null || pId.length() == 0 ? createItem(pItemDescriptorName) : new GSAItem(type(pItemDescriptorName), pId);
  }

  public synchronized RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException
  {
    GSAItem item = (GSAItem) pItem;
    Map<String, GSAItem> items = mItems.get(item.mItemDescriptor.getRootType());
    if (items.containsKey(item.mId))
      throw new RepositoryException("an item with id " + item.mId + " is already in " + item.mItemDescriptor);
    item.mTransient = false;
    String version = item.mItemDescriptor.mVersionPropertyName;
    if (version != null && item.mValues.get(version) == null)
      item.mValues.put(version, Integer.valueOf(0));
    items.put(item.mId, item);
    return item;
  }

  /** Counts an update of a persisted item in its version property, which is 0 when the item is added. */
  public synchronized void updateItem(MutableRepositoryItem pItem) throws RepositoryException
  {
    // Here updateItem only raises the version, because setPropertyValue has already put the values
    // into the shared item. The real repository writes the item's changed values to its database
    // tables at this point.
    GSAItem item = (GSAItem) pItem;
    String version = item.mItemDescriptor.mVersionPropertyName;
    if (!item.mTransient && version != null) {
      Number current = (Number) item.mValues.get(version);
      item.mValues.put(version, Integer.valueOf(current == null ? 1 : current.intValue() + 1));
    }
  }

  /** Removes the item and, through cascade-delete properties, the items it holds. */
  public synchronized void removeItem(String pId, String pItemDescriptorName) throws RepositoryException
  {
    GSAItem item = (GSAItem) getItem(pId, pItemDescriptorName);
    if (item == null)
      throw new RepositoryException("no " + pItemDescriptorName + " with id " + pId + " to remove");
    mItems.get(item.mItemDescriptor.getRootType()).remove(pId);
    item.mTransient = true;
    for (GSAPropertyDescriptor property : item.mItemDescriptor.mProperties.values()) {
      if (!property.getCascadeDelete())
        continue;
      Object value = item.mValues.get(property.getName());
      Collection<?> held = value instanceof Collection ? new ArrayList<Object>((Collection<?>) value)
        : value instanceof Object[] ? java.util.Arrays.asList((Object[]) value) : java.util.Collections.singletonList(value);
      for (Object child : held) {
        if (child instanceof GSAItem && !((GSAItem) child).mTransient) {
          GSAItem childItem = (GSAItem) child;
          RepositoryUtils.removeReferencesToItem(childItem);
          ((GSARepository) childItem.getRepository()).removeItem(childItem.mId, childItem.mItemDescriptor.mName);
        }
      }
    }
  }
}
