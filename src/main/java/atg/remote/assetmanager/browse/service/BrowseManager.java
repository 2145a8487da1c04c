package atg.remote.assetmanager.browse.service;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.multisite.SiteManager;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.browse.beans.BrowseElement;
import atg.remote.assetmanager.browse.beans.BrowseElementContainer;
import atg.remote.assetmanager.browse.beans.BrowseItem;
import atg.remote.assetmanager.browse.beans.Links;
import atg.remote.assetmanager.browse.beans.ListDefinition;
import atg.remote.assetmanager.browse.beans.NodeRenderer;
import atg.remote.assetmanager.browse.beans.View;
import atg.remote.assetmanager.browse.beans.ViewToggle;
import atg.remote.assetmanager.browse.configuration.BrowseConfiguration;
import atg.remote.assetmanager.browse.model.BrowseNavState;
import atg.remote.assetmanager.browse.model.NodeState;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.remote.assetmanager.selector.service.AssetNavigatorStateFactory;
import atg.remote.assetmanager.toolbar.service.ToolbarContingent;
import atg.remote.assetmanager.toolbar.service.ToolbarException;
import atg.remote.assetmanager.toolbar.service.ToolbarManager;
import atg.remote.assetmanager.toolbar.service.ToolbarUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositorySecurityException;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.service.asset.RepositoryAssetWrapper;
import atg.web.service.IconRegistry;
import atg.web.util.AssetUtil;
import atg.xml.XMLFile;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/BrowseManager.java#2 $$Change: 651448 $
 *
 * Primary Browse manager class that calculate values for browse specific configs and provides
 * all public APIs for BrowseService class.
 * 
 */
public class BrowseManager 
  extends GenericService 
  implements BrowseConstants,AssetNavigatorStateFactory,ToolbarContingent {

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/BrowseManager.java#2 $$Change: 651448 $";

  XMLFile mDefinitionFile;

  protected BrowseConfiguration mBrowseConfiguration;

  private RetrieverRegistry mRetrieverRegistry;
  
  public XMLFile getDefinitionFile() {
    return mDefinitionFile;
  }

  public void setDefinitionFile(XMLFile pDefinitionFile) {
    mDefinitionFile = pDefinitionFile;
  }

  public void setBrowseConfiguration(BrowseConfiguration pBrowseConfiguration) {
    mBrowseConfiguration = pBrowseConfiguration;
  }

  public BrowseConfiguration getBrowseConfiguration() {
    return mBrowseConfiguration;
  }
  
  public void setRetrieverRegistry(RetrieverRegistry pRetrieverRegistry) {
    mRetrieverRegistry = pRetrieverRegistry;
  }

  public RetrieverRegistry getRetrieverRegistry() {
    return mRetrieverRegistry;
  }
  
  /**
   * This IconRegistry will be used to resolve the icons, using
   * the asset type and subtype
   */
  protected IconRegistry mIconRegistry=null ;
  public IconRegistry getIconRegistry() {
    return mIconRegistry;
  }

  public void setIconRegistry(IconRegistry pIconRegistry) {
    this.mIconRegistry = pIconRegistry;
  }

  /**
   * the maximum number that the count is up to
   */
  protected int mMaxDisplayedCount= 999;
  
  public int getMaxDisplayedCount() {
    return mMaxDisplayedCount;
  }

  public void setMaxDisplayedCount(int pMaxDisplayedCount) {
    this.mMaxDisplayedCount = pMaxDisplayedCount;
  }

  // init methods *******************************************************
  
  @Override
  public void doStartService() throws ServiceException {
    // create the browse configuration
    try {
        BrowseConfiguration bc=new BrowseConfiguration();
        bc.setLogger(this);
        // The new configuration is installed only after init succeeds. On any exception, startup
        // fails and no configuration is set.
        bc.init(mDefinitionFile);
        setBrowseConfiguration(bc);
     } catch (Exception e) {
         e.printStackTrace();
         throw new ServiceException(e);
     }

  }

  public Map<String,String> getDefaultNodeRenderers(String pNodeType) {
    // Null when no defaults are configured for the node type.
    return getBrowseConfiguration().getProcessedDefaultNodeRenderers().get(pNodeType);
  }
 
  // ResourceFormatter methods ****************************************

  MultiBundleFormatter mFormatter=null;
  public MultiBundleFormatter getResourceFormatter() {
    // Resolved once and then cached. When no formatter path is configured, this stays null and the
    // lookup is repeated on each call.
    if(mFormatter==null) {
        String formatterPath=
                     getBrowseConfiguration().getBrowseHierarchyTemplate().getResourceFormatter();
        if(formatterPath!=null) {
          mFormatter = (MultiBundleFormatter)Nucleus.getGlobalNucleus().
                                                 resolveName(formatterPath);
        }
    }
    return mFormatter;
  }

  // config methods ****************************************
  
  public boolean getShowAncestors() {
    return getBrowseConfiguration().getBrowseHierarchyTemplate().getShowAncestors();
  }
  
  public int getPageSize() {
    return getBrowseConfiguration().getBrowseHierarchyTemplate().getPageSize();
  }
   
  // root methods ********************************************
  
  /**
   * Calculates the root id.
   * 
   * @param pContext
   *          the browse context
   * @return the root id
   */
  String getRootId(BrowseContext pContext) {
    BrowseItem root=null;
    if(pContext.getAssetSelectorState()!=null){
      // The first selectable type picks its own root when one is configured. Otherwise the
      // hierarchy's default root is used.
      String[] types=pContext.getAssetSelectorState().getSelectableTypes();
      if(types!=null && types.length>0) {
        root=getBrowseConfiguration().getRootBrowseItemForType(types[0]);
      }
    }
    if(root==null) {
      root=getBrowseConfiguration().getRootBrowseItem();
    }
    return root.getId();
  }

  /**
   * Return node state for the root.
   * 
   * @param pContext
   *          the browse context
   * @param pLocation
   *          the location
   * @return the root node state
   * @throws BrowseException
   *           the browse exception
   */
  NodeState getRootNodeState(BrowseContext pContext, String pLocation) throws BrowseException {
    String rootId = getRootId(pContext);
    BrowseItem rootElem=(BrowseItem) getBrowseConfiguration().getBrowseElementForId(rootId);
    return createNodeStateForBrowseItem(rootElem, null, null, pLocation);
  }
    
  // get children methods ************************************************
  public List<NodeState> getChildrenPage(BrowseContext pBrowseContext,int pStartIndex) throws BrowseException {
    List<NodeState> result = new ArrayList<NodeState>();
    String parentId = pBrowseContext.getParentNodeId();
    parentId = BrowseUtils.trimElementId(parentId);
    // A blank parent means the request is for the top level, which holds only the root node.
    if (StringUtils.isBlank(parentId)) {
      // we are down at the root node
      result.add(getRootNodeState(pBrowseContext, "childList"));

      return result;
    }
    
    BrowseElementContainer parent = getBrowseElementContainer(parentId);
    if (parent == null) {
      // An unknown parent gives null, not an empty list.
      return null;
    }

    parent = resolveToggle(parent, pBrowseContext);

    // hold the current index
    int currentIndex = pStartIndex;
    
    int totalCount=0;
    if(pBrowseContext.getListInfo()!=null){
        totalCount=pBrowseContext.getListInfo().getTotalCount();
    }
    
    
    BrowseItem[] constantChildren = parent.getChildItems();
    for (int ii = pStartIndex; ii < constantChildren.length; ii++) {
      BrowseItem item = constantChildren[ii];
      String ref=item.getReference();
      // An entry that carries only a reference stands for the referenced element. A missing target
      // becomes null, and shouldShowItem hides it.
      if(item.getId()==null && ref!=null){
        item=(BrowseItem) getBrowseConfiguration().getBrowseElementForId(ref);
      }
      if(!shouldShowItem(item)){
        continue;
      }
      
      // Each visible constant takes exactly one index, the same as in initializeListInfo.
      currentIndex ++;
      NodeState ns =
          createNodeStateForBrowseItem(item, pBrowseContext, null,
              "childList");
      result.add(ns);
      // Constants alone may fill the page, in which case no list is read.
      if(result.size()>=getPageSize()){
        return result;
      }
    }


    // First compose the list of the children.
    while(result.size()<getPageSize() && currentIndex<totalCount){
        
      // filter the start index to get the listid(this may be the same),
      //  and the child index
      if(pBrowseContext.getListInfo()==null){
        continue;
      }
      // Maps the global index to the list that owns it. Null means no list covers the index, so
      // the loop stops.
      String listId=pBrowseContext.getListInfo().getListIdForGlobalIndex(currentIndex);
      if(listId==null){
          // we are missing the list id
          // something is wrong
          break;
      }
      // Offset of currentIndex inside its own list. Zero means the page starts at the top of that
      // list, which is the only place its header can appear.
      int subListStartIndex=pBrowseContext.getListInfo().getSubListStartIndex(currentIndex, listId);
      boolean showHeader=false;
      if(subListStartIndex==0){
        // check to see if we should put the list header into the result
        showHeader=pBrowseContext.getListInfo().getShowListHeader(listId);
      }

      // get the list definition that matches the id
      ListDefinition currentListDef=null;
      // Every definition is scanned, so if ids repeat the last match wins. With no match,
      // currentListDef stays null.
      for(ListDefinition listDef:parent.getListDefinitions()){
        if(listDef.getId().equals(listId)){
          currentListDef=listDef;
        }
      }
      
      //  put the header
      if(showHeader){
        // If the header will be the last thing left on the page
        // don't add it so it will be on the next page
        if(result.size()==getPageSize()-1){
            // A header is never placed in the last slot of a page. With a page size of 10 and 9
            // nodes already placed, the page ends here and the header starts the next page.
            return result;
        }
        result.add(createSubListHeaderNodeState(currentListDef,pBrowseContext));
        // The header takes one global index, just as initializeListInfo reserves one slot for it.
        currentIndex=currentIndex+1;
      }
      
        
      // get the list of members starting at the passed in index
      //
      int numToGet=getPageSize()-result.size();
      int listEndIndex=currentIndex+pBrowseContext.getListInfo().getListSize(listId)-subListStartIndex;
      try {
        List<? extends Object> temp=getListMembers(currentListDef,
          pBrowseContext,subListStartIndex,numToGet);

        if(temp!=null){
          // Advances by the number of members actually returned, which may be fewer than were
          // asked for.
          currentIndex=currentIndex+temp.size();
          for(Object item:temp){
            result.add(createNodeStateForAsset(item, currentListDef, pBrowseContext, null,
                                               "childList"));
          }
        }
        if(temp==null || temp.isEmpty()){
          // Nothing came back, so the rest of this list is passed over.
          currentIndex=Math.max(listEndIndex,currentIndex+1);
        }
      }
      catch (BrowseException e) {
          // A list the user may not read is skipped without adding nodes. Any other browse failure
          // reaches the caller.
          if (e.getCause() instanceof RepositorySecurityException) {
              // If we don't have permissions to browse this item, just ignore
              // and continue.
              currentIndex=Math.max(listEndIndex,currentIndex+1);
          }
          else {
              throw e;
          }
      }
      
    }
    return result;
  }

  public List<String> getChildrenURIs(String pParentNodeId,
                                      BrowseContext pBrowseContext) throws BrowseException {
    List<String> result = new ArrayList<String>();
    String parentId = BrowseUtils.trimElementId(pParentNodeId);    
    BrowseElementContainer parent = getBrowseElementContainer(parentId);
    if (parent == null) {
      return null;
    }

    parent = resolveToggle(parent, pBrowseContext);  

    // The members are read through a context of its own, whose parent is the node asked for.
    BrowseContext fake = new BrowseContext(this);
    fake.setIsFake(true);
    fake.setParentNodeId(parentId);

    // First compose the list of the children.
    for (ListDefinition listDef : parent.getListDefinitions()) {
      // Start 0 and count -1 are passed instead of a page window. Constant children are not
      // included, only list members.
      List<? extends Object> items =
        getListMembers(listDef, fake, 0, -1);
      for (Object item : items) {
        try {
          // Resolver failures become BrowseException.
          result.add(AssetUtils.createAssetURI(item));
        } catch (AssetResolverException e) {
          throw new BrowseException(e);
        }
      }
    }
    
    return result;
  }

  public List<Object> getChildren(String pParentURI) throws BrowseException {
    List<Object> result = new ArrayList<Object>();
    String parentId = pParentURI;    
    // The id is used untrimmed. Only list members are returned, with no constants and no toggle
    // resolution.
    BrowseElementContainer parent = getBrowseElementContainer(parentId);
    if (parent == null) {
      return null;
    }

    BrowseContext fake = new BrowseContext(this);
    // A fake context marks the request as internal. initializeListInfo, for one, reserves no
    // header slots for it.
    fake.setIsFake(true);
    fake.setParentNodeId(pParentURI);
    
    // First compose the list of the children.
    for (ListDefinition listDef : parent.getListDefinitions()) {
      List<? extends Object> listmembers =
        getListMembers(listDef, fake, 0, -1);
      if (listmembers != null) {
          result.addAll(listmembers);
      }
    }
    
    return result;
  }

  /**
   * Builds the index layout that getChildrenPage walks. The header and slot rules here must stay
   * in step with that method, or pages will skip or repeat nodes. A positive pMaxCount is tested
   * only between lists, so a large list is always counted whole.
   */
  public ListInfo initializeListInfo(BrowseContext pBrowseContext,int pMaxCount) throws BrowseException {
    ListInfo listInfo=new ListInfo();
    String parentId = pBrowseContext.getParentNodeId();
    parentId = BrowseUtils.trimElementId(parentId);
    BrowseElementContainer parent = getBrowseElementContainer(parentId);
    if (parent != null) {

      int nextIndex=0;
      
      parent = resolveToggle(parent, pBrowseContext);    
      BrowseItem[] constantChildren = parent.getChildItems();
      // Calculate the number of items that come before the lists.
      // constants which should be visible
      for (int ii = 0; ii < constantChildren.length; ii++) {
        BrowseItem item = constantChildren[ii];
        String ref=item.getReference();
        if(item.getId()==null && ref!=null){
          item=(BrowseItem) getBrowseConfiguration().getBrowseElementForId(ref);
        }
        if(shouldShowItem(item)){
            nextIndex=nextIndex+1;
        }
      }


      // Then add the sizes and indicators for whether or not the
      // header is shown
      for (ListDefinition listDef : parent.getListDefinitions()) {
        // If we are at the max, then break.
        if (pMaxCount > 0 && listInfo.getAssetCount() >= pMaxCount)
          break;

        try {
          int size=countListMembers(listDef, pBrowseContext);
          boolean showHeader=false;
          // Fake contexts, used for child counts, never reserve header slots. Their totals are
          // therefore constants plus members only.
          if(!pBrowseContext.getIsFake()) {
              // "always" shows the header even for an empty list. "conditionally" shows it only
              // when the list has members. Any other value shows no header.
              showHeader="always".equals(listDef.getShowHeader()) ||
                           ("conditionally".equals(listDef.getShowHeader()) && 
                               size>0);
          }
          listInfo.addListIndex(listDef.getId(), nextIndex, showHeader,size);
          nextIndex=nextIndex + size;
          if(showHeader){
              // The header slot comes before the list's members. addListIndex gets the index of
              // that first slot.
              nextIndex=nextIndex+1;
          }
        } catch (RepositoryException e) {
          throw new BrowseException(e);
        }
      }
      listInfo.setTotalCount(nextIndex);
    }else{
        // just add 1 as the potential root node will be the child count
        listInfo.setTotalCount(1);
    }
    return listInfo;
  }
  
  public Collection<String> getFullyQualifiedTypes() throws BrowseException {
      return getBrowseConfiguration().getAllTypes();
  }

  /**
   * "any" always shows. "disabled" shows only while multisite is off, and "enabled" only while it
   * is on. Any other value, including null, shows. With no SiteManager, multisite counts as off.
   */
  boolean shouldShowItem(BrowseItem pItem) {
    if(pItem==null){
      return false;
    }
    if("any".equals(pItem.getMultisite())){
      return true;
    }
    
    boolean multisiteEnabled = SiteManager.getSiteManager()!=null &&
                               SiteManager.getSiteManager().isMultisiteEnabled();
    if("disabled".equals(pItem.getMultisite())){
      if(multisiteEnabled)
        return false;
      else
        return true;
    }
    if("enabled".equals(pItem.getMultisite())){
      return multisiteEnabled;
    }
    
    return true;
  }

  // utility methods ************************************************
  
  /**
   * Count the number of items that would be returned to show in the children.
   * For lists returns the full count.
   * 
   * @param pListDefinition
   *          the list definition
   * @param pContext
   *          the context
   * @return the int
   * @throws BrowseException
   *           the browse exception
   * @throws RepositoryException
   *           the repository exception
   */
  int countListMembers(ListDefinition pListDefinition, BrowseContext pContext) 
    throws BrowseException, RepositoryException {
      // Types the user may not see count as zero, and their retriever is never asked.
      RepositoryItemDescriptor itemDesc=ServiceUtils.getItemDescriptor(pListDefinition.getChildType());
      if(SecurityUtils.isInvisibleType(itemDesc)){
        return 0;
      }
      Retriever ret=getRetrieverRegistry().getRetriever(pListDefinition.getRetriever());
      return ret.countItems(pListDefinition,pContext);
  }

  /**
   * Gets the list members as needed.
   * 
   * @param pListDefinition
   *          the list definition
   * @param pContext
   *          the context
   * @param pStartIndex
   * @param pCount
   * @return the list members
   * @throws BrowseException
   *           the browse exception
   */
  List<? extends Object> getListMembers(ListDefinition pListDefinition, BrowseContext pContext,
                                        int pStartIndex,int pCount) throws BrowseException {
    Retriever ret = getRetrieverRegistry().getRetriever(pListDefinition.getRetriever());
    return ret.retrieveItems(pListDefinition, pContext,pStartIndex,pCount);
  }
  
  /**
   * Checks whether the node id is valid.
   * 
   * @param pNodeId
   *          the node id
   * @return true, if successful
   * @throws BrowseException
   *           the browse exception
   */
  public boolean isNodeValid(String pNodeId) throws BrowseException {
    if (StringUtils.isBlank(pNodeId)) {
      return false;
    }
    // first check with exact id, as this could be structured id
    BrowseElement be = getBrowseConfiguration().getBrowseElementForId(pNodeId);
    if (be != null) {
      return true;
    }
    
    // second check is it is valid assetUrl
    String elementId = BrowseUtils.trimElementId(pNodeId);

    if (AssetUtil.isAssetURI(elementId)) {
      try {
        AssetWrapper aw = AssetUtils.getAssetResolver().resolveAsset(elementId);
        if (aw == null) {
          return false;
        } else {
          return true;
        }
      } catch (AssetResolverException e) {
        // not a valid url
        return false;
      }
    }

    // could not find in the browse configuration or asset uri
    return false;
  }

  /**
   * Gets the node.
   * 
   * @param pNodeId
   *          the full node id
   * @param pContext
   *          the context
   * @param pLocation
   *          the location
   * @return the node
   * @throws BrowseException
   *           the browse exception
   */
  public NodeState getNode(String pNodeId, BrowseContext pContext, String pLocation) throws BrowseException {
    if (StringUtils.isBlank(pNodeId)) {
      return null;
    }
    String elementId = BrowseUtils.trimElementId(pNodeId);
    // The list part of a structured id picks the list definition used to render the asset.
    String listId = BrowseUtils.getParentListFromElementId(pNodeId);
    
    // Only BrowseItem elements become nodes here. Any other configured element whose trimmed id is
    // not an asset URI gives null.
    BrowseElement be =getBrowseConfiguration().getBrowseElementForId(pNodeId) ;
    if(be!=null && be instanceof BrowseItem){
      return createNodeStateForBrowseItem((BrowseItem) be, pContext, pNodeId, pLocation);
    }
    

    // second check is valid assetUrl
    if (AssetUtil.isAssetURI(elementId)) {
      try {
        AssetWrapper aw = AssetUtils.getAssetResolver().resolveAsset(elementId);
        ListDefinition listDef = null;
        if (!StringUtils.isBlank(listId)) {
          listDef =
              (ListDefinition) getBrowseConfiguration().getBrowseElementForId(listId);
        }
        return createNodeStateForAsset(aw, listDef, pContext, pNodeId, pLocation);
      } catch (AssetResolverException e) {
        throw new BrowseException(e);
      }
    }
    return null;
  }

  // node state methods
  
  /**
   * Create a node for a list header.
   * 
   * @param pListDef
   *          the list def
   * @param pBrowseContext
   *          the browse context
   * @return the node state for a list header
   * @throws BrowseException
   *           the browse exception
   */
  public NodeState createSubListHeaderNodeState(ListDefinition pListDef,
                                                BrowseContext pBrowseContext) throws BrowseException {
    NodeState ns = new NodeState();
    // The header node uses the list id as its node id. It is a leaf and cannot be selected.
    ns.setNodeId(pListDef.getId());
    ns.setIsSelectable(false);

    // Label precedence is header resource, then literal header, then the plural display name of
    // the child type.
    String label = null;
    if (!StringUtils.isBlank(pListDef.getHeader()))
      label = pListDef.getHeader();
    
    if (!StringUtils.isBlank(pListDef.getHeaderResource())) {
      label = getResourceFormatter().format(pListDef.getHeaderResource());
    } else if (label == null) {
      try {
        label =
            AssetUtil.getPluralTypeDisplayNameForFullyQualifiedType(pListDef.getChildType());
      } catch (RepositoryException e) {
        throw new BrowseException(e);
      }
    }
    ns.setLabel(label);

    // Calculate the node renderer for the given location
    ns.setNodeRenderer(calculateNodeRenderer(pListDef,
                                             "subListHeader",
                                             "childList"));
    ns.setIsLeaf(true);
    ns.setReadOnly(false);
    if(pListDef.getShowCountOnHeader()){
      // Needs list info on the context whenever the header shows a count.
      ns.setChildCount(pBrowseContext.getListInfo().getListSize(pListDef.getId()));
    }
    return ns;
  }

  /**
   * Create a node for a simple Browse Item
   * 
   * @param pBrowseItem
   *          the browse item configuration
   * @param pContext
   *          the context
   * @param pNodeId
   *          if the full node id is already known then pass this in otherwise it will
   *          be calculated off the browse element id
   * @param pLocation
   *          the the location of the node
   * @return the node for the browse item
   * @throws BrowseException
   *           the browse exception
   */
  public NodeState createNodeStateForBrowseItem(BrowseItem pBrowseItem,BrowseContext pContext,String pNodeId,
                                                String pLocation) throws BrowseException {
    NodeState ns = new NodeState();


    if(pNodeId!=null){
      ns.setNodeId(pNodeId);  
    }else{
      ns.setNodeId(pBrowseItem.getId());
    }

    String label = pBrowseItem.getLabel();
    // The literal label wins, and the label resource is used only when the label is blank.
    if (StringUtils.isBlank(label)) {
      label = getResourceFormatter().format(pBrowseItem.getLabelResource());
    }
    ns.setReadOnly(false);
    ns.setLabel(label);
    ns.setIcon(calculateIcon(pBrowseItem));
    ns.setNodeRenderer(calculateNodeRenderer(pBrowseItem, "navigationItem", pLocation));

    ns.setIsLeaf(isLeaf(ns));
    if(pBrowseItem.getBin()){
      ns.setAssetTypeName("bin");
    }
    // make sure the node is not selectable when there are selectable types
    if(pContext!=null && pContext.getAssetSelectorState()!=null){
      String[] selectableTypes=pContext.getAssetSelectorState().getSelectableTypes();
      if(selectableTypes!=null && selectableTypes.length!=0){
        ns.setIsSelectable(false);
      }
    }

    //add in the properties if the node will be rendered as part of a list
    if(pLocation.equals("parentAsset")){
      calculateListRefreshProperties(ns,pContext);
    }

    if(pBrowseItem.getShowCount() && pLocation.equals("childList")){
      countChildren(ns, ns.getNodeId(), pContext);
    }

    // check for child asset types that this navigation item
    // accepts
    if (!pLocation.equals("ancestorList")) {
      // Type names that match a configured browse element are dropped, leaving only asset types
      // this item accepts.
      Collection<String> possibleChildTypes=getBrowseConfiguration().getPossibleChildTypes(pBrowseItem.getId());
      List<String> childAssetTypes=new ArrayList<String>();
      for(String childType:possibleChildTypes){
        BrowseElement be=getBrowseConfiguration().getBrowseElementForId(childType);
        if(be==null){
          childAssetTypes.add(childType);
        }
      }
           
    ns.setPossibleChildTypes(childAssetTypes);
    }

    return ns;
  }

  /**
   * Create a node for an asset.
   * 
   * @param pObject
   *          the object from the Retriever
   * @param pListDef
   *          the list def
   * @param pContext
   *          the context
   * @param pNodeId
   *          if the full node id is already known then pass this in otherwise it will
   *          be calculated off the element id
   * @param pLocation
   *          the location
   * @return the node for asset
   * @throws BrowseException
   *           the browse exception
   */
  public NodeState createNodeStateForAsset(Object pObject,ListDefinition pListDef, BrowseContext pContext,
                                           String pNodeId,String pLocation) throws BrowseException {
    NodeState ns = new NodeState();
    RepositoryItem repItem = null;
    
    // Calculate the node renderer for the given location
    ns.setNodeRenderer(calculateNodeRenderer(pListDef, "asset", pLocation));

    // get the repositoryitem
    if (pObject instanceof RepositoryAssetWrapper) {
      repItem = (RepositoryItem) ((AssetWrapper) pObject).getAsset();
    } else if (pObject instanceof RepositoryItem) {
      repItem = (RepositoryItem)pObject;
    }
    
    // Objects that are neither repository items nor repository asset wrappers give a node with
    // only its renderer set.
    if(repItem!=null){
        try {
          ns.setAssetURI(AssetUtils.createAssetURI(null, repItem, null, null, null, null, null));
          
          if(pNodeId!=null){
            ns.setNodeId(pNodeId);  
          }else{
            ns.setNodeId(BrowseUtils.createNodeId(ns.getAssetURI(), pListDef, pContext));
          }
          
          
          ns.setAssetId(repItem.getRepositoryId());
          ns.setLabel(repItem.getItemDisplayName());
      
      // set isLeaf, icon
      if (pListDef != null && pListDef.getSetSiteContextOnDrilldown()) {

        // assume that if we want to set site context on drilldown,
        // that it might have children...
        ns.setIsLeaf(false);
      } else if (pListDef != null && !pListDef.getAllowDrilldown()) {

        // If the config says to shut off the drilldown, then shut it
        ns.setIsLeaf(true);
      } else {
        ns.setIsLeaf(isLeaf(ns));
      }
        ns.setIcon(calculateIcon(repItem));
        ns.setAllowLoad(pListDef!=null?pListDef.getAllowLoad():false);
    
        // Loop through any additional properties that are defined and
        // convert to appropriate display values
        String[] addProps=pListDef!=null?pListDef.getAdditionalProperties():null;
        if (addProps != null && addProps.length > 0) {
          Map<String, Object> addPropVals = new HashMap<String, Object>();
          for (String propName : addProps) {
            addPropVals.put(propName, getPropertyValue(repItem, propName));
          }
           ns.setPropertyMap(addPropVals);
        }
    
            RepositoryItemDescriptor rid = repItem.getItemDescriptor();
      // Add refresh properties
        Set<String> nodeRefreshProps=new HashSet<String>();
      if (pContext != null && getBrowseConfiguration().getVisiblePropertiesPerRenderer() != null) {
            // The sort pseudo-properties for id and display name are turned into the descriptor's
            // real property names, so the node refreshes on the properties actually shown.
            List<String> visibleProps = getBrowseConfiguration().getVisiblePropertiesPerRenderer().get(ns.getNodeRenderer());
            if (visibleProps != null) {
              for (String visiblePropName : visibleProps) {
                if (visiblePropName.equals(ToolbarManager.SORT_PROP_ID)) {
                  String idPropName = ServiceUtils.getIdPropertyName(rid);
                  if (idPropName != null) {
                        nodeRefreshProps.add(idPropName);
                  }
                } else if (visiblePropName.equals(ToolbarManager.SORT_PROP_DISPLAYNAME)) {
                  String displayNamePropName = ServiceUtils.getDisplayNamePropertyName(rid);
                  if (displayNamePropName != null) {
                        nodeRefreshProps.add(displayNamePropName);
                  }
                } else {
                      nodeRefreshProps.add(visiblePropName);
                }
              }
            }
          }
       
      ns.setNodeRefreshPropertyNames(nodeRefreshProps);
      
      // check for asset status
      AssetWrapper aw=null;
      // An object that is already a wrapper is used directly. Anything else is resolved again from
      // its asset URI.
      if(pObject instanceof AssetWrapper){
          aw=(AssetWrapper)pObject;
      }else{
          aw=AssetUtils.getAssetResolver().resolveAsset(ns.getAssetURI());
      }
      ns.setStatus(ServiceUtils.getAssetStatus(aw));
      // check for readonly
      ns.setReadOnly(SecurityUtils.isReadonlyAsset(aw));
    
      
      // make sure the node is not selectable except for the types
      if(pContext!=null && pContext.getAssetSelectorState()!=null){
          String[] selectableTypes=pContext.getAssetSelectorState().getSelectableTypes();
          if(selectableTypes!=null && selectableTypes.length!=0){
              // The node becomes selectable on the first selectable type it matches. If none
              // match, it is marked unselectable. With no type restriction, selectability is left
              // unset.
              for(String selType:selectableTypes){
                  if (AssetUtil.isAssetOfType(ns.getAssetURI(), ServiceUtils.getTypeFromFullType(selType))){
                      ns.setIsSelectable(true);
                      break;    
                  }
                  else{
                      ns.setIsSelectable(false);          
                  }
              
              }
          }
      }
      if (pListDef != null && pListDef.getShowCountOnChildren()) {
        countChildren(ns, ns.getNodeId(), pContext);
      }
      
            //add in the properties if the node will be rendered as part of a list
      if(pLocation.equals("parentAsset")){
        calculateListRefreshProperties(ns,pContext);
          }
      
          ns.setRepositoryName(repItem.getRepository().getRepositoryName());
          ns.setRepositoryPath(((GenericService) repItem.getRepository()).getAbsoluteName());
          ns.setAssetTypeName(repItem.getItemDescriptor().getItemDescriptorName());
          ns.setAssetTypeDisplayName(AssetUtils.getRepositoryItemDescriptorDisplayName(repItem.getItemDescriptor()));
    
          // Joined as "repositoryName:itemDescriptorName". For example, repository "R" and
          // descriptor "t" give "R:t", the key used for the child and parent type lookups.
          String fullyQualifiedType= ns.getRepositoryName()+":"+ns.getAssetTypeName();
          
          // check for child asset types that this asset
          // accepts
            Collection<String> possibleChildTypes=getBrowseConfiguration().getPossibleChildTypes(fullyQualifiedType);
          ns.setPossibleChildTypes(possibleChildTypes);
      
      // check for parent asset types that this asset
      // accepts
           Collection<String> possibleParentTypes=getBrowseConfiguration().getPossibleParentTypes(fullyQualifiedType);
           ns.setPossibleParentTypes(possibleParentTypes);
      
        } catch (AssetResolverException e) {
          throw new BrowseException(e);
        } catch (RepositoryException e) {
          throw new BrowseException(e);
        }      
    }    
    return ns;

  }

  /**
   * Calculate refresh properties for the count badge.
   * 
   * @param pNodeState
   *          the node state
   * @param pContext
   *          the context
   */
  public void calculateCountBadgeRefreshProperties(NodeState pNodeState, BrowseContext pContext) {
    try {
      // Only the general set is replaced. List refresh names are added to whatever set the node
      // already holds, so that set must exist before this call.
      pNodeState.setGeneralRefreshPropertyNames(new HashSet<String>());

      if (pContext.getListInfo() != null) {
        for (String listId : pContext.getListInfo().getListIds()) {
          ListDefinition listDef = (ListDefinition) getBrowseConfiguration().getBrowseElementForId(listId);
          if (listDef == null) {
            if (isLoggingWarning()) {
              logWarning("no listdefinition found for id " + listId);
            }
            continue;
          }
          Retriever ret = getRetrieverRegistry().getRetriever(listDef.getRetriever());

          if (ret == null) {
            if (isLoggingWarning()) {
              logWarning("no retriever found for id " + listDef.getRetriever());
            }
            continue;
          }
          String normalizedChildType = ServiceUtils.normalizeTypeName(listDef.getChildType());
          Collection<String> childRefPropNames = ret.getChildRefreshPropertyNames(listDef, pContext);
          if (childRefPropNames != null) {
            for (String childRefProp : childRefPropNames) {
              pNodeState.getGeneralRefreshPropertyNames().add(normalizedChildType + "." + childRefProp);
            }
          }
          Collection<String> parentRefPropNames = ret.getParentRefreshPropertyNames(listDef, pContext);

          if (parentRefPropNames != null) {
            pNodeState.getListRefreshPropertyNames().addAll(parentRefPropNames);
          }
          pNodeState.getGeneralRefreshPropertyNames().addAll(ret.getListRefreshFullPropertyNames(listDef, pContext));
        }

        // Need to accommodate the subtypes
        Set<String> addGrpns = new HashSet<String>();
        // New names are gathered in a separate set. Adding to the set being iterated would throw
        // ConcurrentModificationException.
        for (String grpn : pNodeState.getGeneralRefreshPropertyNames()) {
          // Can only support single level subtypes
          String[] arr = StringUtils.splitStringAtCharacter(grpn, '.');
          if (arr.length != 2)
            continue;
          HashSet<String> subtypes = getBrowseConfiguration().getSubTypeMap().get(arr[0]);
          if (subtypes != null) {
            for (String subtype : subtypes) {
              addGrpns.add(subtype + "." + arr[1]);
            }
          }
        }
        pNodeState.getGeneralRefreshPropertyNames().addAll(addGrpns);

      }
    } catch (Exception e) {
      if (isLoggingError()) {
        logError("Error while getting refresh properties for asset : "
            + pNodeState.getAssetURI(), e);
      }
    }
  }

  
  /**
   * Calculate refresh properties for the counts of assets in a child or parent list.
   * 
   * @param pNodeState
   *          the node state
   * @param pContext
   *          the context
   */
  public void calculateListRefreshProperties(NodeState pNodeState, BrowseContext pContext) {
      try {
      // Both sets start empty here, unlike the count badge variant.
      pNodeState.setGeneralRefreshPropertyNames(new HashSet<String>());
      pNodeState.setListRefreshPropertyNames(new HashSet<String>());

      if (pContext.getListInfo() != null) {
        for (String listId : pContext.getListInfo().getListIds()) {
          ListDefinition listDef =
              (ListDefinition) getBrowseConfiguration().getBrowseElementForId(listId);
          if (listDef == null) {
            // If there is no list, we should log a warning
            if (isLoggingWarning())
              logWarning("no listdefinition found for id " + listId);
            continue;
          }

          Retriever ret = getRetrieverRegistry().getRetriever(listDef.getRetriever());
          if (ret == null) {
            // If there is no retriever, we should log a warning
            if (isLoggingWarning())
              logWarning("no retriever found for id " + listDef.getRetriever());
            continue;
          }

          String normalizedChildType =
              ServiceUtils.normalizeTypeName(listDef.getChildType());
          Collection<String> childRefPropNames =
              ret.getChildRefreshPropertyNames(listDef, pContext);
          if (childRefPropNames != null) {
            for (String childRefProp : childRefPropNames) {
              pNodeState.getGeneralRefreshPropertyNames().add(normalizedChildType + "."
                  + childRefProp);
            }
          }
          Collection<String> parentRefPropNames =
              ret.getParentRefreshPropertyNames(listDef, pContext);

          if (parentRefPropNames != null) {
            pNodeState.getListRefreshPropertyNames().addAll(parentRefPropNames);
          }

          pNodeState.getGeneralRefreshPropertyNames().addAll(
              ret.getListRefreshFullPropertyNames(listDef, pContext));

          // Find the node renderer so can find out if there are any standard properties
          // that will be used to filter against.
          if (!StringUtils.isBlank(pContext.getFilterAsYouTypeText())) {
            String nr =
                calculateNodeRenderer(listDef, "asset", "childList");
            List<String> visibleprops =
                getBrowseConfiguration().getVisiblePropertiesPerRenderer().get(nr);
            if (visibleprops != null) {
              //If any of the standard props are being visualized, they should be refreshed
              // as well as any changes to them may cause the query to break out or in
              for (String visprop : visibleprops) {
                String prop =
                    ToolbarUtils.getSortPropertyName(visprop, ServiceUtils.getItemDescriptor(normalizedChildType));
                String propToAdd = normalizedChildType + "." + prop;
                pNodeState.getGeneralRefreshPropertyNames().add(propToAdd);
              }
            }
          }
        }
        // Need to accommodate the subtypes
        Set<String> addGrpns = new HashSet<String>();
        for (String grpn : pNodeState.getGeneralRefreshPropertyNames()) {
          // Can only support single level subtypes
          String[] arr = StringUtils.splitStringAtCharacter(grpn, '.');
          if (arr.length != 2)
            continue;
          HashSet<String> subtypes =
              getBrowseConfiguration().getSubTypeMap().get(arr[0]);
          if (subtypes != null) {
            for (String subtype : subtypes) {
              addGrpns.add(subtype + "." + arr[1]);
            }
          }
        }
        pNodeState.getGeneralRefreshPropertyNames().addAll(addGrpns);
      }
    } catch (Exception e) {
      if (isLoggingError())
        logError("Error while getting refresh properties for asset : "
                     + pNodeState.getAssetURI(), e);
    }
  }

  /**
   * Calculate node renderer override.
   * 
   * @param pBrowseElement
   *          browse element configuration
   * @param pNodeType
   *          the node type
   * @param pLocation
   *          the location
   * @return the node renderer field.
   */
  public String calculateNodeRenderer(BrowseElement pBrowseElement, String pNodeType, String pLocation) {
    if (pBrowseElement == null)
      return null;

    // Process the node renderers specified for the node
    String nr = null;
    // Starts from the default renderer for this node type and location. An override on the element
    // that matches both wins, and the first match is used.
    Map<String, String> nrs = getDefaultNodeRenderers(pNodeType);
    nr = nrs!=null?nrs.get(pLocation):null;

    if (pBrowseElement.getNodeRenderers() != null && pBrowseElement.getNodeRenderers().length > 0) {
      nrs = new HashMap<String, String>();
      for (NodeRenderer overrideNr : pBrowseElement.getNodeRenderers()) {
        if (overrideNr.getContext().equals(pLocation) && overrideNr.getNodeType().equals(pNodeType)) {

          nr = overrideNr.getClassName();

          // During the process of obtaining the node renderers, add any
          // visible properties explicitly defined.
          getBrowseConfiguration().getVisiblePropertiesPerRenderer().put(nr,
                                                                         Arrays.asList(overrideNr.getRefreshProperties()));
          return nr;
        }
      }
    }
    return nr;
  }

  /**
   * Gets the icon for the browse item,
   * defaults to the common small icon
   * after that
   *
   * @param pBrowseItem
   *          the browse item configuration
   * @return the icon for the browse item
   */
  public String calculateIcon(BrowseItem pBrowseItem) {
    // Fallback chain: literal icon, then icon resource, then common.iconSmall from this formatter,
    // then common.iconSmall from AssetManagerResources.
    String iconPath=pBrowseItem.getIcon();
    if (StringUtils.isBlank(iconPath)) {
      String iconResource=pBrowseItem.getIconResource();
      if(!StringUtils.isBlank(iconResource)){
        iconPath=getResourceFormatter().format(iconResource);
      }
    }
    if (StringUtils.isBlank(iconPath) && getResourceFormatter()!=null) {
      iconPath=getResourceFormatter().format("common.iconSmall");
    }
    if (StringUtils.isBlank(iconPath)) {
      iconPath=AssetManagerResources.format("common.iconSmall");
    }
    return iconPath;
  }
 
  /**
   * Gets the icon for the RepositoryItem,
   * defaults to the common small icon
   * after that
   *
   * @param pRepItem
   *          the RepositoryItem
   * @return the icon for the item
   * @throws RepositoryException 
   */
  public String calculateIcon(RepositoryItem pRepItem) throws RepositoryException {
      String icon=null;
    
      String reppath=((GenericService) pRepItem.getRepository()).getAbsoluteName();
      String type=pRepItem.getItemDescriptor().getItemDescriptorName();
      // The icon registry is keyed by repository component path and item descriptor name. Blank
      // results fall back to the common small icon.
      if(getIconRegistry()!=null) {
          IconRegistry.IconUrl iconurl=getIconRegistry().getIconUrl(reppath, type, "RepositoryItem");
          icon=iconurl.getRelativeUrl();
      }

      if (StringUtils.isBlank(icon) && getResourceFormatter()!=null) {
        icon=getResourceFormatter().format("common.iconSmall");
      }
      if (StringUtils.isBlank(icon)) {
        icon=AssetManagerResources.format("common.iconSmall");
      }
      return icon;
    }

  
  
  /**
   * Gets the browse element.
   * 
   * @param pElementId
   *          the element id
   * @return the browse element
   * @throws BrowseException
   *           the browse exception
   */
  public BrowseElementContainer getBrowseElementContainer(String pElementId) throws BrowseException {
    if(StringUtils.isBlank(pElementId)){
      return null;
    }
    BrowseElementContainer result=null;
    String elementId = BrowseUtils.trimElementId(pElementId);    
      // For an asset URI, the first Links entry whose parent type is the asset's type or one of
      // its supertypes is used, in configuration order. Other ids are looked up directly in the
      // configuration.
      if(AssetUtil.isAssetURI(elementId)){
      try {
        List<String> parentTypeAndSuperTypes=AssetUtil.getTypeAndSuperTypes(elementId);
        for(Links links:getBrowseConfiguration().getBrowseHierarchyTemplate().getLinks()){
          String pt=AssetUtil.normalizeItemTypeName(links.getParentType());
          if(parentTypeAndSuperTypes.contains(pt)){
            result=links;
            break;
          }
        }          
      } catch (AssetResolverException e) {
        throw new BrowseException(e);
      } catch (RepositoryException e) {
        throw new BrowseException(e);
      }
    }else{
      result=(BrowseElementContainer)getBrowseConfiguration().getBrowseElementForId(elementId);
    }
      return result;
    }

  /**
   * Resolve a toggle to it's actual view.
   * 
   * @param pItem
   *          the item
   * @param pContext
   *          the context
   * @return the browse element container
   */
  BrowseElementContainer resolveToggle(BrowseElementContainer pItem, BrowseContext pContext) {
    // Returns the container unchanged without a toggle. With a toggle, returns the view whose id
    // the context has toggled to, or null when none match.
    ViewToggle toggle = pItem.getViewToggle();

    if (toggle == null) {
      return pItem;
    }

    String currentViewId = pContext.getToggledView(toggle.getId());
    for (View view : toggle.getViews()) {
      if (currentViewId.equals(view.getId())) {
        return view;
      }
    }
    return null;    
  }

  /**
   * Calculate isLeaf.
   * 
   * @return boolean isLeaf
   * @throws BrowseException 
   */
  public boolean isLeaf(NodeState pNodeState) throws BrowseException{
    // A node with no container, such as an asset type without links, is a leaf. Constants, any
    // list of a visible type, or a view toggle each make it a non-leaf. Lists of invisible types
    // alone do not.
    String nodeId = pNodeState.getNodeId();
    if (StringUtils.isBlank(nodeId))
      return false;
    nodeId = BrowseUtils.trimElementId(nodeId);    
    BrowseElementContainer browseElemContainer = getBrowseElementContainer(nodeId);

    //check for asset candidate
    if (browseElemContainer == null) {
      return true;
    }

    // check if there are any constant child items
    if (browseElemContainer.getChildItems() != null &&
        browseElemContainer.getChildItems().length > 0) {
      // not a leaf, this node contains constant children
      return false;
    }

    // check if there are any list definitions
    if (browseElemContainer.getListDefinitions() != null &&
        browseElemContainer.getListDefinitions().length > 0) {

      //If there is a single list definition of a visible type, isLeaf is false.
      for (ListDefinition ld : browseElemContainer.getListDefinitions()) {

        //If invisible item, we don't care if there is a list.
        try {
          RepositoryItemDescriptor desc =
            ServiceUtils.getItemDescriptor(ld.getChildType(), false);
          if (!SecurityUtils.isInvisibleType(desc))
            return false;
        } catch (RepositoryException e) {
          throw new BrowseException(e);
        }
      }
    }
    
    // If the element has a view toggle then it is not a leaf
    if (browseElemContainer.getViewToggle() != null) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Count children.
   * 
   * @param pNodeState
   *          the node state
   * @param pNodeId
   *          the node id of the parent
   * @param pBrowseContext
   *          the browse context
   * @throws BrowseException
   *           the browse exception
   */
  public void countChildren(NodeState pNodeState,
                            String pNodeId,
                            BrowseContext pBrowseContext) 
      throws BrowseException {
    
    // Counts through a fake context, so no headers are counted. The count is capped through
    // getMaxDisplayedCount, 999 by default. The count includes visible constant children as well
    // as list members.
    BrowseContext fake=new BrowseContext(this);
    fake.setIsFake(true);
    fake.setParentNodeId(pNodeId);

    ListInfo li=initializeListInfo(fake,getMaxDisplayedCount());
    pNodeState.setChildCount(li.getTotalCount());

    // List info is attached only after counting, because the badge refresh names are derived from
    // the lists just counted.
    fake.setListInfo(li);
    calculateCountBadgeRefreshProperties(pNodeState, fake);

  }
  
  // AssetNavigatorStateFactory methods ************************************

  
  
  public boolean isAssetNavigatorPossible(AssetSelectorState pSelectorState) {
    // All types are assumed to work
    return true;
  }


  public BrowseNavState getAssetNavigatorState(AssetSelectorState pSelectorState,
                                               ToolbarConfiguration pToolbarConfiguration) {
    try {
      BrowseNavState bns =
        BrowseUtils.getBrowseService().initialize(this, pSelectorState, pToolbarConfiguration);
      
      return bns;
    } catch (BrowseException e) {
      // Initialization failures are logged, and the caller gets null instead of an exception.
      if (isLoggingError())
        logError("Problem occurred while initializing the BrowseService", e);
      return null;
    } catch (ToolbarException e) {
      if (isLoggingError())
        logError("Problem occurred while initializing the Toolbar", e);
      return null;
    }
  }


  // Private methods *********************************************************************/
  
  private Object getPropertyValue(RepositoryItem pItem, String pPropName) throws RepositoryException {
    // Check to see if there is a '.'in the property. If that is the case, that
    // is implicitly nested property.
    boolean isSubProperty = pPropName.indexOf(".") != -1;
    Object childobj = null;

    if (isSubProperty) {
      // Only the first two dot segments are used, so "a.b" reads b from the item held in a. An a
      // that is not a repository item gives null.
      String[] subPropertyString = StringUtils.splitStringAtString(pPropName, ".");
      Object childItem = pItem.getPropertyValue(subPropertyString[0]);
      if (childItem != null && childItem instanceof RepositoryItem) {
        childobj = ((RepositoryItem) childItem).getPropertyValue(subPropertyString[1]);
      }
    } else {
      childobj = pItem.getPropertyValue(pPropName);
    }

    if (childobj != null) {
      // Classes are matched exactly, so subclasses of these date types are returned unformatted.
      if (childobj.getClass().equals(Timestamp.class) ||
          childobj.getClass().equals(Date.class) ||
          childobj.getClass().equals(java.util.Date.class)) {
        // The pattern comes from the resource bundle. A new formatter is made on each call, so no
        // formatter instance is shared between threads.
        String dateFormatStr = AssetManagerResources.format("nodeSummary.dateFormat");
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
        childobj = dateFormat.format(childobj).toString();
      }
    }
    return childobj;
  }

}
