// Stand-in for the platform's targeting validation exception: what makes a targeter unusable.
package atg.targeting;

public class TargetingValidationException extends Exception
{
  private static final long serialVersionUID = 1L;

  public TargetingValidationException(String pMessage) { super(pMessage); }
}
