// Stand-in for the platform's standard access rights.
package atg.security;

public class StandardAccessRights
{
  public static final AccessRight READ = new AccessRight("read");
  public static final AccessRight WRITE = new AccessRight("write");
  public static final AccessRight LIST = new AccessRight("list");
  public static final AccessRight EXECUTE = new AccessRight("execute");
  public static final AccessRight CREATE = new AccessRight("create");
  public static final AccessRight DELETE = new AccessRight("delete");
  public static final AccessRight DESTROY = new AccessRight("destroy");
}
