package atg.remote.assetmanager.configuration;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.dynamo.LangLicense;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Base configuration parser class, which is inherited by all configuration parsers.
 *  It defines the cloneConfiguration() and parseConfiguration() methods which parse the XML configuration files.
 */
public abstract class ConfigurationParser extends GenericService
  implements ConfigurationConstants
{

  //---------------------------------------------------------------------
  // constants
  //---------------------------------------------------------------------

  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ConfigurationParser.java#2 $$Change: 651448 $";
  
  //-------------------------------------
  // Resource bundle stuff
  //-------------------------------------

  /**
   * Resource name of messages for this class.
   */
  static final String MY_RESOURCE_NAME =
          "atg.remote.assetmanager.configuration.Resources";
  /**
   * Resources for logging this class.
   */
  protected static ResourceBundle sResourceBundle =
          ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  
  //---------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------

  /** list of properties to clone in this configuration */
  protected String[] mCloneProperties = new String[0];
  /** name of corresponding configuration template class */
  protected String mConfigurationClassName;


  //---------------------------------------------------------------------
  // property: CloneProperties
  //---------------------------------------------------------------------

  public String[] getCloneProperties() {
    return mCloneProperties;
  }

  public void setCloneProperties(String[] pCloneProperties) {
    mCloneProperties = pCloneProperties;
  }

  
  // ---------------------------------------------------------------------
  // property: ConfigurationClassName
  // ---------------------------------------------------------------------

  public String getConfigurationClassName() {
    return mConfigurationClassName;
  }

  public void setConfigurationClassName(String pConfigurationClassName) {
    mConfigurationClassName = pConfigurationClassName;
  }

  
  //---------------------------------------------------------------------
  // method: cloneConfiguration
  //
  /**
   * make a clone of a configuration object.  Properties should
   * be either simple (immutable), shared (immutable), or cloned.
   * @param pSource the source configuration object
   * @param pParentConfiguration parent configuration object to be set on the
   * copy of the configuration object. (can be null)
   * @return the cloned configuration
   */
  public Object cloneConfiguration(Object pSource, Object pParentConfiguration)
    throws ServiceException
  {
    // The default is an empty array, so a parser that never sets clone properties returns a fresh
    // object with nothing copied.
    String[] properties = getCloneProperties();

    if (isLoggingDebug())
      logDebug("Cloning " + getConfigurationClassName() + ", " +
               properties.length + " properties");
  
    // The clone is created with the new parent before copying, so nested configurations copied
    // below get this clone, not the source, as their parent.
    Object clone = createConfiguration(pParentConfiguration);
    copyProperties(pSource, clone, properties);
    return clone;
  }


  //---------------------------------------------------------------------
  // method: createConfiguration
  //
  /**
   * create a configuration object
   */

  public Object createConfiguration(Object pParentConfiguration)
    throws ServiceException
  {
    try {
      // The class must have a public no-argument constructor. Only ConfigurationBase objects get
      // this parser and the parent wired in, and later cloning and updateListInChildren reach the
      // parser through getConfigurationParser.
      Object configuration = Class.forName(getConfigurationClassName()).newInstance();
      if (configuration instanceof ConfigurationBase) {
        ((ConfigurationBase)configuration).setConfigurationParser(this);
        ((ConfigurationBase)configuration).setParent(pParentConfiguration);
      }
      return configuration;
    } catch (ClassNotFoundException exc) {
      // All three reflection failures give the same message; the cause is kept on the
      // ServiceException.
      throw new ServiceException(ResourceUtils.getMsgResource("UnableToCreateConfigurationObject", MY_RESOURCE_NAME, sResourceBundle), exc);
    } catch (InstantiationException exc) {
      throw new ServiceException(ResourceUtils.getMsgResource("UnableToCreateConfigurationObject", MY_RESOURCE_NAME, sResourceBundle), exc);
    } catch (IllegalAccessException exc) {
      throw new ServiceException(ResourceUtils.getMsgResource("UnableToCreateConfigurationObject", MY_RESOURCE_NAME, sResourceBundle), exc);
    }
  }


  //---------------------------------------------------------------------
  // method: getElementByTagName
  //
  /**
   * given an XML element tag and subtag (e.g., "preferences", "transforms"),
   * find the XML element.
   *
   * @param pParent parent element
   * @param pTagName child tag name
   * @return child element
   */

  public Element getElementByTagName(Element pParent, String pTagName)
  {
    Element element = null;
    // Only the first direct child with the tag counts, in document order; null when there is none.
    List nodes = getElementsByTagName(pParent, pTagName);
    if (nodes.size() > 0)
      element = (Element) nodes.get(0);
    return element;
  }


  //---------------------------------------------------------------------
  // method: getElementsByTagName
  //
  /**
   * given an XML element tag and subtag, find the XML elements, any quantity
   *
   * @param pParent parent element
   * @param pTagName child tag name
   * @return the child elements
   */

  public List getElementsByTagName(Element pParent, String pTagName)
  {
    List list = new ArrayList();
    // Unlike the DOM method of the same name, this scans direct children only, not all
    // descendants. Text and comment nodes are skipped, and the tag match is exact and
    // case-sensitive.
    NodeList nodes = pParent.getChildNodes();

    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element element = (Element) node;
        String name = element.getTagName();
        if (name.equals(pTagName))
          list.add(element);
      }
    }

    return list;
  }


  //---------------------------------------------------------------------
  // method: parseConfiguration
  //
  /**
   * parse the configuration
   *
   * @param pConfigurationManager ConfigurationManager on whose behalf we are working
   * @param pMainElement the root element of the XML configuration data
   * @param pId the id attribute of the configuration block
   * @param pConfiguration the configuration object to be populated
   * @return the configuration object identifier (depends on configuration type)
   */

  public abstract String
    parseConfiguration(ConfigurationManager pConfigurationManager,
                       Element pMainElement,
                       String pId,
                       Object pConfiguration)
    throws ServiceException;


  //---------------------------------------------------------------------
  // method: updateList
  //
  /**
   * handles XML list <replace> tags
   *
   * @param pConfiguration the configuration object
   * @param pPropertyName the bean property containing the XML list
   * @param pReplace true if list was replaced
   * @param pReplacement if pReplace true, the new list
   * @param pAdds if pReplace false, the list adds
   * @param pRemoves if pReplace false, the list removes
   */

  public void updateList(ConfigurationBase pConfiguration, String pPropertyName,
                         boolean pReplace, List pReplacement, List pAdds,
                         List pRemoves)
  {
  }


  //---------------------------------------------------------------------
  // method: copyProperties
  //
  /* make a copy of the properties
   */

  protected void copyProperties(Object pSource, Object pTarget,
                                String[] pPropertyNames)
    throws ServiceException
  {
    // Names are walked from last to first, and an empty array copies nothing. The first failure
    // throws and leaves the target partly filled.
    int n = pPropertyNames.length;

    while (--n >= 0) {
      try {
        String propertyName = pPropertyNames[n];
        Object value = DynamicBeans.getPropertyValue(pSource, propertyName);

        // A nested configuration is copied by its own parser, with the target as its parent.
        if (value instanceof ConfigurationBase) {
          // property is another configuration object: deep copy
          if (isLoggingDebug())
            logDebug("Making deep copy of " + propertyName);

          // get the parser for the subobject
          Object clone =
                  ((ConfigurationBase)value).getConfigurationParser()
                  .cloneConfiguration(value, pTarget);
          DynamicBeans.setPropertyValue(pTarget, propertyName, clone);
        }
        else if (value instanceof Map) {
          // property is a map: deep copy
          if (isLoggingDebug())
            logDebug("Making deep copy of map " + propertyName);

          // The new map has the same runtime class as the source, so that class needs a public
          // no-argument constructor, or a ServiceException follows. It is set on the target before
          // it is filled; that works because the target holds this same reference. Keys are
          // shared.
          Map newMap = (Map) Class.forName(value.getClass().getName()).newInstance();
          DynamicBeans.setPropertyValue(pTarget, propertyName, newMap);

          // for each element, shallow copy if Collection or clone if ConfigurationBase
          Set mapEntries = ((Map) value).entrySet();
          for(Iterator iter =mapEntries.iterator();iter.hasNext();)
            {
             Map.Entry entry = (Map.Entry)iter.next();
             Object entryValue = entry.getValue();
             Object newValue = null;
             if( entryValue instanceof ConfigurationBase)
               {
                // get the parser for the subobject
                newValue =
                  ((ConfigurationBase)entryValue).getConfigurationParser()
                  .cloneConfiguration(entryValue, pTarget);
               }
              else if(entryValue instanceof Collection)
                {
                  // A collection value is copied one level down: a new collection of the same
                  // class holding the same elements.
                  newValue = (Collection)Class.forName(entryValue.getClass().getName()).newInstance();
                  ((Collection)newValue).addAll((Collection)entryValue);
                }
              else
                {
                  // Any other value is shared between source and clone.
                  newValue = entryValue;
                }
            
              newMap.put(entry.getKey(),newValue);  
            }
        }
        else if (value instanceof Collection) {
          // property is a collection: shallow copy
          if (isLoggingDebug())
            logDebug("Making shallow copy of collection " + propertyName);
          
          // Shallow copy: the new collection holds the same element objects. Setting it before
          // addAll still works because the target keeps this reference.
          Collection newValue =
                  (Collection) Class.forName(value.getClass().getName()).newInstance();
          DynamicBeans.setPropertyValue(pTarget, propertyName, newValue);
          newValue.addAll((Collection)value);
        }
        else {
          // property is part of this configuration object
          if (isLoggingDebug())
            logDebug("Making shallow copy of " + propertyName);

          // Everything else, null included, is assigned by reference.
          DynamicBeans.setPropertyValue(pTarget, propertyName, value);
        }
      }
      catch (ClassNotFoundException exc) {
        throw new ServiceException(ResourceUtils.getMsgResource("UnableToCreateConfigurationObject", MY_RESOURCE_NAME, sResourceBundle), exc);
      }
      catch (InstantiationException exc) {
        throw new ServiceException(ResourceUtils.getMsgResource("UnableToCreateConfigurationObject", MY_RESOURCE_NAME, sResourceBundle), exc);
      }
      catch (IllegalAccessException exc) {
        throw new ServiceException(ResourceUtils.getMsgResource("UnableToCreateConfigurationObject", MY_RESOURCE_NAME, sResourceBundle), exc);
      }
      catch (PropertyNotFoundException exc) {
        // A property missing on the source or the target ends the whole copy.
        throw new ServiceException(ResourceUtils.getMsgResource("ConfigurationException", MY_RESOURCE_NAME, sResourceBundle), exc);
      }
    }
  }
  

  //---------------------------------------------------------------------
  // method: createConfiguration
  //
  /**
   * create a cloned configuration object
   */

  protected Object createConfiguration(ConfigurationParser pParser,
                                       Object pParentConfiguration,
                                       String[] pPropertyNames)
    throws ServiceException
  {
    // The parent is the copy source, so the child starts with the parent's values for these names,
    // and each name must exist on the parent bean. With null names nothing is copied.
    Object target = pParser.createConfiguration(pParentConfiguration);

    if (pPropertyNames != null)
      copyProperties(pParentConfiguration, target, pPropertyNames);

    return target;
  }


  //---------------------------------------------------------------------
  // method: getNodeValue
  //

  protected String getNodeValue(Node pNode)
  {
    // Child node values are joined in order and the result trimmed, so "<page> a:b </page>" yields
    // "a:b", and an empty element yields "".
    StringBuffer buffer = new StringBuffer();
    NodeList nodes = pNode.getChildNodes();

    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      String value = node.getNodeValue();
      buffer.append(value);
    }

    return buffer.toString().trim();
  }


  //---------------------------------------------------------------------
  // method: parseMappedChildren
  //
  /**
   * parse all child configurations of an element and store them in a map
   *
   * @param pConfigurationManager ConfigurationManager on whose behalf we are working
   * @param pParserType the configured name of the parser
   * @param pParentConfiguration parent configuration object
   * @param pPropertyNames names of bean properties to clone from the parent into the child
   * @param pParentElement parent XML element
   * @param pTagName name of the XML tag identifying the child configurations
   * @param pIdName name of XML attribute holding child's identifier
   * @param pMap map to store the child objects
   * @exception ServiceException configuration syntax error
   */

  protected void parseMappedChildren(ConfigurationManager pConfigurationManager,
                                     String pParserType,
                                     Object pParentConfiguration,
                                     String[] pPropertyNames,
                                     Element pParentElement,
                                     String pTagName,
                                     String pIdName,
                                     Map pMap)
    throws ServiceException
  {
    // One parser, looked up by type, handles every child of this tag.
    ConfigurationParser childParser =
      pConfigurationManager.getConfigurationParser(pParserType);
    List nodes = getElementsByTagName(pParentElement, pTagName);
    
    for (int i = 0; i < nodes.size(); i++) {
      Element childElement = (Element) nodes.get(i);

      // skip the child if its required property is not set
      String requiredProperty = childElement.getAttribute("if");
      // getAttribute returns "" when "if" is absent, so the child is unconditional. Otherwise the
      // child is kept only when the property map holds a non-null value for that name.
      if (!StringUtils.isEmpty(requiredProperty) && pConfigurationManager.getPropertyMap().get(requiredProperty) == null)
        continue;
      
      // A missing id attribute gives "", so all children without an id share one map entry.
      String childId = childElement.getAttribute(pIdName);
      String combine = childElement.getAttribute("combine");
      Object child = null; 
      boolean parse = true;

      // An unknown id with "remove" is ignored, and with anything else a new child is made. A
      // known id with "remove" is dropped, and with "replace" a fresh child takes its place. Any
      // other combine value re-parses the existing child in place.
      child = pMap.get(childId); 
      if (child == null) {
        if ("remove".equals(combine)) {
          // ignore child remove of unknown child
          if (isLoggingDebug())
            logDebug("Ignoring remove of non-existent child " + childId);
          parse = false;
        } else {
          // create new child
          if (isLoggingDebug())
            logDebug("Creating child " + childId);
          child =
            createConfiguration(childParser, pParentConfiguration, pPropertyNames);
          // The child is stored before it is parsed, so it stays in the map even if parsing
          // throws.
          pMap.put(childId, child);
        }
      } else {
        if ("remove".equals(combine)) {
          // remove the child
          if (isLoggingDebug())
            logDebug("Removing child " + childId);
          pMap.remove(childId);
          parse = false;
        } else if ("replace".equals(combine)) {
          // child replace
          if (isLoggingDebug())
            logDebug("Replacing child " + childId);
          child =
            createConfiguration(childParser, pParentConfiguration, pPropertyNames);
          pMap.put(childId, child);
        }
      }

      // call child configuration parser for inserts and updates
      if (parse) {
        if (isLoggingDebug())
          logDebug("Parsing configuration for child " + childId);
        // The identifier returned by the child parser is not used here.
        childParser.parseConfiguration(pConfigurationManager,
                                       childElement, childId, child);
      }
    } 
 }


  //---------------------------------------------------------------------
  // method: parsePageProperties
  //
  /**
   * Parse webAppName, page and webAppRegistry properties which are common to all popups.
   *
   * @param pConfigurationManager ConfigurationManager on whose behalf we are working
   * @param pParentElement parent XML element
   * @param pConfiguration configuration object to be populated
   */

  protected void parsePageProperties(ConfigurationManager pConfigurationManager,
                                     Element pParentElement,
                                     Object pConfiguration)
    throws ServiceException
  {
    Element element = getElementByTagName(pParentElement, "page");
    if (element != null) {
      // start page reference (where the popup gets displayed)
      // this is a static value:  <page>appname:pagename</page>
      String value = getNodeValue(element);
      String application = null;
      String page = null;
      // The split is on the first colon: "app:page" gives "app" and "page", "a:b:c" gives "a" and
      // "b:c", and "page" alone uses the default web app.
      int index = value.indexOf(":");
      if (index == -1) {
        application = pConfigurationManager.getDefaultWebAppName();
        page = value;
      } else {
        application = value.substring(0, index);
        page = value.substring(index + ":".length());
      }
        
      try {
        // If any of the three properties is missing, a ServiceException is thrown, and properties
        // set before it stay set.
        DynamicBeans.setPropertyValue(pConfiguration, "webAppName", application);
        DynamicBeans.setPropertyValue(pConfiguration, "page", page);
        DynamicBeans.setPropertyValue(pConfiguration, "webAppRegistry", pConfigurationManager.getWebAppRegistry());
      }
      catch (PropertyNotFoundException exc) {
        throw new ServiceException(ResourceUtils.getMsgResource("ConfigurationException", MY_RESOURCE_NAME, sResourceBundle), exc);
      }
    }
  }
  

  //---------------------------------------------------------------------
  // method: parseStringList
  //
  /**
   * wrapper method: parse a list of strings into an output collection
   *
   * @param pConfigurationManager ConfigurationManager on whose behalf we are working
   * @param pParentElement parent XML element
   * @param pListTagName name of list XML tag
   * @param pItemTagName name of item XML tag
   * @param pList the list to be populated
   * @exception ServiceException configuration syntax error
   */

  protected void parseStringList(ConfigurationManager pConfigurationManager,
                                 Element pParentElement,
                                 String pListTagName,
                                 String pItemTagName,
                                 List pList)
    throws ServiceException
  {
    // The adds and removes are collected and then thrown away; only pList is affected.
    ArrayList adds = new ArrayList();
    ArrayList removes = new ArrayList();
    
    parseStringList(pConfigurationManager, pParentElement, pListTagName,
                    pItemTagName, pList, adds, removes);
  }
  

  //---------------------------------------------------------------------
  // method: parseStringList
  //
  /**
   * parse a list of strings into an output collection
   *
   * @param pConfigurationManager ConfigurationManager on whose behalf we are working
   * @param pParentElement parent XML element
   * @param pListTagName name of list XML tag
   * @param pItemTagName name of item XML tag
   * @param pList the list to be populated
   * @param pAdds array of added items (used for updates)
   * @param pRemoves array of removed items (used for updates)
   * @return list was replaced
   * @exception ServiceException configuration syntax error
   */

  protected boolean parseStringList(ConfigurationManager pConfigurationManager,
                                 Element pParentElement,
                                 String pListTagName,
                                 String pItemTagName,
                                 List pList,
                                 List pAdds,
                                 List pRemoves)
    throws ServiceException
  {
    if (isLoggingDebug())
      logDebug("Parsing " + pListTagName + " string list");
    
    boolean replaced = false;
    // Only the first list element is read; without one the list is unchanged and false is
    // returned.
    Element listElement = getElementByTagName(pParentElement, pListTagName);
    if (listElement != null) {
      String combine = listElement.getAttribute("combine");
      // Clearing before the items are applied makes them the whole list, and the true return tells
      // callers to replace rather than merge.
      if ("replace".equals(combine)) {
        if (isLoggingDebug())
          logDebug("Clearing old list");
        pList.clear();
        replaced = true;
      }
      List nodes = getElementsByTagName(listElement, pItemTagName);
      for (int i = 0; i < nodes.size(); i++) {
        Element itemElement = (Element) nodes.get(i);

        // skip the item if its required property is not set
        String requiredProperty = itemElement.getAttribute("if");
        if (!StringUtils.isEmpty(requiredProperty) && pConfigurationManager.getPropertyMap().get(requiredProperty) == null)
          continue;

        combine = itemElement.getAttribute("combine");
        String item = getNodeValue(itemElement);
        // List.remove drops only the first equal entry. The item is recorded even when it was
        // absent, so updateList still removes it from lists that do hold it.
        if ("remove".equals(combine)) {
          if (isLoggingDebug())
            logDebug("Removing list member " + item);
          if (!pList.remove(item))
            if (isLoggingDebug())
              logDebug("Remove failed for list member " + item);

          // keep track of removes (so updates can accurately
          // update Configuration objects)
          pRemoves.add(item);
        } else if (StringUtils.isEmpty(combine) ||
                   "append".equals(combine)) {
          if (isLoggingDebug())
            logDebug("Appending list member " + item);
          pList.add(item);
          pAdds.add(item);
        }
      }
    }
    return replaced;
  }


  //---------------------------------------------------------------------
  // method: parseStringProperty
  //
  /**
   * given an XML tag, parse it and set it into a local property
   *
   * @param pParentElement parent XML element
   * @param pTagName name of XML tag to parse
   * @param pConfiguration configuration object to be populated
   * @exception ServiceException configuration syntax error
   */

  protected void parseStringProperty(Element pParentElement,
                                     String pTagName,
                                     Object pConfiguration,
                                     String pPropertyName)
    throws ServiceException
  {
    // An absent tag leaves the property unchanged, and an empty element sets "".
    Element element = getElementByTagName(pParentElement, pTagName);
    if (element != null) {
      String value = getNodeValue(element);
      try {
        DynamicBeans.setPropertyValue(pConfiguration, pPropertyName, value);
      }
      catch (PropertyNotFoundException exc) {
        throw new ServiceException(ResourceUtils.getMsgResource("ConfigurationException", MY_RESOURCE_NAME, sResourceBundle), exc);
      }
    }
  }

  
  //---------------------------------------------------------------------
  // method: parseProperties
  //
  /**
   * parse the property tags as name/value pairs stored in the configuration's properties Map.
   *
   * @param pParentElement parent XML element
   * @param pConfiguration configuration object whose properties are populated
   */

  protected void parseProperties(Element pParentElement,ConfigurationBase pConfiguration)
  {
    // A later property with the same name overwrites an earlier one; a missing name attribute
    // stores under "".
    List nodes = getElementsByTagName(pParentElement, "property");
    
      for (int i = 0; i < nodes.size(); i++) {
      Element childElement = (Element) nodes.get(i);
      String propertyName = childElement.getAttribute("name");
      String propertyValue = childElement.getAttribute("value");
      if(propertyValue != null)
        pConfiguration.getProperties().put(propertyName,propertyValue);  
    }

  }

  
  //---------------------------------------------------------------------
  // method: updateList
  //
  /**
   * handles XML list <replace> tags
   *
   * @param pList the list object being updated
   * @param pReplace true if list was replaced
   * @param pReplacement if pReplace true, the new list
   * @param pAdds if pReplace false, the list adds
   * @param pRemoves if pReplace false, the list removes
   */

  protected void updateList(List pList, boolean pReplace, List pReplacement,
                            List pAdds, List pRemoves)
  {
    // Replace makes the list a copy of the replacement. Otherwise removes run before adds, so an
    // item in both lists ends up present. removeAll drops every equal entry, not just the first.
    if (pReplace) {
      if (isLoggingDebug())
        logDebug("updateList replace");
      pList.clear();
      pList.addAll(pReplacement);
    } else {
      if (isLoggingDebug())
        logDebug("updateList remove " + pRemoves.size() + ", add " + pAdds.size());
      pList.removeAll(pRemoves);
      pList.addAll(pAdds);
    }
  }


  //---------------------------------------------------------------------
  // method: updateListInChildren
  //
  /**
   * handles XML list <replace> tags
   *
   * @param pConfiguration the configuration object to be traversed
   * @param pPropertyName bean name of the list to be updated
   * @param pReplace true if list was replaced
   * @param pReplacement if pReplace true, the new list
   * @param pAdds if pReplace false, the list adds
   * @param pRemoves if pReplace false, the list removes
   */

  protected void updateListInChildren(ConfigurationBase pConfiguration,
                                      String pPropertyName,
                                      boolean pReplace,
                                      List pReplacement,
                                      List pAdds,
                                      List pRemoves)
    
  {
    // Only direct children are visited, and each child's own parser decides what to do. With a
    // null children map nothing is done.
    Map children = pConfiguration.getChildren();
    if (children != null) {
      for (Iterator iter = children.values().iterator(); iter.hasNext(); ) {
        ConfigurationBase child = (ConfigurationBase) iter.next();
        if (isLoggingDebug())
          logDebug("Calling updateList in child " + child);
        child.getConfigurationParser().updateList(child, pPropertyName, pReplace, pReplacement, pAdds, pRemoves);
      }
    }
  }

}
