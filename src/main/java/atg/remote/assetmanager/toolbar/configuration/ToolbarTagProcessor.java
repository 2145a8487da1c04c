/*
 * Builds the table that tells the ElemHandlerTagProcessor superclass how XML toolbar configuration
 * maps onto typed bean classes, and passes that table to it. Each ElemToBean entry names an
 * element tag, the bean class for it, the child tags whose beans go into a bean property, and the
 * attributes copied into bean properties. A "toolbar" element holds menus, option groups,
 * operations and view switchers, and those hold smaller tags such as operation-menu-item,
 * sort-option or toolbar-scope. One shared instance, SINGLETON, is created when the class is
 * initialized.
 */
package atg.remote.assetmanager.toolbar.configuration;

import atg.remote.assetmanager.toolbar.beans.DisableMenuItem;
import atg.remote.assetmanager.toolbar.beans.FilterOption;
import atg.remote.assetmanager.toolbar.beans.FilterOptions;
import atg.remote.assetmanager.toolbar.beans.OperationDefinition;
import atg.remote.assetmanager.toolbar.beans.OperationMenu;
import atg.remote.assetmanager.toolbar.beans.OperationMenuAdjustments;
import atg.remote.assetmanager.toolbar.beans.OperationMenuItem;
import atg.remote.assetmanager.toolbar.beans.OperationSubMenu;
import atg.remote.assetmanager.toolbar.beans.RemoveMenuItem;
import atg.remote.assetmanager.toolbar.beans.SortOption;
import atg.remote.assetmanager.toolbar.beans.SortOptions;
import atg.remote.assetmanager.toolbar.beans.TaxonomyOption;
import atg.remote.assetmanager.toolbar.beans.TaxonomyOptions;
import atg.remote.assetmanager.toolbar.beans.Toolbar;
import atg.remote.assetmanager.toolbar.beans.ToolbarScope;
import atg.remote.assetmanager.toolbar.beans.ViewSwitcher;
import atg.xml.beans.AttributeToProperty;
import atg.xml.beans.ElemHandler;
import atg.xml.beans.ElemHandlerTagProcessor;
import atg.xml.beans.ElemToBean;
import atg.xml.beans.ElemToProperty;

import java.beans.IntrospectionException;

/**
 * An XMLTagProcessor for Strongly Typed Asset Manager Beans
 *
 * These are used to describe the AM toolbars in XML
 *
 */
public class ToolbarTagProcessor extends ElemHandlerTagProcessor
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/configuration/ToolbarTagProcessor.java#2 $$Change: 651448 $";
  
  /**
   * Each new instance builds its own handler table by calling createElemHandlers, so instances
   * share no handler objects with SINGLETON.
   */
  public ToolbarTagProcessor()
  {
    // If createElemHandlers hit an IntrospectionException, the superclass receives null here
    // rather than an empty array.
    super(createElemHandlers());
  }

  /**
   * Returns one ElemToBean per configurable tag, sixteen in all, or null on failure. Tag and
   * property names are plain strings and are not checked by the compiler. Renaming a bean property
   * such as operationMenus, or an XML attribute such as label-resource, means changing the
   * matching string here.
   */
  static ElemHandler[] createElemHandlers()
  {
    // The checked IntrospectionException caught below can only come from the constructors inside
    // this array, so one bad entry loses the whole table, not just that entry.
    try
    {
      // Tags used under several parents, such as toolbar-scope, remove-menu-item and
      // operation-menu-item, are declared once as their own entry and referenced by tag name from
      // each parent. A child mapping from a tag to a property therefore relies on that tag also
      // having its own entry in this array. As an example, operation-menu with id "m1" and two
      // operation-menu-item children maps to an OperationMenu whose id is "m1" and whose
      // operationMenuItems property receives two OperationMenuItem beans. XML spellings differ
      // from property names, for example shortcut-resource-bundle maps to shortCutResourceBundle.
      return new ElemHandler[] {
        new ElemToBean(
          "toolbar", Toolbar.class,
          new ElemToProperty[] {
            new ElemToProperty("operation-menu", "operationMenus"),
            new ElemToProperty("operation-sub-menu", "operationSubMenus"),
            new ElemToProperty("operation-menu-adjustments", "operationMenuAdjustments"),
            new ElemToProperty("operation", "operations"),
            new ElemToProperty("sort-options", "sortOptions"),
            new ElemToProperty("filter-options", "filterOptions"),
            new ElemToProperty("taxonomy-options", "taxonomyOptions"),
            new ElemToProperty("view-switcher", "viewSwitchers")
          },
          new AttributeToProperty[] {
            new AttributeToProperty("resource-formatter", "resourceFormatter"),
            new AttributeToProperty("default-sort-property", "defaultSortProperty"),
            new AttributeToProperty("filter-type", "filterType")
          }
        ),
        
        new ElemToBean(
          "toolbar-scope", ToolbarScope.class,
          new ElemToProperty[] {
          },
          new AttributeToProperty[] {
            new AttributeToProperty("pane-id", "paneId"),
            new AttributeToProperty("asset-area", "assetArea")
          }
        ),
      
        new ElemToBean(
          "operation-menu", OperationMenu.class,
          new ElemToProperty[] {
            new ElemToProperty("operation-menu-item", "operationMenuItems"),
            new ElemToProperty("toolbar-scope", "toolbarScopes"),
            new ElemToProperty("remove-menu-item", "removeMenuItems")
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("inherit", "inherit")
          }
        ),

        new ElemToBean(
          "operation-sub-menu", OperationSubMenu.class,
          new ElemToProperty[] {
            new ElemToProperty("operation-menu-item", "operationMenuItems"),
            new ElemToProperty("toolbar-scope", "toolbarScopes"),
            new ElemToProperty("remove-menu-item", "removeMenuItems")
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("label", "label"),
            new AttributeToProperty("label-resource", "labelResource")
          }
        ),

        new ElemToBean(
          "operation-menu-adjustments", OperationMenuAdjustments.class,
          new ElemToProperty[] {
            new ElemToProperty("disable-menu-item", "disableMenuItems")
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("asset-type", "assetType")
          }
        ),

        new ElemToBean(
          "operation-menu-item", OperationMenuItem.class,
          new ElemToProperty[] {
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("divider", "divider"),
            new AttributeToProperty("submenu", "submenu"),            
            new AttributeToProperty("label", "label"),
            new AttributeToProperty("label-resource", "labelResource")
          }
        ),

        new ElemToBean(
          "remove-menu-item", RemoveMenuItem.class,
          new ElemToProperty[] {
          },
          new AttributeToProperty[] {
            new AttributeToProperty("menu-item-id", "menuItemId")
          }
        ),

        new ElemToBean(
          "disable-menu-item", DisableMenuItem.class,
          new ElemToProperty[] {
          },
          new AttributeToProperty[] {
            new AttributeToProperty("menu-item-id", "menuItemId")
          }
        ),

        new ElemToBean(
          "sort-options", SortOptions.class,
          new ElemToProperty[] {
            new ElemToProperty("toolbar-scope", "toolbarScopes"),
            new ElemToProperty("sort-option", "sortOptions"),
            new ElemToProperty("remove-menu-item", "removeMenuItems")
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("inherit", "inherit"),
            new AttributeToProperty("header", "header"),
            new AttributeToProperty("header-resource", "headerResource"),
            new AttributeToProperty("default-sort-option", "defaultSortOption"),
            new AttributeToProperty("default-sort-direction", "defaultSortDirection")
            
          }
        ),

        new ElemToBean(
          "sort-option", SortOption.class,
          new ElemToProperty[] {
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("property", "property"),
            new AttributeToProperty("label", "label"),
            new AttributeToProperty("label-resource", "labelResource")
          }
        ),

        new ElemToBean(
          "filter-options", FilterOptions.class,
          new ElemToProperty[] {
            new ElemToProperty("toolbar-scope", "toolbarScopes"),
            new ElemToProperty("filter-option", "filterOptions"),
            new ElemToProperty("remove-menu-item", "removeMenuItems")
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("inherit", "inherit"),
            new AttributeToProperty("header", "header"),
            new AttributeToProperty("header-resource", "headerResource")
            
          }
        ),

        new ElemToBean(
          "filter-option", FilterOption.class,
          new ElemToProperty[] {
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("filter", "filter"),
            new AttributeToProperty("label", "label"),
            new AttributeToProperty("label-resource", "labelResource")
          }
        ),

        new ElemToBean(
          "taxonomy-options", TaxonomyOptions.class,
          new ElemToProperty[] {
            new ElemToProperty("toolbar-scope", "toolbarScopes"),
            new ElemToProperty("taxonomy-option", "taxonomyOptions"),
            new ElemToProperty("remove-menu-item", "removeMenuItems")
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("inherit", "inherit"),
            new AttributeToProperty("header", "header"),
            new AttributeToProperty("header-resource", "headerResource")
          }
        ),

        new ElemToBean(
          "taxonomy-option", TaxonomyOption.class,
          new ElemToProperty[] {
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("label", "label"),
            new AttributeToProperty("label-resource", "labelResource"),
            new AttributeToProperty("taxonomy-container", "taxonomyContainer"),
            new AttributeToProperty("taxonomy-choice", "taxonomyChoice")
          }
        ),

        new ElemToBean(
          "operation", OperationDefinition.class,
          new ElemToProperty[] {
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("label", "label"),
            new AttributeToProperty("label-resource", "labelResource"),
            new AttributeToProperty("active-for-selected-item-count", "activeForSelectedItemCount"),
            new AttributeToProperty("shortcut-resource-bundle", "shortCutResourceBundle"),
            new AttributeToProperty("shortcut-resource-key", "shortCutResourceKey"),
            new AttributeToProperty("shortcut-modifiers", "shortCutModifiers"),
            new AttributeToProperty("event", "event"),
            new AttributeToProperty("slow-warning-threshold", "slowWarningThreshold"),
            new AttributeToProperty("save-edits-first", "saveEditsFirst"),
            new AttributeToProperty("select-parent", "selectParent")
          }
        ),

        new ElemToBean(
          "view-switcher", ViewSwitcher.class,
          new ElemToProperty[] {
          },
          new AttributeToProperty[] {
            new AttributeToProperty("id", "id"),
            new AttributeToProperty("label", "label"),
            new AttributeToProperty("label-resource", "labelResource"),
            new AttributeToProperty("style", "style"),
            new AttributeToProperty("shortcut-resource-bundle", "shortCutResourceBundle"),
            new AttributeToProperty("shortcut-resource-key", "shortCutResourceKey"),
            new AttributeToProperty("shortcut-modifiers", "shortCutModifiers")
          }
        )
      };
    }
    catch (IntrospectionException exc)
    {
      // The failure is reported only on standard error. No exception reaches callers, so a broken
      // mapping shows up later as a processor built without handlers.
      exc.printStackTrace();
      // Null, not an empty array, goes to the constructor, which passes it straight to the
      // superclass.
      return null;
    }
  }

  /**
   * Created during class initialization, so the handler table is built the first time the class is
   * loaded, and any IntrospectionException shows up at that moment. Being final, this shared
   * processor cannot be replaced. Code that needs separate handler objects can still call the
   * public constructor.
   */
  public final static ToolbarTagProcessor SINGLETON = 
    new ToolbarTagProcessor();
    
}
