// Stand-in for the platform's rule exception: a rule tree that cannot be made into a query.
package atg.targeting.rules;

public class RuleException extends Exception
{
  private static final long serialVersionUID = 1L;

  public RuleException(String pMessage) { super(pMessage); }
  public RuleException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
