package atg.remote.assetmanager.browse.service;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.version.VersionItemDescriptor;
import atg.adapter.version.VersionRepository;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.browse.beans.ListDefinition;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.toolbar.service.filters.Filter;
import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base implementation of the Retriever interface with some common
 * implementations of methods used by several different specific Retriever
 * implementations.
 */
public abstract class BaseRetriever extends GenericService implements Retriever {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/BaseRetriever.java#2 $$Change: 651448 $";

    /** Display name prefix of assets excluded by the display name filter. */
    public static final String FAKE_DISPLAY_NAME = "FAKEDISPLAYNAME";

    /**
     * Retrieve the current sort directive of the context for the child type
     * of this list definition.
     *
     * @return a SortDirectives object holding the current sort directive; null
     * if there is none
     */
    @Override
    public SortDirectives getSortDirectives(ListDefinition pListDefinition,
            BrowseContext pContext) {
        // Only the sort for the list's child type is used. Null is returned when there is none,
        // rather than an empty SortDirectives, so callers must null-check.
        SortDirective sort = pContext.getCurrentSortDirectiveForType(
                pListDefinition.getChildType());
        if (sort == null) {
            return null;
        }
        
        // The result always holds exactly one directive.
        SortDirectives sorts = new SortDirectives();
        sorts.addDirective(sort);
        return sorts;
    }
 
    @Override
    public Query getMenuFilterQuery(
            ListDefinition pListDefinition,
            BrowseContext pContext,
            RepositoryItemDescriptor pItemDesc) throws RepositoryException {
        // Returns null both when no filter is active and when the filter cannot apply to this item
        // descriptor. Callers see either case as no filtering.
        Filter filter = pContext.getCurrentFilter();
        if (filter == null) {
            return null;
        }

        if (filter.canApplyFilter(pItemDesc)) {
            return filter.getQuery(pItemDesc);
        }

        return null;
    }

    @Override
    public String getMenuFilterQueryRqlString(
            ListDefinition pListDefinition,
            BrowseContext pContext,
            RepositoryItemDescriptor pItemDesc) throws RepositoryException {
        Filter filter = pContext.getCurrentFilter();
        if (filter == null) {
            return null;
        }

        if (filter.canApplyFilter(pItemDesc)) {
            // Unlike getQuery, the RQL string is produced without the item descriptor. The
            // descriptor only gates whether the filter applies.
            return filter.getQueryString();
        }

        return null;
    }

    /**
     * Construct a filter that excludes assets whose display name starts
     * with FAKE_DISPLAY_NAME.
     * 
     * @param pItemDesc the item descriptor of the assets
     * @return a filter RQL string, or null if there is no display name
     * property
     */
    public String getDisplayNameFakeFilter(RepositoryItemDescriptor pItemDesc) {
        String displayPropertyName = ServiceUtils.getDisplayNamePropertyName(pItemDesc);
        // A blank display property name gives null, meaning no filter. For a property named
        // displayName the result is: displayName IS NULL OR NOT displayName STARTS WITH
        // "FAKEDISPLAYNAME".
        return (!StringUtils.isBlank(displayPropertyName)) ?
                // The NULL test keeps assets without a display name.
                displayPropertyName + " IS NULL OR NOT " + displayPropertyName + " STARTS WITH \""
                        + FAKE_DISPLAY_NAME + "\""
                : null;
    }

    /**
     * Gather the property names of the current filter and sort that need to
     * force a refresh of the list.
     */
    @Override
    public List<String> getFilterAndSortRefreshPropertyNames(
            ListDefinition pListDefinition,
            BrowseContext pContext) {
        // Any repository or introspection failure is logged and the method returns null, not a
        // partial list. Callers must handle null as well as an empty list.
        try {
            List<String> refreshprops = new ArrayList<String>();
            // The child type is normalized once and used for both the filter and the sort lookups.
            String typeName = ServiceUtils.normalizeTypeName(pListDefinition.getChildType());
            Filter filter = pContext.getCurrentFilter();
            if (filter != null) {
                RepositoryItemDescriptor itemDesc = ServiceUtils.getItemDescriptor(typeName);
                if (filter.canApplyFilter(itemDesc)) {
                    List<String> shortPropNames = filter.getRefreshPropertyNames();
                    for (String propName : shortPropNames) {
                        // Filter names are short names. A name that does not normalize for this
                        // type is dropped.
                        String name = ServiceUtils.getNormalizedPropertyName(typeName, propName);
                        if (name != null) {
                            refreshprops.add(name);
                        }
                    }
                }
            }
            // Sort properties come after filter properties, and duplicates between the two are
            // kept.
            SortDirectives sds = getSortDirectives(pListDefinition, pContext);
            if (sds != null) {
                for (int ii = 0; ii < sds.getNumDirectives(); ii++) {
                    SortDirective sd = sds.getDirective(ii);
                    String propName = sd.getSortProperty();
                    String name = ServiceUtils.getNormalizedPropertyName(typeName, propName);
                    if (name != null) {
                        refreshprops.add(name);
                    }
                }
            }
            return refreshprops;
        } catch (RepositoryException e) {
            if (isLoggingError()) {
                logError(e);
            }
        } catch (IntrospectionException e) {
            if (isLoggingError()) {
                logError(e);
            }
        }

        return null;
    }

    /**
     * Get the property names that should be "pre-loaded" in the childList query:
     * the version columns for versioned item descriptors and the display name
     * property if it is in the primary table.
     *
     * @param pListDef a list definition that needs preloading calculated
     * @return the list of repository property names to preload
     * @throws RepositoryException if there is an error getting the item
     * descriptor
     */
    public List<String> getPreloadPropertyNames(ListDefinition pListDef)
      throws RepositoryException {
        List<String> propList = new ArrayList<String>();
        RepositoryItemDescriptor itemdesc =
                ServiceUtils.getItemDescriptor(pListDef.getChildType());
        // Versioned descriptors add the version, workspace and predecessor column names, in that
        // order.
        if (itemdesc instanceof VersionItemDescriptor) {
            VersionRepository vrep = (VersionRepository)itemdesc.getRepository();
            propList.add(vrep.getAssetVersionColumnName());
            propList.add(vrep.getWorkspaceColumnName());
            propList.add(vrep.getPredecessorColumnName());
        }
        // This check is separate from the versioned one, so a descriptor can receive both groups,
        // up to four names. The display name is added only when it is in the primary table.
        if (itemdesc instanceof GSAItemDescriptor) {
            String displayNamePropName = (itemdesc.getDisplayNameProperty() == null) ? null
                    : itemdesc.getDisplayNameProperty().getName();
            if (displayNamePropName != null && ((GSAItemDescriptor)itemdesc).getPrimaryTable()
                    .getPropertyDescriptor(displayNamePropName) != null) {
                propList.add(displayNamePropName);
            }
        }

        // Empty, not null, when neither kind of descriptor matches.
        return propList;
    }
}
