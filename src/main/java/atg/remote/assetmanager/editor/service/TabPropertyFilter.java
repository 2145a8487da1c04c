package atg.remote.assetmanager.editor.service;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.dp.DerivedPropertyDescriptor;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.web.Utils;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.r2j.AttributeValue;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>A service that takes a list of property descriptors in, and returns
 * a sorted list categories of property descriptors showing which properties
 * of a GSAItemDescriptor or RepositoryItemDescriptor should be used in 
 * a set of tabs in the asset editor.
 */
public class TabPropertyFilter
  extends GenericService
{
  /*-----------------------------------------------------------------------------
    Constants
  ------------------------------------------------------------------------------*/
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/TabPropertyFilter.java#2 $$Change: 651448 $";

  /**
   * The category name of the property, indicating that it should
   * be shown as tab rather than in the details portion of the main form.
   */
  public static final String ATTR_CATEGORY_NAME = "propertyCategory";
  /**
   * This value is a key into the property's resource bundle and is also used as the category ID.
   */
  public static final String ATTR_CATEGORY_RESOURCE = "propertyCategoryResource";
  public static final String ATTR_LOCALE = "locale";
  /**
   * The priority of the property in its category.
   */
  public static final String ATTR_PROPERTY_SORT_PRIORITY = "propertySortPriority";
  /**
   * Only its presence is checked.
   */
  public static final String ATTR_ALWAYS_CATEGORIZE = "alwaysCategorize";
  /**
   * Included categories indicator.  If any of the two attributes
   * are set then only the indicated properties will be displayed
   * in the categorized ItemViewMapping tabs.
   */
  public static final String ATTR_INCLUDED_CATEGORIES = "includedCategories";
  public static final String ATTR_CATEGORIZED_GROUPING = "categorizedGrouping";
  /**
   * Individually included properties.
   */
  public static final String ATTR_INCLUDED_PROPERTIES = "includedProperties";
  public static final String ATTR_SPECIFIC_PROPERTIES = "specificProperties";
  /**
   * Excluded properties and categories.
   */
  public static final String ATTR_EXCLUDED_CATEGORIES = "excludedCategories";
  /**
   * Applied only to transient assets. The same holds for excludedTransientProperties.
   */
  public static final String ATTR_EXCLUDED_TRANSIENT_CATEGORIES = "excludedTransientCategories";
  public static final String ATTR_EXCLUDED_PROPERTIES = "excludedProperties";
  public static final String ATTR_EXCLUDED_TRANSIENT_PROPERTIES = "excludedTransientProperties";
  public static final String ATTR_INCLUDE_NEW_PROPERTIES = "includeNewProperties";
  public static final String ATTR_SHOW_NEW_PROPERTIES = "showNewProperties";
  public static final String ATTR_RESOURCE_BUNDLE = "resourceBundle";

  /**
   * Separator for every list-valued attribute.
   */
  public static final char LIST_ATTR_DELIMITER = ',';

  public static final String GROUPS_CATEGORY_ID = "Groups";
  /**
   * Categories sort by ascending priority. Groups (MAX_VALUE - 1) therefore comes after
   * Uncategorized (MAX_VALUE - 2), and both come after any named category whose priority is below
   * MAX_VALUE - 2.
   */
  public static final int GROUPS_CATEGORY_PRIORITY = Integer.MAX_VALUE - 1;

  public static final String ANONYMOUS_CATEGORY_ID = "Uncategorized";
  public static final int ANONYMOUS_CATEGORY_PRIORITY = Integer.MAX_VALUE - 2;

  public static final String PRIORITY_SUFFIX = "Priority";
  /**
   * Named categories without a valid priority attribute get this priority.
   */
  public static final int DEFAULT_CATEGORY_PRIORITY = 100;

  /*-----------------------------------------------------------------------------
    Properties
  ------------------------------------------------------------------------------*/
  private static Collator COLLATOR = Collator.getInstance();
  static {
    // PRIMARY strength ignores case and accent differences, so display names such as "Price" and
    // "price" tie when they share a priority. The collator uses the JVM default locale, not the
    // user locale read elsewhere in this class.
    COLLATOR.setStrength(Collator.PRIMARY);
  }

  //---------------------------------------------------------------------
  // property: AlwaysExcludeSubTypeProperty
  //---------------------------------------------------------------------
  /**
   * <p>True if the sub-type property of a GSAItemDescriptor should always be excluded.
   */
  private boolean mAlwaysExcludeSubTypeProperty = true;

  /**
   * Set the AlwaysExcludeSubTypeProperty property.
   * @beaninfo
   *      description: True if the sub-type property of a GSAItemDescriptor should always
   * be excluded.
   **/
  public void setAlwaysExcludeSubTypeProperty(boolean pAlwaysExcludeSubTypeProperty) {
    mAlwaysExcludeSubTypeProperty = pAlwaysExcludeSubTypeProperty;
  }

  /**
   * Get the AlwaysExcludeSubTypeProperty property.
   * @beaninfo
   *      description: True if the sub-type property of a GSAItemDescriptor should always
   * be excluded.
   **/
  public boolean getAlwaysExcludeSubTypeProperty() { return mAlwaysExcludeSubTypeProperty; }

  //---------------------------------------------------------------------
  // property: AlwaysExcludeVersionProperty
  //---------------------------------------------------------------------
  /**
   * <p>True if the version property of a GSAItemDescriptor should always be excluded.
   */
  private boolean mAlwaysExcludeVersionProperty = true;

  /**
   * Set the AlwaysExcludeVersionProperty property.
   * @beaninfo
   *      description: True if the version property of a GSAItemDescriptor should always
   * be excluded.
   **/
  public void setAlwaysExcludeVersionProperty(boolean pAlwaysExcludeVersionProperty) {
    mAlwaysExcludeVersionProperty = pAlwaysExcludeVersionProperty;
  }

  /**
   * Get the AlwaysExcludeVersionProperty property.
   * @beaninfo
   *      description: True if the version property of a GSAItemDescriptor should always
   * be excluded.
   **/
  public boolean getAlwaysExcludeVersionProperty() { return mAlwaysExcludeVersionProperty; }

  //---------------------------------------------------------------------
  // property: IgnoreCategoryLocale
  //---------------------------------------------------------------------
  /**
   * <p>True only if the locale part (the "xx_YY" part of "bundle_xx_YY") should always be ignored
   * when working out the display name of the category.
   */
  private boolean mIgnoreCategoryLocale;

  /**
   * Set the ignoreCategoryLocale property.
   * 
   * @param pIgnoreCategoryLocale if <code>true</code> indicates that the locale part of the category display
   * name should be ignored
   * 
   * @beaninfo
   *      description: True only if the locale part (the "xx_YY" part of "bundle_xx_YY") should always be ignored
   * 
   * when working out the display name of the category.
   **/
  public void setIgnoreCategoryLocale(boolean pIgnoreCategoryLocale) {
    mIgnoreCategoryLocale = pIgnoreCategoryLocale;
  }

  /**
   * Get the IgnoreCategoryLocale property.
   * 
   * @return Returns <code>true</code> if locale part of the category display name should be ignored.
   * 
   * @beaninfo
   *      description: True only if the locale part (the "xx_YY" part of "bundle_xx_YY") should always be ignored
   * 
   * when working out the display name of the category.
   **/
  public boolean getIgnoreCategoryLocale() { return mIgnoreCategoryLocale; }

  //---------------------------------------------------------------------
  // property: IgnorePropertyLocale
  //---------------------------------------------------------------------
  /**
   * <p>True only if the locale part (the "xx_YY" part of "bundle_xx_YY") should always be ignored
   * when working out the display name of the property.
   */
  private boolean mIgnorePropertyLocale;

  /**
   * Set the IgnorePropertyLocale property.
   * 
   * @param pIgnorePropertyLocale if <code>true</code> indicates that the locale part of the property display
   * name should be ignored
   * 
   * @see #getIgnorePropertyLocale()
   * 
   * @beaninfo
   *      description: True only if the locale part (the "xx_YY" part of "bundle_xx_YY") should always be ignored
   * 
   * when working out the display name of the property.
   **/
  public void setIgnorePropertyLocale(boolean pIgnorePropertyLocale) {
    mIgnorePropertyLocale = pIgnorePropertyLocale;
  }

  /**
   * Get the IgnorePropertyLocale property.
   * 
   * @return Returns <code>true</code> if locale part of the property display name should be ignored.
   * 
   * @see #setIgnorePropertyLocale(boolean)
   * 
   * @beaninfo
   *      description: True only if the locale part (the "xx_YY" part of "bundle_xx_YY") should always be ignored
   * 
   * when working out the display name of the property.
   **/
  public boolean getIgnorePropertyLocale() { return mIgnorePropertyLocale; }

  //---------------------------------------------------------------------
  // property: IncludeAllProperties
  //---------------------------------------------------------------------
  /**
   * <p>True if all properties should be included, regardless of attributes.
   */
  private boolean mIncludeAllProperties;

  /**
   * Set the IncludeAllProperties property.
   * @beaninfo
   *      description: True if all properties should be included, regardless of attributes.
   **/
  public void setIncludeAllProperties(boolean pIncludeAllProperties) { mIncludeAllProperties = pIncludeAllProperties; }

  /**
   * Get the IncludeAllProperties property.
   * @beaninfo
   *      description: True if all properties should be included, regardless of attributes.
   **/
  public boolean getIncludeAllProperties() { return mIncludeAllProperties; }

  //---------------------------------------------------------------------
  // property: IncludePriorityInDisplayNames
  //---------------------------------------------------------------------
  /**
   * <p>True if priority properties should be included in category and property display names.
   */
  private boolean mIncludePriorityInDisplayNames;

  /**
   * Set the IncludePriorityInDisplayNames property.
   * @beaninfo
   *      description: True if priority properties should be included in category and property display names.
   **/
  public void setIncludePriorityInDisplayNames(boolean pIncludePriorityInDisplayNames) {
    mIncludePriorityInDisplayNames = pIncludePriorityInDisplayNames;
  }

  /**
   * Get the IncludePriorityInDisplayNames property.
   * @beaninfo
   *      description: True if priority properties should be included in category and property display names.
   **/
  public boolean getIncludePriorityInDisplayNames() { return mIncludePriorityInDisplayNames; }

  //---------------------------------------------------------------------
  // property: RequiredCategoriesFirst
  //---------------------------------------------------------------------
  /**
   * <p>True if the categories containing the required properties should have
   * a higher priority than others.
   */
  private boolean mRequiredCategoriesFirst = true;

  /**
   * Set the RequiredCategoriesFirst property.
   * @beaninfo
   *      description: True if the categories containing the required properties should have
   * a higher priority than others.
   **/
  public void setRequiredCategoriesFirst(boolean pRequiredCategoriesFirst) { mRequiredCategoriesFirst = pRequiredCategoriesFirst; }

  /**
   * Get the RequiredCategoriesFirst property.
   * @beaninfo
   *      description: True if the categories containing the required properties should have
   * a higher priority than others.
   **/
  public boolean getRequiredCategoriesFirst() { return mRequiredCategoriesFirst; }

  /*-----------------------------------------------------------------------------
    Methods
  ------------------------------------------------------------------------------*/
  /**
   * <p/>Find and return the list of properties that should be exposed as
   * tabs in a repository item editor for the given asset. <P/>
   * 
   * @param pAssetWrapper the asset for which the tabs are desired
   * @param pItemViewMapping the ItemViewMapping with which the tabs are associated
   * @param pStandardItemMapping the standard ItemMapping with common properties for all tabs
   * @return the list of PropertyCategoryDescriptors sorted by priority.
   */
  public List findTabProperties( AssetWrapper pAssetWrapper, MappedItemView pItemViewMapping, 
                                 MappedItem pStandardItemMapping)
  {
    if( isLoggingDebug() ) {
      logDebug("================= findTabProperties for asset \"" + pAssetWrapper.getDisplayName() +
               "\", item view mapping \"" + pItemViewMapping.getName() + "\"" + "\"");
      RepositoryItem item = (RepositoryItem)pAssetWrapper.getAsset();
      logDebug("item class is " + item.getClass().getName());
      try {
        logDebug("item is " + item.getRepository().getRepositoryName() + ":" + 
                 item.getItemDescriptor().getItemDescriptorName() + ":" + item.getRepositoryId());
      }
      catch( RepositoryException e ) {
        logDebug("Can't get info about repository item! : " + e.getMessage());
      }
    }

    List singleCategory = buildSingleCategory(pAssetWrapper, pItemViewMapping);
    // When an includedProperties or specificProperties list is given without alwaysCategorize, the
    // result is one Uncategorized tab in the listed order. This path skips every exclusion list
    // and the sort step.
    if( singleCategory != null ) return singleCategory;

    // Wrappers are built before filtering because category-based lists match on the category ID
    // each wrapper carries. Filtering runs before categorizing so that fully excluded categories
    // never produce an empty tab.
    List props = getAssetProperties(pAssetWrapper);
    // Now apply the inclusion/exclusion attributes to cut down
    // the list of properties as intended by the modeler.
    props = filterProperties(pAssetWrapper, props, pItemViewMapping, pStandardItemMapping);
    // Finally, organize the properties into categories ready for presentation.
    List categories = categorizeProperties(pAssetWrapper, props, pItemViewMapping);
    // Sort the categories ready for presentation.
    return sortCategories(categories);
  }

  public List buildSingleCategory(AssetWrapper pAssetWrapper, MappedItemView pItemViewMapping)
  {
    Map attrMap = pItemViewMapping.getAttributes();
    // Only the presence of alwaysCategorize is tested, so any value, including "false", turns off
    // the single-category path.
    if( attrMap.get(ATTR_ALWAYS_CATEGORIZE) != null ) {
      // There's a alwaysCategorize attr specified - don't do this single
      // category stuff.  We need to categorize properties.
      return null;
    }
    String attr = (String)attrMap.get(ATTR_INCLUDED_PROPERTIES);
    // includedProperties wins when both are set. The two lists are not merged.
    if( attr == null ) attr = (String)attrMap.get(ATTR_SPECIFIC_PROPERTIES);
    if( attr == null ) {
      // There's no includedProperties or specificProperties attr specified
      return null;
    }
    if( isLoggingDebug() ) logDebug("-- single category includedProperties=" + attr);

    List props = new ArrayList();

    RepositoryItemDescriptor desc = null;
    try {
      desc = ((RepositoryItem)pAssetWrapper.getAsset()).getItemDescriptor();
    }
    catch (RepositoryException e) {
      if( isLoggingError() ) logError(e);
    }

    PropertyCategoryDescriptor catDesc =
      createPropertyCategoryDescriptor(ANONYMOUS_CATEGORY_ID, null, desc, pItemViewMapping);
    // The list is split at ',', e.g. "name,price" gives name then price, in that order.
    String[] properties = StringUtils.splitStringAtCharacter(attr, LIST_ATTR_DELIMITER);
    for( int i=0; desc != null && i < properties.length; i++ ) {
      // Unknown names are logged and skipped. Hidden, unreadable or invisible ones are dropped by
      // the wrapper factory.
      DynamicPropertyDescriptor dpd = desc.getPropertyDescriptor(properties[i]);
      if( dpd == null ) {
        if( isLoggingError() ) logError("Can't find property named " + properties[i]);
      }
      else {
        PropertyDescriptorWrapper prop = createPropertyDescriptorWrapper(pAssetWrapper, desc, dpd);
        if (prop != null) {
          catDesc.addProperty(prop);
        }
      }
    }

    List categories = new ArrayList();
    categories.add(catDesc);
    return categories;
  }

  /**
   * Returns an empty list if the item descriptor can't be read.
   */
  public List getAssetProperties(AssetWrapper pAssetWrapper)
  {
    if( isLoggingDebug() ) logDebug("Get property descriptors");
    // First build a base list of property-descriptors from the asset
    List props = new ArrayList();

    RepositoryItemDescriptor desc = null;
    try {
      desc = ((RepositoryItem)pAssetWrapper.getAsset()).getItemDescriptor();
    }
    catch (RepositoryException e) {
      if( isLoggingError() ) logError(e);
    }
    if( desc != null ) {
      DynamicPropertyDescriptor[] dpds = desc.getPropertyDescriptors();
      if( dpds != null ) {
        for( int i=0; i < dpds.length; i++ ) {
          PropertyDescriptorWrapper prop = createPropertyDescriptorWrapper(pAssetWrapper, desc, dpds[i]);
          if (prop != null) {
            props.add(prop);
          }
        }
      }
    }
    if( isLoggingDebug() ) logDebug("Finished getting property descriptors");
    return props;
  }

  private PropertyDescriptorWrapper createPropertyDescriptorWrapper(AssetWrapper pAssetWrapper,
                                                                    RepositoryItemDescriptor pItemDescriptor,
                                                                    DynamicPropertyDescriptor pPropertyDescriptor)
  {
    String propName = pPropertyDescriptor.getName();
    // Returning null means the property is skipped. Every caller drops null wrappers.
    if (pPropertyDescriptor.isHidden() || !pPropertyDescriptor.isReadable()) {
      if( isLoggingDebug() ) 
        logDebug("-- Skip property " + propName + " because hidden=" + pPropertyDescriptor.isHidden() + 
                 "; readable=" + pPropertyDescriptor.isReadable());
      return null;
    }

    // A property the security adapter marks invisible is dropped here, so it can never reach any
    // tab.
    Object asset = pAssetWrapper.getAsset();
    // Allow the security adapter to perform security filtering
    if (SecurityUtils.isInvisibleProperty(pAssetWrapper, propName)) {
      if (isLoggingDebug()) {
        logDebug("-- Skip property " + propName + " because user has no read access");
      }
      return null;
    }

    if( isLoggingDebug() ) 
      logDebug("++ Add property " + propName + " (" + pPropertyDescriptor.getClass().getName() + 
               ") to base list");

    // See if the derived value of the property is overridden on the asset
    DynamicPropertyDescriptor unwrappedPropDesc;
    // The secure wrapper hides the underlying descriptor type, so it is unwrapped before the
    // DerivedPropertyDescriptor test. Without this step, wrapped derived properties would never
    // report as overridden.
    if( pPropertyDescriptor instanceof WrappedRepositoryPropertyDescriptor ) {
      unwrappedPropDesc = ((WrappedRepositoryPropertyDescriptor)pPropertyDescriptor).getRepositoryPropertyDescriptor();
    }
    else {
      unwrappedPropDesc = pPropertyDescriptor;
    }
    boolean isOverridden = false;
    if( unwrappedPropDesc instanceof DerivedPropertyDescriptor ) {
      isOverridden = ((DerivedPropertyDescriptor)unwrappedPropDesc).isOverridden((RepositoryItem)asset);
    }

    String displayName = ServiceUtils.getPropertyDisplayName(pPropertyDescriptor);

    // The default priority is 0. An unparsable value is logged and left at 0. Lower values sort
    // first within a category.
    int priority = 0;
    String attr = (String)pPropertyDescriptor.getValue(ATTR_PROPERTY_SORT_PRIORITY);
    if( attr != null ) {
      try {
        priority = Integer.parseInt(attr);
      }
      catch( NumberFormatException e ) {
        if( isLoggingError() ) logError(e);
      }
    }
    String bundleName = null;
    ResourceBundle bundle = null;
    Locale locale = ServletUtil.getUserLocale();
    if( pPropertyDescriptor instanceof RepositoryPropertyDescriptor ) {
      bundleName = ((RepositoryPropertyDescriptor)pPropertyDescriptor).getResourceBundleName();
      // The bundle is resolved per property on every call. If it is missing, bundle stays null and
      // the category display name falls back to the ID.
      if( bundleName != null ) {
        try {
          bundle = ResourceBundle.getBundle(bundleName, locale);
        }
        catch( MissingResourceException e ) {
          System.out.println("Warning: Can't find resource bundle " + bundleName +
                             " for locale " + locale.toString() +
                             ", for property " + propName);
        }
      }
    }
    String categoryDisplayName = null;
    String categoryId = (String)pPropertyDescriptor.getValue(ATTR_CATEGORY_RESOURCE);
    if( categoryId != null && bundle != null ) {
      try {
        categoryDisplayName = bundle.getString(categoryId);
      }
      catch( MissingResourceException e ) {
        if( isLoggingWarning() ) 
          logWarning("Can't find category-resource named " + categoryId +
                     " in bundle " + bundleName +
                     " for locale " + locale.toString() +
                     ", for property " + propName + " of asset " + pAssetWrapper.geturi());
      }
    }
    // categoryResource takes precedence and also becomes the category ID, even when its bundle
    // lookup fails. Category include and exclude lists must then name that resource key.
    if( categoryId == null ) categoryId = (String)pPropertyDescriptor.getValue(ATTR_CATEGORY_NAME);
    // Without any category attribute, a property carrying a GroupName attribute goes to Groups and
    // all others go to Uncategorized.
    if( categoryId == null ) {
      // There's no attribute specifying which category to categorize this
      // propertyDescriptor under. See if it's a parent of groups - 
      // such property-descriptors have a "GroupName" attribute and should
      // be grouped together as a GROUPS_CATEGORY_ID
      if( pPropertyDescriptor.getValue("GroupName") != null )
        categoryId = GROUPS_CATEGORY_ID;
      else
        categoryId = ANONYMOUS_CATEGORY_ID;
    }
    if( categoryDisplayName == null ) categoryDisplayName = categoryId;

    String localeAttr = (String)pPropertyDescriptor.getValue(ATTR_LOCALE);
    // The locale suffix goes on the category display name only, which is the key used to split
    // tabs.
    if( localeAttr != null && ! getIgnoreCategoryLocale() ) {
      categoryDisplayName = categoryDisplayName + " (" + localeAttr + ")";
    }

    // The suffix is added before the wrapper builds its collation key, so tie-break order compares
    // the suffixed text, e.g. "Name (0)".
    if( getIncludePriorityInDisplayNames() ) {
      displayName = displayName + " (" + priority + ")";
    }

    return new PropertyDescriptorWrapper(pPropertyDescriptor, displayName, priority, 
                                         categoryId, categoryDisplayName, isOverridden);
  }

  public List filterProperties(AssetWrapper pAssetWrapper,
                               List pProperties, MappedItemView pItemViewMapping,
                               MappedItem pStandardItemMapping)
  {
    // This bypasses every exclusion, including the sub-type and version properties.
    if( getIncludeAllProperties() ) {
      if( isLoggingDebug() ) 
        logDebug("Returning all properties because includeAllProperties is set");
      return pProperties;
    }

    // First build a list of property names to exclude and include
    Map excludedProps = new HashMap();
    getCommonExcludedProperties(pAssetWrapper, pProperties, pStandardItemMapping, excludedProps);
    getExcludedProperties(pAssetWrapper, pProperties, pItemViewMapping, excludedProps);
                                  
    Map includedProps = new HashMap();
    getIncludedProperties(pAssetWrapper, pProperties, pItemViewMapping, includedProps);

    Map attrMap = pItemViewMapping.getAttributes();
    String includeNewAttr = (String)attrMap.get(ATTR_INCLUDE_NEW_PROPERTIES);
    String showNewAttr = (String)attrMap.get(ATTR_SHOW_NEW_PROPERTIES);
    // The comparison is an exact, case-sensitive match against "false". Any other value enables
    // new properties, including "true", "" and "False".
    boolean includeNew = (
      (includeNewAttr != null && !includeNewAttr.equals("false")) ||
      (showNewAttr != null && !showNewAttr.equals("false"))
    );
    if( includeNew ) {
      addNewProperties(pAssetWrapper, pProperties, pItemViewMapping, 
                       includedProps, excludedProps);
    }

    // Now process the inclusion and exclusion lists.
    // If there's no inclusion list then we'll assume all properties
    // are included.  There's only no inclusion list if no
    // "included" or "specific" inclusion tags are present in the mapping for the item view.
    boolean includeAll =
      ! includeNew &&
      attrMap.get(ATTR_INCLUDED_PROPERTIES) == null &&
      attrMap.get(ATTR_SPECIFIC_PROPERTIES) == null &&
      attrMap.get(ATTR_INCLUDED_CATEGORIES) == null &&
      attrMap.get(ATTR_CATEGORIZED_GROUPING) == null;

    // includeAll is always false when new properties are included, because pIncluded then already
    // lists everything this view should show.
    if( isLoggingDebug() ) logDebug("Processing final inclusions and exclusions; includeAll=" + includeAll);
    List props = new ArrayList();
    for( Iterator iter = pProperties.iterator(); iter.hasNext(); ) {
      PropertyDescriptorWrapper prop = (PropertyDescriptorWrapper) iter.next();
      String propName = prop.getPropertyDescriptor().getName();
      // Exclusion is checked first, so a property that appears in both an excluded and an included
      // list is dropped.
      if( excludedProps.containsKey(propName) ) {
        if( isLoggingDebug() ) logDebug("-- Exclude " + propName);
        continue;
      }
      if( includeAll || includedProps.containsKey(propName) ) {
        if( isLoggingDebug() ) logDebug("++ Include " + propName);
        props.add(prop);
      }
    }
    if( isLoggingDebug() ) logDebug("Finished processing final inclusions and exclusions");
    return props;
  }

  private void getCommonExcludedProperties(AssetWrapper pAssetWrapper,
                                           List pProperties, MappedItem pStandardItemMapping,
                                           Map pExcluded)
  {
    if( isLoggingDebug() ) logDebug("Get common excluded properties");

    RepositoryItemDescriptor rawDesc = null;
    try {
      RepositoryItemDescriptor desc = ((RepositoryItem)pAssetWrapper.getAsset()).getItemDescriptor();
      // The item descriptor is unwrapped because only the raw descriptor can be a
      // GSAItemDescriptor. If the lookup throws, rawDesc stays null, both instanceof tests fail
      // and the sub-type and version exclusions are skipped.
      rawDesc = Utils.unwrapItemDescriptor(desc);
    }
    catch (RepositoryException e) {
      if( isLoggingError() ) logError(e);
    }

    if( getAlwaysExcludeSubTypeProperty() ) 
    {
      if( rawDesc instanceof GSAItemDescriptor ) {
        RepositoryPropertyDescriptor pd = ((GSAItemDescriptor)rawDesc).getSubTypeProperty();
        if( pd != null ) {
          if( isLoggingDebug() ) logDebug("-- Exclude sub-type property " + pd.getName());
          pExcluded.put(pd.getName(), null);
        }
      }
    }
    if( getAlwaysExcludeVersionProperty() ) {
      if( rawDesc instanceof GSAItemDescriptor ) {
        RepositoryPropertyDescriptor pd = ((GSAItemDescriptor)rawDesc).getVersionProperty();
        if( pd != null ) {
          if( isLoggingDebug() ) logDebug("-- Exclude version property " + pd.getName());
          pExcluded.put(pd.getName(), null);
        }
      }
    }

    // The transient lists apply only when the asset reports itself as transient.
    boolean isTransient = ((RepositoryItem)pAssetWrapper.getAsset()).isTransient();

    // An ItemMappingException from any lookup here skips the remaining standard-mapping lists.
    // Exclusions already added stay in the map.
    try {
      AttributeValue attrVal;
      // On the standard item mapping, attributes are AttributeValue objects, whereas view-mapping
      // attributes are read as plain Strings.
      attrVal = (AttributeValue)pStandardItemMapping.getAttributes().get(ATTR_EXCLUDED_PROPERTIES);
      if( attrVal != null ) {
        if( isLoggingDebug() ) logDebug("-- excludedProperties=" + attrVal.getValue());
        processPropertyListAttribute(attrVal.getValue(), pExcluded);
      }

      if( isTransient ) {
        attrVal = (AttributeValue)pStandardItemMapping.getAttributes().get(ATTR_EXCLUDED_TRANSIENT_PROPERTIES);
        if( attrVal != null ) {
          if( isLoggingDebug() ) logDebug("-- excludedTransientProperties=" + attrVal.getValue());
          processPropertyListAttribute(attrVal.getValue(), pExcluded);
        }
      }

      attrVal = (AttributeValue)pStandardItemMapping.getAttributes().get(ATTR_EXCLUDED_CATEGORIES);
      if( attrVal != null ) {
        if( isLoggingDebug() ) logDebug("-- excludedCategories=" + attrVal.getValue());
        processCategoryListAttribute(attrVal.getValue(), pExcluded, pProperties);
      }

      if( isTransient ) {
        attrVal = (AttributeValue)pStandardItemMapping.getAttributes().get(ATTR_EXCLUDED_TRANSIENT_CATEGORIES);
        if( attrVal != null ) {
          if( isLoggingDebug() ) logDebug("-- excludedTransientCategories=" + attrVal.getValue());
          processCategoryListAttribute(attrVal.getValue(), pExcluded, pProperties);
        }
      }
    }
    catch( ItemMappingException e ) {
      if( isLoggingError() ) logError(e);
    }

    if( isLoggingDebug() ) logDebug("Finished getting common excluded properties");
  }

  private void addNewProperties(AssetWrapper pAssetWrapper, List pProperties,
                                MappedItemView pItemViewMapping,
                                Map pIncluded, Map pExcluded)
  {
    if( isLoggingDebug() ) logDebug("Adding new properties");
    try {
      // Take copies of the maps before adding other stuff to them
      Map includedProps = new HashMap(pIncluded);
      Map excludedProps = new HashMap(pExcluded);

      // Loop through the other view mappings of the item mapping
      // and get their included/excluded properties.
      for( Iterator iter = pItemViewMapping.getItemMapping().getViewMappings().iterator();
           iter.hasNext(); )
      {
        MappedItemView view = (MappedItemView)iter.next();
        // This view's own lists are already in the copies. A property counts as new only if no
        // view of the item mapping includes or excludes it. For example, if view A includes name
        // and price, a sku property named nowhere is added to this view.
        if( view != pItemViewMapping ) {
          getExcludedProperties(pAssetWrapper, pProperties, view, excludedProps);
          getIncludedProperties(pAssetWrapper, pProperties, view, includedProps);
        }
      }

      // Now run though all the properties and include any with no included/excluded match
      for( Iterator iter = pProperties.iterator(); iter.hasNext(); ) {
        PropertyDescriptorWrapper prop = (PropertyDescriptorWrapper) iter.next();
        String propName = prop.getPropertyDescriptor().getName();
        if (! includedProps.containsKey(propName) && ! excludedProps.containsKey(propName)) {
          if( isLoggingDebug() ) logDebug("++ Adding new property " + propName);
          pIncluded.put(propName, null);
        }
        else {
          if( isLoggingDebug() ) logDebug("-- Property " + propName + " is already included or excluded");
        }
      }
    }
    catch( ItemMappingException e ) {
      if( isLoggingError() ) logError(e);
    }
    if( isLoggingDebug() ) logDebug("Finished adding new properties");
  }

  private void getExcludedProperties(AssetWrapper pAssetWrapper, List pProperties,
                                     MappedItemView pItemViewMapping, Map pExcluded)
  {
    if( isLoggingDebug() ) 
      logDebug("Get excluded properties for itemViewMapping \"" + pItemViewMapping.getName() + "\"");
    boolean isTransient = ((RepositoryItem)pAssetWrapper.getAsset()).isTransient();
    String attr;
    Map attrMap = pItemViewMapping.getAttributes();

    attr = (String)attrMap.get(ATTR_EXCLUDED_PROPERTIES);
    if( isLoggingDebug() ) logDebug("-- excludedProperties=" + attr);
    processPropertyListAttribute(attr, pExcluded);
    if( isTransient ) {
      attr = (String)attrMap.get(ATTR_EXCLUDED_TRANSIENT_PROPERTIES);
      if( isLoggingDebug() ) logDebug("-- excludedTransientProperties=" + attr);
      processPropertyListAttribute(attr, pExcluded);
    }

    attr = (String)attrMap.get(ATTR_EXCLUDED_CATEGORIES);
    if( isLoggingDebug() ) logDebug("-- excludedCategories=" + attr);
    processCategoryListAttribute(attr, pExcluded, pProperties);
    if( isTransient ) {
      attr = (String)attrMap.get(ATTR_EXCLUDED_TRANSIENT_CATEGORIES);
      if( isLoggingDebug() ) logDebug("-- excludedTransientCategories=" + attr);
      processCategoryListAttribute(attr, pExcluded, pProperties);
    }
    if( isLoggingDebug() ) logDebug("Finished getting excluded properties");
  }

  private void getIncludedProperties(AssetWrapper pAssetWrapper, List pProperties,
                                     MappedItemView pItemViewMapping, Map pIncluded)
  {
    if( isLoggingDebug() ) logDebug("Get included properties for itemViewMapping \"" + pItemViewMapping.getName() + "\"");
    String attr;
    Map attrMap = pItemViewMapping.getAttributes();

    // First add the included properties
    attr = (String)attrMap.get(ATTR_INCLUDED_PROPERTIES);
    // specificProperties is only a fallback alias, just as categorizedGrouping is for
    // includedCategories below.
    if( attr == null ) attr = (String)attrMap.get(ATTR_SPECIFIC_PROPERTIES);
    if( isLoggingDebug() ) logDebug("-- includedProperties=" + attr);
    processPropertyListAttribute(attr, pIncluded);

    // Now add properties from the given included categories
    attr = (String)attrMap.get(ATTR_INCLUDED_CATEGORIES);
    if( attr == null ) attr = (String)attrMap.get(ATTR_CATEGORIZED_GROUPING);
    if( isLoggingDebug() ) logDebug("-- includedCategories=" + attr);
    processCategoryListAttribute(attr, pIncluded, pProperties);

    if( isLoggingDebug() ) logDebug("Finished getting included properties");
  }

  private void processPropertyListAttribute(String pAttribute, Map pPropertyNameMap)
  {
    // A missing attribute adds nothing. The maps act as sets, since only their keys are ever
    // tested.
    if( pAttribute == null ) return;

    String[] properties = StringUtils.splitStringAtCharacter(pAttribute, LIST_ATTR_DELIMITER);
    for( int i=0; i < properties.length; i++ ) {
      pPropertyNameMap.put(properties[i], null);
    }
  }

  private void processCategoryListAttribute(String pAttribute, Map pPropertyNameMap, List pProperties)
  {
    if( pAttribute == null ) return;
    String[] categories = StringUtils.splitStringAtCharacter(pAttribute, LIST_ATTR_DELIMITER);
    Map categoryMap = new HashMap();
    for( int i=0; i < categories.length; i++ ) {
      categoryMap.put(categories[i], null);
    }

    for( Iterator iter = pProperties.iterator(); iter.hasNext(); ) {
      PropertyDescriptorWrapper desc = (PropertyDescriptorWrapper) iter.next();
      // The match is on category ID, not display name, and is an exact, case-sensitive lookup. For
      // example, "pricing,media" marks every property whose ID is pricing or media.
      if( categoryMap.containsKey(desc.getCategoryId()) ) {
        if( isLoggingDebug() ) 
          logDebug("-- found property " + desc.getPropertyDescriptor().getName() + 
                   " from category " + desc.getCategoryId());
        pPropertyNameMap.put(desc.getPropertyDescriptor().getName(), null);
      }
    }
  }

  public List categorizeProperties(AssetWrapper pAssetWrapper, 
                                   List pProperties, MappedItemView pItemViewMapping)
  {
    RepositoryItemDescriptor desc = null;
    try {
      desc = ((RepositoryItem)pAssetWrapper.getAsset()).getItemDescriptor();
    }
    catch (RepositoryException e) {
      if( isLoggingError() ) logError(e);
    }
    Map categoryMap = new HashMap();
    for( Iterator iter = pProperties.iterator(); iter.hasNext(); ) {
      PropertyDescriptorWrapper prop = (PropertyDescriptorWrapper) iter.next();
      String categoryDisplayName = prop.getCategoryDisplayName();
      // Categories are keyed by display name, not by ID. Two IDs that resolve to the same display
      // name share one tab, which keeps the ID of the first property seen. One ID with different
      // locale suffixes splits into several tabs, e.g. "pricing (en_US)" and "pricing (fr_FR)".
      PropertyCategoryDescriptor catDesc = (PropertyCategoryDescriptor)categoryMap.get(categoryDisplayName);
      if( catDesc == null ) {
        catDesc =
          createPropertyCategoryDescriptor(prop.getCategoryId(), categoryDisplayName, desc, pItemViewMapping);
        categoryMap.put(categoryDisplayName, catDesc);
      }
      catDesc.addProperty(prop);
      // Integer.MIN_VALUE puts a tab holding a required or preferred property ahead of every other
      // tab, including tabs with explicit priorities. Several such tabs then fall back to
      // display-name order. A priority read from a category-priority attribute is never overridden
      // here.
      if( getRequiredCategoriesFirst() ) {
        DynamicPropertyDescriptor dpd = prop.getPropertyDescriptor();
        if( dpd.isRequired() || dpd.isPreferred() ) {
          if( ! catDesc.getUsesPriorityAttribute() ) {
            // The priority has not been set by the category-priority attribute,
            // so move the category holding a required or preferred property to the front.
            catDesc.setPriority(Integer.MIN_VALUE);
          }
        }
      }
    }
    // HashMap order is arbitrary. The final order is set by sortCategories.
    ArrayList categories = new ArrayList();
    for( Iterator iter = categoryMap.entrySet().iterator(); iter.hasNext(); ) {
      categories.add(((Map.Entry)iter.next()).getValue());
    }
    return categories;
  }

  public PropertyCategoryDescriptor createPropertyCategoryDescriptor(String pId, String pDisplayName,
                                                                     DynamicBeanInfo pBeanInfo, 
                                                                     MappedItemView pItemViewMapping)
  {
    int catPriority = DEFAULT_CATEGORY_PRIORITY;
    boolean usesPriorityAttribute = false;
    // Groups and Uncategorized never read a priority attribute, so usesPriorityAttribute stays
    // false for them. The required-first rule can therefore still move them to the front.
    if( pId.equals(GROUPS_CATEGORY_ID) ) {
      catPriority = GROUPS_CATEGORY_PRIORITY;
    }
    else if( pId.equals(ANONYMOUS_CATEGORY_ID) ) {
      catPriority = ANONYMOUS_CATEGORY_PRIORITY;
      // The passed display name is discarded here, so any locale suffix is lost and the view
      // mapping's display name is used instead.
      pDisplayName = getItemViewMappingDisplayName(pItemViewMapping);
    }
    else {
      // For example, a category "pricing" reads the bean-descriptor attribute "pricingPriority".
      String attributeName = pId + PRIORITY_SUFFIX;
      String priorityAttribute = null;
      if( pBeanInfo instanceof GSAItemDescriptor ) {
        GSAItemDescriptor desc = (GSAItemDescriptor)pBeanInfo;
        // The search walks up the GSA parent descriptors, so the nearest descriptor that defines
        // the attribute wins.
        while (desc != null) {
          priorityAttribute = (String)desc.getBeanDescriptor().getValue(attributeName);
          if (priorityAttribute != null) {
            break;
          }
          desc = (GSAItemDescriptor)desc.getParentDescriptor();
        }
      }
      else {
        priorityAttribute = (String)pBeanInfo.getBeanDescriptor().getValue(attributeName);
      }

      try {
        if( priorityAttribute != null ) {
          // An unparsable value keeps DEFAULT_CATEGORY_PRIORITY and leaves usesPriorityAttribute
          // false.
          catPriority = Integer.parseInt(priorityAttribute);
          usesPriorityAttribute = true;
        }
      }
      catch( NumberFormatException e ) {
        if( isLoggingError() ) logError(e);
      }
    }

    // The priority suffix becomes part of the collation key, so it also takes part in the
    // tie-break between equal priorities.
    if( getIncludePriorityInDisplayNames() ) {
      pDisplayName = pDisplayName + " (" + catPriority + ")";
    }

    return new PropertyCategoryDescriptor(pId, pDisplayName, catPriority, usesPriorityAttribute);
  }

  private String getItemViewMappingDisplayName(MappedItemView pItemViewMapping)
  {
    String displayName = null;
    String displayNameResource = pItemViewMapping.getDisplayName();
    // No display name resource yields an empty tab label, not null.
    if( displayNameResource == null ) return "";

    // The view attribute is read as a String, while the item-mapping fallback is an
    // AttributeValue.
    String bundleName = (String)pItemViewMapping.getAttributes().get(ATTR_RESOURCE_BUNDLE);
    if( bundleName == null ) {
      try {
        AttributeValue attrVal = (AttributeValue)
          pItemViewMapping.getItemMapping().getAttributes().get(ATTR_RESOURCE_BUNDLE);
        if( attrVal != null ) {
          bundleName = attrVal.getValue();
        }
      }
      catch( ItemMappingException e ) {
        if( isLoggingError() ) logError(e);
      }
    }
    // With a bundle name, the view's display name is treated as a resource key. The result is null
    // if the bundle or the key can't be found. Without a bundle name, the raw display name is
    // returned as is.
    if( bundleName != null ) {
      ResourceBundle bundle = null;
      Locale locale = ServletUtil.getUserLocale();
      try {
        bundle = ResourceBundle.getBundle(bundleName, locale);
      }
      catch( MissingResourceException e ) {
        if( isLoggingWarning() ) 
          logWarning("Can't find resource bundle " + bundleName +
                     " for locale " + locale.toString() +
                     " for itemViewMapping " + pItemViewMapping.getName());
      }
      if( bundle != null ) {
        try {
          displayName = bundle.getString(displayNameResource);
        }
        catch( MissingResourceException e ) {
          if( isLoggingWarning() ) 
            logWarning("Can't find display name resource named " + displayNameResource +
                       " in bundle " + bundleName +
                       " for locale " + locale.toString() +
                       " for itemViewMapping " + pItemViewMapping.getName());
        }
      }
    }
    else {
      displayName = displayNameResource;
    }
    return displayName;
  }

  public List sortCategories(List pCategories)
  {
    // Sorts in place and returns the same list. Each category's property list is also sorted in
    // place, through the live list from getProperties.
    Collections.sort(pCategories);
    for (Iterator iter = pCategories.iterator(); iter.hasNext();) {
      PropertyCategoryDescriptor category = (PropertyCategoryDescriptor) iter.next();
      Collections.sort(category.getProperties());
    }
    return pCategories;
  }

  /*-----------------------------------------------------------------------------
    Inner Classes
  ------------------------------------------------------------------------------*/
  public static class PropertyCategoryDescriptor
    implements Comparable
  {
    private CollationKey mCollationKey;
    private String mCategoryId;
    private String mDisplayName;
    private boolean mUsesPriorityAttribute;
    private int mPriority;

    public PropertyCategoryDescriptor(String pCategoryId, String pDisplayName,
                                      int pPriority, boolean pUsesPriorityAttribute)
    {
      mCategoryId = pCategoryId;
      mDisplayName = pDisplayName;
      mPriority = pPriority;
      mUsesPriorityAttribute = pUsesPriorityAttribute;
      // The key is built once from the final display name. setPriority changes order only by
      // priority, never by name.
      mCollationKey = COLLATOR.getCollationKey(pDisplayName);
    }

    public String getCategoryId() { return mCategoryId; }
    public String getDisplayName() { return mDisplayName; }
    public boolean getUsesPriorityAttribute() { return mUsesPriorityAttribute; }
    public void setPriority(int pPriority) { mPriority = pPriority; }
    public int getPriority() { return mPriority; }

    /**
     * Returns the live list, so callers may add to or reorder it.
     */
    private List mProperties = new ArrayList();
    public List getProperties() { return mProperties; }
    public void addProperty(PropertyDescriptorWrapper pProperty) {
      mProperties.add(pProperty);
    }

    public int compareTo(Object o)
    {
      PropertyCategoryDescriptor other = (PropertyCategoryDescriptor)o;
      // Priorities are compared with < and > rather than by subtraction, because the values span
      // the whole int range. For example, Integer.MIN_VALUE minus (Integer.MAX_VALUE - 1)
      // overflows and would give the wrong sign.
      if( getPriority() < other.getPriority() ) {
        return -1;
      }
      else if( getPriority() > other.getPriority() ) {
        return 1;
      }
      else {
        return mCollationKey.compareTo(other.mCollationKey);
      }
    }
  }

  /**
   * One property prepared for display: its descriptor, display name, priority and category.
   * Ordered by ascending priority, then by collated display name.
   */
  public static class PropertyDescriptorWrapper
    implements Comparable
  {
    private CollationKey mCollationKey;
    private String mCategoryDisplayName;
    private String mCategoryId;
    private String mDisplayName;
    private boolean mOverridden;
    private int mPriority;
    private DynamicPropertyDescriptor mPropertyDescriptor;

    public PropertyDescriptorWrapper(DynamicPropertyDescriptor pPropertyDescriptor, String pDisplayName,
                                     int pPriority, String pCategoryId, String pCategoryDisplayName, boolean pOverridden)
    {
      mPropertyDescriptor = pPropertyDescriptor;
      mDisplayName = pDisplayName;
      mPriority = pPriority;
      mCategoryId = pCategoryId;
      mCategoryDisplayName = pCategoryDisplayName;
      mOverridden = pOverridden;
      mCollationKey = COLLATOR.getCollationKey(pDisplayName);
    }

    public String getCategoryDisplayName() { return mCategoryDisplayName; }
    public String getCategoryId() { return mCategoryId; }
    public String getDisplayName() { return mDisplayName; }
    public boolean getOverridden() { return mOverridden; }
    public int getPriority() { return mPriority; }
    public DynamicPropertyDescriptor getPropertyDescriptor() { return mPropertyDescriptor; }

    public int compareTo(Object o)
    {
      PropertyDescriptorWrapper other = (PropertyDescriptorWrapper)o;
      if( getPriority() < other.getPriority() ) {
        return -1;
      }
      else if( getPriority() > other.getPriority() ) {
        return 1;
      }
      else {
        return mCollationKey.compareTo(other.mCollationKey);
      }
    }
  }
}
