package atg.remote.expreditor.common.service;

import atg.nucleus.logging.ApplicationLogging;
import atg.remote.expreditor.common.model.TerminalEditor;
import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.TerminalExpression;

import java.util.ArrayList;

/**
 * Static helpers shared by the expression editor services.
 */
public class ExpressionEditorUtils {

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/expreditor/common/service/ExpressionEditorUtils.java#2 $$Change: 651448 $";



  /**
   *
   * Walks through the provided expression and for each terminal expression found, it creates
   * a TerminalEditor using the given ExpressionStateFactory and adds the Terminal editor to the
   * list of returned terminal editors. Terminal editors that cannot be created are logged as errors
   * and skipped.
   *
   * @param pLogger logger used to report terminal editors that cannot be created
   * @param pFactory factory used to create the terminal editors
   * @param pExpression expression to analyze
   * @return the terminal editors found in the expression
   * @throws FlexExpressionEditorException
   */
  public static ArrayList<TerminalEditor> getTerminalEditors(final ApplicationLogging pLogger, final ExpressionStateFactory pFactory, Expression pExpression)
  throws FlexExpressionEditorException
  {
    ArrayList<TerminalEditor> result = new ArrayList<TerminalEditor>();

    // The visitor adds an editor for each terminal to the list passed in as pParam. An editor that
    // cannot be built is logged and left out, so one bad terminal does not fail the whole call.
    DefaultExpressionVisitor visitor = new DefaultExpressionVisitor() {
      public boolean visit(TerminalExpression pExpression, Object pParam) {
        try {
          TerminalEditor te = new TerminalEditor(pExpression, pFactory);
          ((ArrayList)pParam).add(te);
        }
        catch(FlexExpressionEditorException ex) {
          if (pLogger.isLoggingError()) pLogger.logError(ex);
        }
        // Returns true whether or not the editor was built, so a failure shows up only in the log.
        return true;
      }
    };

    // The result list is passed as the visitor parameter, so the editors appear in the order the
    // visitor reaches the terminals.
    pExpression.accept(visitor, result);



    return result;

  }



}
