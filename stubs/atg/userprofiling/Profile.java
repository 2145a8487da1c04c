// Stand-in for the platform's sign-in: the session-scoped profile of the user. There is no
// sign-in here; each session is the one sample user that the configuration describes.
package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.HashMap;
import java.util.Map;

public class Profile extends GenericService implements RepositoryItem
{
  private Map<String, Object> mValues = new HashMap<String, Object>();
  private String mRepositoryName = "ProfileAdapterRepository";

  /** The user's property values. */
  public Map<String, Object> getValues() { return mValues; }
  public void setValues(Map<String, Object> pValues) { mValues = pValues; }

  public String getRepositoryName() { return mRepositoryName; }
  public void setRepositoryName(String pRepositoryName) { mRepositoryName = pRepositoryName; }

  public String getRepositoryId() { return (String) mValues.get("id"); }

  public Object getPropertyValue(String pPropertyName) { return mValues.get(pPropertyName); }

  public String getItemDisplayName() { return (String) mValues.get("login"); }

  public RepositoryItemDescriptor getItemDescriptor()
  {
    return new RepositoryItemDescriptor() {
      public String getItemDescriptorName() { return "user"; }
    };
  }

  public Repository getRepository()
  {
    return new Repository() {
      public String getRepositoryName() { return mRepositoryName; }
    };
  }
}
