/*
 * Builds the table that maps a find-configuration XML document onto bean objects. The root element
 * becomes a FindConfiguration. This holds AssetFamily beans, which in turn hold SiteAssetType and
 * SiteFilter beans. A SiteFilter holds plain AssetType beans, and ResultList and criterion beans
 * sit at the levels that list them. The static createElemHandlers method builds the whole table,
 * and the constructor hands it to the ElemHandlerTagProcessor superclass. A single shared instance
 * is created when the class initializes.
 */
package atg.remote.assetmanager.find.configuration;

import atg.remote.assetmanager.find.beans.AssetFamily;
import atg.remote.assetmanager.find.beans.AssetType;
import atg.remote.assetmanager.find.beans.FindConfiguration;
import atg.remote.assetmanager.find.beans.FindCriterion;
import atg.remote.assetmanager.find.beans.FindFlexExpressionEditor;
import atg.remote.assetmanager.find.beans.ResultList;
import atg.remote.assetmanager.find.beans.SiteAssetType;
import atg.remote.assetmanager.find.beans.SiteFilter;
import atg.xml.beans.AttributeToProperty;
import atg.xml.beans.ElemHandler;
import atg.xml.beans.ElemHandlerTagProcessor;
import atg.xml.beans.ElemToAtom;
import atg.xml.beans.ElemToBean;
import atg.xml.beans.ElemToProperty;

import java.beans.IntrospectionException;

/**
 * Adds no methods of its own. All processing beyond choosing the handler table comes from
 * ElemHandlerTagProcessor, so adding a new element or property means only editing the array in
 * createElemHandlers.
 */
public class FindConfigurationTagProcessor extends ElemHandlerTagProcessor {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/configuration/FindConfigurationTagProcessor.java#2 $$Change: 651448 $";
    /**
     * Built during class initialization, so the handler array is created once here. Any
     * IntrospectionException is reported then, not at first use.
     */
    public static final FindConfigurationTagProcessor SINGLETON =
        new FindConfigurationTagProcessor();

    /**
     * Each call builds a fresh handler array, so extra instances do not share handler objects with
     * SINGLETON.
     */
    public FindConfigurationTagProcessor () {
        // The handler array must come from a static method, because Java allows no instance method
        // calls in the arguments of a super() call.
        super (createElemHandlers());
    }

    /**
     * Constructs and returns the array of ElemHandlers that takes care of XML
     * elements used within a find configuration file.
     * @return array of ElemHandler objects, or null if introspection fails.
     */
    static ElemHandler[] createElemHandlers () {
        // At least one of these handler constructors can throw IntrospectionException. One failing
        // entry loses the whole table, not just that entry. Property names are plain strings, so
        // renaming a bean property needs a matching edit here. Names are not derived mechanically
        // from element names. For example, enable-default-query maps to enableDefaultQueryText,
        // default-query-prompt to defaultQueryTextPrompt, exclude-subtypes to excludeSubTypes and
        // expr-service-path to serviceNucleusPath. The id attribute is read on asset-family,
        // asset-type, site-filter and site-selection-type, but not on find-configuration.
        try {
            // Atom entries pair an element name with a String or Boolean value type, and bean
            // entries pair one with a class plus tables of child elements and attributes to
            // property names. "asset-type" always yields a SiteAssetType, while a site filter's
            // selectionTypes come from "site-selection-type", which yields a plain
            // AssetType. "find-criterion" and "find-expreditor-criterion" both feed the single
            // criterion property of FindConfiguration. "site-filtering" is taken as an attribute
            // on find-configuration, asset-family and asset-type, and is also listed as a Boolean
            // atom. "result-list" takes no child elements, only the page-size attribute.
            return new ElemHandler[] {
                new ElemToAtom ("display-name", String.class),
                new ElemToAtom ("display-name-resource", String.class),
                new ElemToAtom ("default-query-prompt", String.class),
                new ElemToAtom ("enable-default-query", Boolean.class),
                new ElemToAtom ("filter-as-you-type-prompt", String.class),
                new ElemToAtom ("enable-filter-as-you-type", Boolean.class),
                new ElemToAtom ("exclude-subtypes", Boolean.class),
                new ElemToAtom ("default-asset-family", String.class),
                new ElemToAtom ("default-asset-type", String.class),
                new ElemToAtom ("default-site-filter", String.class),
                new ElemToAtom ("site-filtering", Boolean.class),
                new ElemToAtom ("resource-formatter", String.class),
                new ElemToAtom ("repository-path", String.class),
                new ElemToAtom ("repository-item-type", String.class),
                new ElemToAtom ("view-component", String.class),
                new ElemToAtom ("expr-model-path", String.class),
                new ElemToAtom ("expr-service-path", String.class),
                new ElemToAtom ("expr-service-component", String.class),
                new ElemToAtom ("expr-controller-component", String.class),
                new ElemToAtom ("tooltip-property-name", String.class),
                new ElemToAtom ("property-name", String.class),
                new ElemToBean ("find-configuration", 
                    FindConfiguration.class,
                    new ElemToProperty[] {
                        new ElemToProperty ("resource-formatter", "resourceFormatter"),
                        new ElemToProperty ("default-asset-family", "defaultAssetFamily"),
                        new ElemToProperty ("asset-family", "assetFamilies"),
                        new ElemToProperty ("result-list", "resultList"),
                        new ElemToProperty ("enable-default-query", "enableDefaultQueryText"),
                        new ElemToProperty ("default-query-prompt", "defaultQueryTextPrompt"),
                        new ElemToProperty ("enable-filter-as-you-type", "enableFilterAsYouType"),
                        new ElemToProperty ("filter-as-you-type-prompt", "filterAsYouTypePrompt"),
                        new ElemToProperty ("find-criterion", "criterion"),
                        new ElemToProperty ("find-expreditor-criterion", "criterion")
                    },
                    new AttributeToProperty[] {
                        new AttributeToProperty ("site-filtering", "siteFilteringEnabled")
                    }
                ),
                new ElemToBean ("asset-family", 
                    AssetFamily.class,
                    new ElemToProperty[] {
                        new ElemToProperty ("display-name", "displayName"),
                        new ElemToProperty ("display-name-resource", "displayNameResource"),
                        new ElemToProperty ("default-asset-type", "defaultAssetType"),
                        new ElemToProperty ("asset-type", "assetTypes"),
                        new ElemToProperty ("default-site-filter", "defaultSiteFilter"),
                        new ElemToProperty ("site-filter", "siteFilters"),
                        new ElemToProperty ("result-list", "resultList"),
                        new ElemToProperty ("enable-default-query", "enableDefaultQueryText"),
                        new ElemToProperty ("enable-filter-as-you-type", "enableFilterAsYouType")
                    },
                    new AttributeToProperty[] {
                        new AttributeToProperty ("id", "id"),
                        new AttributeToProperty ("site-filtering", "siteFilteringEnabled")
                    }
                ),
                new ElemToBean ("asset-type", 
                    SiteAssetType.class,
                    new ElemToProperty[] {
                        new ElemToProperty ("display-name", "displayName"),
                        new ElemToProperty ("display-name-resource", "displayNameResource"),
                        new ElemToProperty ("repository-path", "repositoryPath"),
                        new ElemToProperty ("repository-item-type", "repositoryItemType"),
                        new ElemToProperty ("result-list", "resultList"),
                        new ElemToProperty ("site-filters", "siteFilters"),
                        new ElemToProperty ("default-site-filter", "defaultSiteFilter"),
                        new ElemToProperty ("enable-default-query", "enableDefaultQueryText"),
                        new ElemToProperty ("enable-filter-as-you-type", "enableFilterAsYouType")
                    },
                    new AttributeToProperty[] {
                        new AttributeToProperty ("id", "id"),
                        new AttributeToProperty ("site-filtering", "siteFilteringEnabled"),
                        new AttributeToProperty ("exclude-subtypes", "excludeSubTypes")
                    }
                ),
                new ElemToBean ("site-filter", 
                    SiteFilter.class,
                    new ElemToProperty[] {
                        new ElemToProperty ("display-name", "displayName"),
                        new ElemToProperty ("display-name-resource", "displayNameResource"),
                        new ElemToProperty ("site-selection-type", "selectionTypes")
                    },
                    new AttributeToProperty[] {
                        new AttributeToProperty ("id", "id"),
                        new AttributeToProperty ("enable-site-selection", "siteSelectionEnabled"),
                        new AttributeToProperty ("allow-multiple", "allowMultiple")
                    }
                ),
                new ElemToBean ("site-selection-type", 
                    AssetType.class,
                    new ElemToProperty[] {
                        new ElemToProperty ("display-name", "displayName"),
                        new ElemToProperty ("display-name-resource", "displayNameResource"),
                        new ElemToProperty ("repository-path", "repositoryPath"),
                        new ElemToProperty ("repository-item-type", "repositoryItemType"),
                        new ElemToProperty ("result-list", "resultList")
                    },
                    new AttributeToProperty[] {
                        new AttributeToProperty ("id", "id")
                    }
                ),
                new ElemToBean ("result-list", 
                    ResultList.class,
                    new ElemToProperty[] { },
                    new AttributeToProperty[] {
                        new AttributeToProperty ("page-size", "pageSize")
                    }
                ),
                new ElemToBean ("find-criterion", 
                    FindCriterion.class,
                    new ElemToProperty[] {
                        new ElemToProperty ("view-component", "viewComponent")
                    },
                    new AttributeToProperty[] {
                    }
                ),
                new ElemToBean ("find-expreditor-criterion", 
                    FindFlexExpressionEditor.class,
                    new ElemToProperty[] {
                        new ElemToProperty ("view-component", "viewComponent"),
                        new ElemToProperty ("expr-model-path", "modelPath"),
                        new ElemToProperty ("expr-service-path", "serviceNucleusPath"),
                        new ElemToProperty ("expr-service-component", "serviceComponent"),
                        new ElemToProperty ("expr-controller-component", "controllerComponent")
                    },
                    new AttributeToProperty[] {
                    }
                )
            };
        }
        catch (IntrospectionException exc) {
            // The failure is only printed to standard error. Nothing is thrown, so class
            // initialization and the SINGLETON still complete.
            exc.printStackTrace();
            // With null, the constructor passes null to the superclass, so the processor is built
            // with no handler table at all.
            return null;
        }
    }
}
