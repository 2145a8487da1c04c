// Stand-in for the platform's map of names to components; Nucleus fills it from a
// "key=/component/path,..." property value.
package atg.nucleus;

import java.util.LinkedHashMap;

public class ServiceMap extends LinkedHashMap<String, Object>
{
  private static final long serialVersionUID = 1L;
}
