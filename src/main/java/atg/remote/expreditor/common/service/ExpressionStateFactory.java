package atg.remote.expreditor.common.service;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.expreditor.common.model.ExpressionConstructState;
import atg.remote.expreditor.common.model.ExpressionState;
import atg.service.dynamo.LangLicense;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.ExpressionEditor;
import atg.web.expreditor.JspExpressionContext;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;

/**
 * This class is responsible for creating expression state objects that would be rendered and processed inside of
 * the Flex expression editor.
 * It supports mappings for the following types of objects:
 * <li> a JSP page to Flex editor expreditor page.
 * <li> an Expression object (in Java EE expression builder) to an ExpressionState (or its sub-class) object.
 * <li> an Construct object (in Java EE expression builder) to an ExpressionConstructState (or its sub-class) object.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class ExpressionStateFactory extends GenericService {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/service/ExpressionStateFactory.java#2 $$Change: 651448 $";

  /**
   * The name of the resource bundle for Flex Expression Editors integration 
   */
  private final static String MY_RESOURCE_NAME =
    "atg.remote.expreditor.Resources";

  // Loaded once at class initialization for the licensed default locale. A missing bundle makes
  // class initialization fail.
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME,
                                                                             LangLicense.getLicensedDefault());

  /**
   * Mapping from Expressions to expression state classes
   * The key is the Expression Class name or one of its superclass
   * The value is the ExpressionState class that corresponds to it.
   */
  private Map<String, String> mExpressionStateMapping = new HashMap<String, String>();

  /**
   * Gets the mapping for expressions to expression states.
   */
  public Map<String, String> getExpressionStateMapping() {
    // Returns the live map. Lookups use the Class-keyed copy, so changes take effect only when
    // doStartService runs again.
    return mExpressionStateMapping;
  }

  /**
   * Sets the mapping for expressions to expression states.
   * @param pExpressionStateMapping
   */
  public void setExpressionStateMapping(
    Map<String, String> pExpressionStateMapping) {
    // Replacing the map after startup has no effect on lookups until doStartService runs again.
    mExpressionStateMapping = pExpressionStateMapping;
  }

  /**
   * Mapping from Expressions to Expression state Classes
   * The key is the Expression Class that we want to convert 
   * The value is the fully-qualified class name for the Expression State class
   */
  private Map<Class<?> , String> mExpressionClassMapping = new HashMap<Class<?> , String>();

  // The Class-keyed form built by doStartService and used by every expression lookup; the returned
  // map is live.
  public Map<Class<?>, String> getExpressionMap() {
    return mExpressionClassMapping;
  }

  /**
   * Mapping from Expression Construct to expression construct state classes
   * The key is the Expression Construct Class name or one of its superclass
   * The value is the ExpressionConstructState class that corresponds to it.
   */
  private Map<String, String> mExpressionConstructStateMapping = new HashMap<String, String>();

  /**
   * Gets the mapping for expression constructs to expression construct states.
   */
  public Map<String, String> getExpressionConstructStateMapping() {
    // Live map; changes reach lookups only at the next service start.
    return mExpressionConstructStateMapping;
  }

  /**
   * Sets the mapping for expression constructs to expression construct states.
   * @param pExpressionConstructStateMapping
   */
  public void setExpressionConstructStateMapping(
    Map<String, String> pExpressionConstructStateMapping) {
    mExpressionConstructStateMapping = pExpressionConstructStateMapping;
  }

  /**
   * Mapping from Expression Construct to expression construct state classes
   * The key is the Expression Construct Class that we want to convert 
   * The value is the fully-qualified class name for the Expression Construct State class
   */
  private Map<Class<?> , String> mExpressionConstructClassMapping = new HashMap<Class<?> , String>();

  public Map<Class<?>, String> getExpressionConstructClassMapping() {
    return mExpressionConstructClassMapping;
  }

  /**
   * Mapping from Expression Editor (the view of an Expression) to the corresponding Flex Editor
   * The key is the Expression Editor Class name that we want to convert 
   * The value is the corresponding Flex Editor
   */
  private Map<String, String> mExpressionEditorFlexEditorMapping = new HashMap<String, String>();

  /**
   * Gets the mapping for Expression Editor to its corresponding Flex Editor
   */
  public Map<String, String> getExpressionEditorFlexEditorMapping() {
    return mExpressionEditorFlexEditorMapping;
  }

  /**
   * Sets the mapping for Expression Editor to its corresponding Flex Editor
   * @param pExpressionEditorFlexEditorMapping
   */
  public void setExpressionEditorFlexEditorMapping(
    Map<String, String> pExpressionEditorFlexEditorMapping) {
    mExpressionEditorFlexEditorMapping = pExpressionEditorFlexEditorMapping;
  }

  /**
   * Mapping from Expression Editor (the view of an Expression) to the corresponding Flex Editor
   * The key is the Expression Editor Class that we want to convert 
   * The value is the corresponding Flex Editor
   */
  private Map<Class<?> , String> mExpressionEditorClassFlexEditorMapping = new HashMap<Class<?> , String>();

  // doStartService fills this map from the name-keyed editor mapping; the returned map is live.
  public Map<Class<?>, String> getExpressionEditorClassFlexEditorMapping() {
    return mExpressionEditorClassFlexEditorMapping;
  }

  /**
   * Mapping from Expression to the corresponding Flex Editor
   * The key is the Expression Class name that we want to convert
   * The value is the fully-qualified class name for the Flex Editor
   */
  private Map<String, String> mExpressionFlexEditorMapping = new HashMap<String, String>();

  /**
   * Gets the mapping for expressions to Flex Editors.
   */
  public Map<String, String> getExpressionFlexEditorMapping() {
    // Live map; changes reach lookups only at the next service start.
    return mExpressionFlexEditorMapping;
  }

  /**
   * Sets the mapping for expressions to Flex Editors.
   * @param pExpressionFlexEditorMapping
   */
  public void setExpressionFlexEditorMapping(
    Map<String, String> pExpressionFlexEditorMapping) {
    mExpressionFlexEditorMapping = pExpressionFlexEditorMapping;
  }

  private Map<Class<?> , String> mExpressionClassFlexEditorMapping = new HashMap<Class<?> , String>();

  /**
   * Gets the mapping for expression to Flex Editors.
   */
  public Map<Class<?> , String> getExpressionClassFlexEditorMapping() {
    return mExpressionClassFlexEditorMapping;
  }

  /**
   * Class types that should not be used during a search of a constructor.
   * This list is useful when a super-class of the target expression state required as an argument.
   * This list help to prevent convert method to invoke the super-class constructor rather then the 
   * expected state-specific constructor.  
   */
  private List<String> mIgnoreClassTypes = new ArrayList<String>();

  // Holds fully qualified class or interface names, compared with Class.getName() in
  // findConstructor.
  public List<String> getIgnoreClassTypes() {
    return mIgnoreClassTypes;
  } 

  public void setIgnoreClassTypes(List<String> pIgnoreClassTypes) {
    mIgnoreClassTypes = pIgnoreClassTypes;
  }

  /**
   * The map that maps a JSP page to its corresponding Flex Editor that will render the JSP page expression editor.
   */
  private Map<String, String> mJspToFlexMapping = new HashMap<String, String>();

  /**
   * Gets the mapping for JSP page to Flex Editor.
   * @return JSP page to Flex Editor mapping
   */
  public Map<String, String> getJspToFlexMapping() {
    return mJspToFlexMapping;
  }

  /**
   * Sets the mapping for JSP page to Flex Editor.
   * @param pJspToFlexMapping
   */
  public void setJspToFlexMapping(Map<String, String> pJspToFlexMapping) {
    mJspToFlexMapping = pJspToFlexMapping;
  }

  /**
   * The URL path separator that will be used when the JSP page mapping is constructed.
   * "/" by default
   */
  private String mURLPathSeparator = "/";

  // Used only to join a context root and a page into a JSP mapping key.
  public String getURLPathSeparator() {
    return mURLPathSeparator;
  }

  public void setURLPathSeparator(String pURLPathSeparator) {
    mURLPathSeparator = pURLPathSeparator;
  }

  /**
   * Does as needed work for service start.  Verifies that all the mapped
   * classes load.
   */
  @Override
  public void doStartService() throws ServiceException {
    // Load Expression mappings
    if (getExpressionStateMapping() != null && !getExpressionStateMapping().isEmpty()) {
      // Rebuilds the Class-keyed lookup from the name-keyed configuration. The first class that
      // fails to load aborts startup with a ServiceException. Entries are only added or
      // overwritten, never removed, so a name dropped from the configuration keeps its entry in
      // the Class-keyed map.
      Iterator<Entry<String, String>> iter = getExpressionStateMapping().entrySet().iterator();
      Entry<String, String> e = null;
      while (iter.hasNext()) {
          e = iter.next();
          if(e != null) {
            String className = e.getKey();
            String mappedTo = e.getValue();
            try {
              // Class.forName resolves the name with the class loader that loaded this factory.
              Class<?> exprClass = Class.forName(className);
              if(mExpressionClassMapping == null) {
                mExpressionClassMapping = new HashMap<Class<?>, String>();
              }
              mExpressionClassMapping.put(exprClass, mappedTo);
            }
            catch(ClassNotFoundException ex) {
              String msg = null;
              if(e != null) {
                Object[] args = new Object[] {e.getKey(), e.getValue()};
                msg = ResourceUtils.getMsgResource("expreditor.factory.invalidExpressionClass",
                                              MY_RESOURCE_NAME, sResourceBundle, args);
              }
              throw new ServiceException(msg, ex);
            }
          }
      }
    }

    // Load Construct mappings
    if (getExpressionConstructStateMapping() != null && !getExpressionConstructStateMapping().isEmpty()) {
      // Same rebuild for constructs; a class that fails to load aborts startup.
      Iterator<Entry<String, String>> iter = getExpressionConstructStateMapping().entrySet().iterator();
      Entry<String, String> e = null;
      while (iter.hasNext()) {
          e = iter.next();
          String className = e.getKey();
          String mappedTo = e.getValue();
          try { 
            Class<?> exprClass = Class.forName(className);
            if(mExpressionConstructClassMapping == null) {
              mExpressionConstructClassMapping = new HashMap<Class<?>, String>();
            }
            mExpressionConstructClassMapping.put(exprClass, mappedTo);
          }
          catch(ClassNotFoundException ex) {
            String msg = null;
            if(e != null) {
              Object[] args = new Object[] {e.getKey(), e.getValue()};
              msg = ResourceUtils.getMsgResource("expreditor.factory.invalidExpressionConstructClass", 
                                                 MY_RESOURCE_NAME, sResourceBundle, args);
            }
            throw new ServiceException(msg, ex);
          }
      }
    }
    
    // Load Expression Flex editor mappings
    if (getExpressionFlexEditorMapping() != null && !getExpressionFlexEditorMapping().isEmpty()) {
      // Same rebuild for expression-to-Flex-editor entries.
      Iterator<Entry<String, String>> iter = getExpressionFlexEditorMapping().entrySet().iterator();
      Entry<String, String> e = null;
      while (iter.hasNext()) {
          e = iter.next();
          String className = e.getKey();
          String mappedTo = e.getValue();
          try {
            Class<?> exprClass = Class.forName(className);
            if(mExpressionClassFlexEditorMapping == null) {
              mExpressionClassFlexEditorMapping = new HashMap<Class<?> , String>();
            }
            mExpressionClassFlexEditorMapping.put(exprClass, mappedTo);
          }
          catch(ClassNotFoundException ex) {
            String msg = null;
            if(e != null) {
              Object[] args = new Object[] {e.getKey(), e.getValue()};
              msg = ResourceUtils.getMsgResource("expreditor.factory.invalidExpressionClassFlexEditor",
                                                 MY_RESOURCE_NAME, sResourceBundle, args);
            }
            throw new ServiceException(msg, ex);
          }
      }
    }

    // Load Expression Editor Flex editor mappings
    if (getExpressionEditorFlexEditorMapping() != null) {
      for (Entry<String, String> e : getExpressionEditorFlexEditorMapping().entrySet()) {
        try {
          mExpressionEditorClassFlexEditorMapping.put(Class.forName(e.getKey()), e.getValue());
        }
        catch(ClassNotFoundException ex) {
          if(isLoggingWarning()) {
            logWarning("Unable to load the expression editor class:" + e.getKey(), ex);
          }
        }
      }
    }
  }

  /**
   * Gets the corresponding Flex expression editor for a JSP page
   * @param pContextRoot JSP's ERBean context root
   * @param pJspPage the JSP page
   */
  public String getFlexExpressionEditor(String pContextRoot, String pJspPage) {
    // With no mapping, the page path is returned unchanged. When a mapping exists but neither key
    // matches, the result is null.
    if (mJspToFlexMapping == null) {
      return pJspPage; // no mapping is found
    }

    String key = null;
    String keyAlt = null;
    // The context root and page are joined with exactly one separator: "/app" and "/app/" with
    // page "expr.jsp" both give "/app/expr.jsp".
    if (pContextRoot != null) {
      key = pContextRoot;
      if (!pContextRoot.endsWith(getURLPathSeparator())) {
        key += getURLPathSeparator();
      }
    }
    key += pJspPage;
    // The bare page name is the fallback key and is tried only when the joined key is absent.
    keyAlt = pJspPage;

    String flexEditor = null;
    if (mJspToFlexMapping.containsKey(key)) {
      flexEditor = mJspToFlexMapping.get(key);
    } else if (mJspToFlexMapping.containsKey(keyAlt)) {
      flexEditor = mJspToFlexMapping.get(keyAlt);
    }
    return flexEditor;
  }

  /**
   * Gets a simple mapped flex expression type for the specified expression.
   * @param pExpression the expression
   */
  public String getFlexExpressionType(Expression pExpression) {
    if (pExpression == null) {
      return null;
    }
    Class<?> exprClass = pExpression.getClass();
    String mappedClassName = null;
    // Only an exact class match counts here, with no search up the hierarchy. Otherwise the entry
    // for Expression itself is used, or null if that is not mapped.
    if (mExpressionClassMapping.containsKey(exprClass)) {
      mappedClassName = mExpressionClassMapping.get(exprClass);
    } else {
      // When nothing is found, just return the basic Expression state
      mappedClassName = mExpressionClassMapping.get(Expression.class);
    }
    return mappedClassName;
  }

  /**
   * Gets a simple mapped flex expression editor type for the specified expression class
   * @param pExpression the class for expression
   */
  public String getFlexExpressionEditorType(Class<?> pExpression) {
    if (pExpression == null) {
      return null;
    }
    Class<?> exprClass = pExpression;
    String flexEditor = null;

    // Exact class first, then the most specific mapped supertype. Returns null when neither
    // exists, unlike the Expression overload, which falls back to a class name.
    if (mExpressionClassFlexEditorMapping.containsKey(exprClass)) {
      flexEditor = mExpressionClassFlexEditorMapping.get(exprClass);
    } else {
      Class<?> mappedClass = findAssignableClass(exprClass, 
                                                 mExpressionClassFlexEditorMapping.keySet()); // find the class which is assignable to
      if(mappedClass != null) {
        flexEditor = mExpressionClassFlexEditorMapping.get(mappedClass);
      }
    }
    return flexEditor;
  }


  /**
   * Gets a simple mapped flex expression editor type for the specified expression.
   * The mapping process includes JSP page name to its corresponding Flex Editor, if any.
   * @param pExpression the expression
   */
  public String getFlexExpressionEditorType(Expression pExpression) {
    // Check if Flex editor is assigned using the construct "flexEditor" attribute.
    String flexEditor = null;
    // If flexEditor attribute is present, skip the normal mappings and use this.
    flexEditor = (String) pExpression.getConstruct().getAttribute("flexEditor");
    // Precedence is the construct's flexEditor attribute, then the JSP page mapping, then the
    // class mapping, and last the expression's own class name. A blank attribute value falls
    // through. The expression and its construct must be non-null, because both are dereferenced
    // before any check.
    if ((flexEditor != null) && (!StringUtils.isBlank(flexEditor))) {
      return flexEditor;
    }
    
    // Use standard mappings as a fall back option.
    ExpressionContext ctx = pExpression.getContext();
    // Only JSP contexts supply a page to map. A null page skips the JSP lookup.
    if (ctx instanceof JspExpressionContext) {
      JspExpressionContext jspCtx = (JspExpressionContext) pExpression.getContext();
      String contextRoot = jspCtx.getJspEditorContextRoot(pExpression);
      String page = jspCtx.getJspEditor(pExpression);
      if(page != null) {
        flexEditor = getFlexExpressionEditor(contextRoot, page);
      }
    }
    if ((flexEditor != null) && (!StringUtils.isBlank(flexEditor))) {
      return flexEditor;
    }
    Class<?> exprClass = pExpression.getClass();

    if (mExpressionClassFlexEditorMapping.containsKey(exprClass)) {
      flexEditor = mExpressionClassFlexEditorMapping.get(exprClass);
    } else {
      Class<?> mappedClass = findAssignableClass(exprClass, 
                                                 mExpressionClassFlexEditorMapping.keySet()); // find the class which is assignable to
      if(mappedClass != null) {
        flexEditor = mExpressionClassFlexEditorMapping.get(mappedClass);
      }
    }
    if ((flexEditor != null) && (!StringUtils.isBlank(flexEditor))) {
      return flexEditor;
    }

    if(isLoggingWarning()) {
      logWarning("Unable to find the corresponding Flex editor for the expression of type:" + pExpression.getClass().getName() + ", id=" + pExpression.getIdentifier() +", contructName=" + pExpression.getConstruct().getName());
    }
    // Last resort: the expression's Java class name, so this overload never returns null.
    return exprClass.getName();
  }

  /**
   * Converts the Expression object to the ExpressionState object explicitly mapped by this service.
   * If there is no mapping found for this object, an instance of ExpressionState class is returned.
   * @param pExpression the original expression to be converted.
   * @param pDeep the flag that indicates whether the enclosed objects should be converted as well or not.
   * For instance, the EnumeratedExpression contains a list of ExpressionElement objects. If the <code>pDeep</code>
   * argument is set to <code>true</code>, all the ExpressionElement objects will need to be converted to the 
   * ExpressionElementState object. This process is called deep conversion.
   * @return an ExpressionState object
   * @throws Exception when the mapped class cannot be loaded or is not an ExpressionState
   */
  public ExpressionState createExpressionState(Expression pExpression, boolean pDeep)
      throws Exception {

    if (pExpression == null) {
      return null;
    }

    if(isLoggingDebug()) {
      logDebug("CreateExprState for Expr (id=" + pExpression.getIdentifier() + ", name=" + pExpression.getConstruct().getName() + ", numElem=" + pExpression.getNumElements() + ")");
    }

    // A null class map yields null rather than a default ExpressionState.
    if (mExpressionClassMapping == null)
    {
      return null;
    }

    Class<?> exprClass = pExpression.getClass();
    String mappedClassName = null;
    // Exact class first, then the most specific mapped supertype.
    if (mExpressionClassMapping.containsKey(exprClass)) {
      mappedClassName = mExpressionClassMapping.get(exprClass);
    } else {
      // search around assignment hierachy first
      Class<?> mappedClass = findAssignableClass(exprClass, mExpressionClassMapping.keySet()); // find the class which is assignable to
      if(mappedClass != null) {
        mappedClassName = mExpressionClassMapping.get(mappedClass);
      }
    }

    // check if there is any constructor with (expr, stateFactory, flag)
    // it is called with a flag when the enclosed object should be converted
    if (mappedClassName != null) {
      Class<?> stateClass = null;
      try {
        stateClass = Class.forName(mappedClassName);
      }
      catch(ClassNotFoundException e) {
        String msg = null;
        Object[] args = new Object[] {exprClass.getName(), mappedClassName};
        msg = ResourceUtils.getMsgResource("expreditor.factory.expressionStateClassInvalid",
                                           MY_RESOURCE_NAME, sResourceBundle, args);
        throw new Exception(msg, e);
      }
      // Checked before any reflection, so the cast to ExpressionState after construction cannot
      // fail.
      if (!ExpressionState.class.isAssignableFrom(stateClass)) {
        String msg = null;
        Object[] args = new Object[] {exprClass.getName(), mappedClassName};
        msg = ResourceUtils.getMsgResource("expreditor.factory.expressionStateClassInvalidMapping",
                                           MY_RESOURCE_NAME, sResourceBundle, args);
        throw new Exception(msg);
      }

      // A null constructor is not an error; control falls through to the plain ExpressionState
      // below.
      Constructor c = findConstructor(pExpression, stateClass);

      if (c != null) {
        Object[] arglist = new Object[3];
        arglist[0] = pExpression;
        arglist[1] = this;
        // The flag is boxed here, and reflection unboxes it for the primitive boolean parameter.
        arglist[2] = Boolean.valueOf(pDeep);
        if(isLoggingDebug()) {
          logDebug("Converting expr=[" + exprClass + "] to the state object=[" + stateClass.getName() + "]");
        }

        // An exception thrown by the state constructor arrives wrapped in
        // InvocationTargetException and propagates to the caller.
        Object retobj = c.newInstance(arglist);
        return (ExpressionState) retobj;
      }
    } // Null means this expression is not mapped

      if(isLoggingDebug()) {
        logDebug("Converting expr=[" + exprClass + "] to the state object=[" + ExpressionState.class.getName() + "]");
      }
      // This default covers unmapped expressions and mapped ones whose state class has no matching
      // constructor. pDeep is not passed on here, so enclosed elements are not converted.
      return new ExpressionState(pExpression, this, false);
  }

  /**
   * Converts the ExpressionConstruct object to the ExpressionConstructState object explicitly mapped by this service.
   * If there is no mapping found for this object, a generic ExpressionConstructState class is returned.
   * @param pConstruct the construct to be converted
   * @return an ExpressionConstructState object
   * @throws Exception
   */
  public ExpressionConstructState createExpressionConstructState(Construct pConstruct) throws Exception {
    if (pConstruct == null) {
      return null;
    }

    // Only ConstructImpl instances go through the configured mapping; any other Construct always
    // gets the generic state. The cast below selects the ConstructImpl overload; without it the
    // call would resolve back to this method and recurse endlessly.
    if (pConstruct instanceof ConstructImpl) {
      // call more specific method that takes ConsturctImpl object that has specific properties
      // to be used with expression state factory mapping
      return createExpressionConstructState((ConstructImpl) pConstruct);
    }
    
    if(isLoggingDebug()) {
      logDebug("CreateExprConstructState for Construct (name=" + pConstruct.getName());
    }
    
    return new ExpressionConstructState(pConstruct, this, false);
  }

  /**
   * Converts the ExpressionConstruct object to the ExpressionConstructState object explicitly mapped by this service.
   * If there is no mapping found for this object, a generic ExpressionConstructState class is returned.
   * @param pConstruct the construct to be converted
   * @return an ExpressionConstructState object
   * @throws Exception
   */
  public ExpressionConstructState createExpressionConstructState(ConstructImpl pConstruct) throws Exception {
    if (pConstruct == null) {
      return null;
    }

    if(isLoggingDebug()) {
      logDebug("CreateExprConstructState for Construct (name=" + pConstruct.getName());
    }

    // A null class map yields null rather than the generic state.
    if (mExpressionConstructClassMapping == null)
    {
      return null;
    }

    Class<?> exprClass = pConstruct.getClass();
    String mappedClassName = null;
    if (mExpressionConstructClassMapping.containsKey(exprClass)) {
      mappedClassName = mExpressionConstructClassMapping.get(exprClass);
    } else {
      // search around assignment hierachy first
      Class<?> mappedClass = findAssignableClass(exprClass, mExpressionConstructClassMapping.keySet()); // find the class which is assignable to
      if(mappedClass != null) {
        mappedClassName = mExpressionConstructClassMapping.get(mappedClass);
      }
    }

    // check if there is any constructor with (construct, stateFactory, flag)
    if (mappedClassName != null) {
      Class<?> stateClass = null;
      try {
        stateClass = Class.forName(mappedClassName);
      }
      catch(ClassNotFoundException e) {
        String msg = null;
        Object[] args = new Object[] {exprClass.getName(), mappedClassName};
        msg = ResourceUtils.getMsgResource("expreditor.factory.expressionConstructStateClassInvalid",
                                           MY_RESOURCE_NAME, sResourceBundle, args);
        throw new Exception(msg, e);
      }
      if (!ExpressionConstructState.class.isAssignableFrom(stateClass)) {
        String msg = null;
        Object[] args = new Object[] {exprClass.getName(), mappedClassName};
        msg = ResourceUtils.getMsgResource("expreditor.factory.expressionConstructStateClassInvalidMapping",
                                           MY_RESOURCE_NAME, sResourceBundle, args);
        throw new Exception(msg);
      }

      Constructor c = findConstructor(pConstruct, stateClass);
      
      if (c != null) {
        Object[] arglist = new Object[3];
        arglist[0] = pConstruct;
        arglist[1] = this;
        // Construct states are always created with the flag false.
        arglist[2] = Boolean.valueOf(false);
        
        if(isLoggingDebug()) {
          logDebug("Converting construct=[" + exprClass + "] to the state object=[" + stateClass.getName() + "]");
        }
        
        Object retobj = c.newInstance(arglist);
        return (ExpressionConstructState) retobj;
      }
    }
    
    if(isLoggingDebug()) {
      logDebug("Converting construct=[" + exprClass + "] to the default state object=[" + ExpressionConstructState.class.getName() + "]");
    }
    
    return new ExpressionConstructState(pConstruct, this, false);
  }


  /**
   * Finds the most specific class in pClasses that pClass is assignable to.
   */
  public static Class<?> findAssignableClass(Class<?> pClass, Collection<Class<?>> pClasses) {
    Iterator<Class<?>> iter= pClasses.iterator();
    Class<?> mappedClass = null;
    while (iter.hasNext()) {
      Class<?> cls = iter.next();
      if (cls.isAssignableFrom(pClass)) {
        if(mappedClass == null) {
          mappedClass = cls;
        } else {
          if(mappedClass.isAssignableFrom(cls)) {
            mappedClass = cls;
          }
        }
      }
    }
    return mappedClass;
  }
  public String findFlexMappingClass(Construct pConstruct) {
    if(pConstruct == null) {
      return null;
    }
    return findFlexMappingClassForConstruct(pConstruct.getClass());
  }
  

  public String findFlexMappingClassForConstruct(Class<?> pClass) {
    if(pClass == null) {
      return null;
    }
    String retVal = null;
    if(mExpressionConstructClassMapping.containsKey(pClass)) {
      retVal = mExpressionConstructClassMapping.get(pClass);
    } else {
      Class<?> mappedClass = findAssignableClass(pClass, mExpressionConstructClassMapping.keySet()); // find the class which is assignable to
      if(mappedClass != null) {
        retVal = mExpressionConstructClassMapping.get(mappedClass);
      }
    }    
    // Unlike the Expression and editor lookups, an unmapped construct class yields the generic
    // ExpressionConstructState name, so a non-null class never gives null.
    if(retVal == null) {
      retVal = ExpressionConstructState.class.getName();
    }
    
    return retVal;
  }  

  public String findFlexMappingClass(ExpressionEditor pEditor) {
    if(pEditor == null) {
      return null;
    }
    return findFlexMappingClassForExpressionEditor(pEditor.getClass());
  }
  

  // Reads only the Class-keyed editor map; the name-keyed editor mapping is not consulted.
  public String findFlexMappingClassForExpressionEditor(Class<?> pClass) {
    if(pClass == null) {
      return null;
    }
    String retVal = null;
    if(mExpressionEditorClassFlexEditorMapping.containsKey(pClass)) {
      retVal = mExpressionEditorClassFlexEditorMapping.get(pClass);
    } else {
      Class<?> mappedClass = findAssignableClass(pClass, mExpressionEditorClassFlexEditorMapping.keySet()); // find the class which is assignable to
      if(mappedClass != null) {
        retVal = mExpressionEditorClassFlexEditorMapping.get(mappedClass);
      }
    }    
    return retVal;
  }  
  
  public String findFlexMappingClass(Expression pExpression) {
    if(pExpression == null) {
      return null;
    }
    return findFlexMappingClassForExpression(pExpression.getClass());
  }
  

  public String findFlexMappingClassForExpression(Class<?> pClass) {
    if(pClass == null) {
      return null;
    }
    String retVal = null;
    if(mExpressionClassMapping.containsKey(pClass)) {
      retVal = mExpressionClassMapping.get(pClass);
    } else {
      Class<?> mappedClass = findAssignableClass(pClass, mExpressionClassMapping.keySet()); // find the class which is assignable to
      if(mappedClass != null) {
        retVal = mExpressionClassMapping.get(mappedClass);
      }
    }    
    // Null when neither an exact nor an assignable mapping exists.
    return retVal;
  }  

  // Searches stateClass for a public constructor taking (object type, factory type, boolean). It
  // tries the object's own class, then the interfaces that class declares itself, then its
  // superclass, and so on up the hierarchy. Returns null when the walk passes Object without a
  // match.
  private Constructor findConstructor(Object pExpression, Class<?> stateClass) {
    // Use reflection to find the constructor of the expression state.
    // This method looks for the constructor taking the object's class (if available).
    // If there is no specific constructor for the object class,
    // this method tries to find the constructor with the interfaces implemented by the class.
    // Otherwise, it retries with the super class of the object.
    
    Class<?> partypes[] = new Class[3];
    // getConstructor matches parameter types exactly, so the second type is the runtime class of
    // this factory. A subclass of this service needs state constructors that declare that
    // subclass, not a supertype of it.
    partypes[1] = this.getClass();
    partypes[2] = Boolean.TYPE;
    Class<?> exprCls = pExpression.getClass();
    Constructor c = null;
    do {
      // Names are compared with Class.getName(), so the ignore list must hold fully qualified
      // names. An ignored class is skipped together with its own interfaces, and the walk moves
      // straight to its superclass.
      if (mIgnoreClassTypes.contains(exprCls.getName()))
      {
        if(isLoggingDebug()) {
          logDebug(new StringBuilder()
                          .append("Check for Constructor with class=[")
                          .append(exprCls.getName()).append("]")
                          .append(" will be ignored as it was explicitly marked as ignore")
                          .append((stateClass == null ? "." : " for class:" + stateClass.getName()))
                          .append(" Continuing with class hierarchy if any.")
                          .toString());
        }
        exprCls = exprCls.getSuperclass();
      }
      else {
        try {
          partypes[0] = exprCls;
          c = stateClass.getConstructor(partypes);
        }
        catch (NoSuchMethodException e) {
          if(isLoggingDebug()) {
            logDebug("Constructor" + ((exprCls == null)? "" : (" with class=[" + exprCls.getName() + "]")) + " not defined" + ((stateClass == null) ? "." : (" for class:" + stateClass.getName())) + "\nRetrying with the interfaces and then the super class", e);
          }

          // if the primary constructor fails, try to see if we have constructors
          // with inheritance interfaces
          Class<?>[] interfaces = exprCls.getInterfaces();
          
          // Interfaces are tried in the order getInterfaces returns them, and the first one with a
          // matching constructor wins. Only interfaces declared directly on this class are seen
          // here; inherited ones are reached when the walk gets to the superclass that declares
          // them.
          for (int i = 0; i < interfaces.length && c == null; i++) {
            Class<?> cls = interfaces[i];
            if (mIgnoreClassTypes.contains(cls.getName())) {
              if(isLoggingDebug()) {
                  logDebug("Check for Constructor" + (interfaces[i] == null ? "" : " with class=[" + interfaces[i].getName() + "]") + " will be ignored as it was explicitly marked as ignore" + (stateClass == null ? "." : " for class:" + stateClass.getName()));
              }
              continue;
            }
            try {
              partypes[0] = interfaces[i];
              c = stateClass.getConstructor(partypes);
              break;
            }
            catch (NoSuchMethodException e2) {
              if(isLoggingDebug()) {
                logDebug("Constructor"+ (interfaces[i] == null ? "" : " with class=[" + interfaces[i].getName() + "]") + " not defined" + ((stateClass == null) ? "." : (" for class:" + stateClass.getName())) + "\nRetrying with the interfaces and then the super class", e2);
              }
            }
          }
          // The superclass of Object is null, which ends the loop with c still null.
          if ((c == null) && (exprCls != null))
            exprCls = exprCls.getSuperclass();
        }
      }
    }
    while ((exprCls != null) && (c == null));    
    return c;
  }
}
