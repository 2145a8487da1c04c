// Stand-in for the platform's exception for a property that a bean does not have.
package atg.beans;

public class PropertyNotFoundException extends Exception
{
  private static final long serialVersionUID = 1L;

  public PropertyNotFoundException(String pMessage) { super(pMessage); }
}
