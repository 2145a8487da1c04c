/*
 * Runs expression-editor sessions for remote clients, each kept by the context manager under a
 * string context id. The init call either builds a new context from a model found at a Nucleus
 * path (an ExpressionModel itself, or one handed out by an ExpressionModelProvider) or from a
 * given root expression, or reuses an id the caller already holds. Later calls pass that id back.
 * The read calls build client-side state through the state factory while logging with the
 * context's own debug flag. The update calls find one terminal by identifier under the context's
 * root expression, cast it to the kind they expect and change it, wrapping any other failure in
 * FlexExpressionEditorException.
 */
package atg.remote.expreditor.common.service;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.expreditor.common.model.ExpressionState;
import atg.remote.expreditor.common.model.FlexExpressionEditorContextState;
import atg.remote.expreditor.common.model.TerminalEditor;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.MutableTokenExpression;
import atg.ui.expreditor.TerminalChoice;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.TerminalMatcher;
import atg.ui.expreditor.TerminalSet;
import atg.ui.expreditor.dynamo.DateTokenExpression;
import atg.web.expreditor.ButtonExpression;
import atg.web.expreditor.ExpressionModel;
import atg.web.expreditor.ExpressionModelException;
import atg.web.expreditor.ExpressionModelProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;

public class ExpressionEditorService extends GenericService {

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/service/ExpressionEditorService.java#2 $$Change: 651448 $";

  /**
   * Keys read from the map given to initializeExpressionEditor. A present contextId skips creation
   * altogether. Otherwise modelPath wins over rootExpression when both are set.
   */
  public static final String PARAM_MODELPATH = "modelPath";
  public static final String PARAM_DEBUG = "debug";
  public static final String PARAM_CONTEXT_ID = "contextId";
  public static final String PARAM_ROOTEXPRESSION = "rootExpression";
  /**
   * One finder instance is shared by every findExpression call, whatever the context.
   */
  public static final ExpressionModel.ExpressionFinder DEFAULT_EXPRESSION_FINDER = new ExpressionModel.ExpressionFinder();



  private static final String MY_RESOURCE_NAME = "atg.remote.expreditor.Resources";
  /**
   * Loaded once when the class loads, in the licensed default locale; every error message below is
   * looked up here by key.
   */
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * Builds the ExpressionState and terminal editors; it must be set before getRootExpression or
   * getTerminalEditors is called.
   */
  private ExpressionStateFactory mExpressionStateFactory;
  /**
   * Holds the contexts by id; every method that takes a context id goes through it.
   */
  private FlexExpreditorContextManager mContextManager;

  public ExpressionStateFactory getExpressionStateFactory() {
    return mExpressionStateFactory;
  }
  public void setExpressionStateFactory(ExpressionStateFactory pExpressionStateFactory) {
    mExpressionStateFactory = pExpressionStateFactory;
  }
  public FlexExpreditorContextManager getContextManager() {
    return mContextManager;
  }
  public void setContextManager(FlexExpreditorContextManager pContextManager) {
    mContextManager = pContextManager;
  }
  /**
   * Returns a state carrying the context id that the client must pass to every later call.
   */
  public FlexExpressionEditorContextState initializeExpressionEditor(Map<String, Object> pParameters)
  throws FlexExpressionEditorException {


    String contextId = null;
    // A new context is made only when the contextId key is missing or maps to null.
    if (null == pParameters.get(PARAM_CONTEXT_ID)) {
      // A random UUID gives each new context its own id before any model is fetched, so a provider
      // can be asked for a model bound to it.
      contextId = UUID.randomUUID().toString();
      String modelPath = (String) pParameters.get(PARAM_MODELPATH);
      Expression rootExpression = (Expression) pParameters.get(PARAM_ROOTEXPRESSION);
      Object modelObject = null;
      if (modelPath != null) {
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        // The path is resolved against the current request, so this branch needs a request in
        // progress.
        modelObject = request.resolveName(modelPath);
        if (modelObject == null) {
          Object [] args = { modelPath };
          String msg = ResourceUtils.getMsgResource("expreditor.model.invalidPath", MY_RESOURCE_NAME, sResourceBundle, args);
          throw new FlexExpressionEditorException(msg);
        }


        ExpressionModel model = null;
        // A provider is handed the fresh context id, so it can give each editor session its own
        // model.
        if (modelObject instanceof ExpressionModelProvider) {
          try {
            model = ((ExpressionModelProvider)modelObject).getModel(contextId);
          }
          catch (ExpressionModelException e) {
            Object [] args = { contextId };
            String msg = ResourceUtils.getMsgResource("expreditor.model.provider.notfound", MY_RESOURCE_NAME, sResourceBundle, args);
            throw new FlexExpressionEditorException(msg, e);

          }
        }
        else if (modelObject instanceof ExpressionModel) {
          model = (atg.web.expreditor.ExpressionModel) modelObject;
        }

        // Also reached when the path names an object that is neither a model nor a provider, so
        // both cases give the same invalid-path message.
        if (model == null) {
          Object [] args = { modelPath };
          String msg = ResourceUtils.getMsgResource("expreditor.model.invalidPath", MY_RESOURCE_NAME, sResourceBundle, args);
          throw new FlexExpressionEditorException(msg);
        }
        else {
          // The model is reset before it is registered, so the new context starts from the model's
          // initial state rather than what an earlier session left.
          model.reset();
          getContextManager().initExpreditorContext(contextId, model);
        }

      }
      else if (rootExpression != null)  {
        getContextManager().initExpreditorContext(contextId, rootExpression);
      }
      else {
        // With neither key given, modelPath is null here, so the message shows a null path.
        Object [] args = { modelPath };
        String msg = ResourceUtils.getMsgResource("expreditor.model.invalidPath", MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }
    }
    else {
      // A supplied id is not checked here; the lookup below rejects it if no context has it.
      contextId = (String) pParameters.get(PARAM_CONTEXT_ID);
    }


    // A debug value of true (or "true") turns debug on. Reusing a context with no debug key turns
    // its debug off again.
    boolean debug = Boolean.parseBoolean(String.valueOf(pParameters.get(PARAM_DEBUG)));
    // This lookup runs for both branches: it confirms a new context was stored and that a reused
    // id is known.
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(contextId);
    if (ctx == null) {
      Object [] args = { contextId };
      String msg = ResourceUtils.getMsgResource("context.invalidId", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg);
    }
    // Debug is set on every call, so re-initialising an existing context also resets its flag.
    ctx.setDebug(debug);
    return getFlexExpressionEditorContextState(contextId);


  }
  /**
   * Returns the manager's answer as is; an unknown id is not reported as an error here.
   */
  public boolean removeExpressionEditor(String pContextId) {
    if (isLoggingDebug()) logDebug("Removing the Expression Editor with ContextId:" + pContextId);
    return getContextManager().removeExpreditorContext(pContextId);
  }
  public void reset(String pContextId) throws FlexExpressionEditorException {
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(pContextId);
    if (ctx == null) {
      Object [] args = { pContextId };
      String msg = ResourceUtils.getMsgResource("context.invalidId", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg);
    }

    // Only reachable for a known id; the reset itself is left to the context.
    ctx.reset();

  }
  public ExpressionState getRootExpression(String pContextId)
  throws FlexExpressionEditorException  {
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(pContextId);
    if (ctx == null) {
      Object [] args = { pContextId };
      String msg = ResourceUtils.getMsgResource("context.invalidId", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg);
    }

    Expression rootExpression = ctx.getRootExpression();
    if (rootExpression == null) {

      String msg = ResourceUtils.getMsgResource("expreditor.rootexpression.notfound", MY_RESOURCE_NAME, sResourceBundle);
      throw new FlexExpressionEditorException(msg);
    }

    // The service's own debug flag is swapped for the context's while the state is built, and the
    // finally block restores it even when building fails.
    final boolean oldDebug = isLoggingDebug();
    setLoggingDebug(ctx.getDebug());
    ExpressionState state = null;
    try {
      // The second argument is passed as true for the root; its meaning lies in the factory.
      state = getExpressionStateFactory().createExpressionState(rootExpression, true);
    } catch (Exception e) {
      // Any failure while building the state of the root expression is reported as a root expression error
      Object [] args = {pContextId, rootExpression.getIdentifier(), rootExpression.getConstruct().getName()};
      String msg = ResourceUtils.getMsgResource("expreditor.rootExpression.error", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg, e);
    } finally {
      setLoggingDebug(oldDebug);
    }
    return state;
  }
  public ArrayList<TerminalEditor> getTerminalEditors(String pContextId)
  throws FlexExpressionEditorException
  {
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(pContextId);
    if (ctx == null) {
      Object [] args = { pContextId };
      String msg = ResourceUtils.getMsgResource("context.invalidId", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg);
    }

    Expression rootExpression = ctx.getRootExpression();
    if (rootExpression == null) {

      String msg = ResourceUtils.getMsgResource("expreditor.rootexpression.notfound", MY_RESOURCE_NAME, sResourceBundle);
      throw new FlexExpressionEditorException(msg);
    }

    final boolean oldDebug = isLoggingDebug();
    setLoggingDebug(ctx.getDebug());
    try {
      // The service is passed as the logger, so a terminal editor that cannot be built is logged
      // through this service (with the context's debug setting) and skipped, not thrown.
      return ExpressionEditorUtils.getTerminalEditors(this, getExpressionStateFactory(), rootExpression);

    } finally {
      setLoggingDebug(oldDebug);
    }


  }
  public void updateChoice(String pContextId, String pTerminalId, String pValue)
  throws FlexExpressionEditorException
  {
    // Done outside the try, so an unknown context or missing root throws its own message without
    // being wrapped again.
    Expression rootExpr = getRootExpressionForContextId(pContextId);
    try {
      // If the identifier names an expression that is not a terminal, the cast throws
      // ClassCastException, which the catch below wraps.
      TerminalExpression expression = (TerminalExpression) findExpression(rootExpr, pTerminalId);
      if (expression == null) {
        Object [] args = { pContextId, pTerminalId, pValue };
        String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }
      TerminalChoice choice = new TerminalChoice(expression);
      TerminalSet terminalSet = choice.getTerminals();
      // pValue is an index into the terminal's alternatives: "2" picks the third one. A
      // non-numeric value throws NumberFormatException and an index outside the set throws
      // whatever terminalAt throws; both are wrapped below.
      TerminalExpression chosenTerminal = terminalSet.terminalAt(Integer.parseInt(pValue));
      // This updates the target model expression item based on its currently defined model object reference
      TerminalMatcher.match(chosenTerminal);

    } catch (Exception e) {
      // Own exceptions are rethrown unchanged so their messages survive; anything else is wrapped
      // once.
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      else {
        throw new FlexExpressionEditorException(e);
      }
    }


  }
  public void updateLiteral(String pContextId, String pTerminalId, String pValue)
  throws FlexExpressionEditorException {
    // Unlike the other update methods, no cast is made here, so an expression of another kind is
    // silently left unchanged.
    Expression rootExpr = getRootExpressionForContextId(pContextId);


    try {
      final Expression expression = findExpression(rootExpr, pTerminalId);
      if (expression == null) {
        Object [] args = { pContextId, pTerminalId, pValue };
        String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }

      if (expression instanceof LiteralExpression) {
        ((LiteralExpression)expression).setValueAsText(pValue);
        String value = ((LiteralExpression)expression).getValueAsText();
        if ((null == value) || (value.equals(pValue) == false)) {
          ((LiteralExpression)expression).setValue(pValue);
        }
      }
      else if (expression instanceof MutableTokenExpression) {
        ((MutableTokenExpression) expression).setValue(pValue);
      }
    } catch (Exception e) {
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      else {
        throw new FlexExpressionEditorException(e);
      }
    }
  }
  public void updateToken(String pContextId, String pTerminalId, String pValue)
  throws FlexExpressionEditorException {
    Expression rootExpr = getRootExpressionForContextId(pContextId);
    try {
      // The cast fails for any expression that is not a mutable token, and that failure ends up
      // wrapped.
      MutableTokenExpression expression = (MutableTokenExpression) findExpression(rootExpr, pTerminalId);
      if (expression == null) {
        Object [] args = { pContextId, pTerminalId, pValue };
        String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }
      expression.setValue(pValue);
    } catch (Exception e) {
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      else {
        throw new FlexExpressionEditorException(e);
      }
    }

  }
  public void clickButton(String pContextId, String pTerminalId, String pValue)
  throws FlexExpressionEditorException {
    Expression rootExpr = getRootExpressionForContextId(pContextId);
    try {
      ButtonExpression expression = (ButtonExpression) findExpression(rootExpr, pTerminalId);
      if (expression == null) {
        // The not-found message gets only two arguments here, since a click carries no value.
        Object [] args = { pContextId, pTerminalId };
        String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }
      expression.buttonClicked();
    } catch (Exception e) {
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      else {
        throw new FlexExpressionEditorException(e);
      }
    }

  }


  public void setDate(String pContextId, String pTerminalId, String pValue)
  throws FlexExpressionEditorException {
    Expression rootExpr = getRootExpressionForContextId(pContextId);
    // Declared outside the try so the ParseException handler can put the pattern in its message.
    String formatString = null;
    try {


      DateTokenExpression expression = (DateTokenExpression) findExpression(rootExpr, pTerminalId);
      if (expression == null) {
        Object [] args = { pContextId, pTerminalId, pValue };
        String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }

      // The date pattern comes from the bundle; a blank pattern is treated as a conversion error
      // before any parsing.
      formatString = ResourceUtils.getMsgResource("dateEditor.formatString", MY_RESOURCE_NAME, sResourceBundle);
      if (StringUtils.isBlank(formatString)) {
        Object [] args = { pContextId, pTerminalId, pValue, formatString };
        String msg = ResourceUtils.getMsgResource("expreditor.setdate.error.conversion", MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }

      Date newDate = null;
      // A null pValue skips parsing and stores null, which clears the date just as clearDate does.
      if (pValue != null) {
        SimpleDateFormat dateFormat = null;
        if (StringUtils.isBlank(formatString))
          dateFormat = new SimpleDateFormat();
        else
          dateFormat = new SimpleDateFormat(formatString);
        newDate = dateFormat.parse(pValue);
      }
      expression.setValue(newDate);
    }
    catch (ParseException e) {
      Object [] args = { pContextId, pTerminalId, pValue, formatString };
      String msg = ResourceUtils.getMsgResource("expreditor.setdate.error.conversion", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg, e);
    }
    catch (Exception e) {
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      else {
        throw new FlexExpressionEditorException(e);
      }
    }
  }

  public void clearDate(String pContextId, String pTerminalId)
  throws FlexExpressionEditorException {
    Expression rootExpr = getRootExpressionForContextId(pContextId);
    try {
      DateTokenExpression expression = (DateTokenExpression) findExpression(rootExpr, pTerminalId);
      if (expression == null) {
        Object [] args = { pContextId, pTerminalId };
        String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }
      // The date is cleared by storing null; the cast above must still succeed, so only date
      // terminals can be cleared.
      expression.setValue(null);
    } catch (Exception e) {
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      else {
        throw new FlexExpressionEditorException(e);
      }
    }
  }

  /**
   * A null identifier returns null without searching, so callers report it as not found.
   */
  public Expression findExpression(Expression pRootExpression, String pIdentifier) {
    if (pIdentifier == null) return null;
    return DEFAULT_EXPRESSION_FINDER.findExpression(pRootExpression, pIdentifier);
  }


  /**
   * Shared by the update methods: it throws instead of returning null, so callers can use the
   * result without checking it.
   */
  public Expression getRootExpressionForContextId(String pContextId)
  throws FlexExpressionEditorException {
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(pContextId);
    if (ctx == null) {
      Object [] args = { pContextId };
      String msg = ResourceUtils.getMsgResource("context.invalidId", MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg);
    }

    Expression expr =  ctx.getRootExpression();
    if (expr == null) {
      String msg = ResourceUtils.getMsgResource("expreditor.rootexpression.notfound", MY_RESOURCE_NAME, sResourceBundle);
      throw new FlexExpressionEditorException(msg);
    }
    return expr;

  }

  /**
   * Has no null check of its own: its only caller has just confirmed that the context exists.
   */
  private FlexExpressionEditorContextState getFlexExpressionEditorContextState(String pContextId) {
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(pContextId);
    FlexExpressionEditorContextState vo = new FlexExpressionEditorContextState();
    vo.setContextId(pContextId);
    vo.setDebug(ctx.getDebug());
    return vo;
  }


}
