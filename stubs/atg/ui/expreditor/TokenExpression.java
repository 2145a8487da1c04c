// Stand-in for the platform's token expression: fixed words, which may stand for a value that the
// grammar gives (the construct's "value" attribute).
package atg.ui.expreditor;

public class TokenExpression extends TerminalExpression
{
  public TokenExpression(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    super(pConstruct, pContext);
  }

  public Object getValue() { return getConstruct().getAttribute("value"); }
}
