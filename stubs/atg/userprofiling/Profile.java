// Stand-in for the platform's sign-in: the session-scoped profile of the user. There is no
// sign-in here; each session's profile is the user item of the profile repository whose login
// the configuration names.
package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.Collection;

public class Profile extends GenericService implements MutableRepositoryItem
{
  private ProfileTools mProfileTools;
  private String mLogin;
  private MutableRepositoryItem mDataSource;

  public ProfileTools getProfileTools() { return mProfileTools; }
  public void setProfileTools(ProfileTools pProfileTools) { mProfileTools = pProfileTools; }

  /** The login of the sample user that every session is. */
  public String getLogin() { return mLogin; }
  public void setLogin(String pLogin) { mLogin = pLogin; }

  /** The user's item in the profile repository. */
  public MutableRepositoryItem getDataSource() { return mDataSource; }

  /**
   * The platform's profile starts a session as an anonymous, transient user and changes on
   * sign-in; this stub instead looks the configured login up once at startup, takes the first
   * matching user, and fails the start with a ServiceException when there is none.
   */
  @Override
  public void doStartService() throws ServiceException
  {
    try {
      Repository repository = mProfileTools.getProfileRepository();
      RepositoryView users = repository.getView(mProfileTools.getUserItemDescriptorName());
      RepositoryItem[] found = users.executeQuery(users.getQueryBuilder().createComparisonQuery(
        users.getQueryBuilder().createPropertyQueryExpression(mProfileTools.getPropertyManager().getLoginPropertyName()),
        users.getQueryBuilder().createConstantQueryExpression(mLogin), atg.repository.QueryBuilder.EQUALS));
      if (found.length == 0)
        throw new ServiceException("no user with login " + mLogin);
      mDataSource = (MutableRepositoryItem) found[0];
    }
    catch (RepositoryException e) {
      throw new ServiceException(e);
    }
  }

  public String getRepositoryId() { return mDataSource.getRepositoryId(); }
  public Object getPropertyValue(String pPropertyName) { return mDataSource.getPropertyValue(pPropertyName); }
  public void setPropertyValue(String pPropertyName, Object pValue) { mDataSource.setPropertyValue(pPropertyName, pValue); }
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException { return mDataSource.getItemDescriptor(); }
  public Repository getRepository() { return mDataSource.getRepository(); }
  public String getItemDisplayName() { return mDataSource.getItemDisplayName(); }
  public boolean isTransient() { return mDataSource.isTransient(); }
  public Collection<String> getContextMemberships() throws RepositoryException { return mDataSource.getContextMemberships(); }
}
