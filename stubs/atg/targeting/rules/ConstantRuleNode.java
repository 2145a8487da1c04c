// Stand-in for the platform's constant rule node: an operand that is a value, or a list of values
// (an array or a collection) of which a condition may meet any.
package atg.targeting.rules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ConstantRuleNode extends RuleNode
{
  private final Object mValue;

  public ConstantRuleNode(Object pValue)
  {
    mValue = pValue;
  }

  public Object getValue() { return mValue; }

  /** The values: a list's elements, or the value itself. */
  List<Object> getValues()
  {
    if (mValue instanceof Object[])
      return Arrays.asList((Object[]) mValue);
    if (mValue instanceof Collection)
      return new ArrayList<Object>((Collection<?>) mValue);
    return Collections.singletonList(mValue);
  }

  public String toString(String pIndent)
  {
    return pIndent + "constant " + (mValue instanceof Object[] ? Arrays.asList((Object[]) mValue) : mValue);
  }
}
