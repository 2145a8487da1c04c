// Stand-in for the platform's expression validator: finds what is wrong in the enabled expressions
// of a tree, such as a value left empty or text that is not of the value's type.
package atg.ui.expreditor;

import java.util.ArrayList;
import java.util.List;

public class ExpressionValidator
{
  /** What is wrong, in tree order, or null when nothing is. */
  public static ExpressionValidationException[] validationExceptions(Expression pExpression)
  {
    List<ExpressionValidationException> problems = new ArrayList<ExpressionValidationException>();
    validate(pExpression, problems);
    return problems.isEmpty() ? null : problems.toArray(new ExpressionValidationException[problems.size()]);
  }

  static void validate(Expression pExpression, List<ExpressionValidationException> pProblems)
  {
    if (pExpression instanceof ExpressionImpl) {
      ExpressionImpl expression = (ExpressionImpl) pExpression;
      if (!expression.isEnabled())
        return;
      String problem = expression.getValidationError();
      if (problem != null)
        pProblems.add(new ExpressionValidationException(problem, pExpression));
    }
    for (Expression element : pExpression.getElements())
      validate(element, pProblems);
  }
}
