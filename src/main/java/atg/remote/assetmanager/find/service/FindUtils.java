package atg.remote.assetmanager.find.service;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLogging;
import atg.remote.assetmanager.browse.service.BrowseUtils;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.TypeDescriptor;
import atg.remote.assetmanager.find.beans.AssetFamily;
import atg.remote.assetmanager.find.beans.AssetType;
import atg.remote.assetmanager.find.beans.FindConfigItem;
import atg.remote.assetmanager.find.beans.FindConfiguration;
import atg.remote.assetmanager.find.beans.FindCriterion;
import atg.remote.assetmanager.find.beans.FindFlexExpressionEditor;
import atg.remote.assetmanager.find.beans.ResultList;
import atg.remote.assetmanager.find.beans.SiteAssetType;
import atg.remote.assetmanager.find.beans.SiteFilter;
import atg.remote.assetmanager.find.model.AssetFamilyState;
import atg.remote.assetmanager.find.model.FindAssetState;
import atg.remote.assetmanager.find.model.FindAssetTypeState;
import atg.remote.assetmanager.find.model.FindConfigurationState;
import atg.remote.assetmanager.find.model.FindCriterionState;
import atg.remote.assetmanager.find.model.FindExpreditorCriterionState;
import atg.remote.assetmanager.find.model.ResultListConfigurationState;
import atg.remote.assetmanager.find.model.SearchResultItemState;
import atg.remote.assetmanager.find.model.SearchableTypeState;
import atg.remote.assetmanager.find.model.SiteFilterState;
import atg.remote.assetmanager.toolbar.model.CreatableTypeState;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.web.service.IconRegistry;
import atg.web.util.AssetUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * These are stateless static helpers for the find service. Full types are written
 * "<repository>:<itemType>", and the matching methods treat "*" in either part as a wildcard.
 */
public class FindUtils {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FindUtils.java#2 $$Change: 651448 $";

  /**
   * Caclulates the icon URL of the given asset if an IconRegistry is provided.
   *
   * @param pIconRegistry
   * @param pAssetWrapper
   * @return
   * @throws RepositoryException
   */
  public static String calculateIcon(IconRegistry pIconRegistry, AssetWrapper pAssetWrapper) throws RepositoryException {
    // This stays null when no registry is given.
    String icon = null;

    if (pIconRegistry != null) {
      IconRegistry.IconUrl iconurl = pIconRegistry.getIconUrlForAsset(pAssetWrapper);
      icon = iconurl.getRelativeUrl();
    }

    return icon;
  }

  /**
   * Checks whether the two item types are equivalent or not. We need this method because the
   * repository names may be a reference(*searchable1) or their actual name.
   *
   * @param pType1
   * @param pType2
   * @return
   */
  @SuppressWarnings("nls")
  public static boolean isEquivalentAssetType(String pType1, String pType2) {
    // one of them is null
    if (pType1 == null && pType2 == null) {
      // Two nulls are equivalent; a single null never matches.
      return true;
    }
    if ((pType1 == null && pType2 != null) || (pType1 != null && pType2 == null)) {
      return false;
    }

    if (pType1.equals(pType2)) {
      return true;
    }

    String r1 = ServiceUtils.getContainerPathFromFullType(pType1);
    String t1 = ServiceUtils.getTypeFromFullType(pType1);
    String r2 = ServiceUtils.getContainerPathFromFullType(pType2);
    String t2 = ServiceUtils.getTypeFromFullType(pType2);

    // check if the two are equivalent repositories ( we may have some configured using the repository nucleus path(resolveName)
    // they are simply the same
    if ((("*".equals(r1)) || isEquivalentRepositoryTypes(r1, r2)) && (("*".equals(t1)) || t1.equals(t2))) {
      return true;
    }

    if (isEquivalentRepositoryTypes(r1, r2) && (("*".equals(t1)) || t1.equals(t2))) {
      return true;
    }

    return false;
  }

  /**
   * Checks if the given pType is matching any of the Types in the collection.
   *
   * @param pExcluded
   * @param pType
   * @return
   */
  @SuppressWarnings("nls")
  public static boolean isExcludedAssetType(Collection<String> pExcluded, String pType) {
    // With no exclusions nothing is excluded.
    if ((pExcluded == null) || pExcluded.isEmpty()) {
      return false;
    }

    if (pExcluded.contains(pType)) {
      return true;
    }

    // An exclusion of "*:*" excludes every type, including a wildcard pType.
    if (pExcluded.contains("*:*")) {
      return true;
    }

    // A fully wildcarded pType is excluded only when listed verbatim or when "*:*" is excluded.
    if ("*:*".equals(pType)) {
      return false;
    }

    // Now we identify the matching identifiers
    String r2 = ServiceUtils.getContainerPathFromFullType(pType);
    String t2 = ServiceUtils.getTypeFromFullType(pType);

    boolean repWildcard = "*".equals(r2);
    boolean itemTypeWildcard = "*".equals(t2);

    // None of the exluded types are matching the given type - since pType is already wildcarded.
    if (repWildcard && itemTypeWildcard) {
      return false;
    }

    // A pType with a wildcard repository is never excluded by specific entries; the both-wildcard
    // case above is already a subset of this one.
    if (repWildcard) {
      return false;
    }

    boolean matched = false;

    String r1;

    for (String cType : pExcluded) {
      // identify the excluded ones - the pType is matching
      r1 = ServiceUtils.getContainerPathFromFullType(cType);

      // For a concrete pType, an excluded entry matches when it is equal or its own wildcards
      // cover pType, e.g. "/x/Repo:*" excludes "/x/Repo:item".
      if ((!repWildcard) && (!itemTypeWildcard)) {
        matched = isEquivalentAssetType(cType, pType);
      } else if ((itemTypeWildcard) && isEquivalentRepositoryTypes(r1, r2)) {
        matched = true;
      } else {
        continue;
      }

      if (matched) {
        break;
      }
    }

    return matched;
  }

  /**
   * Returns true when pTypes holds pType, an entry whose wildcards cover it, or an item type that
   * pType's descriptor is a subtype of. Null or empty pTypes contain nothing.
   */
  public static boolean containsEquivalentAssetType(Collection<String> pTypes, String pType) {
    if ((pTypes == null) || pTypes.isEmpty()) {
      return false;
    }

    // check for exact match first
    if (pTypes.contains(pType)) {
      return true;
    }

    boolean isSuper = false;

    // iterate all tyeps
    for (String cType : pTypes) {
      if (isEquivalentAssetType(cType, pType)) {
        isSuper = true;
        break;
      }

      // check if ct is the super of checkType
      // if check type contains a * then the check will not succeed
      if (!cType.contains("*") && !pType.contains("*")) {
        try {
          RepositoryItemDescriptor rid1 = ServiceUtils.getItemDescriptor(cType, false);
          RepositoryItemDescriptor rid2 = ServiceUtils.getItemDescriptor(pType, false);

          if (RepositoryUtils.isTypeOfItemDesc(rid2, rid1)) {
            isSuper = true;
          }
        } catch (RepositoryException e) {
          // fall through
        }
      }
    }

    return isSuper;
  }

  @SuppressWarnings("nls")
  public static boolean isEquivalentRepositoryTypes(String pRep1, String pRep2) {
    // one of them is null
    if (pRep1 == null && pRep2 == null) {
      return true;
    }
    if ((pRep1 == null && pRep2 != null) || (pRep1 != null && pRep2 == null)) {
      return false;
    }

    if (pRep1.equals(pRep2)) {
      return true;
    }

    String r1 = pRep1;
    // Each call resolves both names in the global Nucleus, so a relative path and the absolute
    // path of the same component compare equal.
    Object obj1 = Nucleus.getGlobalNucleus().resolveName(pRep1);

    String r2 = pRep2;
    Object obj2 = Nucleus.getGlobalNucleus().resolveName(pRep2);

    // they both resolved to the same reference
    if (obj1 == obj2) {
      return true;
    }

    // resolve obj 1
    if ((obj1 != null) && (obj1 instanceof GenericService)) {
      GenericService gr = (GenericService) obj1;
      r1 = gr.getAbsoluteName();
    }

    // resolve obj 2
    if ((obj2 != null) && (obj2 instanceof GenericService)) {
      GenericService gr = (GenericService) obj2;
      r2 = gr.getAbsoluteName();
    }

    // compare by real absolute names
    return r1.equals(r2);
  }

  /**
   * Checks if the given pType is matching any of the Types in the collection. If the named Type
   * matches closer than the already matched type, than we declare it as a better match.
   *
   * @param pType
   * @param pType1
   * @param pType2
   * @return
   * @throws FindException
   */
  @SuppressWarnings("nls")
  public static boolean isClosestMatch(String pType, String pType1, String pType2) throws FindException {

    // A null pType never matches; null candidates are equal only to each other.
    if (pType == null) {
      return false;
    }

    // one of them is null
    if (pType1 == null && pType2 == null) {
      return true;
    }
    if ((pType1 == null && pType2 != null) || (pType1 != null && pType2 == null)) {
      return false;
    }

    if (pType1.equals(pType2)) {
      return true;
    }

    // Unlike isEquivalentAssetType, repositories here are compared as literal strings without
    // Nucleus resolution.
    String r = ServiceUtils.getContainerPathFromFullType(pType);

    String r1 = ServiceUtils.getContainerPathFromFullType(pType1);
    String t1 = ServiceUtils.getTypeFromFullType(pType1);
    String r2 = ServiceUtils.getContainerPathFromFullType(pType2);
    String t2 = ServiceUtils.getTypeFromFullType(pType2);

    // they are exactly matching the request types
    if (r.equals(r1) && r.equals(r2)) {
      return true;
    }

    // first is full wildcard - matching with any item type of the second:
    // check if the two are equivalent repositories ( we may have some configured using the repository nucleus path(resolveName)
    // they are simply the same
    if ((("*".equals(r1)) || r1.equals(r2)) && (("*".equals(t1)) || t1.equals(t2))) {
      return true;
    }

    if (r1.equals(r2) && (("*".equals(t1)) || t1.equals(t2))) {
      return true;
    }

    return false;
  }

  /**
   * Converts the given state to the corresponding AssetFamilyState
   *
   * @param pFamily
   * @param pMultiBundleFormatter multi bundle formatter
   * @return
   */
  public static AssetFamilyState convertAssetFamilyToState(MultiBundleFormatter pMultiBundleFormatter, AssetFamily pFamily) {
    AssetFamilyState st = new AssetFamilyState();
    st.setId(pFamily.getId());
    st.setDisplayName(getDisplayName(pMultiBundleFormatter, pFamily));
    st.setSearchableTypes(convertAssetTypesToState(pMultiBundleFormatter, pFamily.getAssetTypes()));
    st.setDefaultSearchableTypeId(pFamily.getDefaultAssetType());
    st.setSiteFilteringEnabled(pFamily.getSiteFilteringEnabled());
    st.setSiteFilters(convertSiteFiltersToState(pMultiBundleFormatter, pFamily.getSiteFilters()));
    st.setDefaultSiteFilterId(pFamily.getDefaultSiteFilter());
    st.setDefaultQueryTextEnabled(pFamily.getEnableDefaultQueryText());
    st.setFilterAsYouTypeEnabled(pFamily.getEnableFilterAsYouType());
    return st;
  }

  /**
   * Gets the AssetTypes defined on the AssetFamily and calls convertAssetTypeToState to convert
   * them to SearchableTypeState objects.
   *
   * @param pMultiBundleFormatter multi bundle formatter
   * @param pTypes
   * @return
   */
  public static List<SearchableTypeState> convertAssetTypesToState(MultiBundleFormatter pMultiBundleFormatter, AssetType[] pTypes) {
    // A null array gives null rather than an empty list; null entries are skipped.
    if (pTypes == null) {
      return null;
    }
    List<SearchableTypeState> retVal = new ArrayList<SearchableTypeState>();
    for (int i = 0; i < pTypes.length; i++) {
      AssetType t = pTypes[i];
      SearchableTypeState state = null;
      // Overloads are chosen at compile time, so this cast is what routes SiteAssetType entries to
      // the variant that adds site filtering flags.
      if (t instanceof SiteAssetType) {
        state = convertAssetTypeToState(pMultiBundleFormatter, (SiteAssetType) t);
      } else {
        state = convertAssetTypeToState(pMultiBundleFormatter, pTypes[i]);
      }
      if (state != null) {
        retVal.add(state);
      }
    }
    return retVal;
  }

  /**
   * Converts the given AssetType to the corresponding Repository and ItemType states.
   *
   * @param pMultiBundleFormatter multi bundle formatter
   * @param pType
   * @return
   */
  @SuppressWarnings("nls")
  public static SearchableTypeState convertAssetTypeToState(MultiBundleFormatter pMultiBundleFormatter, AssetType pType) {
    if (pType == null) {
      return null;
    }
    SearchableTypeState state = new SearchableTypeState();
    state.setId(pType.getId());
    state.setDisplayName(getDisplayName(pMultiBundleFormatter, pType));

    // calculate repository name

    try {
      String itemType = null;
      String repName = null;
      // A "*" item type is kept verbatim even when the repository resolves.
      boolean itemTypeWildCard = "*".equals(pType.getRepositoryItemType());

      // check if we can use the repositoryItemType as item type
      if (itemTypeWildCard) {
        itemType = pType.getRepositoryItemType();
      }

      if (pType.getRepositoryPath().endsWith("*")) {
        // try on our own:
        int idx = pType.getRepositoryPath().lastIndexOf("/");
        if (idx != -1) {
          repName = pType.getRepositoryPath().substring(idx + 1);
        } else {
          // just the name itself - this is most probably invalid
          repName = pType.getRepositoryPath();
        }
      } else {
        // we have full type - we should rule out the exceptions on our own
        RepositoryItemDescriptor rid = ServiceUtils.getItemDescriptor(pType.getRepositoryPath(), pType.getRepositoryItemType(), true);
        // For a concrete path, the item type and repository name come from the resolved
        // descriptor.
        if (rid != null) {
          if (!itemTypeWildCard) {
            itemType = rid.getItemDescriptorName();
          }
          repName = rid.getRepository().getRepositoryName();
        } else {
          // probably there is a problem - we dont have a repository/item type for the asset
          // something is definitely wrong - create something on our own and stick to that
          itemType = pType.getRepositoryItemType();

          // resolve the asset container
          Repository rep = (Repository) AssetUtils.getAssetResolver().getAssetSourceComponent(pType.getRepositoryPath());
          if (rep == null) {
            // try resolving on the request
            rep = (Repository) ServletUtil.getCurrentRequest().resolveName(pType.getRepositoryPath());
          }

          if (rep != null) {
            repName = rep.getRepositoryName();
          }
        }
      }

      state.setRepositoryPath(pType.getRepositoryPath());
      state.setRepositoryName(repName);
      state.setRepositoryItemType(itemType);
    } catch (RepositoryException e) {
      // On failure the error is logged and the state is still returned, without repository path,
      // name and item type.
      if (pMultiBundleFormatter.isLoggingError()) {
        pMultiBundleFormatter.logError(e);
      }
    }
    state.setDefaultQueryTextEnabled(pType.getEnableDefaultQueryText());
    state.setFilterAsYouTypeEnabled(pType.getEnableFilterAsYouType());
    state.setExcludeSubTypes(pType.getExcludeSubTypes());
    state.setResultListConfiguration(convertResultListToState(pMultiBundleFormatter, pType.getResultList()));

    return state;
  }

  /**
   * Calls convertAssetTypeToState using the base class and adds additional Site specific
   * properties.
   *
   * @param pMultiBundleFormatter multi bundle formatter
   * @param pType
   * @return
   */
  public static SearchableTypeState convertAssetTypeToState(MultiBundleFormatter pMultiBundleFormatter, SiteAssetType pType) {
    if (pType == null) {
      return null;
    }
    SearchableTypeState state = convertAssetTypeToState(pMultiBundleFormatter, (AssetType) pType);
    state.setSiteFilteringEnabled(pType.getSiteFilteringEnabled());
    // Site filtering configured on stays on only if the item descriptor has context membership
    // enabled. Configured off is never turned on here. Wildcard or unresolvable types keep the
    // configured value.
    if (pType.getSiteFilteringEnabled()) {
      state.setSiteFilteringEnabled(isSiteFilteringSupported(pMultiBundleFormatter, state, state.isSiteFilteringEnabled()));
    }
    return state;
  }

  /**
   * Converts the given pCriterion to the corresponding FindCriterionState.
   *
   * @param pCriterion
   * @return
   */
  public static FindCriterionState convertFindCriterionToState(FindCriterion pCriterion) {
    FindCriterionState st = new FindCriterionState();
    st.setComponentName(pCriterion.getViewComponent());
    // The index is -1 until a caller places the criterion; convertFindConfigurationToState sets
    // index 0 on the criterion it places.
    st.setIndex(-1);
    return st;
  }

  /**
   * Converts the given pCriterion to the corresponding FindExpreditorCriterionState.
   *
   * @param pCriterion
   * @return
   */
  public static FindCriterionState convertFindCriterionToState(FindFlexExpressionEditor pCriterion) {
    FindExpreditorCriterionState st = new FindExpreditorCriterionState();
    st.setComponentName(pCriterion.getViewComponent());
    st.setIndex(-1);

    st.setModelPath(pCriterion.getModelPath());
    st.setServiceName(pCriterion.getServiceComponent());
    st.setServicePath(pCriterion.getServiceNucleusPath());
    st.setControllerName(pCriterion.getControllerComponent());

    return st;
  }

  /**
   * Converts the given pResultList to the corresponding ResultListConfigurationState.
   *
   * @param pMultiBundleFormatter multi bundle formatter
   * @param pResultList
   * @return
   */
  public static ResultListConfigurationState convertResultListToState(MultiBundleFormatter pMultiBundleFormatter,
      ResultList pResultList) {
    if (pResultList == null) {
      return null;
    }
    ResultListConfigurationState state = new ResultListConfigurationState();
    // Only the page size is carried over.
    state.setPageSize(pResultList.getPageSize());
    return state;
  }

  /**
   * Converts the given array of SiteFilters to a List of SiteFilterStates objects.
   *
   * @param pMultiBundleFormatter multi bundle formatter
   * @param pFilters
   * @return
   */
  public static List<SiteFilterState> convertSiteFiltersToState(MultiBundleFormatter pMultiBundleFormatter,
      SiteFilter[] pFilters) {
    if (pFilters == null) {
      return null;
    }

    List<SiteFilterState> retVal = new ArrayList<SiteFilterState>();
    for (int i = 0; i < pFilters.length; i++) {
      SiteFilterState state = convertSiteFilterToState(pMultiBundleFormatter, pFilters[i]);
      if (state != null) {
        retVal.add(state);
      }
    }
    return retVal;
  }

  /**
   * Converts the given SiteFilter to the corresponding SiteFilterStat object.
   *
   * @param pMultiBundleFormatter multi bundle formatter
   * @param pFilter
   * @return
   */
  public static SiteFilterState convertSiteFilterToState(MultiBundleFormatter pMultiBundleFormatter, SiteFilter pFilter) {
    if (pFilter == null) {
      return null;
    }
    SiteFilterState state = new SiteFilterState();
    state.setId(pFilter.getId());
    state.setDisplayName(getDisplayName(pMultiBundleFormatter, pFilter));
    state.setAllowMultiple(pFilter.getAllowMultiple());
    state.setEnabledSiteSelection(pFilter.getSiteSelectionEnabled());
    state.setSelectableTypes(convertAssetTypesToState(pMultiBundleFormatter, pFilter.getSelectionTypes()));
    return state;
  }

  /**
   * Converts the given pAssets to the corresponding SearchResultItemState objects.
   *
   * @param pIconRegistry
   * @param pAssets
   * @param pSelectableTypes
   * @return
   * @throws FindException
   */
  public static List<SearchResultItemState> convertToSearchResultItemList(IconRegistry pIconRegistry,
      List<AssetWrapper> pAssets, List<FindAssetTypeState> pSelectableTypes) throws FindException {
    try {
      // Null or empty input gives null. A repository or resolver failure on any item aborts the
      // whole list as a FindException.
      if ((pAssets == null) || pAssets.isEmpty()) {
        return null;
      }

      List<SearchResultItemState> ret = new ArrayList<SearchResultItemState>();

      for (int i = 0; i < pAssets.size(); i++) {
        ret.add(createSearchResultItem(pIconRegistry, pAssets.get(i), pSelectableTypes));
      }
      return ret;
    } catch (RepositoryException ex) {
      throw new FindException("Error converting asset into SearchResultItem", ex);
    } catch (AssetResolverException ex) {
      throw new FindException("Error converting asset into SearchResultItem", ex);
    }
  }

  /**
   * Create a FindAssetState object from the given pAssetWrapper.
   *
   * @param pAssetWrapper
   * @return
   */
  public static FindAssetState createFindAssetState(AssetWrapper pAssetWrapper) {
    FindAssetState state = new FindAssetState();
    if (pAssetWrapper != null) {
      state.setAssetURI(pAssetWrapper.geturi());
      state.setDisplayName(pAssetWrapper.getDisplayName());
      state.setRepositoryId(pAssetWrapper.getId());
      state.setRepositoryName(pAssetWrapper.getContainerName());
      state.setRepositoryPath(pAssetWrapper.getContainerPath());
      state.setAssetTypeName(pAssetWrapper.getType());
      state.setAssetTypeDisplayName(pAssetWrapper.getTypeDisplayName());
    }
    return state;
  }

  /**
   * Create a SearchResultItemState object from the given pIconRegistry and pAssetWrapper
   * parameters and execute permissions.
   *
   * @param pIconRegistry
   * @param pAssetWrapper
   * @param pSelectableTypes
   * @return
   * @throws RepositoryException
   * @throws AssetResolverException
   */
  public static SearchResultItemState createSearchResultItem(IconRegistry pIconRegistry, AssetWrapper pAssetWrapper,
      List<FindAssetTypeState> pSelectableTypes) throws RepositoryException, AssetResolverException {
    SearchResultItemState state = new SearchResultItemState();
    // A null wrapper yields an empty state, not an error.
    if (pAssetWrapper != null) {
      state.setURI(pAssetWrapper.geturi());
      state.setAssetDisplayName(pAssetWrapper.getDisplayName());
      state.setAssetId(pAssetWrapper.getId());
      state.setIcon(calculateIcon(pIconRegistry, pAssetWrapper));
      state.setStatus(ServiceUtils.getAssetStatus(pAssetWrapper));
      state.setReadOnly(SecurityUtils.isReadonlyAsset(pAssetWrapper));
      state.setRepositoryName(pAssetWrapper.getContainerName());
      state.setRepositoryPath(pAssetWrapper.getContainerPath());
      state.setAssetTypeName(pAssetWrapper.getType());
      state.setAssetTypeDisplayName(pAssetWrapper.getTypeDisplayName());

      // Don't accept if the asset is not of selectable type.
      if ((pSelectableTypes == null) || pSelectableTypes.isEmpty()) {
        state.setSelectable(true);
      } else {
        for (FindAssetTypeState selType : pSelectableTypes) {
          if (AssetUtil.isAssetOfType(pAssetWrapper, selType.getRepositoryItemType())) {
            state.setSelectable(true);
            break;
          } else {
            state.setSelectable(false);
          }
        }
      }
      // The name is built without repository resolution, from the container path the wrapper
      // reported.
      String assetFullTypeName = FindUtils.getAssetFullTypeName(state.getRepositoryPath(), state.getAssetTypeName(), false);
      state.setPossibleChildTypes(BrowseUtils.getPossibleChildTypes(assetFullTypeName));
    }
    return state;
  }

  /**
   * Returns an AssetWrapper for the given pAssetURI;
   *
   * @param pAssetURI
   * @return
   * @throws AssetResolverException
   */
  public static AssetWrapper getAsset(String pAssetURI) throws AssetResolverException {
    return AssetUtils.getAssetResolver().resolveAsset(pAssetURI);
  }

  /**
   * Returns the getAssetFullTypeName(SearchableTypeState pAssetType) for the given pAssetType.
   *
   * @param pAssetType
   * @return
   */
  public static String getAssetFullTypeName(SearchableTypeState pAssetType, boolean pResolve) {
    if (pAssetType != null) {
      return getAssetFullTypeName(pAssetType.getRepositoryPath(), pAssetType.getRepositoryItemType(),
          pResolve);
    } else {
      return null;
    }
  }

  /**
   * Returns the concatenated string of the repository and itemType string values. The delimeter is
   * :.
   *
   * @param pRepository
   * @param pItemType
   * @param pResolve if true will try to resolve the given repoistory
   * @return
   */
  @SuppressWarnings("nls")
  public static String getAssetFullTypeName(String pRepository, String pItemType, boolean pResolve) {
    // A blank repository or item type gives null, never a partial name.
    if (StringUtils.isBlank(pRepository) || StringUtils.isBlank(pItemType)) {
      return null;
    } else {

      // Resolution is skipped for wildcard repositories and when the repository is not a
      // GenericService. Then the inputs are joined as given, e.g. "/x/Repo" and "item" give
      // "/x/Repo:item".
      if (pResolve && !pRepository.contains("*")) {
        Repository rep = ServiceUtils.getRepositoryFromNameOrPath(pRepository);
        if (rep != null) {
          if (rep instanceof GenericService) {
            return ((GenericService) rep).getAbsoluteName() + ":" + pItemType;
          }
        }
      }
      return pRepository + ":" + pItemType;
    }
  }

  /**
   * Returns the concatenaded string of the Repository and ItemTye string values. The delimeter is
   * :.
   *
   * @param pAssetType
   * @return
   */
  @SuppressWarnings("nls")
  public static String getAssetFullTypeName(TypeDescriptor pAssetType) {
    if (pAssetType != null) {
      // This uses the repository path without resolution. getNormalizedAssetType uses the
      // repository name instead, so the two give different keys for the same type.
      return getAssetFullTypeName(pAssetType.getRepositoryPath(), pAssetType.getItemType(), false);
    } else {
      return null;
    }
  }

  /**
   * Returns the URI for the given repository item.
   *
   * @param pRepositoryItem
   * @return
   * @throws AssetResolverException
   */
  public static String getAssetURI(RepositoryItem pRepositoryItem) throws AssetResolverException {
    // Only the item is given; every other part of the URI is left null.
    return AssetUtils.createAssetURI(null, pRepositoryItem, null, null, null, null, null);
  }

  /**
   * Returns a list of objects that contains the subtypes labels and names of the given pRepository
   * and pRepositoryItemType item descriptor.
   *
   * @param pRepositoryPath
   * @param pRepositoryItemType
   * @return - a list of objects that contains the subtypes labels and names of
   */
  public static List<CreatableTypeState> getCreatableTypes(String pRepositoryPath, String pRepositoryItemType)
      throws RepositoryException, atg.security.SecurityException {
    List<CreatableTypeState> typeStates = new ArrayList<CreatableTypeState>();

    // Retrieve all subtypes and filter down to only creatable types
    RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(pRepositoryPath, pRepositoryItemType, false);

    List<TypeDescriptor> typeDescs = ServiceUtils.getSubTypes(desc, true);
    for (TypeDescriptor typeDesc : typeDescs) {
      CreatableTypeState typeState = new CreatableTypeState();
      typeState.setLabel(typeDesc.getItemTypeDisplayName());
      typeState.setNucleusPathName(typeDesc.getRepositoryPath());
      typeState.setRepositoryName(typeDesc.getRepositoryName());
      typeState.setTypeName(typeDesc.getItemType());
      typeStates.add(typeState);
    }

    return typeStates;
  }

  /**
   * Returns the display for the display name of the given pItem.
   *
   * @param pMultiBundleFormatter multi bundle formatter
   * @param pItem
   * @return
   */
  @SuppressWarnings("static-access")
  public static String getDisplayName(MultiBundleFormatter pMultiBundleFormatter, FindConfigItem pItem) {
    // An explicit display name always wins. The bundle and fallbacks are tried only when it is
    // blank and a formatter is given; without a formatter a blank name is returned as is.
    String displayName = pItem.getDisplayName();

    // resolve through bundle
    if (StringUtils.isBlank(displayName) && (pMultiBundleFormatter != null)) {
      String rsrcName = pItem.getDisplayNameResource();

      if (!StringUtils.isBlank(rsrcName)) {
        // resolve the bundle here
        displayName = pMultiBundleFormatter.format(rsrcName);
      } else if (pItem instanceof AssetType) {
        AssetType pAssetType = (AssetType) pItem;

        // a wild card item type can not be resolved to a display name
        if ((pAssetType.getRepositoryItemType() != null) && !pAssetType.getRepositoryItemType().contains("*")
            && (pAssetType.getRepositoryPath() != null) && !pAssetType.getRepositoryPath().contains("*")) {
          displayName = getDisplayName(pAssetType.getRepositoryPath(), pAssetType.getRepositoryItemType());
        }
      }

      // The item id is the last fallback.
      if (StringUtils.isBlank(displayName)) {
        displayName = pItem.getId();
      }
    }

    return displayName;
  }

  /**
   * Gets the display name for the given pRepositoryPath and pRepositoryItemType value pair.
   *
   * @param pRepositoryPath
   * @param pRepositoryItemType
   * @return
   */
  public static String getDisplayName(String pRepositoryPath, String pRepositoryItemType) {
    String assetFullQualifiedType = getAssetFullTypeName(pRepositoryPath, pRepositoryItemType, false);

    String displayName;

    // A lookup failure yields the full type name instead of an exception.
    try {
      displayName = AssetUtil.getPluralTypeDisplayNameForFullyQualifiedType(assetFullQualifiedType);
    } catch (RepositoryException e) {
      // fall back to the full type name
      displayName = assetFullQualifiedType;
    }

    return displayName;
  }

  /**
   * Returns asset type normalized repository name to the pAssetType.
   *
   * @param pAssetType
   * @return
   */
  public static String getNormalizedAssetType(TypeDescriptor pAssetType) {
    if (pAssetType != null) {
      return getAssetFullTypeName(pAssetType.getRepositoryName(), pAssetType.getItemType(), false);
    } else {
      return null;
    }
  }

  /**
   * Returns a list containing the subtypes full type names of the given pRepositoryPath and
   * pRepositoryItemType item descriptor.
   *
   * @param pRepositoryPath
   * @param pRepositoryItemType
   * @param pExcludeBaseType
   * @return
   * @throws RepositoryException
   */
  public static List<String> getSubTypeFullTypeNames(String pRepositoryPath, String pRepositoryItemType,
      boolean pExcludeBaseType) throws RepositoryException {
    // The base is named with repository resolution, while subtypes use the descriptor's repository
    // path unresolved. Excluding the base works only when the two spellings are equal.
    String baseTypeFullTypeName = getAssetFullTypeName(pRepositoryPath, pRepositoryItemType, true);
    List<String> subTypeFullTypeNames = new ArrayList<String>();
    // Retrieve all subtypes
    RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(pRepositoryPath, pRepositoryItemType, true);

    List<TypeDescriptor> typeDescs = ServiceUtils.getSubTypes(desc, false);
    for (TypeDescriptor typeDesc : typeDescs) {
      String subTypeFullName = getAssetFullTypeName(typeDesc);

      if (pExcludeBaseType && subTypeFullName.equals(baseTypeFullTypeName)) {
        continue;
      }

      subTypeFullTypeNames.add(subTypeFullName);
    }

    return subTypeFullTypeNames;
  }

  /**
   * Returns a list containing the asset normalized types of the given pRepositoryPath and
   * pRepositoryItemType item descriptor.
   *
   * @param pRepositoryPath
   * @param pRepositoryItemType
   * @param pExcludeBaseType
   * @return
   * @throws RepositoryException
   */
  public static List<String> getSubTypeNormalizedTypes(String pRepositoryPath, String pRepositoryItemType,
      boolean pExcludeBaseType) throws RepositoryException {
    String baseTypeFullTypeName = getAssetFullTypeName(pRepositoryPath, pRepositoryItemType, true);
    List<String> subTypeNormalizedTypeNames = new ArrayList<String>();

    // Retrieve all subtypes
    RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(pRepositoryPath, pRepositoryItemType, true);

    List<TypeDescriptor> typeDescs = ServiceUtils.getSubTypes(desc, false);
    for (TypeDescriptor typeDesc : typeDescs) {
      String subTypeFullName = getAssetFullTypeName(typeDesc);

      if (pExcludeBaseType && subTypeFullName.equals(baseTypeFullTypeName)) {
        continue;
      }
      // Each kept subtype is named by repository name rather than by path.
      String subTypeNormalizedTypeName = getNormalizedAssetType(typeDesc);
      subTypeNormalizedTypeNames.add(subTypeNormalizedTypeName);
    }

    return subTypeNormalizedTypeNames;
  }

  /**
   * Returns a list of SearchableTypeState objects containing the pBaseType's subtypes.
   *
   * @param pBaseType
   * @param pExcludeBaseType if the base type should be in the returned list or not
   * @return
   * @throws RepositoryException
   */
  public static List<SearchableTypeState> getSubTypes(SearchableTypeState pBaseType, boolean pExcludeBaseType)
      throws RepositoryException {
    if (pBaseType == null) {
      return null;
    }

    // As in getSubTypeFullTypeNames, excluding the base depends on the resolved base name
    // equalling the subtype's unresolved path form.
    String baseTypeFullTypeName = getAssetFullTypeName(pBaseType.getRepositoryPath(), pBaseType.getRepositoryItemType(), true);

    List<SearchableTypeState> subTypeStates = new ArrayList<SearchableTypeState>();

    // Retrieve all subtypes
    RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(pBaseType.getRepositoryPath(),
        pBaseType.getRepositoryItemType(), true);

    List<TypeDescriptor> typeDescs = ServiceUtils.getSubTypes(desc, false);
    for (TypeDescriptor typeDesc : typeDescs) {
      String subTypeFullName = getAssetFullTypeName(typeDesc);

      if (pExcludeBaseType && subTypeFullName.equals(baseTypeFullTypeName)) {
        continue;
      }

      // Subtypes inherit query, filter-as-you-type and result list settings from the base. Their
      // id is the unresolved full type name.
      SearchableTypeState subTypeState = new SearchableTypeState();
      subTypeState.setDefaultQueryTextEnabled(pBaseType.isDefaultQueryTextEnabled());
      subTypeState.setDisplayName(typeDesc.getItemTypeDisplayName());
      subTypeState.setFilterAsYouTypeEnabled(pBaseType.isFilterAsYouTypeEnabled());
      subTypeState.setId(subTypeFullName);
      subTypeState.setRepositoryItemType(typeDesc.getItemType());
      subTypeState.setRepositoryName(typeDesc.getRepositoryName());
      subTypeState.setRepositoryPath(typeDesc.getRepositoryPath());
      subTypeState.setResultListConfiguration(pBaseType.getResultListConfiguration());

      // Site filtering is decided per subtype from its own descriptor. The base value is used only
      // when that cannot be determined.
      subTypeState.setSiteFilteringEnabled(isSiteFilteringSupported(null, typeDesc.getRepositoryPath(), typeDesc
          .getItemType(), pBaseType.isSiteFilteringEnabled()));

      subTypeStates.add(subTypeState);
    }

    return subTypeStates;
  }

  /**
   * Creates a SearchableTypeState object for the given pAssetFullTypeName and copies the necessary
   * attributes from the pBaseType object.
   *
   * @param pAssetFullTypeName
   * @param pBaseType
   * @return
   * @throws RepositoryException
   */
  public static SearchableTypeState createSearchableType(String pAssetFullTypeName, SearchableTypeState pBaseType)
      throws RepositoryException {
    SearchableTypeState subTypeState = new SearchableTypeState();
    subTypeState.setId(pAssetFullTypeName);
    // With a base type, its flags and result list are inherited. Without one, query and
    // filter-as-you-type default to on, and site filtering to the descriptor's value, or off.
    if (pBaseType != null) {
      subTypeState.setDefaultQueryTextEnabled(pBaseType.isDefaultQueryTextEnabled());
      subTypeState.setFilterAsYouTypeEnabled(pBaseType.isFilterAsYouTypeEnabled());

      subTypeState.setSiteFilteringEnabled(isSiteFilteringSupported(null, pAssetFullTypeName,
          pBaseType.isSiteFilteringEnabled()));

      subTypeState.setResultListConfiguration(pBaseType.getResultListConfiguration());
    } else {
      subTypeState.setDefaultQueryTextEnabled(true);
      subTypeState.setFilterAsYouTypeEnabled(true);
      subTypeState.setSiteFilteringEnabled(isSiteFilteringSupported(null, pAssetFullTypeName, false));
    }

    // Item type, names and path come from the resolved descriptor, so a short repository name in
    // pAssetFullTypeName comes back as the repository's absolute Nucleus path.
    RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(pAssetFullTypeName, false);
    subTypeState.setRepositoryItemType(desc.getItemDescriptorName());

    subTypeState.setDisplayName(desc.getBeanDescriptor().getDisplayName());
    subTypeState.setRepositoryName(desc.getRepository().getRepositoryName());
    subTypeState.setRepositoryPath(((GenericService) desc.getRepository()).getAbsoluteName());
    return subTypeState;
  }

  /**
   * Filters the asset family configurations used for search using the given exclusions.
   *
   *
   * @param configuredFamilies
   * @param pExcludedAssetFamilyConfigs
   * @return The list of AssetFamilyState remaining after removing the families and asset types
   *         listed in the pExcludedAssetFamilyConfigs map
   */
  public static List<AssetFamilyState> excludeAssetFamilyConfigs(List<AssetFamilyState> configuredFamilies,
      Map<String, Set<String>> pExcludedAssetFamilyConfigs) {
    // Empty or null input gives an immutable empty list.
    if ((configuredFamilies == null) || configuredFamilies.isEmpty()) {
      return Collections.emptyList();
    }

    if (pExcludedAssetFamilyConfigs == null) {
      pExcludedAssetFamilyConfigs = Collections.emptyMap();
    }

    List<AssetFamilyState> filteredFamilies = new ArrayList<AssetFamilyState>();

    for (AssetFamilyState family : configuredFamilies) {
      String familyId = family.getId();
      Set<String> excludedAssetTypeIds = null;

      // A family mapped to null, an empty set or a set holding "*" is dropped entirely. Families
      // absent from the map keep all their types.
      if (pExcludedAssetFamilyConfigs.containsKey(familyId)) {
        excludedAssetTypeIds = pExcludedAssetFamilyConfigs.get(familyId);
        // Do not include the family in the result if the family is excluded completely.
        if ((excludedAssetTypeIds == null) || excludedAssetTypeIds.isEmpty() || excludedAssetTypeIds.contains("*")) {
          continue;
        }
      }

      List<SearchableTypeState> types = family.getSearchableTypes();

      // Families without types are dropped even when nothing excludes them.
      if ((types == null) || types.isEmpty()) {
        continue;
      }

      List<SearchableTypeState> assetTypes = new ArrayList<SearchableTypeState>();
      for (SearchableTypeState atype : types) {
        String atypeId = atype.getId();
        if ((excludedAssetTypeIds != null) && excludedAssetTypeIds.contains(atypeId)) {
          continue;
        }
        assetTypes.add(atype);
      }

      if (assetTypes.isEmpty()) {
        continue;
      }

      // This rewrites the family's own type list in place, so the caller's AssetFamilyState
      // objects lose the excluded types too.
      types.clear();
      types.addAll(assetTypes);
      filteredFamilies.add(family);
    }

    return filteredFamilies;
  }

  /**
   * Filters the asset family configurations used for search using the given pFilteredTypes asset
   * type collection.
   *
   * This is a very heavy operation and has pretty much all the complicated logic defined in the
   * selection of asset search types from the identifier in the configuration
   *
   * @param pLogger
   * @param configuredFamilies
   * @param pFilteredTypes
   * @param includeSubTypes
   * @param resolveUnmappedTypes
   * @return The list of AssetFamilyState that matches any of the entries in pFilteredTypes map
   *         keys with corresponding asset types of the matching asset family in the set
   * @exception FindException
   */
  @SuppressWarnings({
      "boxing", "unchecked", "nls"
  })
  public static FilteredAssetFamilies filterAssetTypes(ApplicationLogging pLogger,
      List<AssetFamilyState> configuredFamilies, Collection<String> pFilteredTypes, boolean includeSubTypes,
      boolean resolveUnmappedTypes) throws FindException {
    // A null family list yields null rather than an empty result. A null type filter means no
    // filtering, which keeps every visible configured type.
    if (configuredFamilies == null) {
      return null;
    }

    if (pFilteredTypes == null) {
      pFilteredTypes = Collections.emptySet();
    }

    FilteredAssetFamilies retValue = null;

    // identifier -> AssetFamilyState map
    Map<String, AssetFamilyState> familyIdMap = new HashMap<String, AssetFamilyState>(configuredFamilies.size());
    // a possible generic type mapping for the unmapped type
    Map<String, SearchableTypeState> configuredGenericAssetTypes = new HashMap<String, SearchableTypeState>();
    // assetFullTypeNAme -> exactFamilyId
    Map<String, String> genericAssetTypeToFamilyMap = new HashMap<String, String>();
    // this is just a flag to denote that in the searchable types there is a wild card mapped asset type
    // if this flag si off there is no point to try to map the pFilteredTypes to asset families that does not contain
    // the mapped item type
    boolean wildcardSupported = false;

    // convert the incoming filtered types to full type references. In most of the cases we used short names in the search
    // configurations
    Collection<String> filteredTypes = new HashSet<String>();
    // Filter entries are rebuilt with repository resolution so a short repository name and its
    // Nucleus path give the same key as the configured types normalized in the first loop below.
    // Otherwise the set difference for unmapped types would treat them as different types.
    for (String fType : pFilteredTypes) {
      String ftype_rep = ServiceUtils.getContainerPathFromFullType(fType);
      String ftype_item = ServiceUtils.getTypeFromFullType(fType);
      filteredTypes.add(getAssetFullTypeName(ftype_rep, ftype_item, true));
    }

    List<AssetFamilyState> filteredFamilies = new ArrayList<AssetFamilyState>(5);
    Map<String, FilteredTypeMatch> filteredTypesMatch = new HashMap<String, FilteredTypeMatch>();
    // filter the known(configured) families
    for (AssetFamilyState family : configuredFamilies) {
      String familyId = family.getId();

      familyIdMap.put(familyId, family);

      String defaultSearchableTypeId = family.getDefaultSearchableTypeId();
      boolean defaultSearchableTypeIncluded = false;

      List<SearchableTypeState> types = family.getSearchableTypes();

      if (types == null) {
        continue;
      }

      // map the existing types by their full types: <rep>:<itemType>
      Map<String, SearchableTypeState> existingTypes = new HashMap<String, SearchableTypeState>(types.size());

      // index in one path the existing full types asset types
      // in the same time check and see if we have a wild card vendor type created here
      for (SearchableTypeState assetType : types) {
        // This is resolved the same way as the filter entries, so existingTypes,
        // filteredFamilyFullTypes and processedTypes share one key format, e.g. "/x/Repo:item".
        String assetTypeFullTypeName = getAssetFullTypeName(assetType, true);

        // map the existing type using the full type
        existingTypes.put(assetTypeFullTypeName, assetType);

        // We first check if we need to resolve generic types
        if (assetTypeFullTypeName.contains("*")) {
          // This is set even when resolveUnmappedTypes is false. The unmapped pass below needs
          // both this flag and resolveUnmappedTypes.
          wildcardSupported = true;

          // we need to maintain the mapping of the original type with the Generic one
          if (resolveUnmappedTypes) {
            // Add the type to a separate collection to process it later
            configuredGenericAssetTypes.put(assetTypeFullTypeName, assetType);
            // Map the generic type with the asset family it belongs to
            // we will need this information to assign the unmapped types to the corresponding asset family
            genericAssetTypeToFamilyMap.put(assetTypeFullTypeName, family.getId());
          }
        }
      }

      // process the state and figure out what to include in the filtered families
      Set<String> filteredFamilyFullTypes = new HashSet<String>();
      List<SearchableTypeState> filteredFamilyTypes = new ArrayList<SearchableTypeState>();

      // in the filtered list add types directly(or via sub type inclusions) mapped with the references we have pFilteredTypes here
      for (SearchableTypeState assetType : types) {
        String assetTypeFullTypeName = getAssetFullTypeName(assetType, true);

        boolean includingType = false;

        // first test if exact type matching is available in the pFilteredTypes collection

        // check the security on the current asset type to see if the security is permitting this type to be searched
        boolean userHasNoAccess = false;
        try {
          // Wildcard types have no item descriptor, so they skip the visibility check and are
          // always kept. A RepositoryException here aborts the whole filtering as a FindException.
          userHasNoAccess = !assetTypeFullTypeName.contains("*")
              && (SecurityUtils.isInvisibleType(ServiceUtils.getItemDescriptor(assetTypeFullTypeName, false)));
        } catch (RepositoryException ex) {
          throw new FindException("Unable to check security on the asset type:" + assetTypeFullTypeName, ex);
        }

        // Since the current user has no access to the asset type continue with next
        if (userHasNoAccess) {
          continue;
        }

        // we have no filtering defined for the building of the families
        // take all the types defined in the families
        if (filteredTypes.isEmpty()) {
          includingType = true;

          // we process only we have already not added defend on the previous inclusions
          if (!filteredFamilyFullTypes.contains(assetTypeFullTypeName)) {
            // see if we have something already including this type and add accordingly
            filteredFamilyTypes.add(assetType);
            filteredFamilyFullTypes.add(assetTypeFullTypeName);
          }

          if ((defaultSearchableTypeId != null) && !defaultSearchableTypeIncluded
              && assetType.getId().equals(defaultSearchableTypeId)) {
            defaultSearchableTypeIncluded = true;
          }
        } else if (containsEquivalentAssetType(filteredTypes, assetTypeFullTypeName)) {
          includingType = true;

          FilteredTypeMatch filteredTypeMatch = new FilteredTypeMatch(assetTypeFullTypeName);
          filteredTypeMatch.familyId = family.getId();
          filteredTypeMatch.setMatchingAssetType(assetTypeFullTypeName);
          // This is keyed by the configured type. When several families configure the same full
          // type, the last family processed owns the entry.
          filteredTypesMatch.put(assetTypeFullTypeName, filteredTypeMatch);

          // we process only we have already not added defend on the previous inclusions
          if (!filteredFamilyFullTypes.contains(assetTypeFullTypeName)) {
            // see if we have something already including this type and add accordingly
            filteredFamilyTypes.add(assetType);
            filteredFamilyFullTypes.add(assetTypeFullTypeName);
          }

          if ((defaultSearchableTypeId != null) && !defaultSearchableTypeIncluded
              && assetType.getId().equals(defaultSearchableTypeId)) {
            defaultSearchableTypeIncluded = true;
          }
        }

        // if we are using sub types include sub types
        if (includingType && includeSubTypes && !assetType.isExcludeSubTypes()) {
          // get subtypes for the current type
          List<SearchableTypeState> subTypes = null;
          try {
            subTypes = getSubTypes(assetType, true);
          } catch (RepositoryException ex) {
            throw new FindException("Unable to get sub types for the asset type:" + assetTypeFullTypeName, ex);
          }

          if (subTypes != null) {
            // we have sub types for the current asset type - include them into family
            for (SearchableTypeState subType : subTypes) {
              String subTypeFullTypeName = getAssetFullTypeName(subType, true);

              // check security of the subtype
              boolean userHasNoAccessToSubType = false;
              try {
                userHasNoAccessToSubType = !subTypeFullTypeName.contains("*")
                    && (SecurityUtils.isInvisibleType(ServiceUtils.getItemDescriptor(subTypeFullTypeName, false)));
              } catch (RepositoryException ex) {
                throw new FindException("Unable to check security on the asset type:" + subTypeFullTypeName, ex);
              }

              // Since the current user has no access to the asset type continue with next
              if (userHasNoAccessToSubType) {
                continue;
              }

              // one type can be recursively included - we just passed over that case before
              if (filteredFamilyFullTypes.contains(subTypeFullTypeName)) {
                continue;
              }

              // the current subtype may override an existing type that is explicitly mapped in the configuration
              // in that case we add that overridden type rather than the newly populated one by the system
              if (!existingTypes.containsKey(subTypeFullTypeName)) {
                filteredFamilyTypes.add(subType);
              } else {
                filteredFamilyTypes.add(existingTypes.get(subTypeFullTypeName));
              }

              // mark the current type as added
              filteredFamilyFullTypes.add(subTypeFullTypeName);
            }
          }
        }
      }

      if (!filteredFamilyTypes.isEmpty()) {
        // include the family with types
        // tag all the filtered types to the current family
        AssetFamilyState filteredFamily = family.clone();
        filteredFamily.setSearchableTypes(null);

        // If the configured default did not survive filtering, the first kept type becomes the
        // default. For example, default "t3" filtered out with kept types [t1, t2] gives "t1". A
        // family that had no default keeps none.
        if (!defaultSearchableTypeIncluded) {
          // if we have default searchable type in the current family
          if ((family.getDefaultSearchableTypeId() != null) && !filteredFamilyTypes.isEmpty()) {
            filteredFamily.setDefaultSearchableTypeId(filteredFamilyTypes.get(0).getId());
          }
        } else {
          filteredFamily.setDefaultSearchableTypeId(family.getDefaultSearchableTypeId());
        }

        filteredFamily.setSearchableTypes(filteredFamilyTypes);
        filteredFamilies.add(filteredFamily);
      }
    }

    // Now we have the directly attached types using the pFilteredTypes collection.
    // check for others that are not found in the configuration(pFilteredTypes types that we had no mapping for).
    // This unmapped types are basically the item types that are added in the search convention and are not part of the
    // Search Configuration
    if (resolveUnmappedTypes && wildcardSupported) {
      // find the types that made into the search block(remember, if you are searching for publish state
      // you may get a richer list than initially expected, I am having in mind here the cases when some file uploaded
      // to one of the mapped types is not defined in the Configuration
      // find out what did we missed so far
      Set<String> processedTypes = new HashSet<String>();

      // collect the full types already placed into the filtered families
      for (AssetFamilyState filteredFamily : filteredFamilies) {
        List<SearchableTypeState> filteredFamilyTypes = filteredFamily.getSearchableTypes();

        for (SearchableTypeState filteredFamilyType : filteredFamilyTypes) {
          processedTypes.add(getAssetFullTypeName(filteredFamilyType, true));
        }
      }

      Set<String> unmappedTypes = new HashSet<String>();
      unmappedTypes.addAll(filteredTypes);
      // Unmapped types are the normalized filter entries that no kept family type carries. This
      // includes types dropped above for lack of access, which is why visibility is checked again
      // below.
      unmappedTypes.removeAll(processedTypes);

      if (!unmappedTypes.isEmpty()) {
        // We have unmapped types from the filteredTypes collection
        // include them directly in the default family - the one with no identity - it will have to appear last
        // there can be just one default family for all the unmapped types
        AssetFamilyState defaultUnmappedFamily = null;
        Map<String, FilteredTypeMatch> possibleAssetTypeMatch = new HashMap<String, FilteredTypeMatch>();

        // we want to match the unresolved incoming asset types directly with the configured generic asset types
        // figure out what we can do with possible item type match
        for (String unmappedAssetFullTypeName : unmappedTypes) {
          // check the security on the current asset type to see if the security is permitting this type to be searched
          boolean userHasNoAccess = false;
          try {
            userHasNoAccess = !unmappedAssetFullTypeName.contains("*")
                && (SecurityUtils.isInvisibleType(ServiceUtils.getItemDescriptor(unmappedAssetFullTypeName, false)));
          } catch (RepositoryException ex) {
            throw new FindException("Unable to check security on the asset type:" + unmappedAssetFullTypeName, ex);
          }

          // Since the current user has no access to the asset type continue with next
          if (userHasNoAccess) {
            continue;
          }

          // Go through all generic types and see if it is matching with the current asset type
          for (String assetTypeFullTypeName : configuredGenericAssetTypes.keySet()) {
            if (isEquivalentAssetType(assetTypeFullTypeName, unmappedAssetFullTypeName)) {
              if (possibleAssetTypeMatch.containsKey(unmappedAssetFullTypeName)) {
                FilteredTypeMatch existingMatch = possibleAssetTypeMatch.get(unmappedAssetFullTypeName);
                // now choose the best match
                // we always have best matching here, since we generated the hierarchy from the asset
                // file we known there is a match([p:text/image/png, (new) text/image/*] or [p:text/image/*, (new) text/*] or [p:text/image/*, (new) p:text/*])
                if (existingMatch.isBetterMatch(assetTypeFullTypeName)) {
                  existingMatch.setMatchingAssetType(assetTypeFullTypeName);
                }
              } else {
                FilteredTypeMatch matchingType = new FilteredTypeMatch(unmappedAssetFullTypeName);
                matchingType.assetType = unmappedAssetFullTypeName;
                matchingType.setMatchingAssetType(assetTypeFullTypeName);
                possibleAssetTypeMatch.put(unmappedAssetFullTypeName, matchingType);
              }
            }
          }
        }

        if (!possibleAssetTypeMatch.isEmpty()) {
          Map<String, SearchableTypeState> defaultUnmappedFamilyTypes = null;

          Map<String, AssetFamilyState> unmappedFamilies = null;
          Map<String, Map<String, SearchableTypeState>> unmappedFamilyToAssetTypes = null;

          Set<String> unmappedProcessedAssetTypes = new HashSet<String>();

          // we have possible types to match to generic types
          // as we already matched the old type with the new one and we actually know what is the best match
          // I decided not to choose the largest matching set but to continue down this path
          for (String unmappedAssetFullTypeName : possibleAssetTypeMatch.keySet()) {

            // Subtypes added while expanding an earlier unmapped type are marked processed. This
            // keeps them from being placed a second time as types of their own.
            if (unmappedProcessedAssetTypes.contains(unmappedAssetFullTypeName)) {
              continue;
            }

            FilteredTypeMatch matchedTo = possibleAssetTypeMatch.get(unmappedAssetFullTypeName);
            // we know we found the match here before testing if we have a match or not

            String matchToAssetType = matchedTo.getMatchingAssetType();
            if (matchToAssetType != null) {
              // for generating a matching asset type we need the generic asset type this inherits the values from
              SearchableTypeState genericAssetType = configuredGenericAssetTypes.get(matchToAssetType);

              // create a searchable type for this incoming asset family
              // the asset family will also be creted
              // Create specific instance add it to the filtered families for the identifier name
              SearchableTypeState unmappedAssetType = null;

              try {
                // The generic configured type supplies the query, filter-as-you-type, site
                // filtering default and result list settings of the created type.
                unmappedAssetType = FindUtils.createSearchableType(unmappedAssetFullTypeName, genericAssetType);
              } catch (RepositoryException e) {
                throw new FindException("Unable to create a SearchableType for the unmapped asset type:"
                    + unmappedAssetFullTypeName);
              }

              String matchedToAssetFamilyId = genericAssetTypeToFamilyMap.get(matchToAssetType);

              // Use this family id to map it with the already created families for the unmapped assets
              AssetFamilyState unmappedAssetFamily = null;
              Map<String, SearchableTypeState> unmappedAssetFamilyTypes = null;

              // With a recorded family id, the type goes into a copy of the configured family that
              // owns the generic type. Without one, it goes to the shared default unmapped family.
              if (matchedToAssetFamilyId != null) {
                // we have a match and it is not the default one
                // create the family for matchedToAssetFamilyId
                if (unmappedFamilies == null) {
                  unmappedFamilies = new HashMap<String, AssetFamilyState>();
                }

                // get the existing family
                AssetFamilyState unmappedFamily = null;

                if (unmappedFamilies.containsKey(matchedToAssetFamilyId)) {
                  unmappedFamily = unmappedFamilies.get(matchedToAssetFamilyId);
                }

                if (unmappedFamily == null) {
                  // make sure we have a new asset family instance
                  AssetFamilyState configuredFamily = familyIdMap.get(matchedToAssetFamilyId);

                  // The copy takes its settings and id from the configured family but starts with
                  // no searchable types and no default type.
                  unmappedFamily = new AssetFamilyState();
                  unmappedFamily.setDefaultQueryTextEnabled(configuredFamily.isDefaultQueryTextEnabled());
                  unmappedFamily.setDefaultSiteFilterId(configuredFamily.getDefaultSiteFilterId());
                  unmappedFamily.setDisplayName(configuredFamily.getDisplayName());
                  unmappedFamily.setFilterAsYouTypeEnabled(configuredFamily.isFilterAsYouTypeEnabled());
                  unmappedFamily.setId(configuredFamily.getId());
                  unmappedFamily.setSiteFilteringEnabled(configuredFamily.isSiteFilteringEnabled());
                  unmappedFamily.setSiteFilters(configuredFamily.getSiteFilters());
                  unmappedFamilies.put(unmappedFamily.getId(), unmappedFamily);
                }

                if (unmappedFamilyToAssetTypes == null) {
                  unmappedFamilyToAssetTypes = new HashMap<String, Map<String, SearchableTypeState>>();
                }

                Map<String, SearchableTypeState> unmappedFamilyAssetTypes = null;
                if (unmappedFamilyToAssetTypes.containsKey(unmappedFamily.getId())) {
                  unmappedFamilyAssetTypes = unmappedFamilyToAssetTypes.get(unmappedFamily.getId());
                } else {
                  unmappedFamilyAssetTypes = new HashMap<String, SearchableTypeState>();
                  unmappedFamilyToAssetTypes.put(unmappedFamily.getId(), unmappedFamilyAssetTypes);
                }

                // we pass in the family that will receive the current unmapped asset type
                unmappedAssetFamily = unmappedFamily;
                unmappedAssetFamilyTypes = unmappedFamilyAssetTypes;
              } else {
                // the default family is used in this case

                if (defaultUnmappedFamily == null) {
                  // initialize the default unmapped family
                  defaultUnmappedFamily = new AssetFamilyState();
                  defaultUnmappedFamily.setDefaultQueryTextEnabled(true);
                  defaultUnmappedFamily.setFilterAsYouTypeEnabled(true);
                  defaultUnmappedFamily.setSiteFilteringEnabled(true);
                  defaultUnmappedFamily.setDefaultSiteFilterId(null);
                  defaultUnmappedFamily.setDisplayName("");

                  // This fixed id marks the single default family that collects unmapped types
                  // with no owning family. That family has an empty display name and site
                  // filtering on.
                  defaultUnmappedFamily.setId("__UNMAPPED_TYPES___");
                }

                if (defaultUnmappedFamilyTypes == null) {
                  defaultUnmappedFamilyTypes = new HashMap<String, SearchableTypeState>();
                }

                if (!defaultUnmappedFamilyTypes.containsKey(unmappedAssetFullTypeName)) {
                  defaultUnmappedFamilyTypes.put(unmappedAssetFullTypeName, unmappedAssetType);
                }

                // we pass the default unmapped family into the picture
                unmappedAssetFamily = defaultUnmappedFamily;
                unmappedAssetFamilyTypes = defaultUnmappedFamilyTypes;
              }

              // tag the current type to the family we just mapped it with
              if (!unmappedAssetFamilyTypes.containsKey(unmappedAssetFullTypeName)) {
                unmappedAssetFamilyTypes.put(unmappedAssetFullTypeName, unmappedAssetType);
              }

              // we have default value in the family - override it with the new type
              if (unmappedAssetFamily.getDefaultSearchableTypeId() == null) {
                unmappedAssetFamily.setDefaultSearchableTypeId(unmappedAssetType.getId());
              }

              unmappedProcessedAssetTypes.add(unmappedAssetFullTypeName);
              matchedTo.familyId = unmappedAssetFamily.getId();

              if (includeSubTypes) {
                // get subtypes for the current type
                try {
                  List<SearchableTypeState> subTypes = getSubTypes(unmappedAssetType, true);

                  if (subTypes != null) {
                    // we have sub types for the current asset type - include them into family
                    for (SearchableTypeState subType : subTypes) {
                      String subTypeFullTypeName = getAssetFullTypeName(subType, true);
                      if (!unmappedProcessedAssetTypes.contains(subTypeFullTypeName)) {
                        unmappedAssetFamilyTypes.put(subTypeFullTypeName, subType);
                        unmappedProcessedAssetTypes.add(subTypeFullTypeName);
                      }
                    }
                  }
                } catch (RepositoryException ex) {
                  throw new FindException("Unable to get sub types for the asset type:" + unmappedAssetFullTypeName, ex);
                }
              }
            } else {
              // no matching item type was found for the incoming type

              if ((pLogger != null) && pLogger.isLoggingDebug()) {
                pLogger.logDebug("No matching asset type found for asset type:" + unmappedAssetFullTypeName);
              }
            }
          }

          // Families built for unmapped types are appended after all configured families. Their
          // types come from HashMap values, so their order is unspecified.
          if ((defaultUnmappedFamilyTypes != null) && !defaultUnmappedFamilyTypes.isEmpty()) {
            defaultUnmappedFamily.setSearchableTypes(new ArrayList<SearchableTypeState>(defaultUnmappedFamilyTypes
              .values()));
            filteredFamilies.add(defaultUnmappedFamily);
          }

          if ((unmappedFamilies != null) && !unmappedFamilies.isEmpty() && (unmappedFamilyToAssetTypes != null)
              && !unmappedFamilyToAssetTypes.isEmpty()) {
            // the family that we created for mappings with generic asset types
            for (String familyId : unmappedFamilies.keySet()) {
              AssetFamilyState family = unmappedFamilies.get(familyId);
              family.setSearchableTypes(new ArrayList<SearchableTypeState>(unmappedFamilyToAssetTypes.get(familyId)
                .values()));
              filteredFamilies.add(family);
            }
          }
        }
      }
    }

    // filteredTypeMatch holds only the matches of configured types from the first pass.
    FilteredAssetFamilies result = new FilteredAssetFamilies();

    result.filteredFamilies = filteredFamilies;
    result.filteredTypeMatch = filteredTypesMatch;
    retValue = result;
    return retValue;
  }

  /**
   * Converts the configuration of the given provider to the corresponding FindConfigurationState object.
   *
   * @param pFindContextId
   * @param provider
   * @return
   */
  @SuppressWarnings("nls")
  public static FindConfigurationState convertFindConfigurationToState(String pFindContextId, FindServiceProvider provider) {
    if (provider == null) {
      return null;
    }

    FindConfigurationState config = null;
    // A provider without configuration yields null.
    FindConfiguration cfg = provider.getConfiguration();
    if (cfg != null) {
      config = new FindConfigurationState();
      config.setDefaultQueryTextEnabled(cfg.getEnableDefaultQueryText());
      config.setFilterAsYouTypeEnabled(cfg.getEnableFilterAsYouType());
      config.setDefaultQueryTextPrompt(cfg.getDefaultQueryTextPrompt());
      config.setFilterAsYouTypePrompt(cfg.getFilterAsYouTypePrompt());

      FindCriterionState st = provider.getFindCriterionConfiguration();
      if (st != null) {
        // Ids derive from the context id, e.g. "ctx" gives parent "ctx_criteria_0" and id
        // "ctx_criteria_0_criterion_0". They are set on the object the provider returned.
        st.setParentId(pFindContextId + "_criteria" + "_" + "0");
        st.setId(st.getParentId() + "_criterion" + "_" + "0");
        st.setIndex(0);

        List<FindCriterionState> fcscfg = new ArrayList<FindCriterionState>();
        fcscfg.add(st);
        config.setDefaultCriteria(fcscfg);
      }

      ResultListConfigurationState rlCfg = provider.getResultListConfiguration();
      config.setResultListConfiguration(rlCfg);

      config.setMultiSiteSupported(provider.isMultisiteEnabled());
      config.setDefaultAssetFamilyId(cfg.getDefaultAssetFamily());
      List<AssetFamilyState> assetFamilies = provider.getSearchableAssetFamilies();
      config.setAssetFamilies(assetFamilies);
    }
    return config;
  }

  /**
   * Merges the given list of FindConfigurationState by merging all AssetFamilyState from all input
   * configs and returns a single configuration object having the mixture of each associated
   * configurations.
   *
   * So the input
   * <ul>
   * <li>List of Configuration 1
   * <ul>
   * <li>AssetFamily 11 : SearchableTypes[ SearchableType 111, SearchableType 112]</li>
   * </ul>
   * </li>
   * <li>List of Configuration 2
   * <ul>
   * <li>AssetFamily 21 : SearchableTypes[ SearchableType 211, SearchableType 212]</li>
   * <li>AssetFamily 22 : SearchableTypes[ SearchableType 221 ]</li>
   * </ul>
   * </li>
   * <li>List of Configuration 3
   * <ul>
   * <li>AssetFamily 31 : SearchableTypes[ SearchableType 311 ]</li>
   * </ul>
   * </li>
   * <li>List of Configuration 4
   * <ul>
   * <li>AssetFamily 41 : SearchableTypes[]</li>
   * </ul>
   * </li>
   * </ul>
   *
   * will have output
   *
   * <ul>
   * <li>AssetFamily 11 : SearchableTypes[ SearchableType 111, SearchableType 112]</li>
   * <li>AssetFamily 21 : SearchableTypes[ SearchableType 211, SearchableType 212]</li>
   * <li>AssetFamily 22 : SearchableTypes[ SearchableType 221 ]</li>
   * <li>AssetFamily 31 : SearchableTypes[ SearchableType 311 ]</li>
   * </ul>
   *
   * Asset families without searchable types are dropped. A family whose id collides with an
   * already merged family gets a new id with a numeric suffix.
   *
   * @param pConfigs
   * @return the merged configuration or null if no asset family remains
   */
  public static MergedFindConfiguration mergeFindConfiguration(Collection<FindConfigurationContext> pConfigs) {
    // Null or empty input returns null, the same as when every family lacks searchable types.
    if ((pConfigs == null) || pConfigs.isEmpty()) {
      return null;
    }

    MergedFindConfiguration mergedConfig = new MergedFindConfiguration();

    boolean first = true;
    String defaultAssetFamilyId = null;

    for (FindConfigurationContext configContext : pConfigs) {
      FindConfigurationState state = configContext.getConfiguration();
      boolean forceSiteSupport = false;
      boolean forceDefaultQueryEnabled = false;
      boolean forceFilterAsYouTypeEnabled = false;
      // The first config seeds the merged flags and the default family id; later configs can only
      // turn the merged flags on.
      if (first) {
        mergedConfig.setMultiSiteSupported(state.isMultiSiteSupported());
        mergedConfig.setDefaultQueryTextEnabled(state.isDefaultQueryTextEnabled());
        mergedConfig.setFilterAsYouTypeEnabled(state.isFilterAsYouTypeEnabled());
        defaultAssetFamilyId = state.getDefaultAssetFamilyId();
        first = false;
      } else {
        // the collected value becomes true when one of the configs has it enabled.
        // If the collected value is false and the new config has true,
        // we need to set false to this attribute of each families collected so far.
        if (!mergedConfig.isMultiSiteSupported()) {
          if (state.isMultiSiteSupported()) {
            for (AssetFamilyState family : mergedConfig.getAssetFamilies()) {
              family.setSiteFilteringEnabled(false);
            }
            mergedConfig.setMultiSiteSupported(true);
          }
        } else if (!state.isMultiSiteSupported()) {
          forceSiteSupport = true;
        }

        if (!mergedConfig.isDefaultQueryTextEnabled()) {
          if (state.isDefaultQueryTextEnabled()) {
            for (AssetFamilyState family : mergedConfig.getAssetFamilies()) {
              family.setDefaultQueryTextEnabled(false);
            }
            mergedConfig.setDefaultQueryTextEnabled(true);
          }
        } else if (!state.isDefaultQueryTextEnabled()) {
          forceDefaultQueryEnabled = true;
        }

        if (!mergedConfig.isFilterAsYouTypeEnabled()) {
          if (state.isFilterAsYouTypeEnabled()) {
            for (AssetFamilyState family : mergedConfig.getAssetFamilies()) {
              family.setFilterAsYouTypeEnabled(false);
            }
            mergedConfig.setFilterAsYouTypeEnabled(true);
          }
        } else if (!state.isFilterAsYouTypeEnabled()) {
          forceFilterAsYouTypeEnabled = true;
        }
      }

      List<AssetFamilyState> stateFamilies = state.getAssetFamilies();
      if (stateFamilies == null) {
        continue;
      }
      for (AssetFamilyState stateFamily : stateFamilies) {
        List<SearchableTypeState> stateFamilyTypes = stateFamily.getSearchableTypes();
        if ((stateFamilyTypes == null) || stateFamilyTypes.isEmpty()) {
          continue;
        }

        // Ids stay unique in the merged result. For example, with "fam" and "fam_1" already
        // merged, a third "fam" becomes "fam_2".
        if (mergedConfig.containsFamily(stateFamily.getId())) {
          // the same family id is already merged - generate a unique one using a numeric suffix
          int idx = 1;

          String newFamilyId = null;
          do {
            newFamilyId = stateFamily.getId() + "_" + Integer.toString(idx);
            idx++;
          } while (mergedConfig.containsFamily(newFamilyId));

          // our family id has collided with another id, so just
          // set the new one to the user config.
          // if the default id is the same to the collided id,
          // the default id need to be also replaced as well.
          if (stateFamily.getId().equals(state.getDefaultAssetFamilyId())) {
            state.setDefaultAssetFamilyId(newFamilyId);
          }
          // This renames the caller's family object in place, not a copy made here.
          stateFamily.setId(newFamilyId);
        }
        if (forceSiteSupport) {
          stateFamily.setSiteFilteringEnabled(state.isMultiSiteSupported());
        }
        if (forceDefaultQueryEnabled) {
          stateFamily.setDefaultQueryTextEnabled(state.isDefaultQueryTextEnabled());
        }
        if (forceFilterAsYouTypeEnabled) {
          stateFamily.setFilterAsYouTypeEnabled(state.isFilterAsYouTypeEnabled());
        }
        mergedConfig.addFamily(stateFamily, configContext);
      }
    }

    // now if there is only one config, use the family id as the default one.
    if (pConfigs.size() == 1) {
      mergedConfig.setDefaultAssetFamilyId(defaultAssetFamilyId);
    }

    if (mergedConfig.getAssetFamilies().isEmpty()) {
      return null;
    }

    return mergedConfig;
  }

  /**
   * Determines if SiteFilterSupported based on the given pMultiBundleFormatter, pState and
   * pDefaultValue.
   *
   * @param pMultiBundleFormatter multi bundle formatter
   * @param pState
   * @param pDefault
   * @return
   */
  public static boolean isSiteFilteringSupported(MultiBundleFormatter pMultiBundleFormatter, SearchableTypeState pState,
      boolean pDefault) {
    // A null state falls back to the default.
    if (pState == null) {
      return pDefault;
    }

    return isSiteFilteringSupported(pMultiBundleFormatter, pState.getRepositoryPath(), pState.getRepositoryItemType(),
        pDefault);
  }

  /**
   * Determines if Site Filter Support is enabled for the given pAssetFullTypeName or not. In case
   * of an error pDefault flag is used.
   *
   * @param pMultiBundleFormatter multi bundle formatter
   * @param pAssetFullTypeName
   * @param pDefault
   * @return
   */
  public static boolean isSiteFilteringSupported(MultiBundleFormatter pMultiBundleFormatter, String pAssetFullTypeName,
      boolean pDefault) {
    if (StringUtils.isBlank(pAssetFullTypeName)) {
      return pDefault;
    }
    String rep = ServiceUtils.getContainerPathFromFullType(pAssetFullTypeName);
    String type = ServiceUtils.getTypeFromFullType(pAssetFullTypeName);

    return isSiteFilteringSupported(pMultiBundleFormatter, rep, type, pDefault);
  }

  /**
   * Determines if Site Filter Support is enabled for the given pRepository name and pItemType
   * values.
   *
   * @param pMultiBundleFormatter multi bundle formatter
   * @param pRepository repository name
   * @param pItemType rep item type
   * @param pDefault default value
   * @return true or false
   */
  public static boolean isSiteFilteringSupported(MultiBundleFormatter pMultiBundleFormatter, String pRepository,
      String pItemType, boolean pDefault) {
    if (StringUtils.isBlank(pRepository) || StringUtils.isBlank(pItemType)) {
      return pDefault;
    }
    // Wildcard names have no descriptor, so the default applies.
    if (pRepository.contains("*") || pItemType.contains("*")) {
      return pDefault;
    }

    try {
      RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(pRepository, pItemType, true);
      if (desc == null) {
        return pDefault;
      }
      // A resolved descriptor decides on its own, whatever pDefault is. pDefault applies only when
      // the type cannot be resolved.
      return desc.isContextMembershipEnabled();
    } catch (RepositoryException e) {
      // Use the default value
      if ((pMultiBundleFormatter != null) && pMultiBundleFormatter.isLoggingError()) {
        pMultiBundleFormatter.logError(e);
      }
      return pDefault;
    }
  }

}
