// Stand-in for the platform's target rule node: an operand that is a property of the targeted
// item, named by a dotted path that may follow item references.
package atg.targeting.rules;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

public class TargetRuleNode extends RuleNode
{
  private final String mPropertyName;

  public TargetRuleNode(String pPropertyName)
  {
    mPropertyName = pPropertyName;
  }

  public String getPropertyName() { return mPropertyName; }

  /**
   * The type of the property's values in items of the type: an element's for a multi-valued
   * property, String (the id) for items.
   */
  Class<?> getValueType(RepositoryItemDescriptor pDescriptor) throws RuleException
  {
    DynamicBeanInfo info = pDescriptor;
    Class<?> type = null;
    for (String name : mPropertyName.split("\\.")) {
      DynamicPropertyDescriptor property = info == null ? null : info.getPropertyDescriptor(name);
      if (property == null)
        throw new RuleException("no property " + mPropertyName + " in items of type " + pDescriptor.getItemDescriptorName());
      type = property.getComponentPropertyType() != null ? property.getComponentPropertyType() : property.getPropertyType();
      info = property.getPropertyBeanInfo();
    }
    return RepositoryItem.class.isAssignableFrom(type) ? String.class : type;
  }

  public String toString(String pIndent)
  {
    return pIndent + "target " + mPropertyName;
  }
}
