// Stand-in for the platform's enumerated property of an HTML repository; none here is one.
package atg.adapter.html;

import atg.beans.DynamicPropertyDescriptor;

public abstract class EnumeratedPropertyDescriptor extends DynamicPropertyDescriptor
{
}
