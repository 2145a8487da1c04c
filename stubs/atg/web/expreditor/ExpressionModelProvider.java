// Stand-in for the platform's expression model provider: gives the model of one editing context.
package atg.web.expreditor;

public interface ExpressionModelProvider
{
  public ExpressionModel getModel(String pContextId) throws ExpressionModelException;
}
