/*
 * Builds the state objects sent to the asset editor client from an AssetEditorInfo.
 * createAssetEditorState asks the asset service for the AssetState and then clears the service
 * data. It then reads the asset's item mapping to collect view display names and build the current
 * view's state. View and property states come from AssetViewService and AssetPropertyService
 * components whose paths are chosen from mapping attributes or repository defaults and cached in
 * AssetEditorInfo. Exceptions while reading mappings are printed and leave the state partly filled
 * or null; createMessageState splits MessageInfo lists into general and key-specific messages.
 */
package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.I18NService;
import atg.core.i18n.SimpleI18NService;
import atg.core.util.StringUtils;
import atg.remote.assetmanager.common.model.MessageState;
import atg.remote.assetmanager.common.service.MessageInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetEditorState;
import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.MappedPropertyView;
import atg.web.viewmapping.r2j.AttributeValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Factory which creates the state objects describing the asset editor, its
 * views and its properties.
 */
public class AssetEditorStateFactory {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/AssetEditorStateFactory.java#2 $$Change: 651448 $";

  // /////////////////////////////////////////////////////////////////////
  // API
  // /////////////////////////////////////////////////////////////////////

  /**
   * Convenience method to create AssetEditorState
   */
  public static AssetEditorState createAssetEditorState(
      AssetEditorInfo pEditorInfo) {
    return createAssetEditorState(pEditorInfo, null);
  }

  /**
   * Create an AssetEditorState based on the AssetService implementation
   */
  public static AssetEditorState createAssetEditorState(
      AssetEditorInfo pEditorInfo,
      Map pAssetChangeDetailsMap) {

    AssetEditorState editorstate = new AssetEditorState();

    // Populate AssetState
    if (pEditorInfo.getAssetService() != null) {
      AssetService service = pEditorInfo.getAssetService();

      AssetState assetstate = service.createAssetState(pEditorInfo);
      editorstate.setAsset(assetstate);

      // Clearing happens right after the AssetState is built and before the view states, so
      // createAssetState must capture everything it needs from the service data.
      service.clear(pEditorInfo);
    }

    // Populate the AssetViewState
    initializeViewInfo(pEditorInfo, editorstate);

    // An empty map is treated like null and not set on the state.
    if (pAssetChangeDetailsMap != null && pAssetChangeDetailsMap.size() > 0) {
      editorstate.setAssetChangeDetailsMap(pAssetChangeDetailsMap);
    }

    return editorstate;
  }

  /**
   * Create an AssetViewState based on the AssetViewService implementation
   */
  public static AssetViewState createAssetViewState(
      AssetEditorInfo pEditorInfo,
      int pViewIndex) {
    AssetViewState state = null;

    // Any exception is printed and the method returns null, the same result as a missing wrapper,
    // mapping or view list.
    try {
      // Lookup MappedItem for current asset
      AssetWrapper assetWrapper = pEditorInfo.getAssetWrapper();
      if (assetWrapper != null) {
        MappedItem mappedItem = ServiceUtils.getItemMapping(pEditorInfo
            .getAssetWrapper());
        if (mappedItem != null) {
          // Lookup view mapping
          List viewMappings = mappedItem.getViewMappings();
          if (viewMappings != null) {
            int numViews = viewMappings.size();

            // An out-of-range index gives null; with 3 views, indexes 0 to 2 are accepted and 3 or
            // -1 are not.
            if (pViewIndex >= 0 && pViewIndex < numViews) {
              // Create view mapping info
              MappedItemView view = (MappedItemView) viewMappings
                  .get(pViewIndex);
              state = createAssetViewState(pEditorInfo, view, pViewIndex);
            }
          }
        }
      }
    } catch (Exception exc) {
      exc.printStackTrace();
    }

    return state;
  }

  /**
   * Initialize view and tab name information for AssetEditorState
   */
  private static void initializeViewInfo(
      AssetEditorInfo pEditorInfo,
      AssetEditorState pState) {
    try {
      AssetWrapper asset = pEditorInfo.getAssetWrapper();
      if (asset != null) {
        MappedItem mappedItem = ServiceUtils.getItemMapping(asset);
        if (mappedItem != null) {
          List viewMappings = mappedItem.getViewMappings();
          // Created before the null check, so an item mapping without view mappings still yields
          // an empty name list.
          List<String> viewDisplayNames = new ArrayList<String>();
          if (viewMappings != null) {
            int numViews = viewMappings.size();

            for (int i = 0; i < numViews; i++) {
              MappedItemView view = (MappedItemView) viewMappings.get(i);
              viewDisplayNames.add(getViewDisplayName(mappedItem, view));
            }

            // Check for current view based on asset type
            int viewIndex = -1;  // no stored view for this type
            // Looks up the view index stored for this asset type; the value must be an Integer, or
            // the cast throws and is caught below.
            Integer intObj = (Integer) pEditorInfo.getPropertyTabs().get(asset.getType());
            if (intObj != null) {
              viewIndex = intObj.intValue();
            }

            // A stored index is applied only when in range; otherwise the state's current index is
            // left as it was.
            if (viewIndex >= 0 && viewIndex < numViews) {
              pState.setCurrentViewIndex(viewIndex);
            }

            // Create current view mapping info
            int index = pState.getCurrentViewIndex();
            if (index >= 0 && index < numViews) {
              MappedItemView view = (MappedItemView) viewMappings.get(index);
              pState.setCurrentAssetView(createAssetViewState(pEditorInfo, view,
                  index));
            }
          }

          // Only reached when a mapping exists and no exception occurred, so a failure while
          // building views leaves the names unset.
          pState.setViewDisplayNames(viewDisplayNames);
        }
      }
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  /**
   * Pulls the displayName and resource bundle for a view mapping.
   */
  private static String getViewDisplayName(
      MappedItem pMappedItem,
      MappedItemView pMappedItemView) {
    String displayName = null;

    Map attributes = pMappedItemView.getAttributes();
    String key = pMappedItemView.getDisplayName();
    // With an empty or null key no bundle is consulted and the key itself is returned.
    if (!StringUtils.isEmpty(key)) {
      String bundleName = (String) attributes.get("resourceBundle");
      if (!StringUtils.isEmpty(bundleName)) {
        // A resourceBundle attribute on the view mapping is used first; a missing key falls back
        // to the raw key.
        I18NService i18nService = SimpleI18NService.getInstance(bundleName);
        try {
          displayName = i18nService.format(key, ServletUtil.getUserLocale());
        } catch (MissingResourceException exc) {
          displayName = key;
        }
      } else {
        // Fall back to the resource bundle attribute of the item mapping
        try {
          // The item-level attribute is wrapped in an AttributeValue; if reading it throws, the
          // exception is printed, the bundle name stays empty and no lookup is made.
          AttributeValue attrVal = (AttributeValue) pMappedItem
              .getAttributes().get("resourceBundle");
          if (attrVal != null) {
            bundleName = attrVal.getValue();
          }
        } catch (ItemMappingException exc) {
          exc.printStackTrace();
        }

        if (!StringUtils.isEmpty(bundleName)) {
          I18NService i18nService = SimpleI18NService.getInstance(bundleName);
          try {
            displayName = i18nService
                .format(key, ServletUtil.getUserLocale());
          } catch (MissingResourceException exc) {
            displayName = key;
          }
        }
      }
    }

    // Any empty result falls back to the key, e.g. a key with no bundle on either the view or the
    // item mapping is returned unchanged.
    if (StringUtils.isEmpty(displayName)) {
      displayName = key;
    }

    return displayName;
  }

  /**
   * Create an AssetViewState based on the AssetViewService implementation
   */
  private static AssetViewState createAssetViewState(
      AssetEditorInfo pEditorInfo,
      MappedItemView pMappedItemView,
      int pViewIndex) {
    AssetViewState state = null;

    // Retrieve AssetViewService to handle MappedItemView
    AssetViewService assetViewService = pEditorInfo
        .getAssetViewService(pMappedItemView.getItemViewMapping().getId());
    // Cache miss: choose the custom path from the view attributes or the repository default.
    if (assetViewService == null) {

      // Attempt to retrieve custom asset view service
      Map itemViewAttributes = pMappedItemView.getAttributes();
      String assetViewServicePath = (String) itemViewAttributes
          .get("customAssetViewService");

      // If custom AssetViewService ref not specified on ItemViewMapping use
      // RepositoryAssetViewService
      if (assetViewServicePath == null) {
        assetViewServicePath = new String(
            "/atg/remote/assetmanager/editor/service/RepositoryAssetViewService");
      }

      DynamoHttpServletRequest prequest = ServletUtil.getCurrentRequest();
      assetViewService = (AssetViewService) prequest
          .resolveName(assetViewServicePath);
      // When the path does not resolve, nothing is cached and no view state is built.
      if (assetViewService == null) {
        return null;
      }

      // Store ref in cache for next time
      pEditorInfo.getAssetViewServices().put(
          pMappedItemView.getItemViewMapping().getId(), assetViewServicePath);
    }

    // The service builds the state; the id, module name and view class are then set here,
    // overriding any values the service set.
    state = assetViewService.createAssetViewState(pEditorInfo,
        pMappedItemView, pViewIndex);

    // Set identifying state values of the view
    state.setId(pMappedItemView.getItemViewMapping().getId());
    state.setModuleName(ServiceUtils.getViewMappedModuleName(pMappedItemView
        .getContextRoot(), pMappedItemView.getUri()));
    state.setViewClass(ServiceUtils.getViewMappedViewClass(pMappedItemView
        .getViewComponent()));

    return state;
  }

  /**
   * Create an AssetPropertyState based on the AssetPropertyService
   * implementation
   */
  public static PropertyState createAssetPropertyState(
      AssetEditorInfo pEditorInfo,
      DynamicPropertyDescriptor pPropertyDescriptor,
      MappedPropertyView pMappedPropertyView) {

    // getName is called before the null check, so the descriptor must be non-null even when the
    // view is null.
    String propertyName = pPropertyDescriptor.getName();

    if (pMappedPropertyView == null) {
      return null;
    }

    // Lookup property service
    AssetPropertyService assetPropertyService = pEditorInfo
        .getAssetPropertyService(propertyName, pMappedPropertyView);
    // Null when the recorded path does not resolve; the path stays cached.
    if (assetPropertyService == null) {
      return null;
    }

    PropertyState state = assetPropertyService.createPropertyState(pEditorInfo,
        pPropertyDescriptor, pMappedPropertyView);
    return state;
  }

  /**
   * Create an AssetPropertyState based on the AssetPropertyService
   * implementation
   */
  public static PropertyState createAssetPropertyState(
      AssetEditorInfo pEditorInfo,
      DynamicPropertyDescriptor pPropertyDescriptor,
      AssetWrapper pAssetWrapper) {

    String propertyName = pPropertyDescriptor.getName();

    // A property with no mapped view gives null before any service path is recorded for it.
    MappedPropertyView mappedPropertyView = ServiceUtils.getMappedPropertyView(
        pAssetWrapper, propertyName);
    if (mappedPropertyView == null) {
      return null;
    }

    // On a cache miss this overload derives the mapped view from the wrapper again inside
    // AssetEditorInfo.
    AssetPropertyService assetPropertyService = pEditorInfo
        .getAssetPropertyService(propertyName, pAssetWrapper);
    if (assetPropertyService == null) {
      return null;
    }

    PropertyState state = assetPropertyService.createPropertyState(pEditorInfo,
        pPropertyDescriptor, mappedPropertyView);
    return state;
  }

  /**
   * MessageInfos are the server side equivalent to client side MessageState
   * object. We turn message info objects into message state objects so we can
   * send them back with edit results.
   */
  public static MessageState createMessageState(
      List<MessageInfo> pMessageInfos) {
    MessageState messageState = new MessageState();
    List generalMessages = null;
    Map specificMessages = null;

    // A null key puts the message in the general list; otherwise it goes in the specific map,
    // where a later message with the same key replaces an earlier one.
    for (int i = 0; i < pMessageInfos.size(); i++) {
      String key = pMessageInfos.get(i).getMessageKey();
      if (key == null) {
        if (generalMessages == null) {
          generalMessages = new ArrayList();
        }
        generalMessages.add(pMessageInfos.get(i).getMessage());
      } else {
        if (specificMessages == null) {
          specificMessages = new HashMap();
        }
        specificMessages.put(key, pMessageInfos.get(i).getMessage());
      }
    }

    // Either collection stays null when no message of that kind was seen, so an empty input sets
    // both to null.
    messageState.setSpecificMessages(specificMessages);
    messageState.setGeneralMessages(generalMessages);
    return messageState;
  }
}
