/*
 * Builds the table that lets an ElemHandlerTagProcessor turn a browse-hierarchy configuration
 * document into beans. Each element name maps either to a bean class or to a plain String value,
 * and each nested element or attribute of a bean element maps to a property of that bean. The
 * static createElemHandlers method builds the table, the constructor hands it to the superclass,
 * and SINGLETON holds one instance made when this class is initialized. Elements form a tree
 * rooted at browse-hierarchy, and browse-item may contain further browse-item elements, so
 * configured hierarchies of any depth map to equally deep nested beans.
 */
package atg.remote.assetmanager.browse.configuration;

import atg.remote.assetmanager.browse.beans.BrowseHierarchyTemplate;
import atg.remote.assetmanager.browse.beans.BrowseItem;
import atg.remote.assetmanager.browse.beans.Links;
import atg.remote.assetmanager.browse.beans.ListDefinition;
import atg.remote.assetmanager.browse.beans.NodeRenderer;
import atg.remote.assetmanager.browse.beans.RetrieverParameter;
import atg.remote.assetmanager.browse.beans.View;
import atg.remote.assetmanager.browse.beans.ViewToggle;
import atg.xml.beans.AttributeToProperty;
import atg.xml.beans.ElemHandler;
import atg.xml.beans.ElemHandlerTagProcessor;
import atg.xml.beans.ElemToAtom;
import atg.xml.beans.ElemToBean;
import atg.xml.beans.ElemToProperty;

import java.beans.IntrospectionException;

/**
 * This class defines a SAX ElementHandler for parsing and processing
 * the tags which specify configuration for Browse Hierarchies.
 */
public class
BrowseHierarchyTagProcessor
  extends ElemHandlerTagProcessor
{
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/configuration/BrowseHierarchyTagProcessor.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Constants

  /** Singleton instance of this handler **/
  public static final BrowseHierarchyTagProcessor SINGLETON =
    new BrowseHierarchyTagProcessor();

  //-------------------------------------
  // Methods

  //- constructor

  /** No argument constructor.  Just calls super() with the
    * tag info table.
    */
  public BrowseHierarchyTagProcessor ()
  {
    // createElemHandlers has to be static because Java allows no instance method call before
    // super() returns. Every construction calls it again and gets newly created handler objects,
    // so SINGLETON and any other instance built with this constructor share no entries of the
    // table.
    super(createElemHandlers());
  }


  //- createElemHandlers

  /** Return a table describing known tags and corresponding
    * SAX event handlers.
    */
  static ElemHandler[]
  createElemHandlers ()
  {
    // Every ElemToBean and ElemToAtom is created inside this one try. An IntrospectionException
    // from any single entry therefore abandons the whole table rather than skipping that entry.
    // This includes RetrieverParameter, whose only mapped properties are name and value, reached
    // through its setName and setValue setters.
    try {
      // Each ElemToBean gives an element name, the bean class created for it, the nested elements
      // whose beans are stored into a property of that bean, and the attributes copied into
      // properties. One entry per element name serves every parent. For example, a browse-item
      // under browse-hierarchy, view, links or another browse-item becomes a BrowseItem either
      // way. Property names need not follow the attribute names: reference-id fills reference,
      // while label-resource fills labelResource. Repeated children target a property such as
      // views, which ViewToggle declares as View[]. The additional-property and refresh-property
      // elements become String values for additionalProperties of list-definition and
      // refreshProperties of node-renderer.
      return new ElemHandler[] {

        new ElemToBean ("browse-hierarchy",
                        BrowseHierarchyTemplate.class,
                        new ElemToProperty[] {
                          new ElemToProperty ("node-renderer",
                                              "nodeRenderers"),
                          new ElemToProperty ("browse-item",
                                              "browseItems"),
                          new ElemToProperty ("links",
                                              "links")
                        },
                        new AttributeToProperty[] {
                          new AttributeToProperty ("resource-formatter",
                                                   "resourceFormatter"),
                          new AttributeToProperty ("page-size",
                                                   "pageSize"),
                          new AttributeToProperty ("show-ancestors",
                                                   "showAncestors"),
                          new AttributeToProperty ("root",
                                                   "root")
                        }),

        new ElemToBean ("node-renderer",
                        NodeRenderer.class,
                        new ElemToProperty[] {
                          new ElemToProperty ("refresh-property",
                                              "refreshProperties")
                        },
                        new AttributeToProperty[] {
                          new AttributeToProperty ("node-type",
                                                   "nodeType"),
                          new AttributeToProperty ("context",
                                                   "context"),
                          new AttributeToProperty ("class-name",
                                                   "className")
                        }),


        new ElemToBean ("view-toggle",
                        ViewToggle.class,
                        new ElemToProperty[] {
                          new ElemToProperty ("view",
                                              "views")
                        },
                        new AttributeToProperty[] {
                          new AttributeToProperty ("id",
                                                   "id"),
                          new AttributeToProperty ("initial-view",
                                                   "initialView")
                        }),

        new ElemToBean ("view",
                        View.class,
                        new ElemToProperty[] {
                          new ElemToProperty ("browse-item",
                                              "childItems"),
                          new ElemToProperty ("list-definition",
                                              "listDefinitions")
                        },
                        new AttributeToProperty[] {
                          new AttributeToProperty ("id",
                                                   "id")
                        }),

        new ElemToBean ("browse-item",
                        BrowseItem.class,
                        new ElemToProperty[] {
                          new ElemToProperty ("node-renderer",
                                              "nodeRenderers"),
                          new ElemToProperty ("browse-item",
                                              "childItems"),
                          new ElemToProperty ("list-definition",
                                              "listDefinitions"),
                          new ElemToProperty ("view-toggle",
                                              "viewToggle")
                        },
                        new AttributeToProperty[] {
                          new AttributeToProperty ("id",
                                                   "id"),
                          new AttributeToProperty ("reference-id",
                                                   "reference"),
                          new AttributeToProperty ("label",
                                                   "label"),
                          new AttributeToProperty ("label-resource",
                                                   "labelResource"),
                          new AttributeToProperty ("show-count",
                                                   "showCount"),
                          new AttributeToProperty ("is-root",
                                                   "isRoot"),
                          new AttributeToProperty ("bin",
                                                   "bin"),
                          new AttributeToProperty ("create-allowed",
                                                   "createAllowed"),
                          new AttributeToProperty ("icon",
                                                   "icon"),
                          new AttributeToProperty ("icon-resource",
                                                   "iconResource"),
                          new AttributeToProperty ("multisite",
                                                   "multisite")
                        }),

        new ElemToBean ("links",
                        Links.class,
                        new ElemToProperty[] {
                          new ElemToProperty ("browse-item",
                                              "childItems"),
                          new ElemToProperty ("list-definition",
                                              "listDefinitions")
                        },
                        new AttributeToProperty[] {
                          new AttributeToProperty ("id",
                                                   "id"),
                          new AttributeToProperty ("parent-type",
                                                   "parentType")
                        }),

        new ElemToAtom ("additional-property",
                        String.class),

        new ElemToAtom ("refresh-property",
                        String.class),


        new ElemToBean ("list-definition",
                        ListDefinition.class,
                        new ElemToProperty[] {
                          new ElemToProperty ("node-renderer",
                                              "nodeRenderers"),
                          new ElemToProperty ("retriever-parameter",
                                              "retrieverParameters"),
                          new ElemToProperty ("additional-property",
                                              "additionalProperties")
                        },
                        new AttributeToProperty[] {
                          new AttributeToProperty ("id",
                                                   "id"),
                          new AttributeToProperty ("retriever",
                                                   "retriever"),
                          new AttributeToProperty ("child-type",
                                                   "childType"),
                          new AttributeToProperty ("show-header",
                                                   "showHeader"),
                          new AttributeToProperty ("header",
                                                   "header"),
                          new AttributeToProperty ("header-resource",
                                                   "headerResource"),
                          new AttributeToProperty ("allow-drilldown",
                                                   "allowDrilldown"),
                          new AttributeToProperty ("allow-load",
                                                   "allowLoad"),
                          new AttributeToProperty ("show-count-on-header",
                                                   "showCountOnHeader"),
                          new AttributeToProperty ("show-count-on-children",
                                                   "showCountOnChildren"),
                          new AttributeToProperty ("icon",
                                                   "icon"),
                          new AttributeToProperty ("icon-resource",
                                                   "iconResource"),
                          new AttributeToProperty ("set-site-context-on-drilldown",
                                                   "setSiteContextOnDrilldown")
                        }),

        new ElemToBean ("retriever-parameter",
                        RetrieverParameter.class,
                        new ElemToProperty[] { },
                        new AttributeToProperty[] {
                          new AttributeToProperty ("name",
                                                   "name"),
                          new AttributeToProperty ("value",
                                                   "value")
                        })
      };
    }
    catch (IntrospectionException exc) {
      // The failure is reported only as a printed stack trace. No exception reaches the caller, so
      // construction of the processor continues, including the construction of SINGLETON during
      // class initialization.
      exc.printStackTrace();
      // Here the result is null, not an empty array, and this null is what the constructor passes
      // to super(). Code that calls createElemHandlers directly must check for null before reading
      // the table.
      return null;
    }
  }


}
