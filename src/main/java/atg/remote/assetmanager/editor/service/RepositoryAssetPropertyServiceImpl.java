/*
 * Builds the editor model for one repository item's properties and keeps a per-property
 * server-side working copy of each collection value, which the UI pages through and edits before
 * the whole collection is written back. createPropertyState first calls
 * createPropertyDescriptorState, which, for multi-valued properties, registers a
 * CollectionPropertyServiceInfo in the editor info's service data map;
 * createCollectionPropertyState then fills that same info, so the descriptor step must run first.
 * The get, add, update, remove and reorder collection methods lock the info object, edit its
 * propertyValue and mapKeys lists at matching indexes, and set isModified. validatePropertyUpdate
 * and applyPropertyUpdate share convertValue; for collections both go through
 * setCollectionPropertyUpdateValue, which writes to the item only when not in check-only mode.
 * Byte-array properties take their data from a FileUploadPropertyServiceInfo that uploadFile fills
 * beforehand.
 */
package atg.remote.assetmanager.editor.service;

import atg.adapter.gsa.EnumPropertyDescriptor;
import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSAPropertyDescriptor;
import atg.adapter.gsa.StringEnumPropertyDescriptor;
import atg.adapter.secure.GenericSecuredRepository;
import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.beans.DynamicPropertyConverter;
import atg.beans.DynamicPropertyConverterImpl;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.SimpleI18NService;
import atg.core.util.ArrayIterator;
import atg.core.util.FastContainsArrayList;
import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.multisite.SiteManager;
import atg.naming.NameResolver;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.NucleusNameResolver;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.PropertyMirrorList;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.CollectionPropertyColumnState;
import atg.remote.assetmanager.editor.model.CollectionPropertyDescriptorState;
import atg.remote.assetmanager.editor.model.CollectionPropertyState;
import atg.remote.assetmanager.editor.model.EnumCollectionPropertyDescriptorState;
import atg.remote.assetmanager.editor.model.EnumPropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.model.ReferenceCollectionPropertyDescriptorState;
import atg.remote.assetmanager.editor.model.ReferencePropertyDescriptorState;
import atg.remote.assetmanager.editor.model.ReferencePropertyState;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import atg.repository.SecuredRepositoryItemDescriptor;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.repository.UnsupportedFeatureException;
import atg.repository.dp.DerivedPropertyDescriptor;
import atg.repository.tojava.runtime.RepositoryItemWrapper;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.UploadedFile;
import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.ComparisonRuleTree;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.RuleException;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleTree;
import atg.targeting.rules.TargetRuleNode;
import atg.web.collection.CollectionUtils;
import atg.web.service.IconRegistry;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.MappedPropertyView;

import java.io.IOException;
import java.lang.reflect.Array;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.transaction.TransactionManager;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * <P>This is the central service for creating all the model information for property
 * based UI controls.  It creates and caches the information and acts as the bridge between
 * the atg.remote.assetmanager.editor.model classes and their corresponding web UI controls.
 * If you write your own property UI control, you may want to look at how much of the model
 * information it returns.</P>
 */
public class RepositoryAssetPropertyServiceImpl extends GenericService implements RepositoryAssetPropertyService 
{
  /**
   *  Class version string.
   */
  // -------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/RepositoryAssetPropertyServiceImpl.java#2 $$Change: 651448 $";

  // -------------------------------------
  /**
   * Name resolver used when building uniqueness queries
   */
  static NameResolver sNameResolver = null;
  
  // -------------------------------------
  /**
   * Dynamic property converter used to convert property types.
   */
  final static DynamicPropertyConverter CONVERTER = 
    DynamicPropertyConverterImpl.CONVERTER;

  /**
   * Initialized to the default collection page size of 100
   */
  public final static int DEFAULT_PAGE_SIZE = 100;  
  
  /**
   * Attribute on the property viewmapping which can <b>override</b>
   * the default pageSize for the collection display.
   *  
   **/
  public final static String PAGE_SIZE_ATTR = "pageSize";

  // ---------------------------------
  /**
   * Attribute on the viewmapping which can be set "true" or "false"
   * default True.  Allows the item to be reordered within a multi-valued
   * attribute.
   **/
  public final static String ALLOW_REORDER_ATTR = "allowReorder";


  // ---------------------------------
  /**
   * Attribute on the viewmapping which can be used to specify sorting behavior
   * for Set collection properties.
   **/
  public final static String SHOULD_SORT_SETS_ATTR = "shouldSortSets";

 
  // ---------------------------------
  /**
   * If set in the viewmapping, tells what items should be used as columns of 
   * collection properties with simple data types and where display is long.
   *
   * Format is a comma separated list; each entry is trimmed.
   *
   * Example String
   *   $displayName,$id
   *
   * 
   **/
  public final static String SUB_PROPERTY_COLUMNS_ATTR = "subPropertyColumns";

  
  // ---------------------------------
  /**
   * If set in the viewmapping, tells what "Resource Bundle File" 
   * to use to retrieve the values for "ColumnHeadingKey" attributes.
   *
   * Example:
   *   resourceBundle="/atg/remote/assetmanager/vieweditor/models/myproductas"
   * 
   **/
  public final static String RESOURCE_BUNDLE_ATTR = "resourceBundle";


  // ---------------------------------------
  /**
   * If true, the property should be required
   */
  public final static String REQUIRED_ATTR = "required";

  /**
   * Attribute value representing true.
   **/
  public final static String TRUE_ATTR_VALUE = "true";




  // ---------------------------------

  /**
   * Property used to display human readable name of items published on list view.
   */

  public final static String DISPLAY_NAME_PROPERTY_NAME = "$displayName";



  // ---------------------------------

  /**
   * column used for ordering a list.
   */
  public final static String ORDER_COLUMN_PREFIX = "$order";


  
  // ---------------------------------

  /**
   * column used for keys within a map.
   */
  public final static String KEY_COLUMN_PREFIX = "$key";

  
  // ---------------------------------

  /**
   * column used for scalar/ list based values within a map.
   */
  public final static String VALUE_COLUMN_PREFIX = "$value";

  /**
   * Pattern used to retrieve a text attribute for each column in the dashboard.
   * Example: for propertyName attributeName
   *          $attributeNameColumnHeaderText
   **/
  public final static String HEADER_TEXT_SUFFIX = "ColumnHeaderText";

  /**
   * Used for retrieving Key attributes
   * $columnTypeKey="myKey"  in conjunction with a resourceBundle
   * enables localized strings.
   **/
  public final static String KEY_SUFFIX = "Key";

  /**
   * Used for retrieving columnComponent full class path.
   **/
  public final static String COLUMN_COMPONENT_SUFFIX = "ColumnComponent";


  // ---------------------------------
  /**
   * The icon registry
   */
  private IconRegistry mIconRegistry = null;

  /** The site manager **/
  private SiteManager mSiteManager;

  /**
   * @return the icon registry
   **/
  public IconRegistry getIconRegistry()
  {
    // May be null; createPropertyState then leaves the reference state's icon unset instead of
    // looking one up.
    return mIconRegistry;
  }


  /**
   * Set the icon registry
   */
  public void setIconRegistry(IconRegistry pIconRegistry)
  {
    mIconRegistry = pIconRegistry;
  }

  //--------------------------------------------
  /**
   * Set the SiteManager used by this component.
   * @beaninfo description: Provides access to SiteManager functions
   */
  public void setSiteManager(SiteManager pSiteManager) {
    // Null is allowed: both places that consult the site manager hide the context-membership
    // property only when one is set and reports multisite as disabled.
    mSiteManager = pSiteManager;
  }

  /**
   * Get the instance of the SiteManager used by this component.
   */
  public SiteManager getSiteManager() {
    return mSiteManager;
  }


  // -------------------------------------
  /**
   * Creates a PropertyState object
   *
   * @param pEditorInfo the AssetEditorInfo object
   * @param pDesc the DynamicPropertyDescriptor object
   * @param pPropertyView the MappedPropertyView object
   * 
   * @return a PropertyState object
   */
  public PropertyState createPropertyState (AssetEditorInfo pEditorInfo, 
                                            DynamicPropertyDescriptor pDesc,
                                            MappedPropertyView pPropertyView) 
  {
    // The wrapped asset is cast straight to RepositoryItem, so this method only serves
    // repository-item assets.
    RepositoryItem item = 
      (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
    String propertyName = pDesc.getName();
    // Built before any value is read: for multi-valued properties this call also creates and
    // registers the CollectionPropertyServiceInfo that createCollectionPropertyState fills further
    // down, and its attribute map supplies the shouldSortSets flag read below.
    PropertyDescriptorState descriptorState = 
      createPropertyDescriptorState(pEditorInfo, pDesc, pPropertyView);

    // Hide the context membership property when multisite is not enabled
    try {
      // Item types without a context-membership property return null here; the name then stays
      // null and the equals test below is false, so the property is kept.
      RepositoryPropertyDescriptor contextMembershipProperty =
          item.getItemDescriptor().getContextMembershipProperty();
      String contextMembershipPropName = null;

      if (contextMembershipProperty != null) {
        contextMembershipPropName = contextMembershipProperty.getName();
      }
      
      // Returning null drops the property from the editor model; all three conditions must hold,
      // so with no site manager configured the membership property stays visible.
      if (propertyName.equals(contextMembershipPropName) && getSiteManager() != null && !getSiteManager().isMultisiteEnabled()) {
        return null;
      }
    } catch (RepositoryException re) {
      // A failure reading the item descriptor is only logged; the property then goes on to be
      // shown as usual.
      if (isLoggingError()) {
        logError(re);
      }
    }

    // Don't show multi-valued properties whose component type is invisible
    if (pDesc instanceof RepositoryPropertyDescriptor) {
      RepositoryPropertyDescriptor rpd = (RepositoryPropertyDescriptor) pDesc;
      // Only multi-valued properties are screened; a single reference to an invisible type is
      // still shown.
      if (rpd.isMultiValued()) {
        RepositoryItemDescriptor compDesc = 
          rpd.getComponentItemDescriptor();
        if (SecurityUtils.isInvisibleType(compDesc)) {
          return null;
        }
      } 
    }
    
    Object value = null;

    // Unwrapping looks through wrapper descriptors; at least one of these two must be non-null for
    // the paged mirror-list path below.
    GSAPropertyDescriptor gsaPropDesc = 
      ServiceUtils.getUnwrappedGSAPropertyDescriptor(pDesc);

    DerivedPropertyDescriptor derivedPropDesc =
      ServiceUtils.getUnwrappedDerivedPropertyDescriptor(pDesc);

    // Only the exact string "false" turns set sorting off; an absent attribute or any other value
    // keeps sets sorted.
    String shouldSortSetStr = (String) descriptorState.getAttributes().get(SHOULD_SORT_SETS_ATTR);

    // Lists and sets of items backed by a storage-level or derived descriptor get a lazy, paged
    // PropertyMirrorList; maps and all other properties read the full value directly in the else
    // branch.
    if ((descriptorState instanceof ReferenceCollectionPropertyDescriptorState) &&
        (((CollectionPropertyDescriptorState) descriptorState).getIsMap() == false) &&
        ((gsaPropDesc != null) || (derivedPropDesc != null)))
    {
      ReferenceCollectionPropertyDescriptorState refDescState = 
        (ReferenceCollectionPropertyDescriptorState) descriptorState;

     // The repository path was stored on the descriptor state by
     // createCollectionPropertyDescriptorState and is resolved here against the global Nucleus.
     Repository rep = (Repository) Nucleus.getGlobalNucleus().
                                     resolveName(refDescState.getRepositoryPath());

      RepositoryItemDescriptor itemDesc = null;
      
      try {
        itemDesc = rep.getItemDescriptor(refDescState.getItemType());
      } catch (RepositoryException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
        // Without the item descriptor no mirror list can be set up, so the whole property is
        // dropped after logging.
        return null;
      }

      // The display-name property drives both precaching and sorting; when the item type has none,
      // neither is applied.
      RepositoryPropertyDescriptor displayProp = itemDesc.getDisplayNameProperty();
      String displayNameProp = (displayProp != null) ? displayProp.getName() : null;


      // Precache value to avoid n + 1 problem
      List<String> precacheProps = null;
      // Naming the display-name property for precaching loads it together with each page, instead
      // of one lookup per element when rows are rendered.
      if (displayNameProp != null) {
        precacheProps = new ArrayList<String>();
        precacheProps.add(displayNameProp);
      }

      // Sorting needs the display-name property, is applied to sets only, and lists keep their
      // stored order.
      SortDirectives sortDirs = null;
      // Sort if this is a set (sets are auto ordered by nature of the data structure)
      if ((displayNameProp != null) && 
          (((CollectionPropertyDescriptorState) descriptorState).getIsSet()) &&
          (!"false".equals(shouldSortSetStr))) {

        SortDirective displaySort = new SortDirective(displayNameProp);
        sortDirs = new SortDirectives();
        sortDirs.addDirective(displaySort);
      }

      // Unwrap the parent (since it's all read only, security shouldn't be checked)
      RepositoryItem unwrappedItem = item;
      // If unwrapping fails the exception is ignored and the wrapped item is used as the mirror
      // source.
      try {
        unwrappedItem = ServiceUtils.getUnwrappedRepositoryItem(item);
      } catch (RepositoryException re) { }

      

      // The cache holds five pages: with the default page size of 100, pages of 100 elements are
      // fetched and up to 500 are kept.
      PropertyMirrorList mirrorList = new PropertyMirrorList(unwrappedItem, 
                                                             propertyName,
                                                             sortDirs, // Sort
                                                             precacheProps,
                                                             refDescState.getPageSize(),
                                                             refDescState.getPageSize() * 5); // cache size

      // Load the full list for non-cacheable, unsorted properties
      if ((pDesc instanceof RepositoryPropertyDescriptor) &&
          (!((RepositoryPropertyDescriptor) pDesc).isCacheable()) &&
          (sortDirs == null)) {

        mirrorList.loadFullList();
      }

      // On any mirror error, the errors are logged and cleared, and the editor falls back to the
      // plain property value, which createCollectionPropertyState then copies.
      if (!mirrorList.hasErrors()) {
        value = mirrorList;
      } else {
        // Check for security access issues
        checkListErrors(mirrorList);

        // In the case we don't have unlimited data access.
        value = item.getPropertyValue(propertyName);
      }
    } else {
      // Non-mirror path: the whole value is read from the item at once.
      value = item.getPropertyValue(propertyName);

      // Only collections whose component type is exactly String are sorted here; sets of numbers
      // or dates keep the order the item returned.
      Class compType = pDesc.getComponentPropertyType();

      // Sets should be sorted
      if ((descriptorState instanceof CollectionPropertyDescriptorState) &&
          (((CollectionPropertyDescriptorState) descriptorState).getIsSet()) &&
          (!"false".equals(shouldSortSetStr)) &&
          (compType != null && compType.equals(String.class))) {


        // Without the uiStringIdType attribute the strings sort naturally, e.g. {"b","a"} becomes
        // [a, b]; with it they sort by their display names through StringIdComparator.
        boolean isStringIdType = (pDesc.getValue("uiStringIdType") != null);
        if (!isStringIdType) {
          SortedSet sortedSet = new TreeSet((Collection) value);
          value = sortedSet;
        }
        else {
          // Use the String Id Comparator (for example sort by "Occasional" instead to "9")
          Comparator stringIdComparator = new StringIdComparator(pDesc);
        
          // Build a sorted set a Map the String Ids to Names
          SortedSet sortedSet = new TreeSet(stringIdComparator);

          // Set the underlying property
          sortedSet.addAll((Collection) value);

          value = sortedSet;
        }
      } 
    }

    PropertyState propertyState;
    if (descriptorState instanceof CollectionPropertyDescriptorState) {
      // createCollectionPropertyState expects the info registered during descriptor creation and
      // stores the value in it.
      propertyState = createCollectionPropertyState (pEditorInfo, propertyName, value);
    }
    else if (descriptorState instanceof ReferencePropertyDescriptorState) {
      // Single references expose display name, id, icon, modified date, type name and an optional
      // image path, and their value is an asset URI.
      ReferencePropertyState refState = new ReferencePropertyState();
      propertyState = refState;

      if (value != null) {
        // A non-null value of a reference descriptor is cast directly to a repository item.
        RepositoryItem refItem = (RepositoryItem) value;
        try {
          // The display name is the display name property value
          refState.setDisplayName(refItem.getItemDisplayName());

          // The id exists for all repository items
          refState.setId(refItem.getRepositoryId());

          // Get the icon of the repository url and set it in the state object
          String reppath = 
            ((GenericService)(refItem.getRepository())).getAbsoluteName() ;
          String type= refItem.getItemDescriptor().getItemDescriptorName();
          if(getIconRegistry() != null){
            IconRegistry.IconUrl iconurl= 
              getIconRegistry().getIconUrl(reppath,
                                           type,
                                           "RepositoryItem");
            refState.setIcon(iconurl.getRelativeUrl());
          }

          // last modified date
          String lastMod = getLastModifiedDate(refItem);
          if (lastMod != null) {
            refState.setLastModifiedDate(lastMod);
          }

          refState.setItemTypeDisplayName(AssetUtils.getRepositoryItemDescriptorDisplayName(refItem.getItemDescriptor()));

          // Check for the "url" of an image media item
          RepositoryItemDescriptor refItemDesc = refItem.getItemDescriptor();

          // Only item types that define mimeType are checked; e.g. "IMAGE/PNG" matches after
          // lowercasing and the item's url property becomes the image path.
          if (refItemDesc.hasProperty("mimeType")) {
            String mimeType = (String) refItem.getPropertyValue("mimeType");

            if (!StringUtils.isBlank(mimeType) && mimeType.toLowerCase().startsWith("image/")) {
              refState.setMediaImagePath( (String) refItem.getPropertyValue("url") );
            }
          }

        } 
        catch (RepositoryException repExc) {}
        
        try {
          // The value is the asset URI; if no URI can be built, the bare repository id is sent
          // instead.
          refState.setValue(AssetUtils.createAssetURI(refItem));                                     
        }
        catch (AssetResolverException arExc) {
          refState.setValue(refItem.getRepositoryId());
        }
      }

    }
    else {
      propertyState = new PropertyState();
      if (value != null) {
        // For date values, we need to convert a date property to a string
        if (value.getClass().equals(Timestamp.class) ||
            value.getClass().equals(Date.class)  ) {
          // The date pattern comes from the resource bundle, so its output depends on that
          // resource entry.
          String dateFormatStr = 
            AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.collectionEditor.dateFormat");
          SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
          value = dateFormat.format(value).toString();
        } else if (value.getClass().equals(java.util.Date.class)) {
          String dateFormatStr =
            AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.collectionEditor.dateFormat");
          SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);

          // A java.util.Date is copied into a java.sql.Date with the same milliseconds before
          // formatting with the same pattern as the branch above.
          Date sqlDate = new Date(((java.util.Date) value).getTime());

          value = dateFormat.format(sqlDate).toString();
        } else if (value.getClass().equals(Float.class)) {
          // Format the float property to show the real(1.1) instead of float(1.100000023841858) rep.
          value = Float.toString(((Float) value).floatValue());
        }   

        propertyState.setValue(value);
      }
    }
    // Every branch gets the descriptor state, so the returned state always carries its descriptor.
    propertyState.setDescriptor(descriptorState);
    return propertyState;
  }

  // -------------------------------------

  protected String getLastModifiedDate (RepositoryItem pRefItem) throws RepositoryException {
    // Check for the last modified date
    RepositoryItemDescriptor refItemDesc = pRefItem.getItemDescriptor();
    // Only descriptors that unwrap to a storage-level item descriptor report a last-modified
    // property; all others yield null.
    GSAItemDescriptor gsaItemDesc = ServiceUtils.getUnwrappedGSAItemDescriptor(refItemDesc);

    if (gsaItemDesc != null) {
      // Check if it has a lastModified property
      RepositoryPropertyDescriptor lastModPropDesc = gsaItemDesc.getLastModifiedProperty();

      if (lastModPropDesc != null) {
        String lastModifiedPropertyName = lastModPropDesc.getName();
        if (!StringUtils.isBlank(lastModifiedPropertyName)) {
          // The last-modified property value is cast to Timestamp, so the property is expected to
          // hold one.
          Timestamp modTime = 
            (Timestamp) pRefItem.getPropertyValue(lastModifiedPropertyName);
          
          return (modTime != null) ? modTime.toString() : null;
        }
      }
    }
    
    return null;
  }

  // -------------------------------------
  /**
   * Creates a descriptor state object for DynamicPropertyDescriptors
   */
  protected PropertyDescriptorState createPropertyDescriptorState (
    AssetEditorInfo pEditorInfo, DynamicPropertyDescriptor pPropertyDesc, 
    MappedPropertyView pPropertyView)
  {
    // Branch order decides the state type: multi-valued first, then single reference, then
    // enumerated, else plain; a multi-valued enum therefore becomes a collection state.
    String propertyName = pPropertyDesc.getName();
    boolean isEnumerated = false;
    RepositoryPropertyDescriptor rpd = null;
    RepositoryItemDescriptor    refDesc = null;
    RepositoryItemDescriptor    compDesc = null;
    boolean                     isMultiValued = false;

    GSAPropertyDescriptor gsaRPD =
      ServiceUtils.getUnwrappedGSAPropertyDescriptor(pPropertyDesc);
    if (gsaRPD != null) {
      // check just the first type because enum types always have
      // only one data type; 3 and 4 are the enumerated data types
      int type = gsaRPD.getDataTypes()[0];
      isEnumerated = (type == 3 ||
                      type == 4);
    }

    // For non-repository descriptors refDesc and compDesc stay null and isMultiValued false, so
    // they end up as enumerated or plain states.
    if (pPropertyDesc instanceof RepositoryPropertyDescriptor) {
      rpd = (RepositoryPropertyDescriptor)pPropertyDesc;
      refDesc = rpd.getPropertyItemDescriptor();
      compDesc = rpd.getComponentItemDescriptor();
      isMultiValued = rpd.isMultiValued();
    } 
    PropertyDescriptorState descriptorState = null;
    if (isMultiValued)
    {
      descriptorState = createCollectionPropertyDescriptorState(pEditorInfo, propertyName, rpd,
                                                                compDesc, pPropertyView);
    }
    else if (refDesc != null) {
      // check for properties of item 
      ReferencePropertyDescriptorState refDescriptorState = new ReferencePropertyDescriptorState();
      descriptorState = refDescriptorState;

      
      Repository refRepository = refDesc.getRepository();
      refDescriptorState.setRepositoryName(refRepository.getRepositoryName());
      String path = null;
      // A referenced repository that is not a GenericService has no component path, and the
      // RuntimeException aborts building this descriptor state.
      if(!(refRepository instanceof GenericService))
      {
        throw new RuntimeException("Can't get path of repository " + 
          refRepository.getRepositoryName());
      }
      path = ((GenericService)refRepository).getAbsoluteName();
      refDescriptorState.setRepositoryPath (path);

      String itemDescriptorName = refDesc.getItemDescriptorName();
      refDescriptorState.setItemType(itemDescriptorName);

      RepositoryItemDescriptor itemDesc = null;
      try {
        // Sub-types are gathered for the referenced type so the UI can offer each concrete type
        // when picking or creating the target.
        refDescriptorState.setSubTypes(ServiceUtils.getSubTypes(refDesc, true));

        // If itemType is for example product, we want sub-types such as
        // chair, sofa, and accesoryItem
        itemDesc = refRepository.getItemDescriptor(itemDescriptorName);
        
        refDescriptorState.setItemTypeDisplayName(AssetUtils.getRepositoryItemDescriptorDisplayName (itemDesc) );

        // Get the display name property of the value.
        
        GSAItemDescriptor gsaItemDesc = 
          ServiceUtils.getUnwrappedGSAItemDescriptor(itemDesc);

        if (gsaItemDesc != null) {
          // The display-name property name is only known for storage-level item descriptors;
          // otherwise it stays unset.
          refDescriptorState.setDisplayNamePropertyName (gsaItemDesc.getItemDisplayNameProperty());
        }
        // The instanceof test is also false when gsaRPD is null, so non-storage descriptors never
        // set the cascade-delete flag.
        if (gsaRPD instanceof GSAPropertyDescriptor) {
          refDescriptorState.setCascadeDelete(gsaRPD.getCascadeDelete());
        }
      } catch (RepositoryException e) {
        if (isLoggingError()) {
          logError (e);
        }
        // On failure the internal item descriptor name is used as the type display name, so the UI
        // still has a label.
        refDescriptorState.setItemTypeDisplayName(itemDescriptorName);
      }

    } else if (isEnumerated) {
      EnumPropertyDescriptorState enumDescriptorState = new EnumPropertyDescriptorState();
      descriptorState = enumDescriptorState;
      EnumPropertyDescriptor enumDesc = 
        findEnumPropertyDescriptor(pPropertyDesc);
      // findEnumPropertyDescriptor looks through secured and derived wrappers to reach the real
      // enum descriptor.
      enumDescriptorState.setEnumeratedValues(enumDesc.getEnumeratedValues());
      boolean useCodeForValue = enumDesc.getUseCodeForValue();
      enumDescriptorState.setUseCodeForValue(useCodeForValue);

      // String enums always send their string codes; other enums send their numeric codes only
      // when useCodeForValue is set.
      if (enumDesc instanceof StringEnumPropertyDescriptor) {
        enumDescriptorState.setEnumeratedCodes(((StringEnumPropertyDescriptor)enumDesc).getStringCodes());
      } else if (useCodeForValue) {
        enumDescriptorState.setEnumeratedCodes(enumDesc.getEnumeratedCodes());
      }

    } else
      descriptorState = new PropertyDescriptorState();

    AssetWrapper assetwrapper = pEditorInfo.getAssetWrapper();

    // Get the repository item descriptor associated with this item.
    RepositoryItemDescriptor itemdesc = null;
    // A lookup failure is only logged; itemdesc then stays null and the versioned-reference flag
    // below is not set.
    try {
      itemdesc = ((RepositoryItem)assetwrapper.getAsset()).getItemDescriptor();
    } catch (RepositoryException e) {
      if (isLoggingError()) {
        logError (e);
      }
    }


    // Without a view an empty map is used, so attribute lookups here and in createPropertyState
    // find nothing instead of failing.
    Map attributes = (pPropertyView == null) ? new HashMap() : pPropertyView.getAttributes();
    descriptorState.setPropertyName(propertyName);
    descriptorState.setDisplayName(ServiceUtils.getPropertyDisplayName(pPropertyDesc));
    descriptorState.setType(pPropertyDesc.getPropertyType().getName());
    // Required comes from the descriptor or from a view attribute equal to exactly "true"; any
    // other attribute value leaves it to the descriptor.
    descriptorState.setRequired(ServiceUtils.isPropertyUIRequired(pPropertyDesc) ||
                                "true".equals(attributes.get(REQUIRED_ATTR)));
    
    // Flag references from a non-versioned item to a versioned one
    if (itemdesc != null) {
      descriptorState.setNonVersionedToVersionedReference(
        ServiceUtils.isNonVersionedToVersionedReference(itemdesc, pPropertyDesc));
    }

    // check if property locked by security
    descriptorState.setLocked(SecurityUtils.isReadonlyPropertyBySecurityOnly(assetwrapper, propertyName));
    // Locked reflects security alone, while read-only reflects item attributes or the view
    // mapping, so the UI can tell the two apart.
    descriptorState.setReadOnly(SecurityUtils.isReadonlyPropertyByAttributesOnly(assetwrapper, propertyName) ||
                                ((pPropertyView != null) && (pPropertyView.isReadOnly())));
    descriptorState.setAttributes(attributes);
    
    if (pPropertyDesc instanceof RepositoryPropertyDescriptor) 
    {
      RepositoryPropertyDescriptor repPD = (RepositoryPropertyDescriptor) pPropertyDesc;
      // Only one wrapper layer is removed before checking for a derived descriptor; derived and
      // overridden flags are set only for writable derived properties.
      if(repPD instanceof WrappedRepositoryPropertyDescriptor)
        repPD = ((WrappedRepositoryPropertyDescriptor) repPD).getRepositoryPropertyDescriptor();
      if ((repPD instanceof DerivedPropertyDescriptor) && (repPD.isWritable()))
      {
        DerivedPropertyDescriptor dpd = (DerivedPropertyDescriptor) repPD;
        descriptorState.setDerived(dpd.isDerived());
        // Overridden is evaluated against the item being edited, so the same descriptor can report
        // different values for different items.
        descriptorState.setOverridden(dpd.isOverridden((RepositoryItem) assetwrapper.getAsset()));
      }
    }
    
    // If a corresponding view was found in the viewmapping service, get some info about
    // the library of the viewmapping and also the libraries context help.
    if (pPropertyView != null) 
    {
      // Module name, view class and context help all come from the view mapping and stay unset
      // when no view exists.
      descriptorState.setModuleName(ServiceUtils.getViewMappedModuleName(
        pPropertyView.getContextRoot(),pPropertyView.getUri()));

      String vc = pPropertyView.getViewComponent();
      String vclass = ServiceUtils.getViewMappedViewClass(vc);
      descriptorState.setViewClass(vclass);

      String contextHelp = getContextHelp (propertyName, rpd, pPropertyView, null);
      descriptorState.setContextHelpString(contextHelp);
    }
    // finish
    return descriptorState;
  }


  // ---------------------------------------------------------------------

  /**
   * This returns the context help for this property by going up through
   * the ItemDescriptor hierarchy till one is found (may not be found).
   * @param pPropertyName
   * @param pReposPropDesc
   * @param pPropertyView. If it is not null, the
   * ResourceBundle will be taken from the PropertyView first.
   * @param pMappedItemView. This is optional (can be null) and if not retrieves the 
   * ResourceBundle from here should PropertyView not provide it.
   *
   * @return the context help string, or null if none was found
   */

  public static String getContextHelp (String pPropertyName, 
                                       RepositoryPropertyDescriptor pReposPropDesc,
                                       MappedPropertyView pPropertyView,
                                       MappedItemView pMappedItemView)
  {

    // Get from item descriptor and then parent hierarchy
    RepositoryItemDescriptor rid = pReposPropDesc.getItemDescriptor();

    // Properties with no item descriptor get no context help.
    if (rid == null) {
      return null;
    }

    // Keys take the form repository.itemType.property.contextHelp, e.g.
    // "catalog.sku.color.contextHelp", with the item type replaced at each level of the loop
    // below.
    String resourceKeyPre = rid.getRepository().getRepositoryName() + ".";
    String resourceKeyPost = "." + pPropertyName + ".contextHelp";
    String resourceKey = null;
    String contextHelp = null;

    // An explicit item view wins; otherwise the one owning the property view is used.
    MappedItemView mappedItemView = pMappedItemView;
    if (mappedItemView == null) {
      mappedItemView = pPropertyView.getView();
    }



    String resourceBundle = null;

    // Bundle lookup order: property view attribute, item view attribute, then the "value" of the
    // item mapping's resourceBundle attribute item.
    if ((pPropertyView != null) && (pPropertyView.getAttributes() != null)) {
      resourceBundle = (String) pPropertyView.getAttributes().get("resourceBundle");
    }
    if ((resourceBundle == null) && (mappedItemView.getAttributes() != null)) {
      resourceBundle = (String) mappedItemView.getAttributes().get("resourceBundle");
    }
    
    if (resourceBundle == null)  {
      try {
        RepositoryItemWrapper attrValueItem = 
          (RepositoryItemWrapper) mappedItemView.getItemMapping().getAttributes().get("resourceBundle");
        if (attrValueItem != null) {
          resourceBundle = (String) attrValueItem.getPropertyValue("value");
        }
      } catch (ItemMappingException ime) {
        // If we get an exception then we have not
        // found a resoure bundle so just don't set it.
      }

    }

    // A format call that returns the key itself means the key is missing, so the loop keeps
    // climbing to parent item descriptors until real text is found or no parent remains.
    while ((rid != null) && ((contextHelp == null) || (contextHelp.equals(resourceKey)))) {
      resourceKey = resourceKeyPre + rid.getItemDescriptorName() + resourceKeyPost;

      if (resourceBundle != null) {
        try {
          // A missing key in the custom bundle is mapped to null so the shared resources are tried
          // next.
          contextHelp = SimpleI18NService.getInstance(resourceBundle).format(resourceKey, Locale.getDefault());
        } catch (MissingResourceException mre) {
          contextHelp = null;
        }
      }

      // try AssetManagerResources
      if ((contextHelp == null) || (contextHelp.equals(resourceKey))) {
        // At each level the shared resources are tried whenever the custom bundle gave nothing.
        contextHelp = AssetManagerResources.format(resourceKey);
      }




      // Only containers expose a parent descriptor; any other descriptor ends the search after its
      // own level.
      if (rid instanceof RepositoryItemDescriptorContainer) {
         rid = ((RepositoryItemDescriptorContainer) rid).getParentItemDescriptor();
      }
      else {
         rid = null;
      }

    }




    // Null is returned both when nothing was found and when the last lookup echoed its key.
    if ((contextHelp == null) || (contextHelp.equals(resourceKey))) {
      return null;
    }

    return contextHelp;
  }

  // -------------------------------------
  /**
   * Return the enumerated property descriptor for the first enum 
   * derivative.
   */
  private static EnumPropertyDescriptor 
    findEnumPropertyDescriptor(DynamicPropertyDescriptor pDesc) 
  {
    // Returns the descriptor itself if it is an enum, else re-fetches secured descriptors from the
    // underlying repository, else takes the first enum among a derived property's sources; null if
    // none match.
    EnumPropertyDescriptor result = null;
    try {
      if (pDesc instanceof EnumPropertyDescriptor) {
        result = (EnumPropertyDescriptor) pDesc;
      } else {
        if (pDesc instanceof RepositoryPropertyDescriptor) {
          RepositoryItemDescriptor itemDesc = 
          ((RepositoryPropertyDescriptor)pDesc).getItemDescriptor();
          // A secured descriptor hides the concrete enum class, so the same-named property is
          // fetched from the unsecured underlying repository's item descriptor.
          if (itemDesc instanceof SecuredRepositoryItemDescriptor) {
            Repository repository = itemDesc.getRepository();
            if (repository instanceof GenericSecuredRepository) {
              repository = ((GenericSecuredRepository)repository).
                getRepository();
            }
            itemDesc = repository.getItemDescriptor(
              itemDesc.getItemDescriptorName());
            pDesc = itemDesc.getPropertyDescriptor(pDesc.getName());
          }
        }
        if (pDesc instanceof EnumPropertyDescriptor) {
          result = (EnumPropertyDescriptor) pDesc;
        } else if (pDesc instanceof atg.repository.dp.DerivedPropertyDescriptor) {
          // The first enumerated source descriptor wins; later ones are ignored.
          Iterator iter = ((atg.repository.dp.DerivedPropertyDescriptor)pDesc).
            getUnderlyingPropertyDescriptors().iterator();
          while (iter.hasNext()) {
            RepositoryPropertyDescriptor subDesc =
              (RepositoryPropertyDescriptor)iter.next();
            if (subDesc instanceof EnumPropertyDescriptor) {
              result = (EnumPropertyDescriptor)subDesc;
              break;
            }
          }
        }
      }
    } catch (atg.repository.RepositoryException e) {
      // Lookup failures are only printed and the method returns whatever was found, possibly null.
      e.printStackTrace();
    }
    return result;
  }

  // -------------------------------------
  /**
   * Creates a PropertyState object for properties with collections
   */
  protected PropertyState createCollectionPropertyState (
    AssetEditorInfo pEditorInfo, String pPropertyName, Object pValue)
  {
    // A null value gives an empty state with no size or page, and leaves the cached info as it
    // was.
    CollectionPropertyState collState = new CollectionPropertyState();
    
    if (pValue != null)
    {

     

      // The info must already exist: createCollectionPropertyDescriptorState registered it under
      // the same property name.
      CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) 
        pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
      
      if(pValue instanceof PropertyMirrorList)
      {
        // The mirror list is kept as-is, so paging reads through it lazily instead of copying
        // elements.
        info.propertyValue = (List) pValue;
      }
      else if (pValue instanceof Map)
      {
        // Maps are flattened into two parallel lists in entry-iteration order, e.g. {a=1, b=2}
        // becomes keys [a, b] and values [1, 2]; mutators keep them index-aligned.
        Map map = (Map) pValue;
        info.propertyValue = new FastContainsArrayList();
        info.mapKeys = new ArrayList();

        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext())
        {
          Map.Entry entry = (Map.Entry) iter.next();
          info.mapKeys.add(entry.getKey());
          Object value = entry.getValue();

          // Format dates
          if ((value != null) && 
              (value.getClass().equals(Timestamp.class) ||
               value.getClass().equals(Date.class))) {

            // Map values of Timestamp or java.sql.Date are stored as their toString form rather
            // than the localized pattern used elsewhere.
            value = value.toString();
          } 
          
          info.propertyValue.add(value);
        }
        
      }
      else if (pValue instanceof Collection)
      {
        // Other collections are copied into a FastContainsArrayList, so edits change the copy and
        // not the item's value.
        info.propertyValue = new FastContainsArrayList((Collection) pValue);
      }
      else if (pValue.getClass().isArray())
      {
        ArrayList list = new FastContainsArrayList();
        // Arrays are read as object arrays and copied element by element in order.
        ArrayIterator arrayIter = new ArrayIterator((Object[]) pValue);
        while (arrayIter.hasNext())
        {
          list.add(arrayIter.next());
        }
        info.propertyValue = list;
      }
      else
      {
        // Any other value type cannot be paged and aborts with a RuntimeException.
        throw new RuntimeException("Unknown collection type: " + 
          pValue.getClass().getName());
      }

      int size = info.propertyValue.size();
      collState.setSize(size);
      // The value was just read from the item, so the modified flag restarts as false for this
      // editing session.
      info.isModified = false;
      if (size > 0) {
        // The first page starts at index 0 and is built only when there is at least one element.
        collState.setValue(getCollectionPropertyPage(pEditorInfo, pPropertyName, 0));
      }      
    }
    
    return collState;
  }

  // -------------------------------------
  /**
   * Creates a CollectionPropertyDescriptorState
   *
   * @param pRepPropertyDescriptor the actual descriptor
   * @param pComponentRepositoryItemDescriptor the component repository item descriptor if it has one
   *
   * @return a CollectionPropertyDescriptorState
   */
  protected CollectionPropertyDescriptorState 
    createCollectionPropertyDescriptorState (
      AssetEditorInfo pEditorInfo,
      String pPropertyName,
      RepositoryPropertyDescriptor pRepPropertyDescriptor,
      RepositoryItemDescriptor pComponentRepositoryItemDescriptor,
      MappedPropertyView pPropertyView)
  {
    CollectionPropertyDescriptorState collDescriptorState;
    // Three kinds: a reference collection when elements are items, an enum collection for string
    // enums (direct or wrapped), otherwise a plain collection.
    if (pComponentRepositoryItemDescriptor != null) {
      ReferenceCollectionPropertyDescriptorState refCollDescriptorState = 
        new ReferenceCollectionPropertyDescriptorState();

      collDescriptorState = refCollDescriptorState;

      Repository refRepository = pComponentRepositoryItemDescriptor.getRepository();
      refCollDescriptorState.setRepositoryName(refRepository.getRepositoryName());
      String path = null;
      // As for single references, the repository must be a GenericService so its path can be
      // stored for later resolution in createPropertyState.
      if(!(refRepository instanceof GenericService))
      {
        throw new RuntimeException("Can't get path of repository " + 
          refRepository.getRepositoryName());
      }
      path = ((GenericService)refRepository).getAbsoluteName();
      refCollDescriptorState.setRepositoryPath (path);

      String itemDescriptorName =
        pComponentRepositoryItemDescriptor.getItemDescriptorName();
      refCollDescriptorState.setItemType(itemDescriptorName);
      
      RepositoryItemDescriptor itemDesc = null;
      try {
        refCollDescriptorState.setSubTypes(ServiceUtils.getSubTypes(
          pComponentRepositoryItemDescriptor, true));
        itemDesc = refRepository.getItemDescriptor(itemDescriptorName);

        refCollDescriptorState.setItemTypeDisplayName(
          AssetUtils.getRepositoryItemDescriptorDisplayName (itemDesc) );
        
        GSAPropertyDescriptor gsaRepPropDesc =
          ServiceUtils.getUnwrappedGSAPropertyDescriptor(pRepPropertyDescriptor);
        // Cascade delete is only ever turned on here; it stays at its default when the descriptor
        // is not storage-level or does not cascade.
        if (gsaRepPropDesc != null && gsaRepPropDesc.getCascadeDelete()) {
          refCollDescriptorState.setCascadeDelete(true);
        }
      } catch (RepositoryException e) {
        if (isLoggingError()) {
          logError (e);
        }
        refCollDescriptorState.setItemTypeDisplayName(itemDescriptorName);
      }
    }
    else if ((pRepPropertyDescriptor instanceof StringEnumPropertyDescriptor) ||
             (isWrappedPropertyOfType(pRepPropertyDescriptor, 
                                      StringEnumPropertyDescriptor.class)))
    {
      collDescriptorState = new EnumCollectionPropertyDescriptorState();
      StringEnumPropertyDescriptor stringEnumDesc;
      // Locked is set from security only in the wrapped case, where the descriptor came through
      // the secured layer.
      if (pRepPropertyDescriptor instanceof StringEnumPropertyDescriptor)
      {
        stringEnumDesc = (StringEnumPropertyDescriptor) pRepPropertyDescriptor;
      }
      else
      {
        stringEnumDesc = (StringEnumPropertyDescriptor)
          (((WrappedRepositoryPropertyDescriptor) pRepPropertyDescriptor).getRepositoryPropertyDescriptor());
        collDescriptorState.setLocked
          (SecurityUtils.isReadonlyPropertyBySecurityOnly(pEditorInfo.getAssetWrapper(), pPropertyName));
      }
      ((EnumCollectionPropertyDescriptorState)collDescriptorState).setEnumeratedCodes(
        stringEnumDesc.getStringCodes());
      ((EnumCollectionPropertyDescriptorState)collDescriptorState).setEnumeratedValues(
        stringEnumDesc.getEnumeratedValues());
    }
    else
    {
      collDescriptorState = new CollectionPropertyDescriptorState();
    }
    
    // A pageSize attribute such as "25" gives 25; a non-numeric one such as "abc" prints the
    // exception and keeps 100.
    int pageSize = DEFAULT_PAGE_SIZE;
    if(pPropertyView != null)
    {
      try {
        String pageSizeAttr = (String) pPropertyView.getAttributes().get(PAGE_SIZE_ATTR);
        if (pageSizeAttr != null) {
          pageSize = Integer.parseInt(pageSizeAttr);
        }
      } catch(NumberFormatException nfe) {
        nfe.printStackTrace();
      }
    }
    collDescriptorState.setPageSize(pageSize);

    Class cl = pRepPropertyDescriptor.getPropertyType();
    // List is whatever is neither Set nor Map, so array-typed properties are also treated as
    // lists.
    boolean isSet  = Set.class.isAssignableFrom(cl);
    boolean isMap  = Map.class.isAssignableFrom(cl);
    boolean isList = (!isSet && !isMap);

    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) 
      pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);

    // Existing info is reused, so state already cached for the property survives a rebuild; new
    // info comes from createAssetPropertyServiceData for the multi-valued descriptor.
    if (info == null) {
      info = (CollectionPropertyServiceInfo) createAssetPropertyServiceData(pRepPropertyDescriptor);
      pEditorInfo.getAssetPropertyServiceData().put(pPropertyName, info);
    }


    // Stored on the info so getCollectionPropertyPage and reorder use the same page size as the
    // descriptor state.
    info.pageSize = pageSize;


    // Column types: 1 order, 2 key, 3 id, 4 display name, 5 sub-property, 6 value
    List<CollectionPropertyColumnState> columns = new ArrayList<CollectionPropertyColumnState>();
    // With no view, reordering is allowed; with a view, an absent attribute or "true" allows it
    // and any other value removes the order column.
    String allowReorderAttr = (pPropertyView == null) ? "true" : (String) pPropertyView.getAttributes().get(ALLOW_REORDER_ATTR);

    if (isList && (allowReorderAttr == null || "true".equals(allowReorderAttr)))
    {
      String orderColumnName = getLocalizedAttributeValue(pPropertyView, "$orderColumnHeaderText",
                                                          AssetManagerResources.format("collectionEditor.columnTitle.order"));

      // The order column uses the row key "__INDEX__" and shows one-based positions from
      // createElementState.
      columns.add(createCollectionPropertyColumnState(1,
                                                      "__INDEX__", orderColumnName, null, null));
    }
    else if (isMap)
    {
      String keyColumnName = getLocalizedAttributeValue(pPropertyView, "$keyColumnHeaderText",
                                                        AssetManagerResources.format("collectionEditor.columnTitle.key"));

      // Map collections start with a key column fed from the info's mapKeys list.
      columns.add(createCollectionPropertyColumnState(2,
                                                      "key", keyColumnName, null, null));
    }

    String displayNameColumnName = 
      getLocalizedAttributeValue(pPropertyView, "$displayNameColumnHeaderText", 
                                 AssetManagerResources.format("collectionEditor.columnTitle.displayName"));


    String valueColumnName = 
      getLocalizedAttributeValue(pPropertyView, "$valueColumnHeaderText", 
                                 AssetManagerResources.format("collectionEditor.columnTitle.value"));


    if (pComponentRepositoryItemDescriptor != null)
    {
      // Defaults to "displayName" unless the storage-level component descriptor names another
      // display property.
      String displayNamePropertyName = "displayName";
      
      GSAItemDescriptor gsaCompItemDesc = 
        ServiceUtils.getUnwrappedGSAItemDescriptor(pComponentRepositoryItemDescriptor);
      
      if (gsaCompItemDesc != null)
      {
        String propName = gsaCompItemDesc.getItemDisplayNameProperty();
        if (propName != null)
        {
          displayNamePropertyName = propName;
        }
      }


      if (isMap)
      {
        // Maps of items show one value column that holds each item's display name.
        columns.add(createCollectionPropertyColumnState(4,
                                                        displayNamePropertyName, valueColumnName, null, null));
      }
      else
      {
        String[] subPropertyColumns = null;

        // The attribute is read from the view and then from its component, e.g. "$id,
        // $displayName, parent.name" yields id, display-name and one sub-property column, in that
        // order.
        String subPropertyColumnsAttr = getAttributeFromPropertyView(pPropertyView, SUB_PROPERTY_COLUMNS_ATTR);

        if (subPropertyColumnsAttr != null)
        {
          subPropertyColumns = StringUtils.splitStringAtCharacter(subPropertyColumnsAttr, ',');
        }
        
        if (subPropertyColumns != null && subPropertyColumns.length > 0)
        {
          for (int i = 0; i < subPropertyColumns.length; i++) {
            // Entries are trimmed, so spaces around commas are allowed.
            String subPropertyColumn = subPropertyColumns[i].trim();

            if ("$id".equals(subPropertyColumn)) {

              String idColumnName =
                getLocalizedAttributeValue(pPropertyView, "$idColumnHeaderText", 
                                           AssetManagerResources.format("collectionEditor.columnTitle.id"));
              
          
              columns.add(createCollectionPropertyColumnState(3,
                                                              "id", idColumnName, null, null));
            }
            else if (DISPLAY_NAME_PROPERTY_NAME.equals(subPropertyColumn)) {
              columns.add(createCollectionPropertyColumnState(4,
                                                              displayNamePropertyName, displayNameColumnName, null, null));
            }
            else {
              String fullSubPropertyName = subPropertyColumn;

              String propName = subPropertyColumn;

              // Some support for deeper nesting
              int index = subPropertyColumn.indexOf(".");

              // For dotted paths only the first segment is checked against the component item
              // type; e.g. "parent.name" validates "parent" and keeps the full path as the
              // sub-property name.
              if (index != -1) {
                propName = subPropertyColumn.substring(0, index);
              }

              DynamicPropertyDescriptor subPropDesc = 
                pComponentRepositoryItemDescriptor.getPropertyDescriptor(propName);
        
              if (subPropDesc == null) {
                // An unknown property name in the attribute aborts building the descriptor state.
                throw new RuntimeException("Invalid subPropertyColumns value: " + subPropertyColumn);
              }

              propName = subPropDesc.getName();

              RepositoryPropertyDescriptor contextMembershipProperty = 
                pComponentRepositoryItemDescriptor.getContextMembershipProperty();

              String contextMembershipPropName = null;
              if (contextMembershipProperty != null) {
                contextMembershipPropName = contextMembershipProperty.getName();
              }

              // The context-membership column is dropped only when a site manager exists and
              // multisite is off.
              if (!propName.equals(contextMembershipPropName) || 
                  getSiteManager() == null || 
                  getSiteManager().isMultisiteEnabled()) {

                // Header lookup keys append the suffix to the full path, e.g.
                // "parent.nameColumnHeaderText", or "parent.nameColumnHeaderTextKey" with a
                // resource bundle; the property's display name is the fallback.
                String subPropDisplayName = 
                  getLocalizedAttributeValue(pPropertyView, 
                                             fullSubPropertyName + 
                                             HEADER_TEXT_SUFFIX, 
                                             ServiceUtils.getPropertyDisplayName(subPropDesc));
        
                // An optional per-column UI component is looked up the same way, e.g.
                // "parent.nameColumnComponent".
                String columnClass = getAttributeFromPropertyView(pPropertyView, fullSubPropertyName + COLUMN_COMPONENT_SUFFIX );

                columns.add(createCollectionPropertyColumnState
                            (5,
                             propName, subPropDisplayName, fullSubPropertyName, columnClass));

              }
            }
          }
        }
        else
        {
          // Without the attribute, item collections show one display-name column.
          columns.add(createCollectionPropertyColumnState(4,
                                                          displayNamePropertyName, displayNameColumnName, null, null));
        }
      }
    }
    else
    {
      // Collections of simple values get a single value column, optionally rendered by a custom
      // component.
      String columnClass = getAttributeFromPropertyView(pPropertyView, "$valueColumnComponent");
      columns.add(createCollectionPropertyColumnState(6,
                                                      "value", valueColumnName, null, columnClass));
    }

    collDescriptorState.setColumns(columns);
    collDescriptorState.setIsList(isList);
    collDescriptorState.setIsMap(isMap);
    collDescriptorState.setIsSet(isSet);
    // Defaults keep duplicates and drop nulls; a storage-level descriptor replaces both with its
    // own settings.
    boolean isRemoveNullValues = true;
    boolean isProhibitDuplicates = false;
    GSAPropertyDescriptor gsaDesc = ServiceUtils.getUnwrappedGSAPropertyDescriptor(pRepPropertyDescriptor);
    if(gsaDesc != null) {
      isRemoveNullValues = !gsaDesc.getAllowNullValues();
      isProhibitDuplicates = gsaDesc.isProhibitDuplicates();
    }
    collDescriptorState.setRemoveNullValues(isRemoveNullValues);
    collDescriptorState.setProhibitDuplicates(isProhibitDuplicates);

    // Cache descriptor info
    info.columnInfo = columns;
    info.collectionDescriptorInfo = collDescriptorState;

    return collDescriptorState;
  }

  // -------------------------------------------

  /**
   * Convenient way of creating column states.
   **/
  protected static
    CollectionPropertyColumnState createCollectionPropertyColumnState(int pType, String pPropertyName, String pDisplayName,
                                                                      String pSubPropertyName, String pColumnClass)
  {
    // Sub-property name and column class may be null; createElementState then keys the row value
    // by the property name.
    CollectionPropertyColumnState state = new CollectionPropertyColumnState();
    state.setPropertyName(pPropertyName);
    state.setDisplayName(pDisplayName);
    state.setType(pType);
    state.setSubPropertyName(pSubPropertyName);
    state.setColumnClass(pColumnClass);

    return state;
  }

  // -------------------------------------------

  /**
   * Convert an element in a list to a state object given by the column data.
   **/
  protected Map
    createElementState(AssetEditorInfo pEditorInfo,
                       String pPropertyName,
                       List<CollectionPropertyColumnState> pColumnData,
                       int pIndex,
                       Object pValue,
                       Object pKey)
  {
    // Builds one row map, e.g. an item list with order and display-name columns gives
    // {"__INDEX__": 1, "displayName": "Chair", "uri": "..."}.
    Map state = new HashMap();
    int numColumns = pColumnData.size();
    for (int i = 0;  i < numColumns;  i++)
    {
      CollectionPropertyColumnState column = pColumnData.get(i);
      Object value;
      switch (column.getType())
      {
      case 1:
        // Positions are shown one-based: list index 0 appears as 1.
        value = pIndex + 1;
        break;
      case 3:
        // Column types 3, 4 and 5 only occur for item collections, so the element is cast to a
        // repository item.
        value = ((RepositoryItem) pValue).getRepositoryId();
        break;
      case 2:
        value = pKey;
        break;
      case 4:
        value = ((RepositoryItem) pValue).getItemDisplayName();
        break;
      case 5:
        // Sub-property values are read along their dotted path; a failed read yields null.
        value = getSubPropertyColumnValue((RepositoryItem) pValue, column);

        // For date values, we need to convert a date property to a string
        if ((value != null) && 
            (value.getClass().equals(Timestamp.class) || 
             value.getClass().equals(Date.class) ||
             value.getClass().equals(java.util.Date.class))) {

          // Date values in sub-property and value columns are formatted with the same resource
          // pattern as single date properties.
          String dateFormatStr = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.collectionEditor.dateFormat");
          SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
          value = dateFormat.format(value).toString();
        } 
 
        break;
      case 6:
        value = getPropertyColumnValue(pEditorInfo, pPropertyName, pValue, column);
        
        // For date values, we need to convert a date property to a string
        if ((value != null) && 
            (value.getClass().equals(Timestamp.class) || 
             value.getClass().equals(Date.class) ||
             value.getClass().equals(java.util.Date.class))) {

          String dateFormatStr = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.collectionEditor.dateFormat");
          SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
          value = dateFormat.format(value).toString();
        } 

        break;
      default:
        throw new RuntimeException("Unknown column type " +
                                   column.getType());
      }

      // Sub-property columns are keyed by their full path so two columns on the same first segment
      // do not collide.
      String key = column.getSubPropertyName();
      if (key == null)
        key = column.getPropertyName();

      state.put(key, value);
    }
    
    // Item rows also get their asset URI; any failure leaves the row without a "uri" entry.
    try {
      if (pValue instanceof RepositoryItem) {
        String uri = AssetUtils.createAssetURI  (pValue);
        state.put("uri", uri);
      }

    } catch (Exception e) {}

    return state;
  }

  protected Object
    getSubPropertyColumnValue(RepositoryItem pItem,
                              CollectionPropertyColumnState pColumnState)
  {
    // Any failure is printed and the cell becomes null, so one bad element does not stop the page.
    String propertyName = pColumnState.getSubPropertyName();
    try
    {
      return ServiceUtils.getSubPropertyValue(pItem, propertyName);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  protected Object getPropertyColumnValue(AssetEditorInfo pEditorInfo, String pPropertyName,
                                          Object pValue, CollectionPropertyColumnState pColumnState)
  {
    Object objvalue = pValue;
    // The info and its cached descriptor state are expected to exist, since rows are only built
    // from a registered info.
    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    CollectionPropertyDescriptorState descState = info.collectionDescriptorInfo;

    // Read-only collections show display names instead of stored string ids; editable ones keep
    // the raw value.
    if (descState.getReadOnly())
    {
      RepositoryItem item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
      try
      { objvalue = ServiceUtils.convertStringIdPropertyValueToDisplayName(pValue, item, pPropertyName); }
      catch (RepositoryException re)
      { 
        if (isLoggingError())
        {
          logError("Exception occured while trying to get propertyColumnValue" + re);
        }
      }
    }
    return objvalue;
  }

  // -------------------------------------------

  protected String getAttributeFromPropertyView(MappedPropertyView pView, String pAttrName)
  {
    if (pView == null)
      return null;
                                                                                                                 
    // Attributes set directly on the view win over those set on its view component.
    String attribValue = (String) pView.getAttributes().get(pAttrName);

    // Check at the component level
    if (attribValue == null)
    {
      attribValue = (String) pView.getComponentAttributes().get(pAttrName);
    }

    return attribValue;
  }

  // -------------------------------------------

  protected String getLocalizedAttributeValue(MappedPropertyView pView, String pAttrName, String pDefaultValue)
  {
    // With no view this returns null, not the default, so column titles stay null when there is no
    // view mapping.
    if (pView == null)
      return null;

    String resourceBundle = 
      getAttributeFromPropertyView(pView, RESOURCE_BUNDLE_ATTR);

    // ColumnHeadingKey
    String resourceKey = 
      getAttributeFromPropertyView(pView, pAttrName + KEY_SUFFIX);

    String attrib = getAttributeFromPropertyView(pView, pAttrName);


    // A resource bundle plus a key attribute wins over a literal attribute, which wins over the
    // default; e.g. "$orderColumnHeaderTextKey" with a bundle gives the localized text, while only
    // "$orderColumnHeaderText" = "Pos" gives "Pos".
    if  ((resourceBundle != null) && (resourceKey != null)) {
      return SimpleI18NService.getInstance(resourceBundle).format(resourceKey,
                                                                  Locale.getDefault());
    }
    else if (attrib != null) {
      return attrib;
    }

    return pDefaultValue;

  }

  // -------------------------------------------

  /**
   * Get a page of a collection property
   */
  // -------------------------------------
  public List<Map> getCollectionPropertyPage (
    AssetEditorInfo pEditorInfo, String pPropertyName, int pIndex)
  {
    // A missing info means no collection state was built for this property in the session,
    // reported as an error with a null result.
    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) 
      pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    if(info == null)
    {
      String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.noCachedProperty");
      pEditorInfo.getAssetService().addError(error);
      return null;
    }
    // Returns up to one page from pIndex, e.g. page size 100 and index 200 gives rows 200 to 299
    // or fewer near the end.
    return getCollectionPropertyValues(pEditorInfo, pPropertyName,
                                       info, pIndex, info.pageSize);
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /**
   * Get the index'th value of a collection property
   */
  public Map getCollectionPropertyValue (
    AssetEditorInfo pEditorInfo, String pPropertyName, int pIndex)
  {
    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) 
      pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    if(info == null)
    {
      String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.noCachedProperty");
      pEditorInfo.getAssetService().addError(error);
      return null;
    }

    // A one-row window; the first and only row map is returned.
    return getCollectionPropertyValues(pEditorInfo, pPropertyName,
                                       info, pIndex, 1).get(0);
  }

  protected List<Map> 
    getCollectionPropertyValues(AssetEditorInfo pEditorInfo, 
                                String pPropertyName,
                                CollectionPropertyServiceInfo pInfo,
                                int pIndex,
                                int pMaxValues)
  {
    // The info lock is shared with every mutator, so a page is never built while a list is
    // half-changed.
    synchronized (pInfo) {

      List value = pInfo.propertyValue;
      if (value == null)
      {
        String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.nullPropertyNoData");
        pEditorInfo.getAssetService().addError(error);
        return null;
      }
      int length = value.size();
      if (pIndex >= length)
      {
        String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.indexOutOfBounds");
        pEditorInfo.getAssetService().addError(error);
        return null;
      }
      // Caps the window at the end, e.g. length 250, index 200, max 100 gives end 250 and 50 rows.
      int endIndexPlus1 = Math.min(pIndex + pMaxValues, length);
      int numValues = endIndexPlus1 - pIndex;
      List<Map> result = new ArrayList();
      for (int i = 0;  i < numValues;  i++)
      {
        int index = pIndex + i;
        // Keys exist only for maps and are taken at the same index as the value.
        Object key = (pInfo.mapKeys != null) ? pInfo.mapKeys.get(index) : null;
        result.add(createElementState(pEditorInfo, pPropertyName, pInfo.columnInfo,
                                      index, value.get(index), key));
      }

      // Check list for errors
      checkListErrors(value);

      return result;
    }
  }

  // -------------------------------------
  /**
   * Remove the index'th value of a collection property
   */
  public void removeCollectionPropertyValue (AssetEditorInfo pEditorInfo, String pPropertyName,
                                             int pIndex)
  {
    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) 
      pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    // Both the info and its value list must exist before the lock is taken.
    if((info==null) || (info.propertyValue == null))
    {
      String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.noCachedProperty");
      pEditorInfo.getAssetService().addError(error);
      return;
    }

    synchronized(info) {

      List value = info.propertyValue;
      int length = value.size();
      if (pIndex < 0 || pIndex >= length)
      {
        String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.indexOutOfBounds");
        pEditorInfo.getAssetService().addError(error);
        return;
      }

      // Marked modified before the removal; the key at the same index is also removed so maps stay
      // aligned.
      info.isModified = true;
      value.remove(pIndex);
      if (info.mapKeys != null) {
        info.mapKeys.remove(pIndex);
      }

      // Check for errors in list
      checkListErrors(value);
    }
  }

  // -------------------------------------
  /**
   * Add a value to a collection property at a location.
   *
   * @param pIndex new location to add value, may be one past the last valid index to append
   */
  public List<Map> addCollectionPropertyValue(AssetEditorInfo pEditorInfo,
                                                    String pPropertyName, int pIndex,
                                                    String pMapKey, Object pValue, boolean pIsCreate)
  {
    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) 
      pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    if((info==null) || (info.propertyValue == null))
    {
      String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.noCachedProperty");
      pEditorInfo.getAssetService().addError(error);
      return null;
    }

    synchronized(info) {

      int length = (info.propertyValue != null) ? info.propertyValue.size() : 0;
      // pIndex may equal the length to append at the end.
      if (pIndex < 0 || pIndex > length)
      {
        String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.indexOutOfBounds");
        pEditorInfo.getAssetService().addError(error);
        return null;
      }

      // Properties which would not have a null value above without duplicates set
      boolean prohibitDuplicates = 
        (info.collectionDescriptorInfo instanceof ReferenceCollectionPropertyDescriptorState) &&
          ((info.collectionDescriptorInfo.getProhibitDuplicates() &&
          (info.collectionDescriptorInfo.getIsList() || info.collectionDescriptorInfo.getIsMap())) ||
          (info.collectionDescriptorInfo.getIsSet()));

      List value = info.propertyValue;
      List valuesToAdd = null;
  
      // An array value adds each element in order; any other value, even null, is added as one
      // element.
      if ((pValue != null) && pValue.getClass().isArray()) {
        Object[] valueArray = (Object[]) pValue;
        valuesToAdd = new ArrayList(valueArray.length);
        for (int i = 0; i < valueArray.length; i++) {
          valuesToAdd.add(valueArray[i]);
        }
      } else {
        valuesToAdd = new ArrayList();
        valuesToAdd.add(pValue);
      }

      // Set the value
      boolean oldModified = info.isModified;
      info.isModified = true; // Even if an error, we don't want old values kept because of this.
      List duplicateValues = new ArrayList();

      for (int i = 0; i < valuesToAdd.size(); i++) {

        Object valueToAdd = valuesToAdd.get(i);


        // For item collections strings are asset URIs and must be resolved to items; one that
        // cannot be resolved ends the call with an error.
        if ((valueToAdd instanceof String) &&
            (info.collectionDescriptorInfo instanceof ReferenceCollectionPropertyDescriptorState)) {

          // Convert assets to repository item, else repository mirror will fail
          AssetWrapper asset = null;
          try {
            asset = ServiceUtils.getAsset((String) valueToAdd);  
          } catch (AssetResolverException excUnableToResolveAsset) {}

          if (asset == null) {
            String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.unableToResolveAsset");
            pEditorInfo.getAssetService().addError(error);
            return null;
          } else {
            valueToAdd = asset.getAsset();
          }
        } 
      
        // Check for null, if we allow nulls add them because we may be in a collection (not the size)
        if ((valueToAdd == null) || 
           ((valueToAdd instanceof String) && (((String) valueToAdd).trim().isEmpty()))) {

          // Subtracting the skipped duplicates keeps accepted values contiguous: at index 2 with
          // [A, B, C] and B a duplicate, A lands at 2 and C at 3.
          value.add(pIndex + i - duplicateValues.size(), null);
        } // If prohibit duplicates lists and set 
        else if (prohibitDuplicates && value.contains(valueToAdd)) {

          duplicateValues.add(valueToAdd);
          continue;
        } 
        else {
          value.add(pIndex + i - duplicateValues.size(), valueToAdd);
        }

        if (info.collectionDescriptorInfo.getIsMap()) {
          // We can only support a key if it is one to one and not null
          if (info.mapKeys == null) {
            info.mapKeys = new ArrayList();
          }

          // A key is stored only when exactly one value is added with a non-blank key; bulk adds
          // get null keys to be filled in later.
          if ((valuesToAdd.size() == 1) && 
              (pMapKey != null && !pMapKey.trim().isEmpty())) {

            info.mapKeys.add(pIndex + i, pMapKey);
          }
          else {
            info.mapKeys.add(pIndex + i - duplicateValues.size(), null);
          }
        }
      }

      // Duplicates produce an information message with their count, not an error, and the
      // remaining values stay added.
      if (prohibitDuplicates && (!duplicateValues.isEmpty())) {
        int numAdded = valuesToAdd.size() - duplicateValues.size();

        String error = AssetManagerResources.format(
          "RepositoryAssetPropertyServiceImpl.error.duplicateAddMulti", Integer.valueOf(duplicateValues.size()));

        pEditorInfo.getAssetService().addInformationMessage(null, error);

        // None added so return
        if (numAdded == 0) {
          // When every value was a duplicate nothing changed, so the earlier modified flag is
          // restored.
          info.isModified = oldModified;
          return null;
        }
      } 


      // Check for errors in list
      checkListErrors(value);

      // Returns rows for the values actually added, e.g. three values with one duplicate give two
      // rows from pIndex.
      return getCollectionPropertyValues(pEditorInfo, pPropertyName, 
                                         info, pIndex, valuesToAdd.size() - duplicateValues.size());
    }

  }

  // -------------------------------------
  /**
   * Update the index'th value of a collection property
   */
  public List<Map> updateCollectionPropertyValue (
    AssetEditorInfo pEditorInfo, String pPropertyName, int pIndex,
    String pMapKey, Object pValue)
  {
    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) 
      pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    if((info==null) || (info.propertyValue ==null))
    {
      String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.noCachedProperty");
      pEditorInfo.getAssetService().addError(error);
      return null;
    }

    synchronized(info) {
      List value = info.propertyValue;
      int length = (value != null) ? value.size() : 0;
      // Unlike add, the index must name an existing element.
      if (pIndex < 0 || pIndex >= length)
      {
        String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.indexOutOfBounds");
        pEditorInfo.getAssetService().addError(error);
        return null;
      }

      // Asset URI strings are resolved to items the same way as in addCollectionPropertyValue.
      if ((pValue instanceof String) && (info.collectionDescriptorInfo instanceof ReferenceCollectionPropertyDescriptorState))
      {
          // Convert assets to repository item, else repository mirror will fail
          AssetWrapper asset = null;
          try {
            asset = ServiceUtils.getAsset((String) pValue);
          } catch (AssetResolverException excUnableToResolveAsset) {}

          if (asset == null) {
            String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.unableToResolveAsset");
            pEditorInfo.getAssetService().addError(error);
            return null;
          } else {
            pValue = asset.getAsset();
          }
      }

      // Set the value
      // Overwriting is OK if changing element in a set
      if ((info.collectionDescriptorInfo instanceof ReferenceCollectionPropertyDescriptorState) &&
          ((info.collectionDescriptorInfo.getProhibitDuplicates() && (info.collectionDescriptorInfo.getIsList() ||
                                                                      info.collectionDescriptorInfo.getIsMap())) ||
           (info.collectionDescriptorInfo.getIsSet()))) {

        // Check for duplicate
        if ((pValue != null) && value.contains(pValue) && (!pValue.equals(value.get(pIndex)))) {
          String error = 
          AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.duplicateAdd", 
                                       pValue instanceof RepositoryItem ? ((RepositoryItem) pValue).getRepositoryId() : pValue.toString(), 
                                       Integer.valueOf(value.indexOf(pValue)), Integer.valueOf(pIndex));

          pEditorInfo.getAssetService().addError(pPropertyName, error);
        
          return null;
        }
      }

      info.isModified = true;

      // Set the index
      if ( (pValue == null) || 
           ((pValue instanceof String) && (((String) pValue).trim().isEmpty()))) {

        value.set(pIndex, null);
      }
      else {
        value.set(pIndex, pValue);
      }

      if (info.collectionDescriptorInfo.getIsMap())
      {
        if (info.mapKeys == null) {
          info.mapKeys = new ArrayList();
        }

        // A blank key clears the key at this index; a non-blank one replaces it.
        if ((pMapKey != null) && (!pMapKey.trim().isEmpty())) {
          // Only set a key if one exists
          info.mapKeys.set(pIndex, pMapKey);
        }
        else {
          info.mapKeys.set(pIndex, null);
        }
      }

      // Check for errors in list
      checkListErrors(value);

      // Returns the single updated row.
      return getCollectionPropertyValues(pEditorInfo, pPropertyName, info, pIndex, 1);
    }
  }

  // -------------------------------------
  /**
   * Reorder the elements of a collection property
   *
   * @param pEncodedIndices Encoded as a comma-separated list of things to move. Even numbered
   * elements represent indexes of things we're moving. Odd numbered elements represent
   * indexes we intend to new things to. Example: "0,5:1,5:3"
   */
  public List<Map> reorderCollectionPropertyValues (
    AssetEditorInfo pEditorInfo, String pPropertyName,
    String pEncodedIndices)
  {
    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) 
      pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    if((info==null) || (info.propertyValue == null))
    {
      String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.noCachedProperty");
      pEditorInfo.getAssetService().addError(error);
      return null;
    }
    synchronized(info) 
    {
      List value = info.propertyValue;
      // Both ':' and ',' separate tokens, so the string is read as one flat sequence of integers.
      StringTokenizer indexTokenizer = new StringTokenizer(pEncodedIndices, ":,");
      int i = 0;
      while (indexTokenizer.hasMoreTokens())
      {
        String indexStr = indexTokenizer.nextToken().trim();
        try
        {
          int index = Integer.parseInt(indexStr);
          boolean indexError = false;
          // Even-position tokens are sources and must be existing indexes; odd-position tokens are
          // targets and only need to be non-negative. E.g. "2,0" checks 2 against the size and 0
          // for sign.
          if ((i % 2) == 0)
          {
            if ((index < 0) || (index >= value.size()))
            {
              indexError = true;
            }
          }
          else if (index < 0)
          {
            indexError = true;
          }
          if (indexError)
          {
            String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.indexOutOfBounds");
            pEditorInfo.getAssetService().addError(error);
            // Every token is validated before any change, so a bad token leaves the list
            // untouched.
            return null;
          }
        }
        catch (NumberFormatException exc)
        {
          String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.invalidIndexString");
          pEditorInfo.getAssetService().addError(error);
          return null;
        }
        i++;
      }
      info.isModified = true;
      // The actual moves are done by CollectionUtils.reorderList on the cached list.
      CollectionUtils.reorderList(pEncodedIndices, info.propertyValue, this);

      // Check for errors in list
      checkListErrors(value);

      // After a reorder the first page is returned, starting at index 0.
      return getCollectionPropertyValues(pEditorInfo, pPropertyName, info, 0, info.pageSize);
    }
  }

  // ---------------------------------------------

  public void checkListErrors(Object pValue) {

    // Only mirror lists collect errors; any other list is ignored.
    if (pValue instanceof PropertyMirrorList)
    {
      PropertyMirrorList mirrorList = (PropertyMirrorList) pValue;

      if (mirrorList.hasErrors()) {
        if (isLoggingError()) {
          List errors = mirrorList.getErrors();
          for (int i = 0; i < errors.size(); i++) {
            // UnsupportedFeatureException entries are never logged, and string entries are logged
            // as messages.
            if (errors.get(i) instanceof Exception && 
                !(errors.get(i) instanceof atg.repository.UnsupportedFeatureException)) {
              logError((Exception) errors.get(i));
            }
            if (errors.get(i) instanceof String) {
              logError((String) errors.get(i));
            }
          }
        }

        // Errors are cleared even when error logging is off, so each one is handled only once.
        mirrorList.clearErrors();
      }

    }
  }

  // -------------------------------------
  /**
   * Apply the specified property update to the specified item, recording
   * any errors in the specified session.
   */
  public void applyPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate)
  {
    // getAssetForUpdate may return an item that is not mutable, in which case the update is
    // skipped without an error.
    Object asset = getAssetForUpdate(pEditorInfo);
    if (asset instanceof MutableRepositoryItem)
    {
      applyItemPropertyUpdate (pEditorInfo, (MutableRepositoryItem) asset, pUpdate);
    }
  }

  protected void applyItemPropertyUpdate(AssetEditorInfo pEditorInfo,
                                         MutableRepositoryItem pItem,
                                         PropertyUpdate pUpdate)
  {
    String name = pUpdate.getPropertyName();
    // The repository id cannot be set through an update.
    if ("$id".equals(name)) {
      // no sense updating the id.
      return;
    }

    DynamicPropertyDescriptor desc = null;
    String itemDescName = null;
    try {
      // Any failure to get the descriptor is reported against the property and stops this update.
      desc = pItem.getItemDescriptor().getPropertyDescriptor(name);
      itemDescName = pItem.getItemDescriptor().getItemDescriptorName();
    } catch (RepositoryException e) {
      String error =
        AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error" +
                                     ".repositoryPropertyException");
      pEditorInfo.getAssetService().addError(name, error);
      if (isLoggingError()) {
        logError("error updating proprety " + name);
      }
      return;
    }
    // Record the changed property for this asset
    try {
      // The change is recorded before the value is written; if no URI can be built the error is
      // reported but the update still goes on.
      String childAssetURI = AssetUtils.createAssetURI(pItem);
      pEditorInfo.getAssetService().addPropertyChanged(childAssetURI, name);
    } catch (AssetResolverException are) {
      String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.unableToResolveAsset");
      pEditorInfo.getAssetService().addError(name, error);
      if (isLoggingError()) {
        logError ("Exception occured while trying to resolve the asset" + are);
      }
    }


    RepositoryItemDescriptor    refDesc = null;
    boolean                     isMultiValued = false;

    // For multi-valued properties refDesc becomes the element item type instead of the property's
    // own item type.
    if (desc instanceof RepositoryPropertyDescriptor) {
      RepositoryPropertyDescriptor rpd = (RepositoryPropertyDescriptor)desc;
      refDesc = rpd.getPropertyItemDescriptor();
      isMultiValued = rpd.isMultiValued();
      if (isMultiValued) {
        refDesc = rpd.getComponentItemDescriptor();
      }
    } 

    if (isLoggingDebug()) {
      logDebug("updating " + name + " multi? " + isMultiValued);
    }

    if (isMultiValued)
    {
      // Collections are written from the cached working copy, not from the update's value.
      setCollectionPropertyUpdateValue(pEditorInfo, pItem, pUpdate, false);
    }
    else
    {
      Object value = pUpdate.getPropertyValue();
      // Only a zero-length string counts as empty here; a whitespace-only string goes on to
      // conversion.
      if ((value == null) ||
          ((value instanceof String) && (((String) value).length() == 0)))
      {
        pItem.setPropertyValue(name, null);
      }
      else if (refDesc != null) {
        // At this point the reference is an asset URI which we resolve
        // and store into the referenced value

        if (value instanceof String) {
          try {

            if (StringUtils.isBlank((String) value)) {
              pItem.setPropertyValue(name, null);
            }
            else {
              AssetWrapper assetWrapper =  AssetUtils.getAssetResolver().resolveAsset((String) value);
              RepositoryItem ri = (RepositoryItem) assetWrapper.getAsset();
              Repository repos = ri.getRepository();

              AssetWrapper parentAssetWrapper = pEditorInfo.getAssetWrapper();
              RepositoryItem parentItem = (RepositoryItem) parentAssetWrapper.getAsset();
              Repository parentRepository = parentItem.getRepository();

              RepositoryItem referencedItem = (RepositoryItem) assetWrapper.getAsset();

              // If we are dealing with non-secured repositories, save the non-secured item
              if (!(parentRepository instanceof GenericSecuredRepository)) {
                referencedItem = ServiceUtils.getUnwrappedRepositoryItem(referencedItem);
              }
             
              pItem.setPropertyValue(name, referencedItem);
            }
          } 
          catch (AssetResolverException are) {
            String error = 
              AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.unableToResolveAsset");

            pEditorInfo.getAssetService().addError(name, error);

            if (isLoggingError()) {
              logError("Exception occured while trying to resolve the asset:" + (String) value, are);
            }
          }  
          catch (Exception ee) {
            String error =
              AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error" +
                                           ".repositoryPropertyException");
            pEditorInfo.getAssetService().addError(name, error);
            if (isLoggingError()) {
              logError(ee);
            }
          }
        }

      } else {
        // look for some file data
        Class cl = desc.getPropertyType();
        // Byte-array properties take the file stored by uploadFile; the update's own value is not
        // used.
        if (cl.equals(byte[].class)) {
          FileUploadPropertyServiceInfo info = (FileUploadPropertyServiceInfo) 
            pEditorInfo.getAssetPropertyServiceData().get(desc.getName());
          UploadedFile uploadedFile = info.getUploadedFile();  
          try {
            pItem.setPropertyValue(name, 
                                   uploadedFile.toByteArray());
          } catch (IOException ioe) {
                String error =
                  AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error" +
                                               ".repositoryPropertyException");
            pEditorInfo.getAssetService().addError(name, error);
          }
        } else {
          try {
            // A failed conversion is reported with the simple type name, e.g. "Integer" for
            // java.lang.Integer.
            Object convertedValue = convertValue(value, desc.getPropertyType());
            if (isLoggingDebug()) {
              logDebug("Obj: setPropertyValue " + convertedValue);
            }
            pItem.setPropertyValue(name, convertedValue);

          }
          catch (IllegalArgumentException iae) {
            String typeName = getUserFriendlyTypeName(desc.getPropertyType());
            String errorMessage = 
            AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.typeConversion",
                                         typeName);
            pEditorInfo.getAssetService().addError(name, errorMessage);
          }
        }
      }
    }
  }

  // -------------------------------------------

  protected 
    Object getCollectionPropertyUpdateValue(AssetEditorInfo pEditorInfo, RepositoryItem pItem,
                                            PropertyUpdate pUpdate)
  {
    // Check-only: builds and validates the collection value without writing it.
    return setCollectionPropertyUpdateValue(pEditorInfo, pItem, pUpdate, true);
  }

  protected 
    Object setCollectionPropertyUpdateValue(AssetEditorInfo pEditorInfo, RepositoryItem pItem,
                                            PropertyUpdate pUpdate, boolean pCheckOnly)
  {
    // Works in a transaction so the full mirror-list load and the write see one consistent view.
    TransactionDemarcation td = null;
    TransactionManager tm = ServiceUtils.getRepositoryTransactionManager(pItem.getRepository());
      try {
        td = new atg.dtm.TransactionDemarcation();
        try {
          // mode 3: required
          td.begin(tm, 3);
        } 
        catch (atg.dtm.TransactionDemarcationException exc) {
            // If no transaction can be started the work goes on without one, and the finally block
            // skips ending it.
            td = null;
        }
  

        String name = pUpdate.getPropertyName();

        DynamicPropertyDescriptor desc = null;
        String itemDescName = null;
        try {
          desc = pItem.getItemDescriptor().getPropertyDescriptor(name);
          itemDescName = pItem.getItemDescriptor().getItemDescriptorName();
        } catch (RepositoryException e) {
          if (isLoggingDebug()) {
            logDebug(e);
          }
          String error = 
            AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.repositoryException",
                                         name);
          pEditorInfo.getAssetService().addError(error);
          return null;
        }

        String displayName = desc.getDisplayName();
        RepositoryItemDescriptor refDesc = null;

        if (desc instanceof RepositoryPropertyDescriptor) {
          RepositoryPropertyDescriptor rpd = (RepositoryPropertyDescriptor)desc;
          refDesc = rpd.getComponentItemDescriptor();
        }

        CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) 
          pEditorInfo.getAssetPropertyServiceData().get(desc.getName());
        // The info and its cached descriptor state come from
        // createCollectionPropertyDescriptorState; without them nothing can be built.
        if ((info==null) || (info.propertyValue == null) || (info.collectionDescriptorInfo == null))
        {
          String error =
            AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error" +
                                         ".noCachedPropertyName", displayName);
          pEditorInfo.getAssetService().addError(error);
          if (isLoggingError()) { logError(error); }
          return null;
        }
        // Locked for the whole build so no editor call can change the lists meanwhile.
        synchronized(info) {

          CollectionPropertyDescriptorState descState = info.collectionDescriptorInfo;
          Class compType = desc.getComponentPropertyType();

          Class type = desc.getPropertyType();
          String descType = descState.getType();
          // Multi-valued component properties will always have a componentType 
          // set, though their effective type is an array or collection, where the
          // core type is the same as for single-valued properties.
          if (((refDesc == null) && (compType == null)) || (type == null) ||
              (! type.getName().equals(descType))) {
            String error =
              AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.typeMismatch", 
                                           displayName);

            pEditorInfo.getAssetService().addError(error);
            if (isLoggingError()) { logError(error); }

            return null;
          }

          // Every map value needs a key slot, so the two lists must have the same length.
          if (descState.getIsMap() && (info.mapKeys.size() != info.propertyValue.size())) {

            String error = 
              AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.mapKeyValueSizeMismatch",
                                           displayName);


            pEditorInfo.getAssetService().addError(name, error);

            if (isLoggingError()) { logError(error); }
            return null;
          }

          // The full list is loaded so elements on pages never viewed are also written.
          if (info.propertyValue instanceof PropertyMirrorList) {
            ((PropertyMirrorList) info.propertyValue).loadFullList();
          }


          // If we remove null values, we do not save nulls in lists or sets
          // If we keep nulls, then the propery will keep them
          boolean removeNullValues = descState.getRemoveNullValues();
          boolean prohibitDuplicates = descState.getProhibitDuplicates();

          List convertedValues = new ArrayList(info.propertyValue.size());
          for (int i = 0; i < info.propertyValue.size(); i++) {
            Object valueToConvert = info.propertyValue.get(i);
            // Blank strings count as null from here on.
            if ((valueToConvert != null) && (valueToConvert instanceof String) &&
                ((String) valueToConvert).trim().equals("")) {
              valueToConvert = null;
            }
            // When nulls are removed, a null in a list or set is an error; in a map a null with a
            // non-blank key is an error, and a null with a blank key is kept for the map step to
            // skip.
            if ((valueToConvert == null) && (removeNullValues)) {
              // Allow for null values in maps
              if (!descState.getIsMap()) {
                // In the case of non-map collections, no null values
                String error = AssetManagerResources.format
                  ("RepositoryAssetPropertyServiceImpl.error.emptyListSetValue");
                pEditorInfo.getAssetService().addError(name, error);
                return null;
              }
              else {
                String key = (String) info.mapKeys.get(i);
                if ((key != null) && (!key.trim().equals(""))) {
                  String error = AssetManagerResources.format
                    ("RepositoryAssetPropertyServiceImpl.error.emptyMapValue",
                     key);
                  pEditorInfo.getAssetService().addError(name, error);
                  return null;
                }
                convertedValues.add(null);
              }
            }
            else {
              Object convertedValue = null;
              try {
                // Strings in item collections are converted to items by resolving them as asset
                // URIs; other values convert to the component type.
                if (valueToConvert instanceof String) {
                  convertedValue = convertValue
                    (((String) valueToConvert).trim(),
                     (refDesc != null) ? RepositoryItem.class : compType);
                } else {
                  convertedValue = convertValue(valueToConvert, compType);
                }
              }
              catch (IllegalArgumentException iae) {
                String typeName = getUserFriendlyTypeName(compType);
                String errorMessage =
                  AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.typeConversion",
                                               typeName);
                pEditorInfo.getAssetService().addError(name, errorMessage);
              }
              convertedValues.add(convertedValue);
            }
          }

          // For non-secured repositories unwrap
          if (!(pItem.getRepository() instanceof GenericSecuredRepository)) {
            for (int i = 0; i < convertedValues.size(); i++) {
              if (convertedValues.get(i) instanceof RepositoryItem) {
                try {
                  RepositoryItem unwrappedItem = ServiceUtils.getUnwrappedRepositoryItem((RepositoryItem) convertedValues.get(i));
                  convertedValues.set(i, unwrappedItem);
                } catch (RepositoryException re) {
                  if (isLoggingError())
                     logError(re);
                }
              }
            }
          }

          Object value = null;

          // Sets drop duplicates themselves, so only arrays, lists and maps are checked; e.g. [A,
          // B, A] reports positions 1 and 3.
          if (prohibitDuplicates && 
              (type.isArray()|| List.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type))) {

            // Check for duplicate items
            Set duplicateCheckSet = new HashSet();
            for (int i = 0; i < convertedValues.size(); i++) {

              Object listValue = convertedValues.get(i);

              // Nulls are ok unless told otherwise
              if (listValue != null) {
                if (duplicateCheckSet.contains(listValue)) {

                  String error = 
                    AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.duplicateAdd",
                                                 listValue instanceof RepositoryItem ? ((RepositoryItem) listValue).getRepositoryId() : listValue.toString(),
                                                 Integer.valueOf(convertedValues.indexOf(listValue) + 1), Integer.valueOf(i + 1));

                  pEditorInfo.getAssetService().addError(name, error);

                  return null;
                }

                duplicateCheckSet.add(listValue);
              }
            }

            duplicateCheckSet = null;
          }

          // Arrays are built with the component type so the value matches the property's array
          // type.
          if (type.isArray())
          {
            Object[] arrholder = (Object[]) Array.newInstance(compType, convertedValues.size());
            Object[] arr = convertedValues.toArray(arrholder);
            value = arr;
          }

          if (Map.class.isAssignableFrom(type)) {

            Map valueMap = new HashMap();
          
            // Track keys to detect duplicates
            Set<String> keySet = new HashSet<String>();

            for (int i = 0; i < info.mapKeys.size(); i++) {
              String key = (String) info.mapKeys.get(i);

              // ignore entries with neither a key nor a value
              if ((key != null && !key.trim().equals("")) || (convertedValues.size() > i && convertedValues.get(i) != null)) {

                if ((key == null) || (key.trim().equals(""))) {

                  String error = 
                    AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.emptyMapKey");

                  pEditorInfo.getAssetService().addError(name, error);


                  return null;
                }

                // Keys are trimmed before the duplicate check, so "a" and " a " count as the same
                // key.
                key = key.trim();

                // Check for duplicate key
                if (keySet.contains(key)) {

                  String error = 
                    AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.duplicateMapKey", key);

                  pEditorInfo.getAssetService().addError(name, error);

                  return null;
                }

                keySet.add(key);
                valueMap.put(key, convertedValues.get(i));
              }
            }

            value = valueMap;

            keySet = null;
          }



          // Lists keep the converted order; sets become an unordered HashSet.
          if (List.class.isAssignableFrom(type)) {
            value = convertedValues;
          }
          if (Set.class.isAssignableFrom(type)) {
            value = new HashSet(convertedValues);
          }

          if (!pCheckOnly) {
            // Each item whose properties changed through the mirror list is recorded as changed
            // with no property name before the write.
            if (info.propertyValue instanceof PropertyMirrorList) {
              Set<RepositoryItem> changedItems = ((PropertyMirrorList) info.propertyValue).getChangedItems();

              Iterator it = changedItems.iterator();

              while (it.hasNext()) {
                try {
                  RepositoryItem changedItem = (RepositoryItem) it.next();
                  pEditorInfo.getAssetService().addPropertyChanged(AssetUtils.createAssetURI(changedItem), null);
                } catch (AssetResolverException are) {
                  if (isLoggingError()) {
                    logError("Exception occured while trying to resolve the asset" + are);
                  }
                }
              }
            }
            
            ((MutableRepositoryItem) pItem).setPropertyValue(name, value);
          }
          // Callers in check-only mode only need the errors recorded along the way.
          return value; // Might be null but should be inconsequential

        }
      } finally {
        // The finally block ends the transaction on every path, including the early returns above;
        // a failure to end it is reported against the property.
        try {
          if (td != null)
            td.end();
        } catch (atg.dtm.TransactionDemarcationException exc) {
          pEditorInfo.getAssetService().addError(pUpdate.getPropertyName(),
            AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.repositoryPropertyException"));
          if (isLoggingError()) {
            logError(exc);
          }
        }
      }
  }

// ---------------------------------------------

  /**
   * Returns the object reference we can use to save data back to our repository.
   * In many Cases it is the RepositoryItem itself.
   **/

  public Object getAssetForUpdate(AssetEditorInfo pEditorInfo)
  {
    Object asset = pEditorInfo.getAssetWrapper().getAsset();

    // Mutable items are used as they are; plain items are fetched for update from their repository
    // by id and item type.
    if (asset instanceof MutableRepositoryItem) {
      return asset;
    }
    else if (asset instanceof RepositoryItem) {
      RepositoryItem item = (RepositoryItem) asset;
      MutableRepository repository = (MutableRepository) item.getRepository();

      MutableRepositoryItem mutableitem = null;

      try {
        mutableitem =
          (MutableRepositoryItem) repository.getItemForUpdate(item.getRepositoryId(),
                                                              item.getItemDescriptor().getItemDescriptorName());
        // The repository must be mutable, because it is cast to MutableRepository to fetch the
        // writable copy.
        return mutableitem;
      }
      catch (RepositoryException re) {
        // On failure the original, possibly read-only asset is returned, so applyPropertyUpdate
        // skips the write.
        if (isLoggingError()) {
          logError(re);
        }

        // Problem reading (writing our) data
        return asset;
      }
    }
    else {
      // None of the other asset types can be changed by this service
      return asset;
    }

  }

  

  /**
   * Using the DynamicPropertyConverter, convert the specified property value
   * to an appropriate object of the specified target class.
   */
  protected Object convertValue(Object pValue, Class pClass) 
    throws IllegalArgumentException
  {
    // An empty string should be translated to null, if possible (not possible with primitive
    // classes
    if ( (String.class.isAssignableFrom(pClass)) &&
         StringUtils.isBlank((String) pValue)) {

      // Blank input becomes null for string targets; primitive targets are not handled here and go
      // on to the converter.
      return null;
    }
    
    // Strings for item targets are resolved as asset URIs; a failed resolution is logged and falls
    // through to the general converter.
    if ((RepositoryItem.class.isAssignableFrom(pClass) &&  (pValue instanceof String))) {
      
      try {
        AssetWrapper assetWrapper = 
          AssetUtils.getAssetResolver().resolveAsset((String) pValue);

        return (RepositoryItem) assetWrapper.getAsset();
      } catch (AssetResolverException are) {
        if (isLoggingError()) {
          logError ("An exception occured while trying to resolve the asset:" + (String) pValue, are);
        }
      }
      
    } else if ((pClass.equals(java.sql.Timestamp.class) && 
                (pValue instanceof String) && 
                (((String)pValue).length() != 0 ))) {
      
      // Timestamp.valueOf expects yyyy-mm-dd hh:mm:ss[.fffffffff]; other input throws
      // IllegalArgumentException, which callers report as a type-conversion error.
      Timestamp value = Timestamp.valueOf((String) pValue);
      return value;
    } else if (((pClass.equals(java.sql.Date.class)) ||
                (pClass.equals(java.util.Date.class))) && 
                 (pValue instanceof String) && 
                (((String) pValue).length() != 0 ))  {
      // Date.valueOf expects yyyy-mm-dd; for a java.util.Date target the result is copied into
      // that class with the same milliseconds.
      Date dateValue = Date.valueOf((String) pValue);
      
      if (pClass.equals(java.util.Date.class)) {
        java.util.Date utilDate = new java.util.Date(dateValue.getTime());
        
        return utilDate;
      } else {
        return dateValue;
      }
    }

    // Every other combination goes to the shared DynamicPropertyConverter.
    return CONVERTER.convertValue(pClass, pValue);
  }


  /**
   * 
   * Check that the specified property update is appropriate, by examining
   * the type of property and the value to be updated.
   *
   * If there is a problem, record an error in the specified session.
   */
  public void validatePropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {

    // Only repository items are validated; other assets pass without checks.
    Object asset = pEditorInfo.getAssetWrapper().getAsset();
    if (asset instanceof RepositoryItem)  {
      validateItemPropertyUpdate(pEditorInfo, (RepositoryItem) asset, pUpdate);
    }
  }


  /**
   * Performs the actual property validation.
   **/
  protected void validateItemPropertyUpdate(AssetEditorInfo pEditorInfo,
                                            RepositoryItem pItem,
                                            PropertyUpdate pUpdate) {
    
    String name = pUpdate.getPropertyName();
    if ("$id".equals(name)) {
      // no sense updating the id.
      return;
    }
    RepositoryPropertyDescriptor desc = null;
    try {
      // The descriptor is cast to a repository property descriptor, so a non-repository descriptor
      // fails the cast here.
      desc = (RepositoryPropertyDescriptor)pItem.getItemDescriptor().getPropertyDescriptor(name);
    } catch  (RepositoryException e) {
      if (isLoggingDebug()) {
        logDebug(e);
      }
      // A failed lookup gives a fixed, unlocalized message against the property.
      pEditorInfo.getAssetService().addError(name, "couldn't find this property");
      return;
    }

    RepositoryItemDescriptor refDesc = null;
    boolean isMultiValued = false;
    if (desc instanceof RepositoryPropertyDescriptor) {
      RepositoryPropertyDescriptor rpd = (RepositoryPropertyDescriptor)desc;
      refDesc = rpd.getPropertyItemDescriptor();
      isMultiValued = rpd.isMultiValued();
    }

    Class cl = desc.getPropertyType();

    if (isMultiValued)
    {
      // Collections are validated by a check-only run over the cached working copy.
      setCollectionPropertyUpdateValue(pEditorInfo, pItem, pUpdate, true);
    }
    else
    {
      Object value = pUpdate.getPropertyValue();
      // Null, blank-after-trim strings and zero-length arrays count as empty and are only checked
      // against the required flag.
      if ((value == null) ||
          ((value instanceof String) && (((String) value).trim().length() == 0)) ||
          (value.getClass().isArray() && (Array.getLength(value) == 0)))
      {
        // Required comes from the descriptor or the view mapping.
        if (ServiceUtils.isPropertyUIRequired(desc) ||
            ServiceUtils.isPropertyRequiredInViewMapping(pEditorInfo.getAssetWrapper(), name))
        {
          pEditorInfo.getAssetService().addError(name, AssetManagerResources.format ("repAssetService.missingRequiredProp"));
        }
      }
      else if ((refDesc != null) || cl.equals(byte[].class)) {
        // we don't know how to verify these property values, so pass it through
      }
      else {
        // try to parse the value from it's string representation
        try {
          // Conversion runs first; only a value that converts is checked for uniqueness, and only
          // when the descriptor's "unique" attribute is "true".
          Object convertedValue = convertValue(value, cl);
          String uniqueValue = (String) desc.getValue("unique");
          if ((uniqueValue != null) && (uniqueValue.equals("true")))
          {
            if (!isPropertyUnique(pItem, desc, convertedValue))
            {
              pEditorInfo.getAssetService().addError(name, AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.unique"));
            }
          }
        }
        catch (IllegalArgumentException iae) {
          String typeName = getUserFriendlyTypeName(cl);
          String errorMessage =
              AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.typeConversion",
                                           typeName);
          pEditorInfo.getAssetService().addError(name, errorMessage);
        }
        catch (RepositoryException re) {
          if (isLoggingError()) {
            logError(re);
          }
        }
      }
    }
  }


  /**
   * Returns true if the specified repository property descriptor is wrapped
   * to some effect such that it actually represents a property descriptor
   * whose type is an instance of the specified class.
   */

  public boolean isWrappedPropertyOfType(RepositoryPropertyDescriptor pRepPropDesc, Class pType)
  {
    if (!(pRepPropDesc instanceof WrappedRepositoryPropertyDescriptor))
    {
      // Not even a wrapped property
      return false;
    }
    // The inner descriptor's class is tested, so subclasses of pType also match.
    Class wrappedType = ((WrappedRepositoryPropertyDescriptor) pRepPropDesc).getRepositoryPropertyDescriptor().getClass();
    return ((wrappedType == pType) || (pType.isAssignableFrom(wrappedType)));
  }


  /**
   * Returns true if the specified  property descriptor is unique.
   */
  public boolean isPropertyUnique(RepositoryItem pItem,
                                  RepositoryPropertyDescriptor pDesc,
                                  Object pValue)
    throws RepositoryException
  {
    try {
      // Builds an accept rule "property equals value" that is turned into a query on the item's
      // own type.
      RuleSet ruleSet = new RuleSet();
      AndRuleTree show = new AndRuleTree();
      show.setTag("accepts");
      // comparison operator 1: equality
      RuleTree tree = new ComparisonRuleTree (1);
      tree.addNode(new TargetRuleNode(pDesc.getName()));
      ConstantRuleNode constantNode = new ConstantRuleNode(pValue);

      tree.addNode(constantNode);

      show.addNode(tree);


      ruleSet.addAccept(show);

      Repository rep = pItem.getRepository();

      try {
        RepositoryView view = rep.getView(pItem.getItemDescriptor().getItemDescriptorName());
        QueryBuilder queryBuilder = view.getQueryBuilder();
        ruleSet.updateRules(true);
        RuleNode rules = ruleSet.getRules();

        Query query = rules.createQueryWithConversion(getNameResolver(), view.getItemDescriptor(), queryBuilder);

        // At most two matches are fetched: none means unique, one that is this item means unique,
        // anything else, such as another item or two matches, means not unique.
        RepositoryItem[] items = view.executeQuery(query, 0, 2);
        if (items == null || items.length == 0)
          return true;

        if (items.length == 1 && items[0].getRepositoryId().equals(pItem.getRepositoryId()))
          return true;

        return false;
      }
      catch (RepositoryException re) {
        if (isLoggingError()) {
          logError(re);
        }

        // Repository errors go to the caller, while a rule that cannot be built counts as unique.
        throw re;
      }
      catch (RuleException re) {
        if (isLoggingError()) {
          logError(re);
        }
        return true;
      }
    }
    catch (RuntimeException e) {
      if (isLoggingError()) {
        logError (e);
      }

      // Runtime failures are logged and then passed on unchanged.
      throw e;
    }
  }

  /**
   * Returns true if specify property update will actually change the
   * property value.
   **/
  
  public boolean isModifiedPropertyUpdate(AssetEditorInfo pEditorInfo,
                                          PropertyUpdate pUpdate) {
    Object asset = pEditorInfo.getAssetWrapper().getAsset();
    // Non-item assets always report no change.
    if (asset instanceof RepositoryItem)  {
      return isModifiedPropertyUpdate (pEditorInfo, (RepositoryItem) asset, pUpdate);
    }

    return false;
  }

  /**
   * Checks the Specified Property to see if it will change an existing property value.
   **/
  protected boolean isModifiedPropertyUpdate(AssetEditorInfo pEditorInfo,
                                             RepositoryItem pItem,
                                             PropertyUpdate pUpdate) {

    try {
      String name = pUpdate.getPropertyName();
      Object newvalue = pUpdate.getPropertyValue();
      RepositoryItemDescriptor itemdesc = pItem.getItemDescriptor();
      RepositoryPropertyDescriptor propdesc = (RepositoryPropertyDescriptor) itemdesc.getPropertyDescriptor(name);
      RepositoryItemDescriptor refDesc = propdesc.getPropertyItemDescriptor();
      if (propdesc.isMultiValued() == false) {
        Object oldvalue = pItem.getPropertyValue(name);
        
        if (newvalue instanceof String) {
          // New strings are trimmed and empty strings or zero-length arrays become null, e.g. old
          // "abc" with new " abc " reports no change.
          newvalue = ((String) newvalue).trim();
        }
        
        if ((newvalue != null ) && (newvalue instanceof String) && (((String) newvalue).length() == 0)) {
          newvalue = null;
        } else if ((newvalue != null) && 
                   (newvalue.getClass().isArray()) && 
                   (Array.getLength(newvalue) == 0)) {
          newvalue=  null;
        }

        // Values are compared without conversion, so an old Integer 5 and a new "5" count as a
        // change.
        if ((oldvalue == null && newvalue != null) ||
           (oldvalue != null && !oldvalue.equals(newvalue)))
          return true;
        return false;
      } else {
        // Collection Property
        CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) pEditorInfo.getAssetPropertyServiceData().get(name);
        
        // Without cached info, assume the property changed.
        if (info == null) {
          // Without cached info the property is reported as changed.
          return true;
        }
        
        synchronized(info) {
          // For collections the flag set by the editing methods decides.
          return info.isModified;
        }
      }
    }
    catch (RepositoryException re) {
      // A failure reading the item reports no change.
      if (isLoggingError()) {
        logError(re);
      }
      
      // Problem reading our data

      return false;
    }
  }

  // --------------------------------
  /**
   * Upload the file
   *
   * @param pRequest wrapped request
   * @param pEditorInfo the AssetEditorInfo object
   * @param pPropertyName the name of the property
   */
  public void uploadFile(DynamoHttpServletRequest pRequest, 
                         AssetEditorInfo pEditorInfo, 
                         String pPropertyName) {

    FileUploadPropertyServiceInfo info = (FileUploadPropertyServiceInfo)
      pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);

    RepositoryItem item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
    RepositoryPropertyDescriptor propDesc = null;
    try {
      if (item != null) {
        propDesc = (RepositoryPropertyDescriptor)item.getItemDescriptor().
                 getPropertyDescriptor(pPropertyName);
      }
      // The info is created on first upload from the property's descriptor and stored under the
      // property name for applyItemPropertyUpdate.
      if (info == null) {
        info = (FileUploadPropertyServiceInfo)
          createAssetPropertyServiceData(propDesc);
        pEditorInfo.getAssetPropertyServiceData().put(pPropertyName, info);
      }
      // The request is parsed with a disk-backed item factory.
      FileItemFactory factory = new DiskFileItemFactory();
      ServletFileUpload uploader = new ServletFileUpload(factory);
      FileItem fileItem = null;
      List<FileItem> items = uploader.parseRequest(pRequest);
      for (FileItem fileitem : items) {
        // Form fields are skipped; if several files are sent, the last one is kept.
        if (fileitem.isFormField()) {
          continue;
        }
        fileItem = fileitem;
      }

      if (fileItem != null) {
        Long fileSize = fileItem.getSize();
        // The whole file content is copied into memory as the uploaded file's byte data.
        UploadedFile uploadedFile = 
          new UploadedFile(fileItem.getName(),
                           fileItem.getContentType(),
                           fileSize.intValue(),
                           fileItem.get());
        // Only stored here; the bytes reach the item when applyItemPropertyUpdate runs for this
        // property.
        info.setUploadedFile(uploadedFile);
      }
    } catch (FileUploadException fue) {
      if (isLoggingError()) {
        logError(fue);
      }
      pEditorInfo.getAssetService().addError(pPropertyName, "file upload error");
    } catch (RepositoryException re) {
      if (this.isLoggingError()) {
        logError(re);
      }
      pEditorInfo.getAssetService().addError(pPropertyName, "file upload repository error");
    }    
  }

  /**
   * Return the name resolver.  If it is not already created, create one
   * from the global Nucleus.
   * @returns NameResolver
  **/
  protected NameResolver getNameResolver() {
    // Built lazily once and shared by all instances through the static field; it stays null while
    // there is no global Nucleus.
    if (sNameResolver == null) {
      if (Nucleus.getGlobalNucleus() != null) {
        sNameResolver = new NucleusNameResolver(Nucleus.getGlobalNucleus(), Nucleus.getGlobalNucleus(), true);
      }
    }
    return sNameResolver;
  }

  // ---------------------------------
  /**
   * If the property has a repository property descriptor that has multiple values,
   * then create the CollectionPropertyServiceInfo, otherwise, if it is a file property
   * then create a FileUploadPropertyServiceInfo.
   *
   * @param pDesc descriptor for the given property
   * 
   * @return CollectionPropertyServiceInfo or FileUploadPropertyServiceInfo
   */
  public Object createAssetPropertyServiceData(DynamicPropertyDescriptor pDesc)
  {
    // Wrappers are removed first so multi-valued wrapped properties also get a collection info.
    if (pDesc instanceof RepositoryPropertyDescriptor) {
      RepositoryPropertyDescriptor rpd = (RepositoryPropertyDescriptor)pDesc;
      if (rpd instanceof WrappedRepositoryPropertyDescriptor)
        rpd = ((WrappedRepositoryPropertyDescriptor) rpd).getRepositoryPropertyDescriptor();
      if (rpd.isMultiValued()) {
        return new CollectionPropertyServiceInfo();
      }
    }
    // check if this is a file upload property
    Class cl = pDesc.getPropertyType();
    // Byte-array properties get file-upload info; every other property gets null.
    if (cl.equals(byte[].class)) {
      return new FileUploadPropertyServiceInfo();
    }
    return null;
  }


  public void updateCollectionProperty(AssetEditorInfo pEditorInfo, String pPropertyName,
                                       List pMapKeys, List pValues, int pIndex) {

    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) 
      pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
    // The info and its value list must exist before bulk changes are applied.
    if(info == null || info.propertyValue == null)
    {
      String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.noCachedProperty");
      pEditorInfo.getAssetService().addError(error);
      return;
    }

    synchronized(info) {
      if (info.propertyValue != null) {
        // A non-negative index inserts all values at that position; a negative one replaces the
        // whole list.
        if (pIndex >= 0)
          info.propertyValue.addAll(pIndex, pValues);
        else
          info.propertyValue = pValues;
      }

      // Keys change only when a key list already exists, and they follow the same
      // insert-or-replace rule.
      if (info.mapKeys != null) {
        if (pIndex >= 0)
          info.mapKeys.addAll(pIndex, pMapKeys);
        else
          info.mapKeys = pMapKeys;
      }
      info.isModified = true;
    }
  }

  // ----------------------------------
  /**
   * Get the user friendly type name. Right now we only chop off the
   * packages the return just the simple class name.
   **/
  protected String getUserFriendlyTypeName(Class pClass) {
    String className = pClass.getName();
    int index;
    // Keeps the text after the last dot, e.g. "java.lang.Integer" gives "Integer"; a name with no
    // dot is returned whole.
    if ((index = className.lastIndexOf('.')) < 0) {
      return className;
    } else {
      return className.substring(index + 1, className.length());
    }
  }

  // Compares two objects based on the display name of the object
  private class StringIdComparator implements Comparator {
      
    /**
     * The descriptor used to map each stored id to its display name.
     */
    public DynamicPropertyDescriptor mPropertyDescriptor;

    public StringIdComparator(DynamicPropertyDescriptor pPropDesc) {
      mPropertyDescriptor = pPropDesc;
    }
    
    /**
     * Orders by display name instead of the stored id. A lookup failure orders by the string form
     * of the stored values.
     */
    public int compare(Object pObject1, Object pObject2) {
      try {
        // Both names go through the same lookup; any repository error sends the comparison to the
        // fallback below.
        String name1 = (String) ServiceUtils.convertStringIdPropertyValueToDisplayName(pObject1, mPropertyDescriptor);
        String name2 = (String) ServiceUtils.convertStringIdPropertyValueToDisplayName(pObject2, mPropertyDescriptor);
        return name1.compareTo(name2);
      }
      catch (RepositoryException re) {
      }

      return String.valueOf(pObject1).compareTo(String.valueOf(pObject2));

    }
  }
}
