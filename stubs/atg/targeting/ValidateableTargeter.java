// Stand-in for the platform's validateable targeter: a targeter that can say what is wrong with it.
package atg.targeting;

public interface ValidateableTargeter
{
  /** @return null when the targeter can be used, else what is wrong */
  public TargetingValidationException[] validateTargeter();
}
