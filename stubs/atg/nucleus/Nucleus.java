// Stand-in for the platform's component container. Components are built on first use from the
// configuration layer: one .properties file per component path, found on the class path under
// config/ (the war ships src/main/config there). "$class" names the class, "$scope" is global
// (the default), session or request; every other entry is a property, converted to the setter's
// type. Once its properties are set, a GenericService's doStartService() runs. Session- and
// request-scoped components live in the HTTP session or request of the current request.
package atg.nucleus;

import atg.naming.NameResolver;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.xml.XMLFile;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpSession;

public class Nucleus implements NameResolver
{
  /** Where the configuration layer lies on the class path. */
  public static final String CONFIG_ROOT = "config";
  /** The session and request attributes that hold the components of those scopes. */
  public static final String SCOPE_ATTRIBUTE = "atg.nucleus.components";

  static final Object sLock = new Object();
  static Nucleus sGlobalNucleus;

  final Map<String, Object> mGlobalComponents = new HashMap<String, Object>();
  final Map<String, Map<String, String>> mConfigurations = new HashMap<String, Map<String, String>>();

  public static Nucleus getGlobalNucleus()
  {
    synchronized (sLock) {
      if (sGlobalNucleus == null)
        sGlobalNucleus = new Nucleus();
      return sGlobalNucleus;
    }
  }

  /** Resolves a component in the scope of the current request, if there is one. */
  public Object resolveName(String pName)
  {
    return resolveName(pName, ServletUtil.getCurrentRequest());
  }

  /**
   * Resolves a component by its absolute path, building it when it does not exist yet in its scope.
   * @return the component, or null when nothing is configured at that path or its scope is not at hand
   */
  public Object resolveName(String pName, DynamoHttpServletRequest pRequest)
  {
    return resolveName(pName, pRequest, null);
  }

  /**
   * Resolves a component in the scopes of a request or of a session: pSession, when given, holds
   * the session-scoped components, otherwise the request's session does.
   */
  public Object resolveName(String pName, DynamoHttpServletRequest pRequest, HttpSession pSession)
  {
    return resolveName(pName, pRequest, pSession, true);
  }

  /** pCreate false gives only a component that already exists in its scope. */
  public Object resolveName(String pName, DynamoHttpServletRequest pRequest, HttpSession pSession, boolean pCreate)
  {
    if (pName == null || pName.length() == 0)
      return null;
    String path = absolutePath(pName, null);
    synchronized (sLock) {
      Object component = mGlobalComponents.get(path);
      if (component != null)
        return component;
      Map<String, String> config = getConfiguration(path);
      if (config == null)
        return null;
      Map<String, Object> scope = getScopeComponents(config.get("$scope"), pRequest, pSession, pCreate);
      if (scope == null) {
        log("error", path, "a " + config.get("$scope") + "-scoped component needs a current request", null);
        return null;
      }
      component = scope.get(path);
      if (component == null && pCreate)
        component = createComponent(path, config, scope, pRequest, pSession);
      return component;
    }
  }

  /** The components of a scope: the global map, or the map kept in the session or request. */
  @SuppressWarnings("unchecked")
  static Map<String, Object> getScopeComponents(String pScope, DynamoHttpServletRequest pRequest, HttpSession pSession,
                                                boolean pCreate)
  {
    if (pScope == null || "global".equals(pScope))
      return getGlobalNucleus().mGlobalComponents;
    if ("session".equals(pScope)) {
      HttpSession session = pSession != null ? pSession : pRequest == null ? null : pRequest.getSession(pCreate);
      if (session == null)
        return null;
      Map<String, Object> components = (Map<String, Object>) session.getAttribute(SCOPE_ATTRIBUTE);
      if (components == null && pCreate) {
        components = new HashMap<String, Object>();
        session.setAttribute(SCOPE_ATTRIBUTE, components);
      }
      return components;
    }
    if (pRequest == null)
      return null;
    Map<String, Object> components = (Map<String, Object>) pRequest.getAttribute(SCOPE_ATTRIBUTE);
    if (components == null && pCreate) {
      components = new HashMap<String, Object>();
      pRequest.setAttribute(SCOPE_ATTRIBUTE, components);
    }
    return components;
  }

  /** Stops the session's components and forgets them. */
  @SuppressWarnings("unchecked")
  public static void stopSessionComponents(HttpSession pSession)
  {
    Map<String, Object> components;
    synchronized (sLock) {
      components = (Map<String, Object>) pSession.getAttribute(SCOPE_ATTRIBUTE);
      pSession.removeAttribute(SCOPE_ATTRIBUTE);
    }
    if (components != null) {
      for (Object component : components.values()) {
        if (component instanceof GenericService) {
          try {
            ((GenericService) component).doStopService();
          }
          catch (ServiceException e) {
            log("error", ((GenericService) component).getAbsoluteName(), null, e);
          }
        }
      }
    }
  }

  Map<String, String> getConfiguration(String pPath)
  {
    if (mConfigurations.containsKey(pPath))
      return mConfigurations.get(pPath);
    Map<String, String> config = null;
    InputStream in = getConfigurationStream(pPath + ".properties");
    if (in != null) {
      final Map<String, String> ordered = new LinkedHashMap<String, String>();
      try {
        new Properties() {
          private static final long serialVersionUID = 1L;
          @Override
          public synchronized Object put(Object pKey, Object pValue) {
            ordered.put((String) pKey, ((String) pValue).trim());
            return null;
          }
        }.load(in);
        in.close();
        config = ordered;
      }
      catch (IOException e) {
        log("error", pPath, "cannot read its configuration", e);
      }
    }
    mConfigurations.put(pPath, config);
    return config;
  }

  /** Opens a file of the configuration layer, named by its absolute path, or gives null. */
  public static InputStream getConfigurationStream(String pPath)
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null)
      loader = Nucleus.class.getClassLoader();
    return loader.getResourceAsStream(CONFIG_ROOT + absolutePath(pPath, null));
  }

  Object createComponent(String pPath, Map<String, String> pConfig, Map<String, Object> pScope,
                         DynamoHttpServletRequest pRequest, HttpSession pSession)
  {
    String className = pConfig.get("$class");
    Object component;
    try {
      component = Class.forName(className, true, Nucleus.class.getClassLoader()).newInstance();
    }
    catch (Exception e) {
      log("error", pPath, "cannot create its class " + className, e);
      return null;
    }
    if (component instanceof GenericService) {
      ((GenericService) component).setAbsoluteName(pPath);
      ((GenericService) component).setNucleus(this);
    }
    // registered before its properties are set, so that components may name each other
    pScope.put(pPath, component);
    for (Map.Entry<String, String> entry : pConfig.entrySet()) {
      if (!entry.getKey().startsWith("$"))
        setProperty(component, pPath, entry.getKey(), entry.getValue(), pRequest, pSession);
    }
    if (component instanceof GenericService) {
      try {
        ((GenericService) component).doStartService();
      }
      catch (Throwable e) {
        log("error", pPath, "failed to start", e);
      }
    }
    return component;
  }

  void setProperty(Object pComponent, String pPath, String pName, String pValue, DynamoHttpServletRequest pRequest,
                   HttpSession pSession)
  {
    String setterName = "set" + Character.toUpperCase(pName.charAt(0)) + pName.substring(1);
    for (Method method : pComponent.getClass().getMethods()) {
      if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) {
        try {
          method.invoke(pComponent, convert(pValue, method.getParameterTypes()[0], pPath, pRequest, pSession));
        }
        catch (Exception e) {
          log("error", pPath, "cannot set property " + pName, e);
        }
        return;
      }
    }
    log("error", pPath, "has no property " + pName, null);
  }

  /** Converts a configured value to the type of the property that takes it. */
  Object convert(String pValue, Class<?> pType, String pOwner, DynamoHttpServletRequest pRequest, HttpSession pSession)
  {
    if (pType == String.class || pType == Object.class)
      return pValue;
    if (pType == int.class || pType == Integer.class)
      return Integer.valueOf(pValue);
    if (pType == long.class || pType == Long.class)
      return Long.valueOf(pValue);
    if (pType == boolean.class || pType == Boolean.class)
      return Boolean.valueOf(pValue);
    if (pType == double.class || pType == Double.class)
      return Double.valueOf(pValue);
    if (pType == XMLFile.class)
      return pValue.length() == 0 ? null : new XMLFile(pValue);
    if (pType.isArray()) {
      List<String> items = split(pValue);
      Object array = Array.newInstance(pType.getComponentType(), items.size());
      for (int i = 0; i < items.size(); i++)
        Array.set(array, i, convert(items.get(i), pType.getComponentType(), pOwner, pRequest, pSession));
      return array;
    }
    if (Map.class.isAssignableFrom(pType)) {
      boolean components = ServiceMap.class.isAssignableFrom(pType);
      @SuppressWarnings("unchecked")
      Map<Object, Object> map = components ? (Map) new ServiceMap()
        : Properties.class.isAssignableFrom(pType) ? new Properties() : new LinkedHashMap<Object, Object>();
      for (String item : split(pValue)) {
        int equals = item.indexOf('=');
        String value = item.substring(equals + 1).trim();
        map.put(item.substring(0, equals).trim(),
                components ? resolveName(absolutePath(value, pOwner), pRequest, pSession) : value);
      }
      return map;
    }
    if (Set.class.isAssignableFrom(pType))
      return new LinkedHashSet<String>(split(pValue));
    if (Collection.class.isAssignableFrom(pType))
      return split(pValue);
    if (pValue.length() == 0)
      return null;
    return resolveName(absolutePath(pValue, pOwner), pRequest, pSession);
  }

  static List<String> split(String pValue)
  {
    List<String> items = new ArrayList<String>();
    for (String item : pValue.split(",")) {
      if (item.trim().length() > 0)
        items.add(item.trim());
    }
    return items;
  }

  /** Makes a name absolute: a relative name is taken in the folder of the component that names it. */
  public static String absolutePath(String pName, String pOwner)
  {
    String path = pName.trim();
    if (!path.startsWith("/")) {
      String folder = pOwner == null ? "" : pOwner.substring(0, pOwner.lastIndexOf('/'));
      path = folder + "/" + path;
    }
    while (path.length() > 1 && path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    return path;
  }

  static void log(String pLevel, String pComponent, String pMessage, Throwable pThrowable)
  {
    StringBuilder line = new StringBuilder("**** ").append(pLevel).append('\t').append(pComponent);
    if (pMessage != null)
      line.append('\t').append(pMessage);
    System.err.println(line);
    if (pThrowable != null)
      pThrowable.printStackTrace();
  }
}
